/*
 * Reads input from one stream and writes the resulting output to the other.
 */
package com.fennovo.bm.rmc.service.processor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface SocketStreamProcessor {
    public void process(InputStream in, OutputStream out) throws IOException;
}
