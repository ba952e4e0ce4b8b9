/*
 * Pairs a file's bytes with its name; the array is kept and returned as passed.
 */
package com.fennovo.bm.web.ftp;

/**
 * ftp上的文件：内容和文件名
 * 
 */
public class Rmtfile {

    private byte[] data;

    private String fileName;

    public Rmtfile(byte[] data, String fileName) {
        this.data = data;
        this.fileName = fileName;
    }

    public byte[] getData() {
        return data;
    }

    public String getFileName() {
        return fileName;
    }
}
