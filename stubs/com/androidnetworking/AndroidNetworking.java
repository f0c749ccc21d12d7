package com.androidnetworking;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Stand-in for Fast Android Networking, which no registry serves: a form-encoded POST with
 * HttpURLConnection on a background thread; the reply, parsed as a JSONObject, goes to onResponse on
 * the main thread, and any failure (no server, a bad status, not JSON) to onError.
 */
public class AndroidNetworking {

    /**
     * There is no initialize here, while the library needs AndroidNetworking.initialize(context)
     * before its first request.
     */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static class PostRequest {
        final String url;
        final StringBuilder body = new StringBuilder();

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest addBodyParameter(String key, String value) {
            body.append(body.length() == 0 ? "" : "&").append(Uri.encode(key)).append('=').append(Uri.encode(value));
            return this;
        }

        /**
         * The priority is ignored and each request gets a new thread, whereas the library queues
         * requests by priority.
         */
        public PostRequest setPriority(Priority priority) {
            return this;
        }

        /**
         * Returns the builder itself; the library's build returns an ANRequest.
         */
        public PostRequest build() {
            return this;
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread() {
                @Override
                public void run() {
                    try {
                        final JSONObject response = new JSONObject(send());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(response);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(new ANError(e));
                            }
                        });
                    }
                }
            }.start();
        }

        String send() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                if (connection.getResponseCode() / 100 != 2) {
                    throw new Exception("HTTP " + connection.getResponseCode());
                }
                return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            } finally {
                connection.disconnect();
            }
        }
    }
}
