// Stands in for Volley's VolleyError under its obfuscated name: g = networkResponse, g.a = statusCode, g.b = data.
package r1;

import com.android.volley.VolleyError;

public class t_2 extends Exception {
    public final Network g;

    public t_2(VolleyError error) {
        super(error.getMessage(), error);
        g = error.networkResponse == null ? null : new Network(error.networkResponse.statusCode, error.networkResponse.data);
    }

    public static class Network {
        public final int a;
        public final byte[] b;

        Network(int statusCode, byte[] data) {
            a = statusCode;
            b = data;
        }
    }
}
