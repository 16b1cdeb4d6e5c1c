// Stands in for Volley's Response (real name, invented package): its two listener interfaces.
package volley;

public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
