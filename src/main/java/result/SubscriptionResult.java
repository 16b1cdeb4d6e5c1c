/*
 * Immutable pair of a request's status and its payload: both are set once by the constructor and
 * only read back through the getters.
 */
package result;

/**
 * Outcome of a request: its status and, on success, the data.
 */
public class SubscriptionResult<T> {

    public enum Status { SUCCESS, FAILED }

    private final Status status;
    private final T data;

    public SubscriptionResult(Status status, T data) {
        this.status = status;
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
