package com.fennovo.bm.web.ftp;

import java.io.IOException;
import java.net.InetSocketAddress;

import sun.net.ftp.FtpClient;
import sun.net.ftp.FtpProtocolException;

/**
 * ftp操作工具类
 * 
 */
public class FtpUtil {

    /**
     * 根据ftp配置得到ftp客户端
     * 
     * @param host
     *            ftp服务器地址
     * @param port
     *            ftp服务器端口
     * @param userName
     *            用户名
     * @param password
     *            密码
     * @return ftp客户端
     * @throws IOException
     * @throws FtpProtocolException
     */
    public static FtpClient getFtpClient(String host, int port, String userName, String password) throws IOException,
                                                                                                FtpProtocolException {
        FtpClient ftpClient = FtpClient.create(new InetSocketAddress(host, port));
        try {
            // The server may refuse the login here, and then the client is closed and none is returned.
            ftpClient.login(userName, password.toCharArray());
            // Binary mode sends bytes unchanged, with no line-ending conversion as in ASCII mode.
            ftpClient.setBinaryType();
        } catch (IOException | FtpProtocolException e) {
            ftpClient.close();
            throw e;
        }

        return ftpClient;
    }

    /**
     * 关闭ftp客户端
     * 
     * @param ftpClient
     * @throws IOException
     * @throws FtpProtocolException
     */
    public static void close(FtpClient ftpClient) throws IOException, FtpProtocolException {
        ftpClient.close();
    }
}
