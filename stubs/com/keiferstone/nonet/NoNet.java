package com.keiferstone.nonet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the NoNet library, which no registry serves: checks the connection with
 * ConnectivityManager, shows the banner text over the activity while offline and removes it when
 * online; with poll() it checks again every few seconds until stopMonitoring().
 */
public class NoNet {
    /**
     * One interval for both states, where the library polls at separate connected and disconnected
     * frequencies.
     */
    static final long POLL_MILLIS = 5000;
    static Monitor current;

    public static Monitor monitor(Context context) {
        return new Monitor(context);
    }

    public static void stopMonitoring() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    public static class Monitor implements Runnable {
        final Context context;
        final Handler handler = new Handler(Looper.getMainLooper());
        String bannerText;
        boolean poll;
        TextView banner;

        Monitor(Context context) {
            this.context = context;
        }

        public Monitor banner(String text) {
            bannerText = text;
            return this;
        }

        public Monitor poll() {
            poll = true;
            return this;
        }

        public void start() {
            stopMonitoring();
            current = this;
            run();
        }

        @Override
        public void run() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only NetworkInfo decides here; the library confirms a connection by requesting its
            // configured endpoint.
            NetworkInfo info = manager.getActiveNetworkInfo();
            showBanner(info == null || !info.isConnected());
            if (poll) {
                handler.postDelayed(this, POLL_MILLIS);
            }
        }

        void showBanner(boolean offline) {
            if (offline && banner == null) {
                banner = new TextView(context);
                banner.setText(bannerText);
                banner.setGravity(Gravity.CENTER);
                banner.setBackgroundColor(Color.YELLOW);
                ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
                content.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else if (!offline && banner != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
                banner = null;
            }
        }

        void stop() {
            handler.removeCallbacks(this);
            showBanner(false);
        }
    }
}
