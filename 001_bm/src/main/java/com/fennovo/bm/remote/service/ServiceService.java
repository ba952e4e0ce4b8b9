/*
 * Operations for finding services by name, interface or implementation class, and for adding one.
 * ServiceManager calls them through a client, passing addService a jar or zip file's name and its
 * bytes.
 */
package com.fennovo.bm.remote.service;

import java.util.List;

public interface ServiceService {
	/**
	 * 根据服务名称查找服务
	 * @param name
	 * @return
	 */
	public Service getByName(String name);
	/**
	 * 查找所有的服务
	 * @return
	 */
	public List<Service> getAllServices();
	/**
	 * 通过接口获取服务
	 * @param interfaceName
	 * @return
	 */
	public List<Service> getByInterface(String interfaceName);
	/**
	 * 通过实现类查找服务
	 * @param implementName
	 * @return
	 */
	public Service getByImplement(String implementName);
	/**
	 * 添加服务
	 * @param name
	 * @param contents
	 */
	public void addService(String name,byte[] contents);
}
