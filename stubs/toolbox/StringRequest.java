// Stands in for Volley's StringRequest (real name, invented package); adapts the volley.* listeners, q() = getParams().
package toolbox;

import java.util.Map;

import volley.Response;
import volley.VolleyError;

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

    protected Map<String, String> q() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return q();
    }
}
