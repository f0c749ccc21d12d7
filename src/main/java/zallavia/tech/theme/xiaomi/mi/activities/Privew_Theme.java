/*
 * Shows a banner ad in the adView container and fills the image ViewPager with pages from
 * ImageAdapter.
 */
package zallavia.tech.theme.xiaomi.mi.activities;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import zallavia.tech.theme.xiaomi.mi.R;
import zallavia.tech.theme.xiaomi.mi.other.ImageAdapter;

public class Privew_Theme extends AppCompatActivity {
    /**
     * Static, so each onCreate replaces the instance reachable as Privew_Theme.ads.
     */
    public static Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privew__theme);

        ads=new Ads(this,false,true);
        RelativeLayout bannerContainer = findViewById(R.id.adView);
        ads.loadBanner(bannerContainer);
        ViewPager viewPager = findViewById(R.id.image);
        viewPager.setAdapter(new ImageAdapter(this));
    }


}
