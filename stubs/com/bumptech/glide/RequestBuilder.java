// Stand-in for Glide's RequestBuilder: decodes the source (resource id, file, path, content or
// web Uri) and shows it in an ImageView; web images load on a background thread. A download-only
// request saves its URL into the app's cache folder.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RequestBuilder {
    static final int TAG = 0x7e000001;
    private static final int MAX_SIZE = 1440;

    private final Context context;
    private Object source;
    private Drawable placeholder;
    private int placeholderRes;
    private boolean centerCrop;

    RequestBuilder(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    public RequestBuilder load(String url) { source = url; return this; }
    public RequestBuilder placeholder(Drawable drawable) { placeholder = drawable; return this; }
    /** Shown until the image is there, and kept when it can't be had. */
    public RequestBuilder placeholder(int resId) { placeholderRes = resId; return this; }
    /**
     * The transition is ignored, so images appear at once where Glide would cross-fade them in.
     */
    public RequestBuilder transition(DrawableTransitionOptions transition) { return this; }
    public RequestBuilder diskCacheStrategy(Object strategy) { return this; }
    public RequestBuilder centerCrop() { centerCrop = true; return this; }
    public RequestBuilder transform(Object... transformations) {
        // Only CenterCrop takes effect here; RoundedCorners and any other transformation that
        // Glide would apply are skipped.
        for (Object t : transformations) if (t instanceof CenterCrop) centerCrop = true;
        return this;
    }

    public void into(final ImageView view) {
        if (centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (placeholder != null) view.setImageDrawable(placeholder);
        else if (placeholderRes != 0) view.setImageResource(placeholderRes);
        if (source instanceof Integer) {
            view.setImageResource((Integer) source);
            return;
        }
        final Object request = new Object();
        view.setTag(TAG, request);
        if (isWeb()) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    return decode();
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (bitmap != null && view.getTag(TAG) == request) view.setImageBitmap(bitmap);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Local sources are decoded right here on the calling thread, usually the main thread,
            // whereas Glide loads every source in the background.
            Bitmap bitmap = decode();
            if (bitmap != null) view.setImageBitmap(bitmap);
        }
    }

    /** Like Glide's downloadOnly: hands over the image as a file (web images are saved to the cache). */
    public void into(final SimpleTarget<File> target) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                if (source instanceof File) return (File) source;
                if (!isWeb()) return new File(source.toString());
                try (InputStream in = open()) {
                    File file = File.createTempFile("image", ".jpg", context.getCacheDir());
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    return file;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                if (file != null) target.onResourceReady(file, null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Downloads the URL into the app's cache folder; the file comes from the returned Future. */
    public Future<File> submit() {
        final String url = source.toString();
        FutureTask<File> task = new FutureTask<>(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            File file = new File(context.getApplicationContext().getCacheDir(), Integer.toHexString(url.hashCode()));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
            return file;
        });
        new Thread(task).start();
        return task;
    }

    private boolean isWeb() {
        return source instanceof String && ((String) source).startsWith("http")
                || source instanceof Uri && String.valueOf(((Uri) source).getScheme()).startsWith("http");
    }

    private InputStream open() throws Exception {
        if (isWeb()) return new URL(source.toString()).openStream();
        if (source instanceof Uri) return context.getContentResolver().openInputStream((Uri) source);
        String path = source.toString();
        if (path.startsWith("content:") || path.startsWith("file:") || path.startsWith("android.resource:")) {
            return context.getContentResolver().openInputStream(Uri.parse(path));
        }
        return new java.io.FileInputStream(path);
    }

    private Bitmap decode() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Halves the image by powers of two until its longer side is at most 1440, instead of
            // sizing it to the view as Glide does: a 4000x3000 image ends at inSampleSize 4, about
            // 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = open()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
