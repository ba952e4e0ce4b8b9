/*
 * Loads a properties file from a file-system path once, in the constructor, and answers key
 * lookups from it.
 */
package com.fennovo.bm.remote.tool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取properties配置文件，读取失败时所有值为null
 */
public class PropertiesReader {
	private Properties properties = new Properties();

	public PropertiesReader(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				properties.load(in);
			} finally {
				// Closing in finally frees the file handle even when load fails partway.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getValue(String key) {
		// Null for a key that is absent.
		return properties.getProperty(key);
	}
}
