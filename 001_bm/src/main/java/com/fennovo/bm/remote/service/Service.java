/*
 * Serializable description of one remote service, passed to clients: its bound name, the
 * interfaces it implements and its implementing class. Interface and class are held as name
 * strings, so a reader needs none of those classes loaded.
 */
package com.fennovo.bm.remote.service;

import java.io.Serializable;

/**
 * 远程服务描述：名称、实现的接口和实现类
 */
public class Service implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Fully qualified interface names; the getter returns this same array, not a copy.
	 */
	private String[] serviceInterfaces;

	private String serviceImplement;

	public Service(String name, String[] serviceInterfaces, String serviceImplement) {
		this.name = name;
		this.serviceInterfaces = serviceInterfaces;
		this.serviceImplement = serviceImplement;
	}

	public String getName() {
		return name;
	}

	public String[] getServiceInterfaces() {
		return serviceInterfaces;
	}

	public String getServiceImplement() {
		return serviceImplement;
	}
}
