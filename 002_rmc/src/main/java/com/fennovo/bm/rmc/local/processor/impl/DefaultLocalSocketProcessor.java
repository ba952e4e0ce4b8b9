/*
 * Client transport that opens a new TCP connection for every request. It writes the serialized
 * Request, half-closes the output to mark where the request ends, then reads the whole reply. The
 * reply is deserialized with the serializer shared through Context.
 */
package com.fennovo.bm.rmc.local.processor.impl;

import com.fennovo.bm.rmc.common.Context;
import com.fennovo.bm.rmc.local.processor.LocalSocketProcessor;
import com.fennovo.bm.rmc.protocol.Request;
import com.fennovo.bm.rmc.protocol.Response;
import com.fennovo.bm.rmc.util.RmcUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class DefaultLocalSocketProcessor extends Context implements LocalSocketProcessor{
	
	private String host = null;
	
	private int port = 0;
	
	public DefaultLocalSocketProcessor(String host, int port ){
		this.host = host;
		this.port = port;
	}

	@Override
	public Response process(Request request) throws Throwable {

		Socket client = new Socket();
		try {
			client.setReuseAddress(true);
			SocketAddress address = new InetSocketAddress(host, port);
	        client.connect(address);
	        OutputStream out = client.getOutputStream();
	        InputStream in = client.getInputStream();
	        out.write(serializer.serialize(request));
	        // Half-closing sends end-of-stream, so the server can tell the request is complete
	        // while this socket can still receive the reply.
	        client.shutdownOutput();
	        // If the reply is not a Response, the cast throws ClassCastException, and that
	        // exception reaches the caller of the proxy.
	        Response response = (Response) serializer.deserialize(RmcUtil.getBytes(in));
	        out.close();
	        in.close();
	        return response;
		} finally {
			// closing the socket closes its streams too, also when the call fails
			client.close();
		}
	}

}
