/*
 * SERVER is read once from the system property at class initialization, and ossURL and PIC_UPLOAD
 * are concatenated from it at the same point. They always follow whatever SERVER resolved to.
 */
package com.fenmedex.utils.util;

/**
 * 服务器地址。默认是线上地址，系统属性 dove.server（如 http://127.0.0.1:34567）可改为别的服务器，
 * 须在本类首次使用前设置。
 */
public class URL {

    public static final String SERVER = System.getProperty("dove.server", "http://203.0.113.10:8080");

    /**
     * OSS 上传文件的访问前缀，后面接 objectKey
     */
    public static final String ossURL = SERVER + "/dove/";

    /**
     * 表单方式上传图片/视频
     */
    public static final String PIC_UPLOAD = SERVER + "/rest-services/upload";
}
