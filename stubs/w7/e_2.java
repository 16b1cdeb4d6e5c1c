// Stands in for google-http-client's FileContent under its obfuscated name (FileContent is final):
// the content of a local file with the given media type.
package w7;

import com.google.api.client.http.AbstractInputStreamContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class e_2 extends AbstractInputStreamContent {
    private final File file;

    public e_2(String type, File file) {
        super(type);
        this.file = file;
    }

    public long getLength() {
        return file.length();
    }

    public boolean retrySupported() {
        return true;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public e_2 setType(String type) {
        return (e_2) super.setType(type);
    }

    public e_2 setCloseInputStream(boolean closeInputStream) {
        return (e_2) super.setCloseInputStream(closeInputStream);
    }
}
