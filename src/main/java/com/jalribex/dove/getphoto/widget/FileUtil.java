/*
 * Two file helpers: a streamed byte copy that logs and swallows I/O errors, and a delete that does
 * nothing when the path does not exist.
 */
package com.jalribex.dove.getphoto.widget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * 复制文件 src 到 dest，已有的 dest 会被覆盖
     */
    public static void copy(File src, File dest) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            // FileOutputStream truncates an existing dest, which is how it gets overwritten.
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            // read returns −1 at end of file; only len bytes are written because the last chunk is
            // usually shorter than the buffer.
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes whichever streams were opened, even if opening dest failed after src was
            // opened; the null one is skipped.
            IOUtil.closeAll(fis, fos);
        }
    }

    /**
     * 删除文件，文件不存在时什么也不做
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
