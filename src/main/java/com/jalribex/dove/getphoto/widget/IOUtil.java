/*
 * Closes any number of Closeables in one call; nulls are skipped, and a close that fails is logged
 * without stopping the rest.
 */
package com.jalribex.dove.getphoto.widget;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /**
     * 依次关闭，null 跳过
     */
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
