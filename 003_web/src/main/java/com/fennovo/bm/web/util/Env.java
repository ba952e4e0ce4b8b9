/*
 * Expands ${name} placeholders in a configuration value.
 */
package com.fennovo.bm.web.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Env {
	/**
	 * [^}]* stops at the first '}', so in ${a}b} the name is a, and ${} gives an empty name.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}");

	/**
	 * Each ${name} becomes the system property name, or else the environment variable name; a name
	 * that is neither stays as written.
	 */
	public static String analyze(String value) {
		// Returns null, and strings without placeholders, as they are, without building a matcher.
		if (value == null || value.indexOf("${") == -1) {
			return value;
		}
		Matcher matcher = VARIABLE.matcher(value);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			String name = matcher.group(1);
			String v = System.getProperty(name);
			if (v == null) {
				v = System.getenv(name);
			}
			// quoteReplacement keeps a $ or \ inside a value literal instead of reading it as a
			// group reference; an unresolved name puts back the whole ${name} text.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(v == null ? matcher.group() : v));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}
}
