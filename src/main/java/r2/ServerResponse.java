package r2;

/**
 * The answer to an ApiClient call; its callers only wait for it.
 */
public class ServerResponse {
}
