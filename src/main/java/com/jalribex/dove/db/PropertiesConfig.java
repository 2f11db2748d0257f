/*
 * Keeps one in-memory Properties set per file path, loaded from XML when first requested and
 * written back as a whole on each change. getInstance caches instances by the exact path string,
 * so two spellings of the same file give separate instances. Both getInstance and setProperty are
 * synchronized, on the class and on the instance.
 */
package com.jalribex.dove.db;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 保存在 XML 文件里的键值配置（java.util.Properties），每个文件一个实例。
 */
public class PropertiesConfig {

    private static final Map<String, PropertiesConfig> sInstances = new HashMap<>();

    private final File mFile;
    private final Properties mProperties = new Properties();
    /**
     * Set when an existing file could not be read. From then on changes stay in memory only.
     */
    private boolean mLoadFailed;

    private PropertiesConfig(String filePath) {
        mFile = new File(filePath);
        // A missing file leaves the properties empty, and the first setProperty creates the file
        // if its folder exists.
        if (mFile.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(mFile);
                mProperties.loadFromXML(in);
            } catch (IOException e) {
                mLoadFailed = true;
                e.printStackTrace();
            } finally {
                close(in);
            }
        }
    }

    public static synchronized PropertiesConfig getInstance(String filePath) {
        PropertiesConfig config = sInstances.get(filePath);
        if (config == null) {
            config = new PropertiesConfig(filePath);
            sInstances.put(filePath, config);
        }
        return config;
    }

    /**
     * 设置一项并写回文件
     */
    public synchronized void setProperty(String key, String value) {
        // The value is stored in memory before the check, so it can be read back even when the
        // file is not written.
        mProperties.setProperty(key, value);
        if (mLoadFailed) {
            // 文件未能读取，不覆盖其中已有的配置
            return;
        }
        FileOutputStream out = null;
        try {
            // Rewrites the whole file with every property, not just the changed key. A write error
            // is only printed, and the memory copy keeps the new value.
            out = new FileOutputStream(mFile);
            mProperties.storeToXML(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
