/*
 * Declares a file-like stream contract: open a URL, read, seek with whence, then close.
 */
package com.selsarix.player.misc;

import java.io.IOException;

public interface IAndroidIO {
    int open(String url) throws IOException;

    int read(byte[] buffer, int size) throws IOException;

    long seek(long offset, int whence) throws IOException;

    int close() throws IOException;
}
