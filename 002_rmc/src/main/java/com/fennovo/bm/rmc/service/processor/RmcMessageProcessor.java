/*
 * Contract for turning one decoded Request into the Response to return.
 */
package com.fennovo.bm.rmc.service.processor;

import com.fennovo.bm.rmc.protocol.Request;
import com.fennovo.bm.rmc.protocol.Response;

public interface RmcMessageProcessor {
    public Response process(Request request);
}
