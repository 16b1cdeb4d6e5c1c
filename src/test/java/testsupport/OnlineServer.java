package testsupport;

import org.junit.rules.ExternalResource;

import server.StubServer;

/** Around each test: a reset database and a fresh server stand-in (Online.start); after it, the server stopped and the database reset. */
public final class OnlineServer extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        TestDatabase.reset();
        server = Online.start();
    }

    @Override
    protected void after() {
        server.stop();
        TestDatabase.reset();
    }

    public StubServer server() {
        return server;
    }
}
