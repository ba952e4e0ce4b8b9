/*
 * Adds URLs at run time to an existing class loader by calling URLClassLoader's protected addURL
 * through reflection.
 */
package com.fennovo.bm.remote.tool;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * 把jar包加入给定的classloader(URLClassLoader)
 */
public class JarClassLoader {
	private ClassLoader classLoader;

	public JarClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public void addUrls(URL... urls) {
		try {
			// The method is looked up on URLClassLoader, so the wrapped loader must be one;
			// otherwise invoke throws and the error is only printed.
			Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			addURL.setAccessible(true);
			for (URL url : urls) {
				addURL.invoke(classLoader, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
