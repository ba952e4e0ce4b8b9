/*
 * End-to-end tests of the web module on an embedded Jetty server under the /w context, with a
 * remote bootstrap on a free port serving the session implementation package. start registers each
 * filter and servlet with web.properties as its configuration. It also puts the remote port and
 * the upload folder into system properties. Tests make raw HTTP calls that do not follow redirects
 * and check status, headers and cookies. They read the static BmSession.session map directly to
 * see what reached the session service.
 */
package com.fennovo.bm.web;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennovo.bm.remote.boot.Bootstrap;
import com.fennovo.bm.web.compatible.impl.ShiroPropertiesCompatible;
import com.fennovo.bm.web.entrance.EntranceFilter;
import com.fennovo.bm.web.entrance.EntranceServlet;
import com.fennovo.bm.web.entrance.impl.DefaultEntrance;
import com.fennovo.bm.web.listener.SessionCookieServletContextListener;
import com.fennovo.bm.web.oauth.OAuthService;
import com.fennovo.bm.web.param.ParameterProcessor;
import com.fennovo.bm.web.param.RequestParameterFilter;
import com.fennovo.bm.web.servlet.FileUploadServlet;
import com.fennovo.bm.web.servlet.OAuthResourcesServlet;
import com.fennovo.bm.web.servlet.OAuthTempTokenServlet;
import com.fennovo.bm.web.servlet.RedirectServlet;
import com.fennovo.bm.web.servlet.ResourceServlet;
import com.fennovo.bm.web.session.SessionFilter;
import com.fennovo.bm.web.session.User;
import com.fennovo.bm.web.session.impl.BmSession;
import com.fennovo.bm.web.util.Env;
import com.fennovo.bm.web.util.KeyUtil;
import com.fennovo.bm.web.util.Stream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.DispatcherType;
import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class WebTest {

	/**
	 * Puts a User built from the id and name parameters into the container session, then hands off
	 * to DefaultEntrance, which sets the cookies that the login test reads.
	 */
	public static class LoginServlet extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
			User user = new User(req.getParameter("id"), "op", req.getParameter("name"), null);
			req.getSession().setAttribute("user", user);
			new DefaultEntrance().enter(req, resp, user);
		}
	}

	/**
	 * Prints parameter a and the map's names, such as a=v [a], so tests can see what the filters
	 * did to the parameters.
	 */
	public static class EchoServlet extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			resp.getWriter().print("a=" + req.getParameter("a") + " " + req.getParameterMap().keySet());
		}
	}

	/**
	 * Records what SessionFilter passes to initLocalSession, so a test can tell a request that
	 * fetched the user from one that received null.
	 */
	public static class KeptFilter extends SessionFilter {
		static Object fetched;

		protected void initLocalSession(HttpSession session, Object o) {
			fetched = o;
		}
	}

	/**
	 * Upper-cases every value, so q/x?a=b reads back as B.
	 */
	public static class UpperProcessor implements ParameterProcessor {
		public String process(String key, String value) {
			return value.toUpperCase();
		}
	}

	/**
	 * Keeps each saved response under a random token, and remove makes every token usable only
	 * once.
	 */
	static final OAuthService OAUTH = new OAuthService() {
		final Map<String, String> values = new ConcurrentHashMap<String, String>();

		public String getAndSaveTempToken(String url, String response) {
			String key = UUID.randomUUID().toString();
			values.put(key, response);
			return key;
		}

		public String getAndAbandonResources(String descKey) {
			return values.remove(descKey);
		}
	};

	/**
	 * Both OAuth servlets return the same instance, so a token saved through one is found through
	 * the other.
	 */
	public static class TokenServlet extends OAuthTempTokenServlet {
		protected OAuthService getOAuthService() {
			return OAUTH;
		}
	}

	public static class ResourcesServlet extends OAuthResourcesServlet {
		protected OAuthService getOAuthService() {
			return OAUTH;
		}
	}

	static Server server;
	static ServletContextHandler context;
	static String base;
	static File files;

	@BeforeAll
	static void start() throws Exception {
		File dir = Files.createTempDirectory("web").toFile();
		files = new File(dir, "files");
		// Port 0 picks a free port, which is closed again so the bootstrap can bind it.
		ServerSocket free = new ServerSocket(0);
		int rmcPort = free.getLocalPort();
		free.close();
		// Exposed as system properties, which Env.analyze substitutes for ${...} placeholders in
		// configuration values.
		System.setProperty("web.test.port", String.valueOf(rmcPort));
		System.setProperty("web.test.files", files.getPath());
		File properties = new File(dir, "remote.properties");
		// Only the session impl package is scanned.
		Files.write(properties.toPath(), ("remote.server.host=localhost\nremote.server.port=" + rmcPort
				+ "\nremote.base.packages=com.fennovo.bm.web.session.impl\nremote.jars.location=" + dir.getPath()
				+ "/jars/\n").getBytes("UTF-8"));
		Bootstrap.startup(properties.getPath(), false);

		// Port 0 lets Jetty pick the port, which is read back from getURI after start.
		server = new Server(0);
		// SESSIONS turns on container HttpSessions, which LoginServlet uses.
		context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/w");
		context.setResourceBase(new File(WebTest.class.getResource("/webapp").toURI()).getPath());
		// Session cookie settings; the login test expects a cookie named SID that has HttpOnly and
		// no Secure.
		context.setInitParameter("sessionCookieName", "SID");
		context.setInitParameter("sessionCookieSecure", "false");
		context.addEventListener(new SessionCookieServletContextListener());
		filter(EntranceFilter.class, "/app/*", null, null);
		filter(KeptFilter.class, "/app/*", null, null);
		filter(RequestParameterFilter.class, "/p/*", "exclude", "/w/p/raw.*");
		filter(RequestParameterFilter.class, "/q/*", "parameterProcessor", UpperProcessor.class.getName());
		servlet(LoginServlet.class, "/login");
		// One holder mapped to several paths means one servlet instance serves all of them.
		servlet(EchoServlet.class, "/app/*", "/p/*", "/q/*");
		servlet(RedirectServlet.class, "/redirect");
		servlet(EntranceServlet.class, "/entrance");
		servlet(ResourceServlet.class, "/files", "/static/*");
		// The multipart config lets FileUploadServlet read parts; without it the container refuses
		// getParts.
		servlet(FileUploadServlet.class, "/upload").getRegistration()
				.setMultipartConfig(new MultipartConfigElement(dir.getPath()));
		servlet(TokenServlet.class, "/oauth/token");
		servlet(ResourcesServlet.class, "/oauth/resources");
		server.setHandler(context);
		server.start();
		// The base includes the /w context path, so tests pass only paths inside the context.
		base = "http://localhost:" + server.getURI().getPort() + "/w";
	}

	static void filter(Class<? extends javax.servlet.Filter> type, String path, String name, String value) {
		// REQUEST only, so the filters do not run again on forwards or includes.
		FilterHolder holder = context.addFilter(type, path, EnumSet.of(DispatcherType.REQUEST));
		// Every filter and servlet reads the same web.properties through this init parameter.
		holder.setInitParameter("contextConfigLocation", "web.properties");
		if (name != null) {
			holder.setInitParameter(name, value);
		}
	}

	static ServletHolder servlet(Class<? extends HttpServlet> type, String... paths) {
		// A single holder shared by all the paths; the caller can reach its registration through
		// it.
		ServletHolder holder = new ServletHolder(type);
		holder.setInitParameter("contextConfigLocation", "web.properties");
		for (String path : paths) {
			context.addServlet(holder, path);
		}
		return holder;
	}

	@AfterAll
	static void stop() throws Exception {
		// Jetty stops first, so no request reaches the session service after it is shut down.
		server.stop();
		Bootstrap.shutdown();
	}

	static HttpURLConnection call(String path, String cookie) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so tests can read the 302 and its Location header.
		connection.setInstanceFollowRedirects(false);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		return connection;
	}

	static String body(HttpURLConnection connection) throws IOException {
		// Error responses carry their body in the error stream, which can be null; an empty string
		// stands in for it.
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		return in == null ? "" : new String(Stream.read(in), "UTF-8");
	}

	@Test
	void loginThenRedirectStoresTheUserOnTheSessionServer() throws Exception {
		// Login sets two cookies: SID for the container session, and i, whose value is the key the
		// user was stored under on the session service.
		HttpURLConnection login = call("/login?id=7&name=ann", null);
		assertEquals(200, login.getResponseCode());
		List<String> cookies = login.getHeaderFields().get("Set-Cookie");
		String sid = null;
		String cookie = null;
		for (String setCookie : cookies) {
			if (setCookie.startsWith("SID=")) {
				cookie = setCookie.substring(0, setCookie.indexOf(';'));
				assertTrue(setCookie.contains("HttpOnly") && !setCookie.contains("Secure"), setCookie);
			} else if (setCookie.startsWith("i=")) {
				// substring(2) drops the leading i=; the cookie must end with path / and HttpOnly.
				sid = setCookie.substring(2, setCookie.indexOf(';'));
				assertTrue(setCookie.endsWith("Path=/; HttpOnly"), setCookie);
			}
		}
		assertNotNull(cookie, cookies.toString());
		// remove checks the stored user and also clears the key, so the next check sees only what
		// the redirect stores.
		assertEquals("ann", ((User) BmSession.session.remove(sid)).getLoginName());

		String target = base + "/app/x";
		// The target is on this host, so it is allowed. The key goes into the path before the
		// query, giving target;sid?x=1, and the redirect parameter itself stays out of the query.
		HttpURLConnection redirect = call("/redirect?redirect=" + target + "&x=1", cookie);
		assertEquals(302, redirect.getResponseCode());
		assertEquals(target + ";" + sid + "?x=1", redirect.getHeaderField("Location"));
		// The redirect stores a new User under the same key, now with the app name app.
		User user = (User) BmSession.session.remove(sid);
		assertEquals("7", user.getUserId());
		assertEquals("op", user.getOperatorId());
		assertEquals("app", user.getAppName());

		// A target on another host is refused: the response is 200 with no redirect, and nothing
		// is stored.
		HttpURLConnection outside = call("/redirect?redirect=http://elsewhere/x", cookie);
		assertEquals(200, outside.getResponseCode());
		assertNull(BmSession.session.get(sid));
	}

	@Test
	void shiroCompatibleReadsTheSubjectsSession() {
		// Shiro needs a security manager before getSubject, and the default one keeps sessions in
		// memory.
		SecurityUtils.setSecurityManager(new DefaultSecurityManager());
		SecurityUtils.getSubject().getSession().setAttribute("user", new User("8", "op8", "bob", null));
		ShiroPropertiesCompatible compatible = new ShiroPropertiesCompatible();
		compatible.setServletContext(context.getServletContext());
		// The app name passed in becomes the app name of the returned user.
		User user = compatible.getSessionLocal(null, null, "shiro");
		assertEquals("8", user.getUserId());
		assertEquals("bob", user.getLoginName());
		assertEquals("shiro", user.getAppName());
	}

	@Test
	void entranceSendsKeylessRequestsAroundAndBack() throws Exception {
		// There is no key in the path, so the entrance filter redirects to the configured entrance
		// address, with the page as callback and the original query appended.
		HttpURLConnection keyless = call("/app/x?a=1", null);
		assertEquals(302, keyless.getResponseCode());
		assertEquals("http://localhost/entrance?callback=" + base + "/app/x&a=1", keyless.getHeaderField("Location"));

		// With an i cookie, the entrance redirects back to the callback with ID9 inserted as the
		// key; a callback on another host falls back to base + /.
		HttpURLConnection entrance = call("/entrance?callback=" + base + "/app/x&b=2", "i=ID9");
		assertEquals(base + "/app/x;ID9?b=2", entrance.getHeaderField("Location"));
		assertEquals(base + "/", call("/entrance?callback=http://elsewhere/app/x", "i=ID9").getHeaderField("Location"));
	}

	@Test
	void sessionFilterFetchesTheUserOnceSkippingAHostThatIsDown() throws Exception {
		// Puts the user in the session map directly, as if a login had stored it under K1.
		BmSession.session.put("K1", new User("1", "o", "n", "a"));
		// With K1 in the path the request gets through the filters. The echo shows the parameters
		// arrive unchanged, and a P3P header is added.
		HttpURLConnection first = call("/app/x;K1?a=v", null);
		assertEquals("a=v [a]", body(first));
		assertTrue(first.getHeaderField("P3P").startsWith("CP="));
		assertEquals("1", ((User) KeptFilter.fetched).getUserId());
		// A second request with the same key passes null to initLocalSession.
		assertEquals(200, call("/app/x;K1", null).getResponseCode());
		assertNull(KeptFilter.fetched);
	}

	@Test
	void uploadedFilesAreServedBackAndNothingOutside() throws Exception {
		HttpURLConnection upload = call("/upload", null);
		upload.setDoOutput(true);
		// A hand-written multipart body with two file parts separated by the boundary XyZ.
		upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = upload.getOutputStream();
		out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"f1\"; filename=\"a.txt\"\r\n\r\nfirst\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"f2\"; filename=\"b.bin\"\r\n\r\nsecond\r\n--XyZ--\r\n")
				.getBytes("UTF-8"));
		out.close();
		// The response lists the links in brackets and quotes; stripping those and splitting on
		// commas gives one link per file.
		String[] links = body(upload).replaceAll("[\\[\\]\"]", "").split(",");
		assertEquals(2, links.length);
		// A saved name is digits plus the original extension, served through /files?s=.
		assertTrue(links[0].matches("/files\\?s=\\d+\\.txt"), links[0]);
		assertArrayEquals("first".getBytes("UTF-8"), Stream.read(call(links[0], null).getInputStream()));
		assertEquals("second", body(call(links[1], null)));
		assertEquals("app", body(call("/static/page.txt", null)));

		// A file just outside the upload folder; the test expects an empty body for a name that
		// uses ../ to reach it.
		Files.write(new File(files.getParentFile(), "outside.txt").toPath(), "secret".getBytes("UTF-8"));
		assertEquals("", body(call("/files?s=../outside.txt", null)));
	}

	@Test
	void oauthTokenGivesItsResourceOnce() throws Exception {
		// The token servlet saves the redirect value and returns its key. The resources servlet
		// returns the value once, and the second call is empty because the service removed it.
		String key = body(call("/oauth/token;page?redirect=saved", null));
		assertEquals("saved", body(call("/oauth/resources;" + key, null)));
		assertEquals("", body(call("/oauth/resources;" + key, null)));
	}

	@Test
	void requestParametersPassTheProcessorUnlessExcluded() throws Exception {
		// The default processor turns a blank value into null and drops the name from the map. Raw
		// paths are excluded and keep the space, and /q upper-cases values.
		assertEquals("a=null [b]", body(call("/p/x?a=%20&b=1", null)));
		assertEquals("a=  [a]", body(call("/p/raw?a=%20", null)));
		assertEquals("a=B [a]", body(call("/q/x?a=b", null)));
	}

	@Test
	void envAndKeyRules() {
		// PATH expands from the environment, while an unknown name stays as written.
		assertEquals(System.getenv("PATH") + "/${no.such.name}", Env.analyze("${PATH}/${no.such.name}"));
		assertEquals("plain", Env.analyze("plain"));
		assertEquals("http://h/x;K?a=1", KeyUtil.buildURI("http://h/x?a=1", "K"));
		// A null key leaves the URI as it is.
		assertEquals("http://h/x", KeyUtil.buildURI("http://h/x", null));
	}
}
