/*
 * Reads a stream to its end into a byte array, 512 bytes at a time.
 */
package com.fennovo.bm.rmc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RmcUtil {

	/**
	 * 读取流中直到结束的全部字节
	 */
	public static byte[] getBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buff = new byte[512];
		int count = 0;
		// read blocks until data or end of stream arrives, so on a socket this returns only after
		// the peer stops sending.
		while ((count = in.read(buff)) != -1) {
			bytes.write(buff, 0, count);
		}
		return bytes.toByteArray();
	}
}
