/*
 * Starts DoveGroupActivity for a user and passes the id as the "userId" Intent extra.
 */
package com.jalribex.dove.ui.dovegroup;

import android.content.Context;
import android.content.Intent;

public class DoveGroupUtils {

    public static void gotoDoveGroupActivity(Context context, String userId){
        Intent intent=new Intent(context, DoveGroupActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);

    }

}
