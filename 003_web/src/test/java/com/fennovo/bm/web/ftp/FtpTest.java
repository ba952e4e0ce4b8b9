/*
 * Runs an embedded Apache FtpServer on a free localhost port, with one user whose home is a
 * temporary directory, and drives DefaultFtpService against it through a client from FtpUtil. The
 * server is built once in start and stopped in stop. The test checks uploads and directory
 * creation by reading that home directory straight from disk. The verifier given to the service
 * decides which names the listing returns, and records the paths it was told about.
 */
package com.fennovo.bm.web.ftp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennovo.bm.web.ftp.impl.DefaultFtpService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sun.net.ftp.FtpClient;

public class FtpTest {
	static DefaultFtpServer server;
	static File home;
	static int port;

	@BeforeAll
	static void start() throws Exception {
		home = Files.createTempDirectory("ftp").toFile();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("localhost");
		// Port 0 lets the system pick a free port, so the real port is read back from the listener
		// once the server has started.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("u");
		user.setPassword("p");
		user.setHomeDirectory(home.getPath());
		// WritePermission is this user's only authority, and it is what lets the user store files
		// and create directories.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		// Saving registers u with password p in this user manager, and every client in the test
		// logs in with those same values.
		factory.getUserManager().save(user);
		server = (DefaultFtpServer) factory.createServer();
		server.start();
		port = server.getListener("default").getPort();
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@Test
	void uploadListDownloadAndMkdirs() throws Exception {
		final List<String> modified = new ArrayList<String>();
		DefaultFtpService service = new DefaultFtpService();
		// Only names ending in .txt pass, so the listing is expected to hold a.txt but not b.log.
		service.setFileVerifier(new FtpVerifier<String>() {
			public boolean verify(String name) {
				return name.endsWith(".txt");
			}

			public void modify(String name) {
				modified.add(name);
			}
		});
		FtpClient client = FtpUtil.getFtpClient("localhost", port, "u", "p");
		service.upload(Arrays.asList(new Rmtfile("one".getBytes("UTF-8"), "a.txt"),
				new Rmtfile("two".getBytes("UTF-8"), "b.log")), "/in/deep", client);
		// b.log fails the verifier yet is still stored on disk, so the test expects the verifier
		// to affect only listing and modify calls, not storing.
		assertArrayEquals("two".getBytes("UTF-8"), Files.readAllBytes(new File(home, "in/deep/b.log").toPath()));
		assertEquals(Arrays.asList("a.txt"), service.getFileNames("/in/deep/", client));
		Rmtfile file = service.getRmtfile("/in/deep/", "a.txt", client);
		assertEquals("a.txt", file.getFileName());
		assertArrayEquals("one".getBytes("UTF-8"), file.getData());
		// modify receives the full remote path of the accepted file, formed from the directory and
		// the name.
		assertEquals(Arrays.asList("/in/deep/a.txt"), modified);
		service.upload(new Rmtfile("three".getBytes("UTF-8"), "c.txt"), "/in/deep", client);
		assertTrue(new File(home, "in/deep/c.txt").isFile());
		FtpUtil.close(client);

		// mkdirs runs on a new connection, opened after the first one is closed, and both levels
		// are expected to appear under the home directory.
		client = FtpUtil.getFtpClient("localhost", port, "u", "p");
		service.mkdirs("/x/y", client);
		FtpUtil.close(client);
		assertTrue(new File(home, "x/y").isDirectory());
	}
}
