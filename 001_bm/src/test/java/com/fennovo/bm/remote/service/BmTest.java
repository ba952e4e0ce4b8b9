/*
 * Integration tests for the remote-service bootstrap. start writes a properties file with a free
 * port, the packages to scan and a jars folder that already holds one compiled plugin jar. It then
 * starts the server once for all tests. Each test reaches services through client proxies on that
 * port and checks service listing, jar loading at start and at run time, remote session attributes
 * and the Spring namespace. stop shuts the server down and restores the default serializer,
 * because Context is shared across the JVM.
 */
package com.fennovo.bm.remote.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennovo.bm.remote.annotation.Remote;
import com.fennovo.bm.remote.boot.Bootstrap;
import com.fennovo.bm.remote.exception.AddRemoteServiceException;
import com.fennovo.bm.rmc.common.Context;
import com.fennovo.bm.rmc.exception.RmcException;
import com.fennovo.bm.rmc.local.RmcServiceFactory;
import com.fennovo.bm.rmc.protocol.DefaultSerializer;
import com.fennovo.bm.rmc.service.Rmc;
import com.fennovo.bm.security.RemoteSessionService;
import com.fennovo.bm.security.impl.SessionScanThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BmTest {

	/**
	 * Shared by the tests and the generated plugin classes, so a proxy typed Echo can call
	 * services compiled outside the class path.
	 */
	public interface Echo {
		String echo(String s);
	}

	/**
	 * Counts serialize calls in a static field; the Spring test compares the count before and
	 * after a call to show that a serializer of this type did the work.
	 */
	public static class CountingSerializer extends DefaultSerializer {
		static int count;

		public byte[] serialize(Object message) throws IOException {
			count++;
			return super.serialize(message);
		}
	}

	static File dir;
	static int port;

	@BeforeAll
	static void start() throws Exception {
		// a space in the path, as a jars location or class path entry may have
		dir = Files.createTempDirectory("bm ").toFile();
		// The Preloaded jar is written into the jars location before startup, so startup itself
		// has to load it.
		File jars = new File(dir, "jars");
		jars.mkdirs();
		jar("Preloaded", "preloaded", jars);
		// Binding port 0 makes the system pick a free port; the socket is closed at once so the
		// server can bind that port.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		File properties = new File(dir, "remote.properties");
		// The base packages list both the remote and security packages, so scanning finds
		// ServiceService and RemoteSessionServiceImpl, which the listing test expects. The jars
		// location is absolute and ends with a separator.
		Files.write(properties.toPath(), ("remote.server.host=localhost\nremote.server.port=" + port
				+ "\nremote.base.packages=com.fennovo.bm.remote,com.fennovo.bm.security\nremote.jars.location="
				+ jars.getAbsolutePath() + File.separator + "\n").getBytes("UTF-8"));
		Bootstrap.startup(properties.getAbsolutePath(), false);
	}

	@AfterAll
	static void stop() {
		Bootstrap.shutdown();
		// Resets the JVM-wide serializer so a replacement installed during these tests does not
		// carry into later test classes.
		Context.setSystemSerializer(new DefaultSerializer());
	}

	/** compiles a @Remote Echo named service into a jar that is not on the class path */
	static File jar(String className, String service, File into) throws Exception {
		// Each class gets its own source and output folder, so the compiled class lies at that
		// folder plus the package path.
		File src = new File(dir, "src/" + className);
		File java = new File(src, "com/fennovo/bm/remote/plugin/" + className + ".java");
		java.getParentFile().mkdirs();
		// The generated class sits in the plugin package with @Remote set to the service name, and
		// echo returns service + ':' + input; for example, service added with input b gives
		// added:b.
		Files.write(java.toPath(), ("package com.fennovo.bm.remote.plugin;\n@" + Remote.class.getName() + "(\"" + service
				+ "\")\npublic class " + className + " implements " + Echo.class.getCanonicalName()
				+ " {\npublic String echo(String s) { return \"" + service + ":\" + s; }\n}\n").getBytes("UTF-8"));
		// The class path holds only the locations of Remote and Echo, the two types the generated
		// source refers to.
		String cp = location(Remote.class) + File.pathSeparator + location(Echo.class);
		// run returns 0 on success, so a compile error fails the test here rather than later as a
		// missing class.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", cp, "-d", src.getPath(),
				java.getPath()));
		// The file name is the lower-cased class name, so Added becomes added.jar, the name the
		// duplicate-add message ends with.
		File jar = new File(into, className.toLowerCase() + ".jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		// Only the one class file is stored, with no manifest, under its package path so a loader
		// can find it by class name.
		String entry = "com/fennovo/bm/remote/plugin/" + className + ".class";
		out.putNextEntry(new JarEntry(entry));
		out.write(Files.readAllBytes(new File(src, entry).toPath()));
		out.close();
		return jar;
	}

	static String location(Class<?> clazz) throws Exception {
		// Going through a URI decodes escapes such as %20, so the space in the temp directory name
		// becomes a real path the compiler accepts.
		return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	static <T> T proxy(String name, Class<T> type) {
		// Every proxy connects to localhost on the port chosen in start.
		return RmcServiceFactory.getInstance().getRmcService("localhost", port, name, type);
	}

	@Test
	void startupBindsRemoteClassesAndListsThem() {
		ServiceManager manager = ServiceManagerFactory.getInstance().getServiceManager("localhost", port);
		List<String> names = new ArrayList<String>();
		for (Service service : manager.getAllServices()) {
			names.add(service.getName());
		}
		// The message lists the actual names if either expected service is missing.
		assertTrue(names.contains("serviceService") && names.contains("remoteSessionService"), names.toString());
		assertEquals("com.fennovo.bm.security.impl.RemoteSessionServiceImpl",
				manager.getByName("remoteSessionService").getServiceImplement());
		// getByInterface returns a list; only its first entry is checked.
		assertEquals("serviceService", manager.getByInterface(ServiceService.class.getName()).get(0).getName());
		assertEquals("remoteSessionService",
				manager.getByImplement("com.fennovo.bm.security.impl.RemoteSessionServiceImpl").getName());
	}

	@Test
	void jarsAddAtStartAndAtRunTime() throws Exception {
		// The jar written before startup answers here, which shows jars in the jars location are
		// bound at startup.
		assertEquals("preloaded:a", proxy("preloaded", Echo.class).echo("a"));
		ServiceManager manager = ServiceManagerFactory.getInstance().getServiceManager("localhost", port);
		// This jar goes into the temp directory, outside the jars location, and is added by path
		// at run time.
		File jar = jar("Added", "added", dir);
		manager.addService(jar.getPath());
		assertEquals("added:b", proxy("added", Echo.class).echo("b"));
		// Adding the same jar again throws an RmcException whose message says a file of that name
		// already exists, ending with added.jar.
		RmcException again = assertThrows(RmcException.class, () -> manager.addService(jar.getPath()));
		assertTrue(again.getMessage().endsWith("已经存在文件：added.jar"), again.getMessage());
		// A file that is not a jar and a path that does not exist both raise
		// AddRemoteServiceException.
		assertThrows(AddRemoteServiceException.class, () -> manager.addService(new File(dir, "remote.properties").getPath()));
		assertThrows(AddRemoteServiceException.class, () -> manager.addService(new File(dir, "missing.jar").getPath()));
	}

	@Test
	void remoteSessionsKeepAttributesUntilIdle() throws Exception {
		RemoteSessionService sessions = proxy("remoteSessionService", RemoteSessionService.class);
		// Two keys in one session with a 60000 ms timeout, long enough that no idle scan can clear
		// them during this part.
		sessions.setAttribute("s1", "k", new byte[] { 1, 2 }, 60000);
		sessions.setAttribute("s1", "k2", new byte[] { 3 }, 60000);
		assertEquals(2, sessions.getAttribute("s1", "k").length);
		sessions.removeAttribute("s1", "k");
		assertNull(sessions.getAttribute("s1", "k"));
		// destroy drops the whole session, so k2 is gone too even though it was never removed on
		// its own.
		sessions.destroy("s1");
		assertNull(sessions.getAttribute("s1", "k2"));

		// With a 100 ms timeout, 300 ms of idling puts the session past its timeout before the
		// scan thread starts. The next 500 ms give that thread time to remove it before the read.
		sessions.setAttribute("s2", "k", new byte[] { 1 }, 100);
		Thread.sleep(300);
		new SessionScanThread().start();
		Thread.sleep(500);
		assertNull(sessions.getAttribute("s2", "k"));
	}

	@Test
	void springNamespaceExportsAndConnects() {
		// The Spring XML can refer to the server port through the bm.port system property.
		System.setProperty("bm.port", String.valueOf(port));
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("bm-context.xml");
		try {
			// The count is taken after the context has started, so only the serialization done by
			// the client call is measured.
			int before = CountingSerializer.count;
			assertEquals("exported:c", ctx.getBean("client", Echo.class).echo("c"));
			assertTrue(CountingSerializer.count > before);
			assertEquals("exported", ctx.getBean("manager", ServiceManager.class).getByName("exported").getName());
			// SPRING binding takes the bean from this context, so the bound object is the
			// context's springBound bean. Its prefix is spring, not the default new.
			RemoteService.setApplicationContext(ctx);
			RemoteService.bindByRemote(new String[] { "com.fennovo.bm.springbound" });
			assertSame(ctx.getBean("springBound"), Rmc.getRmcService("springBound"));
			assertEquals("spring:d", proxy("springBound", Echo.class).echo("d"));
		} finally {
			// The context may install its own serializer; resetting it before close keeps later
			// tests on the default.
			Context.setSystemSerializer(new DefaultSerializer());
			ctx.close();
		}
	}
}
