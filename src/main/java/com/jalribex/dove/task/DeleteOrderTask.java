/*
 * Keeps the given context and declares UpdateResult, with onSuccess and onFailed, for UpdateOrder,
 * which takes an order number and a state string.
 */
package com.jalribex.dove.task;

import android.content.Context;

public class DeleteOrderTask {
    Context context;

    public DeleteOrderTask(Context context) {

        this.context = context;
    }

    public void UpdateOrder(String orderNo, String state, final UpdateResult updateResult) {

    }


    public interface UpdateResult {

        public void onSuccess();

        public void onFailed();
    }

}
