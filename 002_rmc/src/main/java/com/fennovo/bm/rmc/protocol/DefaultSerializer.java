/*
 * Turns a message into bytes with Java object serialization and back again. Every object reachable
 * from the message must be Serializable, or serialize throws.
 */
package com.fennovo.bm.rmc.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *@description 默认序列化，Java对象流；没有字节时抛出EOFException
 */
public class DefaultSerializer implements Serializer {

	@Override
	public byte[] serialize(Object message) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(message);
		// Closing flushes the object stream's buffered data into the byte array, so the returned
		// bytes are complete.
		out.close();
		return bytes.toByteArray();
	}

	@Override
	public Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
		// The constructor reads the stream header, and that is where empty input raises the
		// exception.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
