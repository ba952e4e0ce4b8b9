/*
 * Byte-copy helpers between streams, in variants that leave the streams open or close them
 * afterwards.
 */
package com.fennovo.bm.web.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Stream {
    public static void copyWithoutClose(InputStream in,OutputStream out) throws IOException{
        int count = 0;
        // Copies in 512-byte chunks until read returns -1; neither stream is closed.
        byte[] buff = new byte[512];
        while((count = in.read(buff)) != -1){
            out.write(buff, 0, count);
        }
    }
    /**
     * Both streams are closed, also when copying throws.
     */
    public static void copyWithClose(InputStream in,OutputStream out) throws IOException{
        try {
            copyWithoutClose(in, out);
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
    public static void writeWithoutClose(byte[] data,OutputStream out) throws IOException{
        out.write(data);
    }
    public static void writeWithClose(byte[] data,OutputStream out) throws IOException{
        writeWithoutClose(data, out);
        // Closing happens only after write returns; if write throws, out stays open.
        out.close();
    }
    /**
     * Drains in fully into memory and returns the bytes, closing in afterwards; an empty stream
     * yields an empty array.
     */
    public static byte[] read(InputStream in) throws IOException{
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        copyWithoutClose(in, arrayOutputStream);
        byte[] data = arrayOutputStream.toByteArray();
        in.close();
        arrayOutputStream.close();
        return data;
    }
}
