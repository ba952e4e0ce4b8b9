/*
 * Background sweeper that every two seconds removes entries from the shared
 * RemoteSessionServiceImpl.sessionLocals map whose value reports isTimeout.
 */
package com.fennovo.bm.security.impl;

import com.fennovo.bm.security.RemoteSessionLocal;

import java.util.Iterator;
import java.util.Map.Entry;

public class SessionScanThread extends Thread {

	public SessionScanThread() {
		// As a daemon thread, this endless loop never keeps the JVM running once other threads
		// end.
		setDaemon(true);
	}

	@Override
	public void run() {
		System.out.println("session扫描线程已启动...");
		while (true) {
			Iterator<Entry<String, RemoteSessionLocal>> entries = RemoteSessionServiceImpl.sessionLocals.entrySet().iterator();
			while (entries.hasNext()) {
				Entry<String, RemoteSessionLocal> entry = entries.next();
				if (entry.getValue().isTimeout()) {
					RemoteSessionServiceImpl.sessionLocals.remove(entry.getKey());
				}
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
