/*
 * Launches the order, payment, logistics, appeal and review screens by packing order data into
 * Intent extras, and runs the cancel and delete flows for one row of a MyOrderAdapter list. Each
 * cancel or delete first asks for confirmation in a PromptUtil dialog. Only after OK does it send
 * a request through RequestUtil with the row's order number and the current user id. On a "200"
 * reply it removes that row from the adapter's data and refreshes the list; otherwise it shows a
 * toast. It also resolves relative image paths against the OSS base URL and maps numeric order
 * status codes to display labels.
 */
package com.jalribex.dove.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenmedex.network.entity.ExemptionModel;
import com.fenmedex.network.entity.ExpressEntity;
import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.order.CancelOrderRequest;
import com.fenmedex.network.request.order.DelBuyerOrderRequest;
import com.fenmedex.network.request.order.DelOrderRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.order.OrderListModel;
import com.fenmedex.utils.util.URL;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.ui.adapter.MyOrderAdapter;
import com.jalribex.dove.ui.auction.AuctionSiteActivity;
import com.jalribex.dove.ui.mine.AppealActivity;
import com.jalribex.dove.ui.mine.OrderAppealDetailActivity;
import com.jalribex.dove.ui.order.ExpressDetailActivity;
import com.jalribex.dove.ui.order.OrderDetailActivity;
import com.jalribex.dove.ui.order.OrderListActivity;
import com.jalribex.dove.ui.order.PayActivity;
import com.jalribex.dove.ui.order.PublishEvaActivity;
import com.jalribex.dove.ui.order.ReceiverActivity;
import com.jalribex.dove.ui.order.Send2BuyerActivity;

import java.util.ArrayList;

public class OrderUtils {

    /**
     * Extra key under which gotoOrderDetail passes the order number, so OrderDetailActivity must
     * read its order number with this same key.
     */
    public static String FLAG_ORDER_NO = "orderNo";

    /**
     * Request code passed to startActivityForResult by gotoPayBuyerOrder; the calling Activity's
     * onActivityResult can compare against it to decide whether to reload.
     */
    public final static int REQUEST_REFRESH = 0X01;

    //进入订单详情
    public static void gotoOrderDetail(Context mContext, String orderNo) {

        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra(FLAG_ORDER_NO, orderNo);
        mContext.startActivity(intent);
    }

    public static void gotoPublishEva(Context mContext, OrderListModel reserve) {
        Intent intent = new Intent(mContext, PublishEvaActivity.class);
        intent.putExtra("orderEntity", reserve);
        mContext.startActivity(intent);
    }

    /**
     * Copies the loose fields, with the image taken from the parameter iamge, into a new
     * ExpressEntity and hands it to ExpressDetailActivity as the "reserve" extra, so that screen
     * reads everything from that one object.
     */
    public static void gotoExpressDetail(Context mContext, String title, String content, String iamge, String price, String logistics, String orderNo) {
        ExpressEntity entity = new ExpressEntity();
        entity.setContent(content);
        entity.setTitle(title);
        entity.setImage(iamge);
        entity.setTotalPrice(price);
        entity.setLogisticsNo(logistics);
        entity.setOrderNo(orderNo);
        Intent intent = new Intent(mContext, ExpressDetailActivity.class);
        intent.putExtra("reserve", entity);
        mContext.startActivity(intent);
    }

    public static void gotoAuctionSiteDetail(Context mContext, String doveInfoId) {
        Intent intent = new Intent(mContext, AuctionSiteActivity.class);
        intent.putExtra("doveInfoID", doveInfoId);
        mContext.startActivity(intent);
    }


    /**
     * Builds the ExpressEntity from the order itself: the title fills both title and content, and
     * logistics mode becomes the express type. Status is always set to 12 and "type" to 1 before
     * Send2BuyerActivity opens.
     */
    public static void gotoSend(final Context context, OrderListModel reserve) {
        ExpressEntity entity = new ExpressEntity();
        entity.setContent(reserve.getTitle());
        entity.setTitle(reserve.getTitle());
        entity.setImage(reserve.getHomeImage());
        entity.setOrderNo(reserve.getOrderNo());
        entity.setExpressType(reserve.getLogisticsMode());
        entity.setStatus(12);
        Intent intent = new Intent(context, Send2BuyerActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Unlike gotoSend, this passes the whole OrderListModel as "entity", together with the same
     * "type" value of 1.
     */
    public static void gotoReceive(final Context context, OrderListModel reserve) {
        Intent intent = new Intent(context, ReceiverActivity.class);
        intent.putExtra("entity", reserve);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Uses payType 2 for paying a buyer order from a DoveInfo, with the exemption list sent as a
     * parcelable list under "exp".
     */
    public static void gotoPayBuyerOrder(Context mContext, DoveInfo mDoveInfo, Double price, ArrayList<ExemptionModel> expList) {
        Intent intent = new Intent(mContext, PayActivity.class);
        intent.putExtra("doveInfo", mDoveInfo);
        intent.putExtra("payType", 2);
        intent.putExtra("price", price);
        intent.putParcelableArrayListExtra("exp", expList);
        ((Activity)mContext).startActivityForResult(intent, REQUEST_REFRESH);
    }

    /**
     * Uses payType 4 to finish paying an existing order; the amount shown is taken from
     * getProductOrderTotalAmount rather than passed in, and no result is awaited.
     */
    public static void gotoCompletePay(Context mContext, OrderListModel orderListModel) {
        Intent intent = new Intent(mContext, PayActivity.class);
        intent.putExtra("orderInfo", orderListModel);
        intent.putExtra("payType", 4);
        intent.putExtra("price", orderListModel.getProductOrderTotalAmount());
        mContext.startActivity(intent);
    }

    /**
     * gotoAppeal and gotoAppealDetail both send the order under the key "reserve" and differ only
     * in the target screen.
     */
    public static void gotoAppeal(final Context context, OrderListModel reserve) {
        Intent intent = new Intent(context, AppealActivity.class);
        intent.putExtra("reserve", reserve);
        context.startActivity(intent);
    }

    public static void gotoAppealDetail(final Context context, OrderListModel reserve) {
        Intent intent = new Intent(context, OrderAppealDetailActivity.class);
        intent.putExtra("reserve", reserve);
        context.startActivity(intent);
    }

    /**
     * position is read only after the user confirms, so it must still point at the same row when
     * the dialog closes. On success that row is removed and every later row shifts up by one.
     */
    public static void cancelOrder(final Context context, final int position, final MyOrderAdapter adapter) {
        PromptUtil.showDialog(context, "确定要取消该订单吗？", new DialogClickListener() {
            @Override
            public void onClick(int i) {
                if (i == PromptUtil.TYPE_OK) {
                    CancelOrderRequest request = new CancelOrderRequest();
                    request.orderNo = adapter.getItem(position).getOrderNo();
                    request.userInfoId = UserUtils.getUserId();
                    // This overload is given no Activity, so RequestUtil calls back on whatever
                    // thread HttpUtils uses; each callback therefore posts its own work to the UI
                    // thread before touching the adapter.
                    RequestUtil.request(request, BaseBean.class, new RequestInterface<BaseBean>() {
                        @Override
                        public void onReceivedData(final BaseBean response) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the response code "200" counts as success; any other
                                    // code, or a null response, shows the server's description in
                                    // a toast.
                                    if (response != null && response.procRespCode.equals("200")) {
                                        adapter.getData().remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        PromptUtil.showToast(context, "删除失败，" + (response != null ? response.procRespDesc : ""));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onErrorData(final ErrorResponse errorResponse) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PromptUtil.showToast(context, "删除失败，" + errorResponse.msg);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * mType picks the request type: OrderListActivity.TYPE_BUYER sends DelBuyerOrderRequest, and
     * every other value sends DelOrderRequest. Both branches fill the same two fields and handle
     * the reply the same way.
     */
    public static void delOrder(final Context context, final int position, final MyOrderAdapter adapter,final int mType) {
        PromptUtil.showDialog(context, "确定要删除该订单吗？", new DialogClickListener() {
            @Override
            public void onClick(int i) {
                if (i == PromptUtil.TYPE_OK) {
                    if (mType == OrderListActivity.TYPE_BUYER) {
                        DelBuyerOrderRequest request = new DelBuyerOrderRequest();
                        request.orderNo = adapter.getItem(position).getOrderNo();
                        request.userInfoId = UserUtils.getUserId();
                        // Passing the Activity makes RequestUtil deliver these callbacks on the UI
                        // thread, so, unlike cancelOrder, the adapter can be changed directly
                        // here.
                        RequestUtil.request((Activity) context, request, BaseBean.class, new RequestInterface<BaseBean>() {
                            @Override
                            public void onReceivedData(BaseBean response) {
                                if (response != null && response.procRespCode.equals("200")) {
                                    adapter.getData().remove(position);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    PromptUtil.showToast(context, "删除失败，" + response.procRespDesc);
                                }
                            }

                            @Override
                            public void onErrorData(ErrorResponse errorResponse) {
                                PromptUtil.showToast(context, "删除失败，" + errorResponse.msg);
                            }
                        });
                    } else {
                        DelOrderRequest request = new DelOrderRequest();
                        request.orderNo = adapter.getItem(position).getOrderNo();
                        request.userInfoId = UserUtils.getUserId();
                        RequestUtil.request((Activity) context, request, BaseBean.class, new RequestInterface<BaseBean>() {
                            @Override
                            public void onReceivedData(BaseBean response) {
                                if (response != null && response.procRespCode.equals("200")) {
                                    adapter.getData().remove(position);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    PromptUtil.showToast(context, "删除失败，" + response.procRespDesc);
                                }
                            }

                            @Override
                            public void onErrorData(ErrorResponse errorResponse) {
                                PromptUtil.showToast(context, "删除失败，" + errorResponse.msg);
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Keeps any path that starts with "http" (which also covers "https") as it is, and otherwise
     * prefixes URL.ossURL; for example "a/b.jpg" becomes URL.ossURL + "a/b.jpg".
     */
    public static String getRealImageUrl(String url) {
        String OSSURL = URL.ossURL;
        if (url.startsWith("http")) {
            return url;
        } else {
            return OSSURL + url;
        }
    }

    /**
     * 打电话
     */
    public static void callPhone(Context context, String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
        // place the call and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * Maps a status code to its label. Codes 2, 7, 8 and every code not listed give an empty
     * string. For code 3 the label depends on the viewer: with type TYPE_SALE it reads as shipped,
     * and any other type reads as awaiting receipt.
     */
    public static String getStateExplain(int status, int type) {
        switch (status) {
            case 0:
                return "待付款";
            case 1:
                return "已付款";
            case 3:
                if (type == OrderListActivity.TYPE_SALE) {
                    return "已发货";
                } else {
                    return "待收货";
                }
            case 4:
                return "待评价";
            case 5:
                return "已完成";
            case 6:
                return "申诉中";
            case 9:
                return "已取消";
            default:
                return "";
        }
    }
}
