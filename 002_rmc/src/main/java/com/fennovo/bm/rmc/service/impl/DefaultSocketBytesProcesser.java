/*
 * Server byte handler. It deserializes the request bytes with the serializer shared through
 * Context, passes the Request to the message processor, and serializes the Response back into
 * bytes.
 */
package com.fennovo.bm.rmc.service.impl;

import com.fennovo.bm.rmc.common.Context;
import com.fennovo.bm.rmc.exception.SerializationException;
import com.fennovo.bm.rmc.protocol.Request;
import com.fennovo.bm.rmc.protocol.Response;
import com.fennovo.bm.rmc.service.processor.RmcMessageProcessor;
import com.fennovo.bm.rmc.service.processor.SocketBytesProcesser;

import java.io.EOFException;
import java.io.IOException;

public class DefaultSocketBytesProcesser extends Context implements SocketBytesProcesser{
	
	private RmcMessageProcessor messageProcessor = null;
	
	public DefaultSocketBytesProcesser(RmcMessageProcessor messageProcessor){
		this.messageProcessor = messageProcessor;
	}

	@Override
	public byte[] process(byte[] bytes) throws IOException {
		byte [] responseBytes = null;
		try {
			Request request = (Request) serializer.deserialize(bytes);
			// A null request yields null, which DefaultSocketStreamProcessor treats as nothing to
			// write.
			if (request == null) {
				return null;
			}
			Response response =this.messageProcessor.process(request);
			responseBytes =serializer.serialize(response);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new SerializationException(e, "serialize or deserialize error");
		}catch(EOFException e){
			return null;
		}
		return responseBytes;
	}
}
