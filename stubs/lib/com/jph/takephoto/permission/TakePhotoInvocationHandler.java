// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.permission;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 包住 TakePhoto：每次选取前先经 InvokeListener.invoke 检查权限，WAIT 或 DENIED 时这次调用先不做。
 */
public class TakePhotoInvocationHandler implements InvocationHandler {

    private final TakePhoto delegate;
    private final InvokeListener listener;

    private TakePhotoInvocationHandler(TakePhoto delegate, InvokeListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    public static TakePhoto bind(TakePhoto delegate, InvokeListener listener) {
        return (TakePhoto) Proxy.newProxyInstance(TakePhoto.class.getClassLoader(),
                new Class<?>[]{TakePhoto.class}, new TakePhotoInvocationHandler(delegate, listener));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (PermissionManager.needsCheck(method)) {
            PermissionManager.TPermissionType type = listener.invoke(new InvokeParam(proxy, method, args));
            if (PermissionManager.TPermissionType.WAIT.equals(type) || PermissionManager.TPermissionType.DENIED.equals(type)) {
                return null;
            }
        }
        Object result;
        try {
            result = method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // onEnableCompress 返回自身：换成代理，接下来的选取也经过权限检查
        return result == delegate ? proxy : result;
    }
}
