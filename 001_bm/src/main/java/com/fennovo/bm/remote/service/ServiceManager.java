/*
 * Client-side facade that forwards service queries and additions to a ServiceService, such as the
 * one ServiceManagerFactory obtains from RmcServiceFactory. addService checks that a local file is
 * a jar or zip, then sends its file name with the bytes FileUtil reads from it.
 */
package com.fennovo.bm.remote.service;

import com.fennovo.bm.remote.exception.AddRemoteServiceException;
import com.fennovo.bm.remote.tool.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 服务操作类
 */
public class ServiceManager {
    private ServiceService serviceService = null;

    /**
     * @param serviceService
     */
    public ServiceManager(ServiceService serviceService) {
        this.serviceService = serviceService;
    }

    /**
     * 根据服务名称查找服务
     * 
     * @param name
     * @return
     */
    public Service getByName(String name) {
        return serviceService.getByName(name);
    }

    /**
     * 查找所有的服务
     * 
     * @return
     */
    public List<Service> getAllServices() {
        return serviceService.getAllServices();
    }

    /**
     * 通过接口获取服务
     * 
     * @param interfaceName
     * @return
     */
    public List<Service> getByInterface(String interfaceName) {
        return serviceService.getByInterface(interfaceName);
    }

    /**
     * 通过实现类查找服务
     * 
     * @param implementName
     * @return
     */
    public Service getByImplement(String implementName) {
        return serviceService.getByImplement(implementName);
    }

    /**
     * 添加服务
     * 
     * @param jarPath
     */
    public void addService(String jarPath) {
        File file = new File(jarPath);
        // Only the last path segment is sent, e.g. /opt/x/pay.jar is added as pay.jar.
        String name = file.getName();
        // The extension check is case-sensitive, so a file ending in .JAR is rejected.
        if (name.endsWith(".jar") || name.endsWith(".zip")) {
            // 文件为zip或者jar包
        } else {
            throw new AddRemoteServiceException("添加服务的文件必须是jar文件或者zip文件！");
        }
        serviceService.addService(name, FileUtil.readFileForBytes(file));
    }
}
