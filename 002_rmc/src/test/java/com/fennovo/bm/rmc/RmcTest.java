/*
 * Tests the bare remote method call layer without the bootstrap. start binds a CalcImpl as calc,
 * then starts the server on a localhost socket with a four-thread pool and a chain of processors.
 * Tests call through client proxies and swap the JVM-wide serializer in Context, restoring it in
 * finally. Ordering by annotation makes the shutdown test, which closes the port, run after every
 * unannotated test.
 */
package com.fennovo.bm.rmc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennovo.bm.rmc.common.Context;
import com.fennovo.bm.rmc.exception.RmcException;
import com.fennovo.bm.rmc.local.RmcServiceFactory;
import com.fennovo.bm.rmc.protocol.DefaultSerializer;
import com.fennovo.bm.rmc.service.Rmc;
import com.fennovo.bm.rmc.service.impl.DefaultRmcMessageProcessor;
import com.fennovo.bm.rmc.service.impl.DefaultRmcMethodProcessor;
import com.fennovo.bm.rmc.service.impl.DefaultSocketBytesProcesser;
import com.fennovo.bm.rmc.service.impl.DefaultSocketStreamProcessor;
import com.fennovo.bm.rmc.threadfactory.DefaultRmcThreadFactory;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class RmcTest {

	/**
	 * join mixes object, int and long parameters, so a call must carry parameter types to select
	 * it.
	 */
	public interface Calc {
		String join(String a, int b, long c);

		void fail(String message);
	}

	public static class CalcImpl implements Calc {
		public String join(String a, int b, long c) {
			// b + c is added as a long before concatenation, so join("x", 2, 3L) gives x5, not
			// x23.
			return a + (b + c);
		}

		public void fail(String message) {
			// The caller is expected to see this message at the end of its RmcException.
			throw new IllegalStateException(message);
		}
	}

	static int port;

	@BeforeAll
	static void start() throws IOException {
		// Handing over a socket that is already bound to a system-picked port leaves no gap
		// between choosing the port and listening on it.
		ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
		port = serverSocket.getLocalPort();
		Rmc.bind("calc", new CalcImpl());
		// The processors nest from outermost to innermost: socket stream, then bytes, then
		// message, then method invocation.
		Rmc.startup(serverSocket, Executors.newFixedThreadPool(4, new DefaultRmcThreadFactory("rmc-test-")),
				new DefaultSocketStreamProcessor(new DefaultSocketBytesProcesser(
						new DefaultRmcMessageProcessor(new DefaultRmcMethodProcessor()))),
				5000, "rmc-test-main-");
	}

	@AfterAll
	static void stop() {
		Rmc.shutdown();
		// Restores the shared serializer in case a test left a replacement in place.
		Context.setSystemSerializer(new DefaultSerializer());
	}

	static <T> T proxy(String name, Class<T> type) {
		return RmcServiceFactory.getInstance().getRmcService("localhost", port, name, type);
	}

	@Test
	void boundMethodReturnsItsResult() {
		assertEquals("x5", proxy("calc", Calc.class).join("x", 2, 3L));
	}

	@Test
	void callerSeesUnboundNameAndThrownMessage() {
		// Calling a name that is not bound fails on the client with an RmcException whose message
		// names the service.
		RmcException unbound = assertThrows(RmcException.class, () -> proxy("nothing", Calc.class).join("x", 1, 1L));
		assertTrue(unbound.getMessage().contains("nothing"), unbound.getMessage());
		// An exception thrown inside the service reaches the caller as an RmcException whose
		// message ends with the original message.
		RmcException thrown = assertThrows(RmcException.class, () -> proxy("calc", Calc.class).fail("boom!"));
		assertTrue(thrown.getMessage().endsWith("boom!"), thrown.getMessage());
	}

	@Test
	void failedCallsCloseTheirSockets() {
		// Client and server run in this JVM and share Context, so this replacement makes every
		// deserialize fail, and every call fails with it.
		Context.setSystemSerializer(new DefaultSerializer() {
			public Object deserialize(byte[] bytes) throws IOException {
				throw new IOException("unreadable");
			}
		});
		// Counting the entries under /proc/self/fd gives this process's open descriptors; this
		// works only on Linux.
		int before = new File("/proc/self/fd").list().length;
		try {
			for (int i = 0; i < 20; i++) {
				// Twenty failing calls: if each one kept its client or server socket open, the
				// count would rise by at least twenty.
				assertThrows(Exception.class, () -> proxy("calc", Calc.class).join("x", 1, 1L));
			}
		} finally {
			Context.setSystemSerializer(new DefaultSerializer());
		}
		int opened = new File("/proc/self/fd").list().length - before;
		// The limit of 10 leaves slack for descriptors opened by unrelated work during the loop.
		assertTrue(opened < 10, opened + " descriptors left open");
	}

	@Test
	void systemSerializerIsUsedOnBothEnds() {
		final AtomicInteger written = new AtomicInteger();
		final AtomicInteger read = new AtomicInteger();
		// Client and server both use Context's serializer, so one call is counted on both sides.
		Context.setSystemSerializer(new DefaultSerializer() {
			public byte[] serialize(Object message) throws IOException {
				written.incrementAndGet();
				return super.serialize(message);
			}

			public Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
				read.incrementAndGet();
				return super.deserialize(bytes);
			}
		});
		try {
			assertEquals("y2", proxy("calc", Calc.class).join("y", 1, 1L));
		} finally {
			Context.setSystemSerializer(new DefaultSerializer());
		}
		// request and response are each written once and read once
		assertEquals(2, written.get());
		assertEquals(2, read.get());
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void shutdownClosesThePort() throws InterruptedException {
		Rmc.shutdown();
		// the JDK lets go of a listening socket once the thread blocked in accept has been woken
		Thread.sleep(500);
		// Nothing is listening anymore, so connecting is refused with ConnectException.
		assertThrows(ConnectException.class, () -> new Socket("localhost", port).close());
	}
}
