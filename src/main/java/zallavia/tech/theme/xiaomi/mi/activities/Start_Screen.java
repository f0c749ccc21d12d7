/*
 * Sends the user on from the start screen: each button's listener starts another activity without
 * finishing this one, so pressing back from either screen returns here.
 */
package zallavia.tech.theme.xiaomi.mi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import zallavia.tech.theme.xiaomi.mi.R;

/**
 * The screen the splash opens. One button leads to the wallpaper grid, the other to the theme
 * preview.
 */
public class Start_Screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start__screen);

        findViewById(R.id.wallpapers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is the wallpaper grid; every grid test reaches it through this
                // button.
                startActivity(new Intent(Start_Screen.this, MainActivity.class));
            }
        });
        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Privew_Theme holds the pager of three preview images.
                startActivity(new Intent(Start_Screen.this, Privew_Theme.class));
            }
        });
    }
}
