// Stand-in for Glide under its obfuscated name, only for the file download chain
// b(context).L().J0(url).M0().get(): downloads the URL into the app's cache folder.
package t1;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class b_2 {
    private final Context context;

    private b_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static b_2 b(Context context) {
        return new b_2(context);
    }

    public FileRequest L() {
        return new FileRequest();
    }

    public class FileRequest {
        private String url;

        public FileRequest J0(String url) {
            this.url = url;
            return this;
        }

        public Future<File> M0() {
            FutureTask<File> task = new FutureTask<>(() -> {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                File file = new File(context.getCacheDir(), Integer.toHexString(url.hashCode()));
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
    }
}
