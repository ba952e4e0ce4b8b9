/*
 * Maps one block of input bytes to the bytes to send back.
 */
package com.fennovo.bm.rmc.service.processor;

import java.io.IOException;

public interface SocketBytesProcesser {
    public byte[] process(byte[] data) throws IOException;
}
