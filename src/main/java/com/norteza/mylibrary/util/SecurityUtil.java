/*
 * compression turns text into UTF-8, gzips it, then Base64-encodes it with flags the caller
 * chooses. discompression reverses the steps, decoding Base64 with DEFAULT, so the caller's flags
 * must give output that DEFAULT decoding accepts.
 */
package com.norteza.mylibrary.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 与SDK服务器通讯的编码：gzip压缩后Base64
 */
public class SecurityUtil {

    public static String compression(String text, int flags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            // close writes the gzip trailer, so the bytes are complete only after this line.
            gzip.close();
        } catch (IOException e) {
            // 内存流不会出现IO错误
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(out.toByteArray(), flags);
    }

    public static String discompression(String text) throws IOException {
        // Malformed Base64 throws IllegalArgumentException. Data that is not gzip throws an
        // IOException.
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = gzip.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        gzip.close();
        // Decoding only after all bytes are collected keeps multibyte characters whole.
        return out.toString("UTF-8");
    }
}
