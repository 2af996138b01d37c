/*
 * Opens an HTTP connection to the URL, decodes the response body into a Bitmap and disconnects in
 * every case.
 */
package com.galnelor.iwownfit.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images.
 */
public class BitmapManager {

    /** The image at url; call it off the UI thread. */
    public static Bitmap getImage(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10 s, after which the call throws instead of hanging.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            // Null when the body isn't a decodable image.
            return BitmapFactory.decodeStream(in);
        } finally {
            conn.disconnect();
        }
    }
}
