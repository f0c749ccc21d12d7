/*
 * Displays one wallpaper: onCreate inflates the layout and hands its image view to Picasso, which
 * fetches the intent's URL off the main thread and replaces the drawable when that finishes.
 */
package zallavia.tech.theme.xiaomi.mi.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import zallavia.tech.theme.xiaomi.mi.R;

/**
 * Shows the one wallpaper whose URL arrives in the extra "url", full size, with the same
 * placeholder and error drawables as the grid.
 */
public class DetailsImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_image);

        ImageView imageView = findViewById(R.id.image);
        // A missing extra passes null to load, and Picasso then sets only the placeholder and
        // starts no request.
        Picasso.with(this)
                .load(getIntent().getStringExtra("url"))
                .placeholder(R.drawable.loading)
                .error(R.drawable.error)
                .into(imageView);
    }
}
