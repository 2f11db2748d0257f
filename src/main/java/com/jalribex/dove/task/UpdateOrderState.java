/*
 * Posts an order's new price and state, keyed by order number, through RequestManager and reports
 * the outcome on the UI thread of the Activity in context. Success needs a non-null BaseResponse
 * whose succeeded() returns true. Any other reply, and any request error, calls
 * UpdateResult.onFailed. Each reply or error therefore leads to exactly one of the two callbacks.
 */
package com.jalribex.dove.task;

import android.app.Activity;
import android.content.Context;

import com.fenmedex.network.response.BaseResponse;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

import java.util.HashMap;

public class UpdateOrderState {
    /**
     * Both callbacks cast this to Activity to reach runOnUiThread, so it must be one.
     */
    Context context;

    public UpdateOrderState(Context context) {

        this.context = context;
    }

    public void UpdateOrder(String price, String state, String orderNo, final UpdateResult updateResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("price", price);
        map.put("state", state);
        map.put("orderNo", orderNo);
        // The builder gets the response class and the listener first; requestByPost then sends the
        // map as the POST parameters.
        RequestManager.builder().setResponse(BaseResponse.class).setRequestListener(new RequestInterface<BaseResponse>() {
            @Override
            public void onReceivedData(final BaseResponse baseResponse) {

                ((Activity) (context)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseResponse != null && baseResponse.succeeded()) {
                            updateResult.onSuccess();
                        } else {
                            updateResult.onFailed();
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                ((Activity) (context)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateResult.onFailed();
                    }
                });
            }
        }).requestByPost(map);
    }


    public interface UpdateResult {

        public void onSuccess();

        public void onFailed();
    }

}
