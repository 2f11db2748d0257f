package com.jalribex.dove.task;

import android.content.Context;

public class UpdatePayPsd {
    Context context;

    public UpdatePayPsd(Context context) {

        this.context = context;
    }

    public void UpdateOrder(String psd, final UpdateResult updateResult) {

    }


    /**
     * Outcome callback taken by UpdateOrder, with separate success and failure methods.
     */
    public interface UpdateResult {

        public void onSuccess();

        public void onFailed();
    }

}
