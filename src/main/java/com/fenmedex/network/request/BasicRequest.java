/*
 * Abstract base for API requests that leaves the parameters, method and module to subclasses.
 */
package com.fenmedex.network.request;

import java.util.HashMap;

/**
 * 所有接口请求的基类：子类给出模块名、方法名和业务参数，分页参数由调用方直接设置。
 */
public abstract class BasicRequest {

    /**
     * 每页条数，0 表示不分页
     */
    public int showCount;
    /**
     * 当前页码
     */
    public int currentPage;

    /**
     * Business parameters of one call, as keys and values.
     */
    public abstract HashMap<Object, Object> getMap();

    public abstract String getMethod();

    public abstract String getModule();
}
