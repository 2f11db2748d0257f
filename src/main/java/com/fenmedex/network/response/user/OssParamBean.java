package com.fenmedex.network.response.user;

/**
 * OSS上传参数, the same fields as usermodule.BaseParamOssBean.
 */
public class OssParamBean {
    public String endPoint;
    public String bucketName;
    public String accessKeyId;
    public String accessKeySecret;
    public String ossUrl;
}
