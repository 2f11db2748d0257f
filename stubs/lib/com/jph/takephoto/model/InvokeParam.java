// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/** 一次等待权限检查的 TakePhoto 调用：授权后用它重新调用 */
public class InvokeParam {

    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
