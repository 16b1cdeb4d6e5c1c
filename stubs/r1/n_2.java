// Stands in for Volley's RequestQueue under its obfuscated name; hands on to the served jar's queue.
package r1;

import com.android.volley.RequestQueue;

public class n_2 {
    private final RequestQueue queue;

    public n_2(RequestQueue queue) {
        this.queue = queue;
    }

    /** add(Request) */
    public <T> m_2<T> a(m_2<T> request) {
        queue.add(request);
        return request;
    }
}
