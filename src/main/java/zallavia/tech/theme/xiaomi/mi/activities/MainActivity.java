/*
 * Shows a shuffled two-column grid of wallpaper images, opens a tapped image in DetailsImage, and
 * posts a promotional notification. onCreate sets up ads through Ads and fills and shuffles the
 * static URLs list. It then attaches ImageViewAdapter, which reads URLs for its count, for each
 * bound image and for each click. The list is complete before the adapter is set, since nothing
 * later tells the adapter of changes. requestAd then posts to the server and, on reply or on
 * error, calls sendNotification, whose text depends on the notification flag. A no-connection
 * banner is shown only between onStart and onStop.
 */
package zallavia.tech.theme.xiaomi.mi.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.widget.ANImageView;
import com.keiferstone.nonet.NoNet;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import zallavia.tech.theme.xiaomi.mi.R;

public class MainActivity extends AppCompatActivity {
    LinearLayout errorLayout;
    ImageViewAdapter imageViewAdapter;
    /**
     * Static list shared by onCreate, the adapter and the click handler. An item's index here is
     * its adapter position, so any reorder must happen before the adapter is attached.
     */
    public static ArrayList<String> URLs;
    RecyclerView recyclerView;
    ANImageView fgImage;
    private ProgressBar mImagesProgress;
    /**
     * Keeps the last full reply from the getapp request. It stays null until a reply arrives.
     */
    JSONObject object;

    /**
     * Set from banner.package in a reply. It stays null when the reply lacks that key or the
     * request fails.
     */
    String appLink;
    CharSequence name;
    // notification config
    String CHANNEL_ID = "my_channel_01";
    /**
     * Passed to the NotificationChannel built on API 26+. Older devices never read it.
     */
    int importance = NotificationManager.IMPORTANCE_HIGH;
    /**
     * False until a reply carries banner.package. sendNotification reads it only to choose between
     * its two texts.
     */
    boolean notification;

    /**
     * Static, so each onCreate replaces the instance other code may reach through
     * MainActivity.ads.
     */
    public static Ads ads;
    TextView retry;
    /**
     * Holds the adapter position of the last tapped grid item. It is used for the URLs lookup and
     * the log line.
     */
    int pos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // The banner goes into the adView container and the interstitial is requested before the
        // grid is built.
        ads=new Ads(this,false,true);
        RelativeLayout bannerContainer = findViewById(R.id.adView);
        ads.loadBanner(bannerContainer);
        ads.showInterstitial();
        // A fresh list on every creation, so a recreated activity does not append a second set of
        // 20 addresses to the old static list.
        URLs = new ArrayList<String>();
        URLs.clear();
        fetchData();
        // Shuffled after fetchData and before the adapter exists, so each launch shows a new order
        // and the grid is first drawn in that order.
        Collections.shuffle(URLs);
        Log.e("URLs size", String.valueOf(URLs.size()));

        recyclerView = findViewById(R.id.recyclerView);
        imageViewAdapter = new ImageViewAdapter(this);
        // Two vertical columns. The staggered manager lets items of different heights pack without
        // row alignment.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageViewAdapter);
        findViewById(R.id.moreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreAppsFromStore();
            }
        });
        // Runs last. Its callback, and so the notification, comes after the grid is already set
        // up.
        requestAd();
    }

    /**
     * Posts this package name to the baseURL + "getapp" endpoint. notification becomes true only
     * when the reply has a "banner" object with a "package" string. A missing key or a network
     * error leaves it unchanged. Either way the notification follows.
     */
    private void requestAd() {
        AndroidNetworking.post(getString(R.string.baseURL) + "getapp")
                .addBodyParameter("package", "zallavia.tech.theme.xiaomi.mi")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        object = response;
                        try {
                            JSONObject jsonObject = object.getJSONObject("banner");
                            Log.e("JSON", jsonObject.toString());
                            appLink = jsonObject.getString("package");
                            Log.e("appLink", appLink);
                            notification = true;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("JSON Exception", e.toString());
                        }
                        sendNotification();

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("error", error.toString());
                        sendNotification();
                    }
                });
    }


    /**
     * Opens the playStoreLink string resource with ACTION_VIEW, so whichever app handles that
     * address shows it.
     */
    private void moreAppsFromStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playStoreLink)));
        startActivity(intent);
    }

    /**
     * Appends 20 fixed addresses in order without clearing, so a second call would list each image
     * twice. onCreate first gives it a fresh list.
     */
    public void fetchData() {
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/12/redmi-k30-5g-wall-droidviews-01-scaled.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/12/redmi-k30-5g-wall-droidviews-02-scaled.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/12/redmi-k30-5g-wall-droidviews-03-scaled.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/12/redmi-k30-5g-wall-droidviews-04-scaled.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-01.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-02.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-03.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-05.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-06.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-07.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-11.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-12.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-13.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/09/miui-11-concept-wall-droidviews-16.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/05/redmi-note-7s-wall-droidviews-11.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/05/redmi-note-7s-wall-droidviews-10.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/05/redmi-note-7s-wall-droidviews-05.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/05/redmi-note-7s-wall-droidviews-04.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/11/xiaomi-mi-cc9-wall-droidviews-14.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/11/Xiaomi-Mi-CC9-Pro-Wall-DroidViews-01.jpg");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Paired with stopMonitoring in onStop, so polling and the banner run only while the
        // activity is visible.
        super.onStart();
        // show a banner while there is no connection
        NoNet.monitor(this)
                .banner("No Internet Connection")
                .poll()
                .start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NoNet.stopMonitoring();
    }

    /**
     * Both branches build the same notification and differ only in title and text. For example, a
     * failed request leaves notification false and posts "Get More!". Both use id 101, so a later
     * post replaces the earlier one instead of adding a second.
     */
    public void sendNotification() {
        if (notification) {
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));

            // Request code 0 with no flags. The tap opens the developer page in the Play Store.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            name = getString(R.string.channel_name);


            NotificationChannel mChannel;
            // NotificationChannel exists only from API 26, so older devices get null here. They
            // skip createNotificationChannel below and do not use the channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            } else {
                mChannel = null;
            }
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Get More Apps...")
                    .setContentText("Try More New Launcher from our studio")
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .build();
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // The channel is registered before notify, so on API 26+ the notification has a
            // channel to post into.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // the id allows you to update the notification later on.
            mNotificationManager.notify(101, notification);
        } else {
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));

            // Same setup as the true branch. Only the title and text of the notification below
            // differ.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            name = getString(R.string.channel_name);


            NotificationChannel mChannel;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            } else {
                mChannel = null;
            }
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Get More!")
                    .setContentText("Try More Exciting Apps")
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .build();
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
            // the id allows you to update the notification later on.
            mNotificationManager.notify(101, notification);
        }
    }

    /**
     * Adapter over the static URLs list. Its count, the image it binds and the address each click
     * passes all come from URLs at call time.
     */
    public class ImageViewAdapter extends RecyclerView.Adapter<GridHolder> {
        View rootView;
        Context context;

        public ImageViewAdapter(Context context) {
            this.context = context;
        }


        @Override
        @NonNull
        public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView adds the view itself. The
            // click listener is set once per inflated view, not on each bind.
            View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_image, parent,false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The position is read at click time rather than stored at creation, because a
                    // recycled view is rebound to different positions. It then indexes URLs to
                    // pick the address sent as "url".
                    pos = recyclerView.getChildAdapterPosition(v);
                    Intent i = new Intent(MainActivity.this, DetailsImage.class);
                    i.putExtra("url", URLs.get(pos));
                    startActivity(i);
                    Log.e("POsition", pos + "==" + b.toString());
                }
            });
            return new GridHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final GridHolder holder, final int position) {
            holder.imageView.requestLayout();

            // The placeholder shows while loading and the error drawable on failure. FIT_XY is
            // only set on success, so each bind first resets a recycled view to the default scale.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads into the holder's view. Picasso cancels any earlier request on the same
            // target, so a recycled view does not later show the image of its previous position.
            Picasso.with(context)
                    .load(URLs.get(position))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.error)
                    .into(holder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onError() {
                            holder.imageView.setImageResource(R.drawable.error);
                        }
                    });
        }

        @Override
        public int getItemCount() {
            // Equals URLs.size(), which onCreate fixes at 20 before the adapter is set.
            return URLs.size();
        }
    }

    /**
     * Looks up ivImage once per inflated item, so binds reuse the view instead of searching for it
     * again.
     */
    public class GridHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GridHolder(@NonNull final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivImage);
        }

    }


}
