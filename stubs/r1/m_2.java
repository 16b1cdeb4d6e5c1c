// Stands in for Volley's Request under its obfuscated name; hands on to the served jar's Request.
package r1;

import com.android.volley.Request;

import java.util.Map;

public abstract class m_2<T> extends Request<T> {

    protected m_2(int method, String url, final o_2.a_2 errorListener) {
        super(method, url, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                errorListener.a(new t_2(error));
            }
        });
    }

    /** getParams() */
    protected Map<String, String> q() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return q();
    }

    /** setRetryPolicy(RetryPolicy) */
    public m_2<?> K(e_2 retryPolicy) {
        setRetryPolicy(retryPolicy);
        return this;
    }
}
