/*
 * Sends one form-encoded request per call and hands its outcome to a listener on the main thread.
 * requestByPost and requestByGet both build the same parameter string with getParam and pass a
 * ResponseCallback to HttpUtils; any exception raised while sending becomes error(-1, message).
 * The callback decodes the reply in two steps, the BaseResponse envelope first and then its
 * respData into responseClass. Every outcome, success or failure, is posted through the static
 * main-looper handler, and the listener field is only read when that posted runnable runs.
 */
package com.net.app.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenmedex.network.entity.PageBean;
import com.fenmedex.network.request.BaseRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.network.utils.HttpUtils;
import com.fenmedex.network.utils.JsonUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧的请求方式：RequestManager.builder().setResponse(X.class).setRequestListener(..).requestByPost(data)。
 * data（Map 或实体）作为请求参数 pd，与 RequestUtil 走同一个接口地址，不带 module/method；
 * 返回的 respData 解析成 setResponse 给的类型，结果在主线程回调。
 */
public class RequestManager<T> {

    private static final String TAG = "RequestManager";
    /**
     * Both request methods send to this one endpoint; GET differs only in putting the parameters
     * after "?" instead of in a form body.
     */
    private static final String URL_REQUEST = "http://203.0.113.10:8080/rest-services/restservices";

    /**
     * Static and bound to the main looper, so it is shared by every instance and each listener
     * call runs on the UI thread, whatever thread OkHttp used for the reply.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private Class<T> responseClass;
    private RequestInterface<T> requestListener;

    /**
     * Starts as RequestManager<Object>; setResponse then retypes this same instance rather than
     * creating a new one.
     */
    public static RequestManager<Object> builder() {
        return new RequestManager<>();
    }

    /**
     * The cast reuses this object, so a listener set earlier in the chain stays in place; only the
     * type parameter and responseClass change.
     */
    @SuppressWarnings("unchecked")
    public <R> RequestManager<R> setResponse(Class<R> clazz) {
        RequestManager<R> manager = (RequestManager<R>) this;
        manager.responseClass = clazz;
        return manager;
    }

    public RequestManager<T> setRequestListener(RequestInterface<T> listener) {
        this.requestListener = listener;
        return this;
    }

    public void requestByPost(Object data) {
        try {
            // getParam may throw IOException while converting data; that lands in the catch below,
            // so the listener still gets an error with code -1.
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), getParam(data));
            HttpUtils.HTTP_POST(URL_REQUEST, body, new ResponseCallback());
        } catch (Exception e) {
            Log.e(TAG, "请求异常：" + e.getMessage());
            error(-1, e.getMessage());
        }
    }

    public void requestByGet(Object data) {
        try {
            // The same string used as the POST body goes into the query string as is, with no
            // further encoding applied here.
            HttpUtils.HTTP_GET(URL_REQUEST + "?" + getParam(data), new ResponseCallback());
        } catch (Exception e) {
            Log.e(TAG, "请求异常：" + e.getMessage());
            error(-1, e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private String getParam(Object data) throws IOException {
        PageBean pageBean = new PageBean();
        if (data != null) {
            pageBean.setPd(JsonUtil.convert(data, HashMap.class));
        }
        BaseRequest request = new BaseRequest();
        request.setPage(pageBean);
        String param = JsonUtil.getParam(request.getModule(), request.getMethod(), JsonUtil.toJson(request));
        Log.e(TAG, "发送的参数" + param);
        return param;
    }

    /**
     * The listener is checked inside run(), not here, so if none is set the error is silently
     * dropped, and a listener replaced before the runnable runs is the one that receives it.
     */
    private void error(int errorCode, String msg) {
        final ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.errorCode = errorCode;
        errorResponse.msg = msg;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestListener != null) {
                    requestListener.onErrorData(errorResponse);
                }
            }
        });
    }

    /**
     * An inner class so it can read the outer instance's responseClass and requestListener when
     * the reply arrives.
     */
    private class ResponseCallback implements Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            // Network failures carry no HTTP status, so they use -1, the same code as send and
            // parse failures.
            error(-1, e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // A non-2xx reply reports the HTTP status and reason phrase instead of -1, and
                // closes the response because its body is never read.
                if (!response.isSuccessful()) {
                    error(response.code(), response.message());
                    response.close();
                    return;
                }
                BaseResponse baseResponse = JsonUtil.toObject(response.body().string(), BaseResponse.class);
                Log.e(TAG, "返回参数：" + baseResponse.getRespData());
                // respData is parsed a second time, into the type given to setResponse; a parse
                // failure here is caught below and reported as -1.
                final T object = JsonUtil.toObject(baseResponse.getRespData(), responseClass);
                // The parsed object is captured as final so the runnable can hand it to the
                // listener later on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestListener != null) {
                            requestListener.onReceivedData(object);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "请求异常：" + e.getMessage());
                error(-1, e.getMessage());
            }
        }
    }
}
