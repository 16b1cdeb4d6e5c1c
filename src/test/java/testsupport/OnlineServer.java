/*
 * A JUnit rule that adds the stub server to TestDatabase's reset: the database is cleared before
 * the server starts, and the server stops before the database is reset again.
 */
package testsupport;

import server.StubServer;

/** Around each test: a reset database and a fresh server stand-in (Online.start); after it, the server stopped and the database reset. */
public final class OnlineServer extends TestDatabase {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        server = Online.start();
    }

    @Override
    protected void after() {
        server.stop();
        super.after();
    }

    public StubServer server() {
        return server;
    }
}
