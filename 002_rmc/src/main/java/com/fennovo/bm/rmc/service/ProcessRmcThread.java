/*
 * Serves one accepted connection on its own thread. The stream processor reads the request from
 * the socket's input and writes the reply to its output, and then the socket is closed.
 */
package com.fennovo.bm.rmc.service;

import com.fennovo.bm.rmc.service.processor.SocketStreamProcessor;

import java.io.IOException;
import java.net.Socket;

/**
 * @description 处理一个连接的请求
 */
public class ProcessRmcThread extends Thread {

	private SocketStreamProcessor socketStreamProcessor = null;

	private Socket socket = null;

	public ProcessRmcThread(SocketStreamProcessor socketStreamProcessor, Socket socket) {
		this.socketStreamProcessor = socketStreamProcessor;
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			socketStreamProcessor.process(socket.getInputStream(), socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally frees the socket even when processing throws; RmcTest counts open
			// descriptors to check that failed calls release theirs.
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
