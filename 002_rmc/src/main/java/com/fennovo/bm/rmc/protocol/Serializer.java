/*
 * Converts objects to bytes and back; client and server both use the implementation that Context
 * holds.
 */
package com.fennovo.bm.rmc.protocol;

import java.io.IOException;

/**
 *@description 系统序列化接口
 */
public interface Serializer {
	byte [ ] serialize(Object message) throws IOException;
	Object deserialize(byte [ ] bytes) throws IOException, ClassNotFoundException;
}
