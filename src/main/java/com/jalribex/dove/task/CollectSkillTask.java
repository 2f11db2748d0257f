/*
 * Keeps the context it is built with and declares UpdateResult, a callback with onSuccess and
 * onFailed, for UpdateOrder, which takes a skill id.
 */
package com.jalribex.dove.task;

import android.content.Context;

/**
 * 收藏服务
 */

public class CollectSkillTask {
    Context context;

    public CollectSkillTask(Context context) {

        this.context = context;
    }

    public void UpdateOrder(String skillId, final UpdateResult updateResult) {

    }


    public interface UpdateResult {

        public void onSuccess();

        public void onFailed();
    }

}
