/*
 * Sends every API call as one JSON POST. It wraps the request's map and paging values in a
 * PageBean inside a BaseRequest, encodes it with the module and method names, and posts it through
 * HttpUtils. Replies flow into RequestCallback, which reads the body and parses the outer
 * BaseResponse envelope. It then parses that envelope's respData into the caller's class and
 * passes the result or an ErrorResponse to the RequestInterface. When an Activity was supplied,
 * every callback is posted to its UI thread; otherwise it runs on the thread that invoked the
 * callback.
 */
package com.jalribex.dove.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenmedex.network.entity.PageBean;
import com.fenmedex.network.request.BaseRequest;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.network.utils.HttpUtils;
import com.fenmedex.network.utils.JsonUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestUtil {

    private static String TAG = "RequestUtil";

    /**
     * The map is copied only when it is non-null; showCount and currentPage are always copied, so
     * non-paged requests send whatever defaults BasicRequest holds.
     */
    public static <T> void request(Activity activity, BasicRequest request, final Class<T> clazz, final RequestInterface requestInterface) {
        // 拼装请求参数
        PageBean pageBean = new PageBean();
        if (request.getMap() != null) {
            pageBean.setPd(request.getMap());
        }

        pageBean.setShowCount(request.showCount);
        pageBean.setCurrentPage(request.currentPage);

        BaseRequest request1 = new BaseRequest();
        request1.setPage(pageBean);
        request1.setMethod(request.getMethod());
        request1.setModule(request.getModule());
        try {
            String jsonStr = JsonUtil.toJson(request1);
            // The serialized BaseRequest is wrapped again together with its module and method to
            // form the final body text.
            String param = JsonUtil.getParam(request1.getModule(), request1.getMethod(), jsonStr);
            Log.e(TAG, "发送的参数" + param);
            RequestBody body = RequestBody.create(MediaType.parse("text; charset=utf-8"), param);
            // Posts the body to the fixed REST endpoint; the reply goes to a RequestCallback bound
            // to this activity, result class and listener.
            HttpUtils.HTTP_POST("http://203.0.113.10:8080/rest-services/restservices", body, new RequestCallback<T>(activity, clazz, requestInterface));
        } catch (Exception e) {
            // If building or sending throws here, only a log line is written and the listener
            // receives no callback at all.
            Log.e(TAG, "请求异常：" + e.getMessage());
        }

    }

    /**
     * Passes a null activity, so the listener is called directly on the HTTP callback thread and
     * must switch threads itself before touching views.
     */
    public static <T> void request(BasicRequest request, final Class<T> clazz, final RequestInterface requestInterface) {
        request(null, request, clazz, requestInterface);
    }

    /**
     * context is either null or the Activity passed to request, so the casts to Activity below
     * hold. requestInterface may be null for fire-and-forget calls, in which case replies are
     * dropped.
     */
    public static class RequestCallback<T> implements Callback {
        RequestInterface requestInterface;
        Class<T> clazz;
        Context context;

        RequestCallback(Context context, Class<T> clazz, RequestInterface requestInterface) {
            this.requestInterface = requestInterface;
            this.clazz = clazz;
            this.context = context;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            if (requestInterface != null) {
                final ErrorResponse errorResponse = new ErrorResponse();
                // Network failures always report errorCode -1 with the exception message.
                errorResponse.errorCode = -1;
                errorResponse.msg = e.getMessage();
                if (context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestInterface.onErrorData(errorResponse);
                        }
                    });
                } else {
                    requestInterface.onErrorData(errorResponse);
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // The body is read as a string once, then parsed in two stages: first the
                // envelope, then its respData into clazz.
                String ccc = response.body().string();
                BaseResponse baseResponse = JsonUtil.toObject(ccc, BaseResponse.class);
                Log.e(TAG, "返回参数：" + baseResponse.getRespData());
                final T object = JsonUtil.toObject(baseResponse.getRespData(), clazz);
                if (requestInterface != null) {
                    if (context != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With an Activity, a null result, or a BaseResponse result with
                                // no respCode, is replaced by a BaseResponse with code "9999" and
                                // description "无数据". The listener may therefore receive a
                                // BaseResponse rather than a T.
                                if (object == null || (object instanceof BaseResponse && ((BaseResponse) object).getRespCode() == null)) {
                                    BaseResponse baseResponse1 = new BaseResponse();
                                    baseResponse1.setMessage("无数据");
                                    baseResponse1.setRespDesc("无数据");
                                    baseResponse1.setRespCode("9999");
                                    requestInterface.onReceivedData(baseResponse1);
                                } else {
                                    requestInterface.onReceivedData(object);
                                }
                            }
                        });
                    } else {
                        // Without an Activity no substitution happens, so the listener can receive
                        // null here.
                        requestInterface.onReceivedData(object);
                    }

                }
            } catch (final IOException e) {
                if (requestInterface != null) {
                    final ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.errorCode = -1;
                    errorResponse.msg = e.getMessage();
                    if (context != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestInterface.onErrorData(errorResponse);
                            }
                        });
                    } else {
                        requestInterface.onErrorData(errorResponse);
                    }
                }
                Log.e(TAG, "请求异常：" + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "请求异常：" + e.getMessage());
                if (requestInterface != null) {
                    final ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.errorCode = -1;
                    errorResponse.msg = e.getMessage();
                    if (context != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestInterface.onErrorData(errorResponse);
                            }
                        });
                    } else {
                        requestInterface.onErrorData(errorResponse);
                    }
                }
            }
        }
    }
}
