/*
 * Static helpers that start the auction-related screens and pass their arguments as Intent extras
 * under fixed keys.
 */
package com.jalribex.dove.ui.auction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalribex.dove.R;
import com.jalribex.dove.ui.order.MyAuctionActivity;
import com.jalribex.dove.ui.order.MyProductActivity;
import com.jalribex.dove.ui.order.PlayActivity;

public class AuctionUtils {

    public static final String FLAG_PATH="path";
    public static final String FLAG_IS_CENTER="center";

    /**
     * context must be an Activity, because it is cast to apply the fade transition after
     * PlayActivity is started. The path and the center flag travel under FLAG_PATH and
     * FLAG_IS_CENTER.
     */
    public static void gotoPlayVideo(Context context, String path, boolean isCenter) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(FLAG_PATH, path);
        intent.putExtra(FLAG_IS_CENTER, isCenter);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Passes the id under the literal key "doveInfoId" rather than a named constant.
     */
    public static void gotoDoveDetail(Context context,String doveInfoId){
        Intent i=new Intent(context,AuctionDetailActivity.class);
        i.putExtra("doveInfoId",doveInfoId);
        context.startActivity(i);
    }

    public static void gotoDoveMyAuction(Context context){
        Intent i=new Intent(context,MyAuctionActivity.class);
        context.startActivity(i);
    }

    public static void gotoMyProduct(Context context){
        Intent i=new Intent(context,MyProductActivity.class);
        context.startActivity(i);
    }


}
