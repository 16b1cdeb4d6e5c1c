// Stands in for Volley's Response (its Listener and ErrorListener) under obfuscated names.
package r1;

public class o_2 {

    /** Response.Listener: a(T) = onResponse */
    public interface b_2<T> {
        void a(T response);
    }

    /** Response.ErrorListener: a(t_2) = onErrorResponse */
    public interface a_2 {
        void a(t_2 error);
    }
}
