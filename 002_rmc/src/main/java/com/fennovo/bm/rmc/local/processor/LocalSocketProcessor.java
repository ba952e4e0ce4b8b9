/*
 * Client transport contract: send one Request, return its Response, and throw whatever the
 * transport raises.
 */
package com.fennovo.bm.rmc.local.processor;

import com.fennovo.bm.rmc.protocol.Request;
import com.fennovo.bm.rmc.protocol.Response;

/**
 *@description 本地信道传输
 */
public interface LocalSocketProcessor {

	public Response process(Request request ) throws Throwable;
}
