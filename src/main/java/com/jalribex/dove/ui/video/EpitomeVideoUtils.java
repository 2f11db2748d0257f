/*
 * Starts EpitomeVideoActivity from the given context and passes the DoveInfo as the
 * "firstDoveVideo" extra for that activity to read.
 */
package com.jalribex.dove.ui.video;

import android.content.Context;
import android.content.Intent;

import com.fenmedex.network.entity.dove.DoveInfo;

public class EpitomeVideoUtils {
    public static void gotoEpitomeVideoActivity(Context context, DoveInfo firstDoveVideo) {
        Intent intent = new Intent(context, EpitomeVideoActivity.class);
        intent.putExtra("firstDoveVideo", firstDoveVideo);
        context.startActivity(intent);
    }
}
