package unnamed;

import java.io.InputStream;

/**
 * A part of a request body: its bytes and their count.
 */
public abstract class DataSource2 {

    public abstract InputStream getInputStream() throws Throwable;

    public abstract long getLength() throws Throwable;
}
