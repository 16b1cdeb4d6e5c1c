// Stands in for Volley's VolleyError (real name, obfuscated package); carries the jar error's response.
package r1;

public class VolleyError extends com.android.volley.VolleyError {
    public VolleyError(com.android.volley.VolleyError error) {
        super(error.networkResponse);
        initCause(error);
    }
}
