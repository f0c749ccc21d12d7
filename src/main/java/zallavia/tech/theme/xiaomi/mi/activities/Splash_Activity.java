/*
 * Plays the translate animation on the splash layout, then waits on a background thread before
 * opening Start_Screen and finishing itself. onDestroy interrupts that thread, so the wait ends
 * early and the next screen is not opened. Setup errors on the main thread are shown as a toast.
 */
package zallavia.tech.theme.xiaomi.mi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zallavia.tech.theme.xiaomi.mi.R;

public class Splash_Activity extends AppCompatActivity {
    /**
     * Held so onDestroy can interrupt the wait. It is null until StartScreen runs.
     */
    Thread thread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_);
        StartScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a splash destroyed before its wait ends (rotated, recreated, left) opens nothing
        if (thread != null) {
            thread.interrupt();
        }
    }


    public void StartScreen() {
        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate);
            animation.reset();
            LinearLayout linearLayout = findViewById(R.id.layout);
            linearLayout.clearAnimation();
            linearLayout.startAnimation(animation);

            thread = new Thread() {
                @Override
                public void run() {

                    // wait about six seconds before moving on
                    for (int i = 0; i < 60 * 100; i += 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Returning here skips the startActivity and finish below.
                            return;
                        }
                    }
                        Intent main = new Intent(Splash_Activity.this, Start_Screen.class);
                        startActivity(main);
                        finish();
                }

            };
            thread.start();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
