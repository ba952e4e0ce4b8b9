/*
 * Carries out FTP listing, download, upload and directory creation on an FtpClient that the caller
 * opens and closes. Listing and download both consult a string verifier with the full remote name:
 * listing keeps only plain files it accepts, and download calls modify first. Uploads and mkdirs
 * move the client into the target directory through changeDir, creating missing levels, so the
 * client's current directory stays changed afterwards.
 */
package com.fennovo.bm.web.ftp.impl;

import com.fennovo.bm.web.ftp.FtpService;
import com.fennovo.bm.web.ftp.FtpVerifier;
import com.fennovo.bm.web.ftp.Rmtfile;
import com.fennovo.bm.web.util.Stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sun.net.ftp.FtpClient;
import sun.net.ftp.FtpDirEntry;
import sun.net.ftp.FtpProtocolException;

/**
 * ftp接口实现
 * 
 */
public class DefaultFtpService implements FtpService {

    /**
     * Must be set before getFileNames or getRmtfile is called, since both use it without a null
     * check.
     */
    private FtpVerifier<String> fileVerifier;

    public void setFileVerifier(FtpVerifier<String> fileVerifier) {
        this.fileVerifier = fileVerifier;
    }

    public List<String> getFileNames(String path, FtpClient ftpClient) throws IOException, FtpProtocolException {
        Iterator<FtpDirEntry> iterator = ftpClient.listFiles(path);
        List<String> rmtfiles = new ArrayList<String>();
        while (iterator.hasNext()) {
            FtpDirEntry next = iterator.next();
            String simpleFileName = next.getName();
            // The path is joined by plain concatenation, so it needs a trailing slash: /in/ and
            // a.txt give /in/a.txt.
            String fileName = path + simpleFileName;
            if (next.getType() == FtpDirEntry.Type.FILE && fileVerifier.verify(fileName)) {
                rmtfiles.add(simpleFileName);
            }
        }
        return rmtfiles;
    }

    public Rmtfile getRmtfile(String path, String name, FtpClient ftpClient) throws IOException, FtpProtocolException {
        String fileName = path + name;
        // modify receives the full remote name before the file is read, not the bare name that
        // goes into the Rmtfile.
        fileVerifier.modify(fileName);
        return new Rmtfile(Stream.read(ftpClient.getFileStream(fileName)), name);
    }

    public void mkdirs(String path, FtpClient ftpClient) throws IOException, FtpProtocolException {
        changeDir(ftpClient, path);

    }

    public void upload(Rmtfile rmtfile, String path, FtpClient ftpClient) throws IOException, FtpProtocolException {
        changeDir(ftpClient, path);
        ByteArrayInputStream in = new ByteArrayInputStream(rmtfile.getData());
        // The false flag asks for a fresh transfer rather than resuming a partial one.
        ftpClient.putFile(rmtfile.getFileName(), in, false);
        in.close();
    }

    public void upload(List<Rmtfile> rmtfiles, String path, FtpClient ftpClient) throws IOException,
                                                                                FtpProtocolException {
        // A null or empty list returns before any change of directory.
        if (rmtfiles == null || rmtfiles.size() < 1) {
            return;
        }
        changeDir(ftpClient, path);
        for (Rmtfile rmtfile : rmtfiles) {
            ByteArrayInputStream in = new ByteArrayInputStream(rmtfile.getData());
            ftpClient.putFile(rmtfile.getFileName(), in, false);
            in.close();
        }
    }

    /**
     * 按路径切换,如果目标目录不存在自动创建
     * 
     * @param client
     * @param path
     * @throws IOException
     * @throws FtpProtocolException
     */
    protected void changeDir(FtpClient client, String path) throws IOException, FtpProtocolException {
        if (path == null || path.length() < 1) {
            return;
        }
        // An absolute path starts from the root, not from the directory the client is in.
        if (path.startsWith("/")) {
            client.changeDirectory("/");
        }
        // Empty segments from leading, trailing or doubled slashes are skipped; for example,
        // /a//b/ moves to the root, then into a, then into b.
        String[] dirs = path.split("/");
        for (String dir : dirs) {
            if (dir != null && dir.length() >= 1) {
                try {
                    client.changeDirectory(dir);
                } catch (Exception e) {
                    // Any failure to enter a level is taken to mean it is absent, so the level is
                    // created and entered; if that also fails, the exception propagates.
                    client.makeDirectory(dir);
                    client.changeDirectory(dir);
                }
            }
        }
    }
}
