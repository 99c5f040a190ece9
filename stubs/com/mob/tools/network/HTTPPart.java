// Stand-in for MobTools' HTTP body part: its bytes and their count.
package com.mob.tools.network;

import java.io.InputStream;

public abstract class HTTPPart {

    protected abstract InputStream getInputStream() throws Throwable;

    protected abstract long length() throws Throwable;
}
