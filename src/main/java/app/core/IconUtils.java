package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * Builds the icon drawables of the screens and tells whether a network is available.
 */
public class IconUtils {

    public static Drawable createIcon(Context context, IIcon icon, int color, int sizeDp) {
        return new IconicsDrawable(context).icon(icon).color(color).sizeDp(sizeDp);
    }

    public static Drawable getIcon(Context context, IIcon icon, int color, int sizeDp) {
        return createIcon(context, icon, color, sizeDp);
    }

    public static Drawable getIconDrawable(Context context, IIcon icon, int color, int sizeDp) {
        return createIcon(context, icon, color, sizeDp);
    }

    public static Drawable toIconDrawable(Context context, IIcon icon, int color, int sizeDp) {
        return createIcon(context, icon, color, sizeDp);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
