package com.fenmedex.network.request;

import com.fenmedex.network.entity.PageBean;

/**
 * 实际发给服务端的请求体：{"module":..,"method":..,"page":{"pd":{..},"showCount":..,"currentPage":..}}
 */
public class BaseRequest {
    /**
     * Null until setPage is called; it carries the paging values and the parameter map.
     */
    private PageBean page;
    private String module;
    private String method;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
