/*
 * Wraps Glide.with behind app-named methods. The Activity overload ties requests to that
 * activity's lifecycle, and withActivity and withContext pick an overload explicitly.
 */
package common;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to the image loader.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager withActivity(Activity activity) {
        return with(activity);
    }

    public static RequestManager withContext(Context context) {
        return with(context);
    }
}
