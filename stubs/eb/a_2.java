// Stand-in for MaterialDrawer's AbstractDrawerImageLoader (obfuscated): loads the header pictures.
package eb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public abstract class a_2 {
    public void a(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
    }

    public Drawable b(Context context, String tag) {
        return c_2.b(context);
    }

    public void c(ImageView imageView) {
    }
}
