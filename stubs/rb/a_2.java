// Stand-in for NanoHTTPD under its obfuscated names (a_2 = NanoHTTPD, m_2 = IHTTPSession,
// o_2 = Response, o_2.d_2 = Response.Status): hands on to the served org.nanohttpd jar.
package rb;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public abstract class a_2 extends NanoHTTPD {

    public a_2(int port) {
        super(port);
    }

    public abstract o_2 t(m_2 session);

    @Override
    public Response serve(IHTTPSession session) {
        o_2 response = t(new m_2(session));
        return response == null ? null : response.response;
    }

    public static o_2 q(o_2.d_2 status, String mimeType, String text) {
        return new o_2(newFixedLengthResponse(status.status, mimeType, text));
    }

    public static o_2 o(o_2.d_2 status, String mimeType, InputStream data) {
        return new o_2(newChunkedResponse(status.status, mimeType, data));
    }

    public static class m_2 {
        private final IHTTPSession session;

        m_2(IHTTPSession session) {
            this.session = session;
        }

        public String c() {
            return session.getUri();
        }

        public void d(Map<String, String> files) throws IOException, ResponseException {
            session.parseBody(files);
        }

        public Method getMethod() {
            return session.getMethod();
        }
    }

    public static class o_2 {
        final Response response;

        o_2(Response response) {
            this.response = response;
        }

        public void f(String name, String value) {
            response.addHeader(name, value);
        }

        public enum d_2 {
            OK(Response.Status.OK), NOT_ACCEPTABLE(Response.Status.NOT_ACCEPTABLE);

            final Response.Status status;

            d_2(Response.Status status) {
                this.status = status;
            }
        }
    }
}
