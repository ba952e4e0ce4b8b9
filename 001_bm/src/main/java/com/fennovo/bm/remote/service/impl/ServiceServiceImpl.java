/*
 * Keeps a process-wide registry of named services, each recorded as its name, the canonical names
 * of the interfaces its class directly implements, and its implementing class name. The static
 * addService and removeService fill the map locally, and the instance lookups read that same
 * shared map, so every caller sees a change at once. The instance addService(String, byte[]) takes
 * uploaded jar bytes, writes them into RemoteService.jarDir, and passes the new file to
 * RemoteService.bindByJar for registration.
 */
package com.fennovo.bm.remote.service.impl;

import com.fennovo.bm.remote.annotation.Remote;
import com.fennovo.bm.remote.exception.RemoteException;
import com.fennovo.bm.remote.service.RemoteService;
import com.fennovo.bm.remote.service.Service;
import com.fennovo.bm.remote.service.ServiceService;
import com.fennovo.bm.remote.tool.JarClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

@Remote(value = "serviceService")
public class ServiceServiceImpl implements ServiceService {
	/**
	 * Returns the live map itself, so callers can read or change the registry directly.
	 */
	public static Map<String, Service> getServices() {
		return services;
	}

	/**
	 * Keyed by service name; a ConcurrentHashMap lets registration and lookups run from different
	 * threads without extra locking.
	 */
	private static Map<String, Service> services = new ConcurrentHashMap<String, Service>();

	public static void addService(String name, Object object) {
		Class<?> clazz = object.getClass();
		// getInterfaces returns only interfaces declared directly on this class, not those of
		// superclasses; intfNames stays null when there are none.
		Class<?>[] intfs = clazz.getInterfaces();
		String[] intfNames = null;
		if (intfs != null && intfs.length > 0) {
			intfNames = new String[intfs.length];
			for (int i = 0; i < intfNames.length; i++) {
				intfNames[i] = intfs[i].getCanonicalName();
			}
		}

		Service service = new Service(name, intfNames, clazz.getCanonicalName());
		// put replaces any earlier entry with the same name, so re-adding a name overwrites the
		// old service.
		services.put(name, service);
		System.out.println("注册服务\"" + name + "\"...");
	}

	public static void removeService(String name) {
		services.remove(name);
		System.out.println("移除服务\"" + name + "\"...");
	}

	@Override
	public Service getByName(String name) {
		return services.get(name);
	}

	@Override
	public List<Service> getAllServices() {
		// Copies the values into a new list, so the caller may change the result without touching
		// the registry.
		List<Service> list = new ArrayList<>();
		Iterator<Entry<String, Service>> entries = services.entrySet().iterator();
		while (entries.hasNext()) {
			Entry<String, Service> entry = entries.next();
			list.add(entry.getValue());
		}
		return list;
	}

	@Override
	public List<Service> getByInterface(String interfaceName) {
		List<Service> list = new ArrayList<>();
		Iterator<Entry<String, Service>> entries = services.entrySet().iterator();
		while (entries.hasNext()) {
			Entry<String, Service> entry = entries.next();
			Service service = entry.getValue();
			if (service == null) {
				continue;
			}

			String[] intfs = service.getServiceInterfaces();
			// A service matches when any of its recorded interface names equals interfaceName
			// exactly; a service with no interfaces never matches.
			if (check(intfs, interfaceName)) {
				list.add(service);
			}
		}
		return list;
	}

	private boolean check(String[] names, String target) {
		if (names == null || names.length < 1) {
			return false;
		}
		for (String s : names) {
			if (s.equals(target)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Service getByImplement(String implementName) {
		// Returns the first match in map iteration order, which is unspecified, so if two services
		// share an implementation class either may come back; null when none match.
		Iterator<Entry<String, Service>> entries = services.entrySet().iterator();
		while (entries.hasNext()) {
			Entry<String, Service> entry = entries.next();
			Service service = entry.getValue();
			if (service != null && service.getServiceImplement().equals(implementName)) {
				return service;
			}
		}
		return null;
	}

	@Override
	public void addService(String fileName, byte[] bytes) {
		File file = new File(RemoteService.jarDir + fileName);
		boolean inJarDir;
		try {
			// The path is canonicalized before anything is written, so a name such as "../x.jar"
			// that resolves outside jarDir is refused.
			inJarDir = isInJarDir(file);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RemoteException("解析文件失败：" + fileName);
		}
		if (!inJarDir) {
			throw new RemoteException("文件名无效：" + fileName);
		}
		// An existing file is never overwritten; each uploaded name must be new.
		if (file.exists()) {
			throw new RemoteException("已经存在文件：" + fileName);
		} else {
			try {
				file.createNewFile();
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(bytes);
				} finally {
					out.close();
				}

				// 添加到系统的classloader
				JarClassLoader jarClassLoader = new JarClassLoader(ServiceServiceImpl.class.getClassLoader());
				jarClassLoader.addUrls(file.toURI().toURL());

				// 注册服务
				RemoteService.bindByJar(file.getAbsolutePath());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Deletes the partly written jar; otherwise the exists check would reject a retry
				// with the same name.
				file.delete();
				throw new RemoteException("解析文件失败：" + fileName);
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				throw new RemoteException("解析文件失败：" + fileName);
			}
		}

	}

	private static boolean isInJarDir(File file) throws IOException {
		String base = new File(RemoteService.jarDir).getCanonicalPath();
		// Appending the separator makes the prefix test match whole directory names, e.g. base
		// "/srv/jars/" does not accept "/srv/jarsX/a.jar".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

}
