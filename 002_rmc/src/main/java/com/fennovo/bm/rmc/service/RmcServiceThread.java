/*
 * Accept loop for the server. Each accepted socket gets the configured read timeout and goes to
 * the worker pool as a ProcessRmcThread that shares one SocketStreamProcessor. Although the class
 * extends Thread, Rmc runs it as a Runnable on its own executor. The loop ends only when an
 * exception occurs while the server socket is closed; other exceptions are printed and accepting
 * continues.
 */
package com.fennovo.bm.rmc.service;

import com.fennovo.bm.rmc.service.processor.SocketStreamProcessor;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

/**
 * @description 后台服务线程
 */

public class RmcServiceThread extends Thread {

	private ServerSocket serverSocket = null;

	private int timeout;

	private ExecutorService executorService = null;

	private SocketStreamProcessor socketStreamProcessor = null;

	public RmcServiceThread(ServerSocket serverSocket, int timeout,
			ExecutorService executorService,
			SocketStreamProcessor socketStreamProcessor) {
		this.serverSocket = serverSocket;
		this.timeout = timeout;
		this.executorService = executorService;
		this.socketStreamProcessor = socketStreamProcessor;
	}

	@Override
	public void run() {
		Socket socket;
		while (true) {
			socket = null;
			try {
				socket = serverSocket.accept();
				// The timeout is in milliseconds, and zero means reads wait forever.
				socket.setSoTimeout(timeout);
				executorService.execute(new ProcessRmcThread(
						socketStreamProcessor, socket));
			} catch (Exception e) {
				// 未交给线程池的连接在此关闭
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException ce) {
						e.addSuppressed(ce);
					}
				}
				// 服务已关闭，结束监听
				if (serverSocket.isClosed()) {
					return;
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closing the server socket makes the pending accept throw, and run takes that as its signal
	 * to stop.
	 */
	public void shutdown() {
		if (executorService != null) {
			executorService.shutdownNow();
		}
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
