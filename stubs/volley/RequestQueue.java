// Stands in for Volley's RequestQueue (real name, invented package); hands on to the served jar's queue.
package volley;

import com.android.volley.Request;

public class RequestQueue {
    private final com.android.volley.RequestQueue queue;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }
}
