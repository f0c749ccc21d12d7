package zallavia.tech.theme.xiaomi.mi.activities;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not rebuilt: the banner is a plain labelled placeholder and
 * the interstitial only writes a log line.
 */
public class Ads {
    Activity activity;

    public Ads(Activity activity, boolean testMode, boolean enabled) {
        this.activity = activity;
    }

    public void loadBanner(RelativeLayout container) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        container.addView(banner, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public void showInterstitial() {
        Log.i("Ads", "interstitial (stand-in: nothing shown)");
    }
}
