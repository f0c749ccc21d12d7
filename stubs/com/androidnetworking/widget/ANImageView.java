package com.androidnetworking.widget;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for Fast Android Networking's image view: a plain ImageView. */
public class ANImageView extends ImageView {

    /**
     * Lacks the library's setImageUrl, so nothing loads from a URL.
     */
    public ANImageView(Context context) {
        super(context);
    }
}
