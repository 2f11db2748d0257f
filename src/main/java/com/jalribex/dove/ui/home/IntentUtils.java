/*
 * Starts the screens most often opened from the home area. Each method builds an explicit Intent
 * for its target activity, attaches any arguments as extras and starts it at once. The two
 * order-list methods share the "type" extra, and the three-argument one also passes the other
 * user's id under "userInfoId".
 */
package com.jalribex.dove.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalribex.dove.ui.dovelist.SearchListActivity;
import com.jalribex.dove.ui.order.OrderListActivity;
import com.jalribex.dove.ui.publish.WebViewActivity;

/**
 * 常用页面跳转
 */
public class IntentUtils {

    /**
     * 打开网页
     */
    public static void gotoWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The receiving screen has to read the address under this same "url" key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 搜索鸽子
     */
    public static void gotoSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchListActivity.class));
    }

    /**
     * 订单列表
     *
     * @param type OrderListActivity.TYPE_BUYER / TYPE_SALE
     */
    public static void gotoOrderList(Activity activity, int type) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 与某个用户的往来订单（type 为 OrderListActivity.TYPE_CONTACT）
     */
    public static void gotoOrderList(Activity activity, int type, int userInfoId) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("type", type);
        // The extra is written as an int, so the order list must read "userInfoId" as an int as
        // well.
        intent.putExtra("userInfoId", userInfoId);
        activity.startActivity(intent);
    }
}
