/*
 * Helpers that carry a session key in the URL path. buildURI puts the key before the query and
 * getKey reads it back from the request URI. isAllowed decides whether a redirect target may be
 * used, and buildParameters re-encodes the request's parameters for the query of a redirect.
 */
package com.fennovo.bm.web.util;

import com.fennovo.bm.web.session.Session;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class KeyUtil {
	/**
	 * Puts ';' and the id at the end of the uri's path, before any query; a null or empty id
	 * leaves the uri as it is.
	 */
	public static String buildURI(String uri, String id) {
		if (id == null || id.length() < 1) {
			return uri;
		}
		int index = uri.indexOf('?');
		String path = index == -1 ? uri : uri.substring(0, index);
		String query = index == -1 ? "" : uri.substring(index);
		return path + Session.CALLBACK_URL_ID_SG + id + query;
	}

	/**
	 * What follows the first ';' of the request URI, or null when there is none.
	 */
	public static String getKey(HttpServletRequest request) {
		String uri = request.getRequestURI();
		int index = uri.indexOf(Session.CALLBACK_URL_ID_SG);
		// index + 1 skips the one-character separator; the key runs to the end because
		// getRequestURI holds no query string.
		return index == -1 ? null : uri.substring(index + 1);
	}

	/**
	 * Whether the uri may be redirected to: it matches the pattern, or, with no pattern, it is a path
	 * on this site or an address on the request's own host.
	 */
	public static boolean isAllowed(HttpServletRequest request, String uri, Pattern pattern) {
		if (pattern != null) {
			return pattern.matcher(uri).matches();
		}
		try {
			URI target = new URI(uri);
			// With no host, a relative path passes, but any scheme fails, and so does a string
			// starting with //.
			if (target.getHost() == null) {
				return target.getScheme() == null && !uri.startsWith("//");
			}
			// Compares only the host, ignoring case, with the name the request was sent to; scheme
			// and port are not compared.
			return target.getHost().equalsIgnoreCase(request.getServerName());
		} catch (URISyntaxException e) {
			// A target that cannot be parsed is refused.
			return false;
		}
	}

	public static String buildParameters(HttpServletRequest request) {
		return buildParameters(request, null);
	}

	/**
	 * The request's parameters but the named one, as URL-encoded name=value pairs joined by '&'.
	 */
	public static String buildParameters(HttpServletRequest request, String name) {
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
				// With a null name, equals is false for every key, so nothing is skipped.
				if (entry.getKey().equals(name)) {
					continue;
				}
				for (String value : entry.getValue()) {
					// '&' goes before every pair except the first, so a parameter a with values 1
					// and 2 gives a=1&a=2.
					if (builder.length() > 0) {
						builder.append('&');
					}
					// Name and value are both form-encoded, so a space becomes + and & becomes
					// %26.
					builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch does not run.
			throw new IllegalStateException(e);
		}
		return builder.toString();
	}
}
