/*
 * Standalone launcher. It reads server settings from a properties file, fills in defaults for
 * missing keys, creates the jars directory and starts RemoteService, then optionally runs
 * SessionScanThread on a single background thread. main uses remote.properties from the classpath.
 * shutdown stops the scan thread and then the remote service, and works whether or not the scan
 * thread was started.
 */
package com.fennovo.bm.remote.boot;

import com.fennovo.bm.remote.service.RemoteService;
import com.fennovo.bm.remote.tool.FileUtil;
import com.fennovo.bm.remote.tool.PropertiesReader;
import com.fennovo.bm.security.impl.SessionScanThread;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务启动
 */
public class Bootstrap {
    private static ExecutorService   executorService = null;

    /**
     * 启动远程服务
     */
    public static void main(String[] args) {
        // Resolves remote.properties on the classpath to a file path before passing it to startup.
        String contextConfigLocation = FileUtil.toFile(Bootstrap.class.getClassLoader().getResource("remote.properties")).getPath();//启动配置文件
        startup(contextConfigLocation, true);
    }

    /**
     * @param contextConfigLocation 配置文件
     * @param scan 是否启动session扫描线程
     */
    public static void startup(String contextConfigLocation,boolean scan) {
        PropertiesReader reader = new PropertiesReader(contextConfigLocation);
        //host
        String host = reader.getValue("remote.server.host");
        if (null == host || host.length() < 1) {
            // A blank host becomes null, which RemoteService turns into a null bind address, so
            // the socket listens on all local addresses.
            host = null;
        }
        //port
        String port = reader.getValue("remote.server.port");
        if (null == port || port.length() < 1) {
            port = "8088";
        }
        //base packages
        String basePackages = reader.getValue("remote.base.packages");
        if (null == basePackages || basePackages.length() < 1) {
            basePackages = "com.fennovo";
        }
        //jar dir
        String jarDir = reader.getValue("remote.jars.location");
        if (null == jarDir || jarDir.length() < 1) {
            // The default jars directory is a jars folder under the classpath root, with a
            // trailing separator.
            jarDir = FileUtil.toFile(Bootstrap.class.getClassLoader().getResource("")).getPath()
                     + File.separator + "jars" + File.separator;//jars 目录
        }
        // jarDir must be set before RemoteService.startup, which scans it for jar and zip files.
        RemoteService.jarDir = jarDir;
        FileUtil.mkdirs(RemoteService.jarDir);//创建jars目录
        //timeout
        String timeout = reader.getValue("remote.server.socket.timeout");
        if (null == timeout || timeout.length() < 1) {
            timeout = "30000";
        }
        //backlog
        String backlog = reader.getValue("remote.server.socket.backlog");
        if (null == backlog || backlog.length() < 1) {
            backlog = "200";
        }
        //coreSize
        String coreSize = reader.getValue("remote.server.coreSize");
        if (null == coreSize || coreSize.length() < 1) {
            coreSize = "100";
        }
        //启动remote服务
        RemoteService.startup(host, Integer.parseInt(port), Integer.parseInt(timeout),
            Integer.parseInt(backlog), Integer.parseInt(coreSize), basePackages.trim().split(","));
        System.out.println("远程服务线程已启动...");
        if (scan) {
            executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new SessionScanThread());
        }
    }

    /**
     * 关闭服务
     */
    public static void shutdown() {
        if (null != executorService) {
            // shutdownNow interrupts the session scan thread instead of waiting for it.
            executorService.shutdownNow();
        }
        RemoteService.shutdown();
    }
}
