package api;

import android.os.AsyncTask;

import com.brataro.affirmations.myaffirmations.network.Objects.UnsplashBase;
import com.brataro.affirmations.myaffirmations.network.Objects.UnsplashPicture;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import common.ApiConfig;
import result.SubscriptionResult;

/**
 * Client of the picture search (Unsplash API at ApiConfig.UNSPLASH_URL). Results come back on the
 * main thread.
 */
public class UnsplashClient {

    public interface Callback<T> {
        void onResult(SubscriptionResult<T> result);
    }

    private static UnsplashClient instance;

    public static synchronized UnsplashClient getInstance() {
        if (instance == null) {
            instance = new UnsplashClient();
        }
        return instance;
    }

    /**
     * Without a query the search is not narrowed.
     */
    public void searchPictures(final String query, final int page, final Callback<UnsplashBase> callback) {
        new AsyncTask<Void, Void, UnsplashBase>() {
            @Override
            protected UnsplashBase doInBackground(Void... voids) {
                try {
                    String search = query == null ? "" : "query=" + URLEncoder.encode(query, "UTF-8") + "&";
                    return fetch("search/photos?" + search + "page=" + page, UnsplashBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UnsplashBase base) {
                callback.onResult(new SubscriptionResult<>(base != null
                        ? SubscriptionResult.Status.SUCCESS : SubscriptionResult.Status.FAILED, base));
            }
        }.execute();
    }

    /**
     * Reports that a picture was downloaded, as the picture search asks of its users.
     */
    public void trackDownload(final UnsplashPicture picture) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    fetch("photos/" + picture.getId() + "/download", Object.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private <T> T fetch(String path, Class<T> type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.UNSPLASH_URL + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), type);
        } finally {
            connection.disconnect();
        }
    }
}
