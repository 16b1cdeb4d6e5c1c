// Stands in for Volley's Response (real name, obfuscated package): its two listener interfaces.
package r1;

public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
