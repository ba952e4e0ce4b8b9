/*
 * Reads the whole input stream, passes the bytes to the SocketBytesProcesser, writes any reply,
 * and then closes both streams.
 */
package com.fennovo.bm.rmc.service.impl;

import com.fennovo.bm.rmc.service.processor.SocketBytesProcesser;
import com.fennovo.bm.rmc.service.processor.SocketStreamProcessor;
import com.fennovo.bm.rmc.util.RmcUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

public class DefaultSocketStreamProcessor implements SocketStreamProcessor {
	
	
	private SocketBytesProcesser socketBytesProcesser;
	
	public DefaultSocketStreamProcessor(SocketBytesProcesser socketBytesProcesser){
		this.socketBytesProcesser = socketBytesProcesser;
	}

	@Override
	public void process(InputStream inputStream, OutputStream outputStream)
			throws IOException {
		byte [] data = null;
		try {
			data = this.socketBytesProcesser.process(RmcUtil.getBytes(inputStream));
		} catch (SocketTimeoutException e) {
			inputStream.close();
			outputStream.close();
			return;
		}
        // A null result means no reply bytes are written before the streams close.
        if (data != null) {
            outputStream.write(data);
        }
        inputStream.close();
        outputStream.close();
	}
}
