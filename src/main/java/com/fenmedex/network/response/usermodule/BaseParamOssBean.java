/*
 * Serializable group of storage connection settings: endpoint, bucket name, access key pair and
 * base URL, each kept as a plain String.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class BaseParamOssBean implements Serializable{
    public String endPoint;
    public String bucketName;
    public String accessKeyId;
    public String accessKeySecret;
    public String ossUrl;
}
