/*
 * Holds one lazily created ApiClient and sends a token removal request to the server in an
 * AsyncTask. The result is an empty ServerResponse in every case, so callers learn only that the
 * call has finished.
 */
package q2;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.model.TextHolder;
import common.ApiConfig;
import r2.ServerResponse;

/**
 * Calls on the app's server that are not tied to a screen. The push token is sent as {"value": token}.
 */
public class ApiClient {
    private static ApiClient instance;

    public interface ResponseCallback {
        void onResponse(ServerResponse response);
    }

    public static ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    /**
     * Asks the server to forget this device's push token. A holder without a token has nothing to
     * remove, so no request is sent.
     */
    public void removeToken(TextHolder token, final ResponseCallback callback) {
        final String body = new Gson().toJson(token);
        // Gson leaves out null fields by default, so a holder without a value serialises to {}. In
        // that case the callback runs at once, on the calling thread.
        if (body.equals("{}")) {
            callback.onResponse(new ServerResponse());
            return;
        }
        new AsyncTask<Void, Void, ServerResponse>() {
            @Override
            protected ServerResponse doInBackground(Void... voids) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.BASE_URL + "Mobiles/token/remove").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // Reading the response code is what sends the request and waits for the
                    // server; the code itself is ignored.
                    connection.getResponseCode();
                    return new ServerResponse();
                } catch (Exception e) {
                    return new ServerResponse();
                }
            }

            @Override
            protected void onPostExecute(ServerResponse response) {
                callback.onResponse(response);
            }
        }.execute();
    }
}
