// Stands in for Volley's StringRequest (real name, obfuscated package); adapts the r1 listeners to the jar's.
package s1;

import r1.Response;
import r1.VolleyError;

public class StringRequest extends com.android.volley.toolbox.StringRequest {
    public StringRequest(int method, String url, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        super(method, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                errorListener.onErrorResponse(new VolleyError(error));
            }
        });
    }
}
