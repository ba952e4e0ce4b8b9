/*
 * Finds class names in directory trees and jars, then loads the matching classes, filtering at
 * each stage through Verifier callbacks. scanFiles walks directories, getClassNameByJar reads jar
 * entries, and getClassesByClassPath applies one or the other to every URL of a URLClassLoader.
 * getClassesByVerifier then narrows those names by package prefix, loads each with Class.forName,
 * and keeps the classes the caller's verifier accepts. The remaining helpers create directories
 * and read a whole file into memory.
 */
package com.fennovo.bm.remote.tool;

import com.fennovo.bm.remote.exception.AddRemoteServiceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileUtil {
	/**
	 * Accepts a class name that starts with any configured prefix; a null or empty prefix list
	 * accepts everything. The test is a plain string prefix, so "com.a" also accepts "com.ab.X".
	 */
	private static class PackageVerifier implements Verifier<String> {
		private String[] packages = null;

		private PackageVerifier(String[] packages) {
			this.packages = packages;
		}

		@Override
		public boolean verify(String t) {
			if (packages == null || packages.length < 1) {
				return true;
			}

			for (String p : packages) {
				if (t.startsWith(p)) {
					return true;
				}
			}
			return false;
		}
	}

	public static Verifier<String> nameVerifier = new Verifier<String>() {
		@Override
		public boolean verify(String name) {
			// Rejects names containing '$', which nested and anonymous classes use, and anything
			// not ending in .class.
			if (!name.contains("$") && name.endsWith(".class")) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Recurses depth-first; a single file is tested directly, and a directory whose listFiles
	 * returns null or nothing contributes no files.
	 */
	public static List<File> scanFiles(File file, Verifier<File> verifier) {
		List<File> files = new ArrayList<File>();
		if (file.isFile()) {
			if (verifier.verify(file)) {
				files.add(file);
			}
		} else {
			File[] children = file.listFiles();
			if (children == null || children.length <= 0) {
				return files;
			}

			for (File f : children) {
				files.addAll(scanFiles(f, verifier));
			}
		}
		return files;
	}

	public static List<String> getClassNameByDirectory(File dir) {
		List<String> names = new ArrayList<>();
		List<File> files = scanFiles(dir, new Verifier<File>() {
			@Override
			public boolean verify(File t) {
				String name = t.getName();
				return nameVerifier.verify(name);
			}
		});

		String prefix = dir.getAbsolutePath();
		for (File file : files) {
			String name = file.getAbsolutePath();
			// Strips the directory's absolute path and the .class suffix, then turns separators
			// into dots, e.g. dir /out and file /out/a/B.class give "a.B".
			name = name.replace(prefix, "");
			name = name.replace(".class", "");

			// The separator left after the prefix must go before conversion, or the name would
			// start with a dot.
			while (name.startsWith(File.separator)) {
				name = name.substring(1);
			}

			name = name.replace(File.separatorChar, '.');
			names.add(name);
		}

		return names;
	}

	public static List<String> getClassNameByJar(String jarPath, Verifier<String> verifier) {
		List<String> names = new ArrayList<>();

		try {
			JarFile jarFile = new JarFile(jarPath);
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry jarEntry = entries.nextElement();
				String name = jarEntry.getName();
				if (verifier.verify(name)) {
					// Jar entry names always use '/', e.g. "a/b/C.class" becomes "a.b.C".
					name = name.replace('/', '.').replace(".class", "");
					names.add(name);
				}
			}
			jarFile.close();
		} catch (IOException e) {
			// A jar that cannot be read yields the names collected so far, possibly none, instead
			// of an error.
			e.printStackTrace();
		}
		return names;
	}

	public static List<String> getClassNameByJar(String jarPath) {
		return getClassNameByJar(jarPath, nameVerifier);
	}

	public static List<String> getClassesByClassPath(URLClassLoader urlClassLoader) {
		List<String> names = new ArrayList<>();
		URL[] urls = urlClassLoader.getURLs();
		for (URL url : urls) {
			File file = toFile(url);
			// Any URL that is not a directory is treated as a jar.
			if (file.isDirectory()) {
				names.addAll(getClassNameByDirectory(file));
			} else {
				names.addAll(getClassNameByJar(file.getAbsolutePath()));
			}
		}
		return names;
	}

	/**
	 * The file a URL names, with escapes such as %20 decoded.
	 */
	public static File toFile(URL url) {
		try {
			return new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			return new File(url.getFile());
		}
	}

	public static List<Class<?>> getClassesByVerifier(Verifier<Class<?>> verifier, String[] packages) {
		List<Class<?>> clazzes = new ArrayList<>();
		ClassLoader classLoader = FileUtil.class.getClassLoader();
		// Class-path scanning works only when this class was loaded by a URLClassLoader; otherwise
		// the result is empty.
		if (!(classLoader instanceof URLClassLoader)) {
			return clazzes;
		}

		Verifier<String> packageVerifier = new PackageVerifier(packages);
		List<String> names = getClassesByClassPath((URLClassLoader) classLoader);
		for (String name : names) {
			if (!packageVerifier.verify(name)) {
				continue;
			}
			try {
				// Class.forName also initializes each class; any Throwable from loading or
				// verifying is swallowed and that class skipped.
				Class<?> clazz = Class.forName(name);
				if (verifier.verify(clazz)) {
					clazzes.add(clazz);
				}
			} catch (Throwable e) {
			}
		}
		return clazzes;
	}

	public static List<Class<?>> getClassesByVerifier(List<String> names, Verifier<Class<?>> verifier) {
		List<Class<?>> clazzes = new ArrayList<>();
		// Null or empty names give an empty list.
		if (names == null || names.size() <= 0) {
			return clazzes;
		}
		for (String name : names) {
			try {
				Class<?> clazz = Class.forName(name);
				if (verifier.verify(clazz)) {
					clazzes.add(clazz);
				}
			} catch (Throwable e) {
			}
		}
		return clazzes;
	}

	public static boolean mkdirs(String path) {
		File dir = new File(path);

		// Returns true when the path exists, even if it is a regular file rather than a directory.
		if (dir.exists()) {
			return true;
		} else {
			return dir.mkdirs();
		}
	}

	public static byte[] readFileForBytes(File file) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			InputStream in = new FileInputStream(file);
			int count = 0;
			byte[] buff = new byte[512];
			// Copies in 512-byte chunks until read returns -1; open and read failures are rethrown
			// as AddRemoteServiceException.
			while ((count = in.read(buff)) != -1) {
				byteArrayOutputStream.write(buff, 0, count);
			}

			in.close();
		} catch (FileNotFoundException e) {
			throw new AddRemoteServiceException(e);
		} catch (IOException e) {
			throw new AddRemoteServiceException(e);
		}

		return byteArrayOutputStream.toByteArray();
	}
}
