package com.fennovo.bm.web.ftp;

import java.io.IOException;
import java.util.List;

import sun.net.ftp.FtpClient;
import sun.net.ftp.FtpProtocolException;

/**
 * 针对ftp列表文件的操作服务
 * 
 */
public interface FtpService {

    /**
     * 把文件下载下来
     * 
     * @param path
     *            远程服务器上的文件所在路径
     * @param name
     *            文件名
     * @param ftpClient
     *            ftp客户端
     * @return 下载到的内容
     * @throws IOException
     * @throws FtpProtocolException
     */
    Rmtfile getRmtfile(String path, String name, FtpClient ftpClient) throws IOException, FtpProtocolException;

    /**
     * 获得远程服务器指定地址下的所有文件
     * 
     * @param path
     *            ftp所在路径
     * @param ftpClient
     *            ftp客户端
     * @return 所有文件
     * @throws IOException
     * @throws FtpProtocolException
     */
    List<String> getFileNames(String path, FtpClient ftpClient) throws IOException, FtpProtocolException;

    /**
     * 把指定内容放到文件里,上传到ftp服务器上
     * 
     * @param rmtfile
     *            要上传的文件
     * @param path
     *            远程服务器所在目录,目录不存在会自动创建
     * @param ftpClient
     *            ftp客户端
     * @throws IOException
     * @throws FtpProtocolException
     */
    void upload(Rmtfile rmtfile, String path, FtpClient ftpClient) throws IOException, FtpProtocolException;

    /**
     * 把指定内容放到文件里,上传到ftp服务器上
     * 
     * @param rmtfiles
     *            list
     * @param path
     *            远程服务器所在目录,目录不存在会自动创建
     * @param ftpClient
     *            ftp客户端
     * @throws IOException
     * @throws FtpProtocolException
     */
    void upload(List<Rmtfile> rmtfiles, String path, FtpClient ftpClient) throws IOException, FtpProtocolException;

    /**
     * 向ftp服务器新建一个目录
     * 
     * @param path
     *            ftp服务器所在目录
     * @param ftpClient
     *            ftp客户端
     * @throws IOException
     * @throws FtpProtocolException
     */
    void mkdirs(String path, FtpClient ftpClient) throws IOException, FtpProtocolException;
}
