// Stands in for Volley's VolleyError (real name, invented package); networkResponse.b = data.
package volley;

public class VolleyError extends Exception {
    public final Network networkResponse;

    public VolleyError(com.android.volley.VolleyError error) {
        super(error.getMessage(), error);
        networkResponse = error.networkResponse == null ? null : new Network(error.networkResponse.statusCode, error.networkResponse.data);
    }

    public static class Network {
        public final int statusCode;
        public final byte[] b;

        Network(int statusCode, byte[] data) {
            this.statusCode = statusCode;
            b = data;
        }
    }
}
