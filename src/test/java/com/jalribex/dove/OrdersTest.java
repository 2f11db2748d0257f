/*
 * Robolectric tests drive the app's order screens for both buyer and seller, checking what the
 * screens show and what the Store returned by servers() records. Each test registers fresh users
 * and brings orders to the status it needs by sending the same request beans the app sends: dove,
 * order, pay, ship, receive, review and complain. It then logs in and opens the order list through
 * the main screen's Mine tab. Helpers find a tab's ListView inside the ViewPager, locate an
 * order's row by order number, and read the row's texts and visible buttons. The reminder test
 * joins the chat server with a raw UDP socket acting as the other party, and reads the JSON
 * packets that reach it.
 */
package com.jalribex.dove;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.dove.DoveAddRequest;
import com.fenmedex.network.request.order.CancelOrderRequest;
import com.fenmedex.network.request.order.DovePayRequest;
import com.fenmedex.network.request.order.GetOrderRequest;
import com.fenmedex.network.request.order.GetPayTokenRequest;
import com.fenmedex.network.request.order.OrderCommentRequest;
import com.fenmedex.network.request.order.OrderComplainRequest;
import com.fenmedex.network.request.order.ReceiverOrderRequest;
import com.fenmedex.network.request.order.SendOrderRequest;
import com.fenmedex.network.request.user.AddAddress;
import com.fenmedex.network.request.user.AddressBean;
import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.user.SetPayPsdRequest;
import com.fenmedex.network.response.order.GetOrderTokenBean;
import com.fenmedex.network.response.order.MakeOrderBean;
import com.fenmedex.network.response.order.OrderListModel;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.ui.auction.CommentListActivity;
import com.jalribex.dove.ui.mine.AppealActivity;
import com.jalribex.dove.ui.mine.OrderAppealDetailActivity;
import com.jalribex.dove.ui.order.ExpressDetailActivity;
import com.jalribex.dove.ui.order.OrderDetailActivity;
import com.jalribex.dove.ui.order.OrderListActivity;
import com.jalribex.dove.ui.order.PayActivity;
import com.jalribex.dove.ui.order.PublishEvaActivity;
import com.jalribex.dove.ui.order.ReceiverActivity;
import com.jalribex.dove.ui.order.Send2BuyerActivity;
import com.jalribex.dove.ui.publish.WuLiuCompanyListActivity;
import com.jalribex.dove.ui.user.ChatSettingAcitivty;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import cn.jiguang.imui.response.ConversationBean;
import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.answerGallery;
import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.chatServer;
import static com.jalribex.dove.AppTestSupport.image;
import static com.jalribex.dove.AppTestSupport.login;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buyer's and the seller's order lists and what is done from them. Orders are
 * bought through the operations the pay screen sends (SaleOrder.apply, itemSN, PayResult.dovePay);
 * the order screens are then driven from Mine's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Every dove is listed at this price, and every order and wallet top-up uses it. One payment
     * therefore empties the buyer's wallet, a completed order leaves PRICE with the seller, and a
     * refund of 40 leaves PRICE - 40.
     */
    private static final double PRICE = 100;
    /**
     * The backend state, fetched again in setUp for each test. Tests read users, doves, orders and
     * uploaded objects from it directly to check what a request or screen action changed.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = servers();
        // Each test is a fresh start of the app: no progress dialog left from an earlier test's screens.
        Field dialog = PromptUtil.class.getDeclaredField("customProgressDialog");
        // setAccessible lets the field be written even if it is not public. Passing a null
        // receiver to set works because the field is static, and the value written is null.
        dialog.setAccessible(true);
        dialog.set(null, null);
        // The user has allowed what the order screens ask for on start (AudioRecordManager.mPermissions).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- what each side does ----

    @Test
    public void buyerConfirmsReceiptAndReviewsAndTheReviewShowsOnTheDove() {
        // register returns the phone number, which is used afterwards both to log in and to look
        // up the user's id through id().
        String seller = register("123456"), buyer = register("123456");
        long dove = dove(seller, 1);
        // The order is chained through the helpers so that it reaches status 3, shipped, before
        // the buyer opens the list. Each helper returns the same order number, which is what makes
        // the chaining work.
        String no = ship(paidOrder(buyer, dove), seller);

        login(buyer, "123456");
        OrderListActivity list = orderList(R.id.ll_buyer_layout);
        View row = row(list, 0, no);
        assertEquals("待收货", text(row, R.id.tv_state));
        // The row's receive button only opens ReceiverActivity. The order is confirmed there, and
        // then again in the dialog that confirm() answers.
        row.findViewById(R.id.btn_sure_receive).performClick();
        ReceiverActivity receiver = next(list, ReceiverActivity.class);
        receiver.findViewById(R.id.btn_receive).performClick();
        confirm();
        waitUntil(receiver::isFinishing);

        // Once receipt is confirmed, the receiver screen itself starts the review screen. next()
        // takes it from the receiver's started intents, not from the list's.
        PublishEvaActivity eva = next(receiver, PublishEvaActivity.class);
        ((EditText) eva.findViewById(R.id.eva_product_et)).setText("鸽子很精神，羽毛好");
        eva.findViewById(R.id.btn_submit).performClick();
        waitUntil(eva::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // After receipt and review, the seller's wallet holds exactly one order's price.
        assertEquals(PRICE, store.user(id(seller)).wallet, 0.001);

        // The comment list is built directly with the dove id as an int extra, so the long from
        // dove() is narrowed here.
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("doveInfoId", (int) dove)).setup().get();
        ListView lv = comments.findViewById(R.id.lv_list);
        // The test waits for exactly one comment, which must be the review written above rather
        // than one left over from elsewhere.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("鸽子很精神，羽毛好"));
    }

    @Test
    public void sellerShipsByExpressAndTheBuyerSeesItShipped() {
        String seller = register("123456"), buyer = register("123456");
        String no = paidOrder(buyer, dove(seller, 1));

        login(seller, "123456");
        OrderListActivity list = orderList(R.id.ll_sale_layout);
        View row = row(list, 0, no);
        assertEquals("已付款", text(row, R.id.tv_state));
        row.findViewById(R.id.btn_send).performClick();
        Send2BuyerActivity send = next(list, Send2BuyerActivity.class);
        // Sending with no logistics company chosen must be refused on the screen. settle(300)
        // gives any request that might still go out time to land, and the status is then checked
        // to still be 1, paid.
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertEquals(1, store.orders.get(no).status);
        send.findViewById(R.id.et_express_company).performClick();
        // The company field starts its picker for a result. Robolectric does not run started
        // activities, so the test builds the picker from the captured intent and later hands its
        // result back with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        WuLiuCompanyListActivity companies = Robolectric.buildActivity(WuLiuCompanyListActivity.class, pick.intent).setup().get();
        ListView lv = companies.findViewById(R.id.country_lvcountry);
        waitUntil(() -> lv.getAdapter() != null);
        // The company's row is located by its text, not by a fixed index. The row is then expected
        // to show its index letter followed by the name.
        int sf = position(lv, "顺丰速运");
        assertEquals(Arrays.asList("S", "顺丰速运"), texts(lv.getAdapter().getView(sf, null, lv)));
        // Clicking the item makes the picker set its result code and intent. The next line
        // forwards both to the send screen, as the platform would when the picker closes.
        lv.performItemClick(lv.getAdapter().getView(sf, null, lv), sf, sf);
        shadowOf(send).receiveResult(pick.intent, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        ((EditText) send.findViewById(R.id.et_express_num)).setText("SF1234567890");
        send.findViewById(R.id.btn_send).performClick();
        waitUntil(send::isFinishing);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());

        login(buyer, "123456");
        OrderListActivity buyerList = orderList(R.id.ll_buyer_layout);
        assertEquals("待收货", text(row(buyerList, 0, no), R.id.tv_state));
        // Clicking the first item opens the detail screen. That item is this order, since the
        // buyer has only one.
        ListView orders = listView(buyerList, 0);
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        OrderDetailActivity detail = next(buyerList, OrderDetailActivity.class);
        // The express text only shows once the detail screen has loaded the order's logistics, so
        // the test waits for it before tapping.
        waitUntil(() -> "查看物流信息".equals(text(detail, R.id.tv_express_msg)));
        detail.findViewById(R.id.ll_express_state).performClick();
        ExpressDetailActivity express = next(detail, ExpressDetailActivity.class);
        waitUntil(() -> "SF1234567890".equals(text(express, R.id.tv_express_num)));
        assertEquals("顺丰速运", text(express, R.id.tv_express_com));
    }

    @Test
    public void theOrderDetailShowsAnAmountWithCents() {
        String seller = register("123456"), buyer = register("123456");
        long dove = dove(seller, 1);
        // The dove's price is changed in place while holding the store's lock, so the edit cannot
        // interleave with other code that locks the same store.
        synchronized (store) {
            // A price of 99.5 makes the detail screen show cents; it must read ¥99.5, not a
            // rounded whole number.
            store.doves.get(dove).bazaarAmount = 99.5;
        }
        paidOrder(buyer, dove);

        login(buyer, "123456");
        OrderListActivity list = orderList(R.id.ll_buyer_layout);
        ListView orders = listView(list, 0);
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitUntil(() -> "¥99.5".equals(text(detail, R.id.实际支付)));
    }

    @Test
    public void ordersWithAChatPartnerAreSplitIntoBoughtAndSold() {
        // Three users are involved. "me" buys from partner, partner buys from "me", and "me" also
        // buys from a third user. That third order must not appear in either tab, because it has
        // nothing to do with this chat partner.
        String me = register("123456"), partner = register("123456"), other = register("123456");
        String bought = order(me, dove(partner, 1));
        String sold = order(partner, dove(me, 1));
        order(me, dove(other, 1));

        login(me, "123456");
        // The settings screen reads the chat from the "chatBean" extra. It needs the store's chat
        // id between the two users and the partner's user id, both narrowed to int.
        ConversationBean chat = new ConversationBean();
        chat.setChatId((int) store.chatBetween(id(me), id(partner)).id);
        chat.setChatUserInfoId((int) id(partner));
        ChatSettingAcitivty settings = Robolectric.buildActivity(ChatSettingAcitivty.class,
                new Intent().putExtra("chatBean", chat)).setup().get();
        settings.findViewById(R.id.orderListLayout).performClick();
        OrderListActivity list = next(settings, OrderListActivity.class);

        // Tab 0 lists only what "me" bought from the partner, and tab 1 lists only what "me" sold
        // to them.
        assertEquals(Arrays.asList(bought), orderNos(list, 0));
        assertEquals(Arrays.asList(sold), orderNos(list, 1));
    }

    // ---- rules ----

    @Test
    public void shippingByPassengerNeedsAVideoWhichTheLogisticsPageThenShows() throws Exception {
        String seller = register("123456"), buyer = register("123456");
        // The third argument sets logisticsMode 1, so the send screen shows the station fields and
        // asks for a video instead of an express company.
        String no = paidOrder(buyer, dove(seller, 1, 1));

        login(seller, "123456");
        OrderListActivity list = orderList(R.id.ll_sale_layout);
        row(list, 0, no).findViewById(R.id.btn_send).performClick();
        Send2BuyerActivity send = next(list, Send2BuyerActivity.class);
        assertTrue(send.findViewById(R.id.stationLayout).isShown());
        ((EditText) send.findViewById(R.id.startStationEt)).setText("广州站");
        ((EditText) send.findViewById(R.id.endStationEt)).setText("北京西站");
        // With stations filled in but no video, sending is refused with a toast, and the order
        // stays at status 1.
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("请上传发货视频", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertEquals(1, store.orders.get(no).status);

        send.findViewById(R.id.addVideo_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // 4096 zero bytes are written to the cache as the picked video. The stored object is later
        // expected to have the same length, which shows the whole file was uploaded.
        File video = new File(send.getCacheDir(), "shipping.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // The picker's answer is delivered as RESULT_OK with a file Uri, which is what the
        // GET_CONTENT request checked above expects back.
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // settle gives the screen time to take in the picked file before send is tapped.
        settle(100);
        send.findViewById(R.id.btn_send).performClick();
        waitUntil(send::isFinishing);
        // The order's logistics map holds the key of the uploaded video. That key is looked up in
        // store.objects on the next line.
        String key = (String) store.orders.get(no).logistics.get("sippingVideo");
        assertEquals(4096, store.objects.get(key).length);
        // A successful send moves the order to status 3. The seller's list still shows the old
        // state until it is refreshed below.
        assertEquals(3, store.orders.get(no).status);

        refresh(list, 0);
        waitUntil(() -> "已发货".equals(text(row(list, 0, no), R.id.tv_state)));
        ListView orders = listView(list, 0);
        orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        waitUntil(() -> "查看物流信息".equals(text(detail, R.id.tv_express_msg)));
        detail.findViewById(R.id.ll_express_state).performClick();
        ExpressDetailActivity express = next(detail, ExpressDetailActivity.class);
        // The passenger section of the logistics page appears only after the order's logistics
        // have loaded, so the test waits on its visibility before reading the stations.
        waitUntil(() -> express.findViewById(R.id.keyunLayout).isShown());
        assertEquals("广州站", text(express, R.id.startStation));
        assertEquals("北京西站", text(express, R.id.endStation));
        assertTrue(express.findViewById(R.id.expressVideoLayout).isShown());
    }

    @Test
    public void eachStateOffersEachSideItsOwnButtons() {
        String seller = register("123456"), buyer = register("123456");
        // A stock of 10 covers the seven orders placed from this one dove below.
        long dove = dove(seller, 10);
        // Each key is the status that the order stored under it has reached. The same keys select
        // the expected offers in buyerSees and sellerSees.
        Map<Integer, String> nos = new HashMap<>();
        nos.put(0, order(buyer, dove));
        nos.put(1, paidOrder(buyer, dove));
        nos.put(3, ship(paidOrder(buyer, dove), seller));
        nos.put(4, receive(ship(paidOrder(buyer, dove), seller), buyer));
        nos.put(5, review(receive(ship(paidOrder(buyer, dove), seller), buyer), buyer));
        // The complaint asks for 10, leaving the order in status 6.
        nos.put(6, complain(paidOrder(buyer, dove), buyer, 10));
        String cancelled = order(buyer, dove);
        // The cancel is sent directly as the buyer while the order is still unpaid, which leaves
        // it at status 9.
        CancelOrderRequest cancel = new CancelOrderRequest();
        cancel.orderNo = cancelled;
        cancel.userInfoId = String.valueOf(id(buyer));
        call(cancel);
        nos.put(9, cancelled);

        // Each expected offer is the state text plus the visible button labels. expect() and
        // offer() both sort the labels, so the order in which they are listed here does not
        // matter.
        Map<Integer, String> buyerSees = new HashMap<>();
        buyerSees.put(0, expect("待付款", "付款", "删除订单", "取消订单", "订单详情"));
        buyerSees.put(1, expect("已付款", "提醒发货", "申诉", "联系", "订单详情"));
        buyerSees.put(3, expect("待收货", "申诉", "确认收货", "订单详情"));
        buyerSees.put(4, expect("待评价", "删除订单", "评价", "订单详情"));
        buyerSees.put(5, expect("已完成", "删除订单", "订单详情"));
        buyerSees.put(6, expect("申诉中", "申诉详情", "订单详情"));
        buyerSees.put(9, expect("已取消", "删除订单", "订单详情"));
        Map<Integer, String> sellerSees = new HashMap<>();
        sellerSees.put(0, expect("待付款", "提醒付款", "订单详情"));
        sellerSees.put(1, expect("已付款", "发货", "订单详情"));
        sellerSees.put(3, expect("已发货", "提醒收货", "订单详情"));
        sellerSees.put(4, expect("待评价", "删除订单", "订单详情"));
        sellerSees.put(5, expect("已完成", "删除订单", "订单详情"));
        sellerSees.put(6, expect("申诉中", "申诉详情", "订单详情"));
        sellerSees.put(9, expect("已取消", "删除订单", "订单详情"));

        login(buyer, "123456");
        OrderListActivity buyerList = orderList(R.id.ll_buyer_layout);
        // Each order's row is compared with the offer for its status. The message names the side
        // and the status, so a failure shows which case broke.
        for (Map.Entry<Integer, String> e : nos.entrySet())
            assertEquals("buyer, status " + e.getKey(), buyerSees.get(e.getKey()), offer(row(buyerList, 0, e.getValue())));
        login(seller, "123456");
        OrderListActivity sellerList = orderList(R.id.ll_sale_layout);
        for (Map.Entry<Integer, String> e : nos.entrySet())
            assertEquals("seller, status " + e.getKey(), sellerSees.get(e.getKey()), offer(row(sellerList, 0, e.getValue())));
    }

    @Test
    public void onlyAnUnpaidOrderIsCancelledAndOnePaidMeanwhileStaysPaid() {
        String seller = register("123456"), buyer = register("123456");
        long dove = dove(seller, 2);
        // Two unpaid orders are placed from a dove with a stock of 2.
        String unpaid = order(buyer, dove), paidMeanwhile = order(buyer, dove);

        login(buyer, "123456");
        OrderListActivity list = orderList(R.id.ll_buyer_layout);
        // The pay button only starts PayActivity. The test checks that intent, with payType 4 and
        // the order in "orderInfo", rather than paying through the screen.
        row(list, 0, paidMeanwhile).findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(4, toPay.getIntExtra("payType", 0));
        assertEquals(paidMeanwhile, ((OrderListModel) toPay.getSerializableExtra("orderInfo")).getOrderNo());

        // Cancelling the unpaid order removes it from the list and sets its status to 9.
        row(list, 0, unpaid).findViewById(R.id.btn_cancel).performClick();
        confirm();
        waitUntil(() -> orderNos(list, 0).size() == 1);
        assertEquals(9, store.orders.get(unpaid).status);

        // The second order is paid through the backend while its row on screen still offers
        // cancel. Cancelling from that stale row must then be refused by the backend.
        pay(buyer, paidMeanwhile);
        row(list, 0, paidMeanwhile).findViewById(R.id.btn_cancel).performClick();
        confirm();
        // A toast may not exist yet, so null is checked before startsWith.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("删除失败"));
        assertEquals("删除失败，只能取消待付款的订单", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(paidMeanwhile), orderNos(list, 0));
        assertEquals(1, store.orders.get(paidMeanwhile).status);
        // PRICE was deposited and spent by pay(). A wallet of 0 shows that no money came back from
        // the refused cancel.
        assertEquals(0, store.user(id(buyer)).wallet, 0.001);
    }

    @Test
    public void aComplaintIsFollowedByBothSidesUntilTheSellerRefunds() {
        String seller = register("123456"), buyer = register("123456");
        String no = paidOrder(buyer, dove(seller, 1));

        login(buyer, "123456");
        OrderListActivity list = orderList(R.id.ll_buyer_layout);
        // A complaint for 40, with a reason, moves the paid order to status 6.
        row(list, 0, no).findViewById(R.id.btn_shensu).performClick();
        AppealActivity appeal = next(list, AppealActivity.class);
        ((EditText) appeal.findViewById(R.id.tv_money)).setText("40");
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("收到的鸽子有伤");
        appeal.findViewById(R.id.btn_submit).performClick();
        waitUntil(appeal::isFinishing);
        assertEquals(6, store.orders.get(no).status);

        // The open list keeps its old rows until it is refreshed, which is why the test refreshes
        // before waiting for the complaint state.
        refresh(list, 0);
        waitUntil(() -> "申诉中".equals(text(row(list, 0, no), R.id.tv_state)));
        row(list, 0, no).findViewById(R.id.btn_shensu_detail).performClick();
        OrderAppealDetailActivity detail = next(list, OrderAppealDetailActivity.class);
        ListView entries = detail.findViewById(R.id.lv_appeal);
        // The appeal detail's first entry is the complaint itself. The buyer's added text makes a
        // second entry, and btn_apply_in adds a third.
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        ((EditText) detail.findViewById(R.id.et_appeal)).setText("腿上有血迹");
        detail.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> entries.getAdapter().getCount() == 2);
        detail.findViewById(R.id.btn_apply_in).performClick();
        waitUntil(() -> entries.getAdapter().getCount() == 3);

        login(seller, "123456");
        OrderListActivity sellerList = orderList(R.id.ll_sale_layout);
        row(sellerList, 0, no).findViewById(R.id.btn_shensu_detail).performClick();
        OrderAppealDetailActivity sellerDetail = next(sellerList, OrderAppealDetailActivity.class);
        ListView seen = sellerDetail.findViewById(R.id.lv_appeal);
        waitUntil(() -> seen.getAdapter() != null && seen.getAdapter().getCount() == 3);
        assertTrue(texts(seen.getAdapter().getView(1, null, seen)).contains("腿上有血迹"));
        // The seller's appeal detail hides btn_clear. Only the buyer, in the withdrawal test, uses
        // it.
        assertFalse(sellerDetail.findViewById(R.id.btn_clear).isShown());
        // When the seller agrees, the buyer gets the 40 asked for, the seller keeps PRICE - 40,
        // and the order is completed at status 5.
        sellerDetail.findViewById(R.id.btn_agreen_appeal).performClick();
        confirm();
        waitUntil(sellerDetail::isFinishing);
        assertEquals(40, store.user(id(buyer)).wallet, 0.001);
        assertEquals(PRICE - 40, store.user(id(seller)).wallet, 0.001);
        assertEquals(5, store.orders.get(no).status);
    }

    @Test
    public void aSecondComplaintIsRefusedUntilTheFirstIsWithdrawn() {
        String seller = register("123456"), buyer = register("123456");
        String no = paidOrder(buyer, dove(seller, 1));

        login(buyer, "123456");
        OrderListActivity list = orderList(R.id.ll_buyer_layout);
        row(list, 0, no).findViewById(R.id.btn_shensu).performClick();
        // Two appeal screens are built from the same intent, as if the buyer had opened the appeal
        // twice before submitting either.
        Intent toAppeal = shadowOf(list).getNextStartedActivity();
        AppealActivity first = Robolectric.buildActivity(AppealActivity.class, toAppeal).setup().get();
        AppealActivity second = Robolectric.buildActivity(AppealActivity.class, toAppeal).setup().get();
        ((EditText) first.findViewById(R.id.et_reason)).setText("鸽子一直没发货");
        first.findViewById(R.id.btn_submit).performClick();
        waitUntil(first::isFinishing);
        ((EditText) second.findViewById(R.id.et_reason)).setText("再申诉一次");
        second.findViewById(R.id.btn_submit).performClick();
        // The second submission is refused while the first complaint is open. Its screen stays
        // open so it can be submitted again later.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("申诉提交失败"));
        assertEquals("申诉提交失败，该订单不能申诉", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        assertEquals("鸽子一直没发货", store.orders.get(no).complaint.entries.get(0).get("content"));

        refresh(list, 0);
        waitUntil(() -> "申诉中".equals(text(row(list, 0, no), R.id.tv_state)));
        row(list, 0, no).findViewById(R.id.btn_shensu_detail).performClick();
        OrderAppealDetailActivity detail = next(list, OrderAppealDetailActivity.class);
        // btn_clear withdraws the complaint. Its dialog is answered by finding the button with the
        // confirm text anywhere in the dialog's decor view.
        detail.findViewById(R.id.btn_clear).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(detail::isFinishing);
        // Withdrawal returns the order to status 1, paid.
        assertEquals(1, store.orders.get(no).status);

        // The same second screen now succeeds. The new complaint's first entry holds its own text,
        // so the withdrawn complaint's entries are not kept in front of it.
        second.findViewById(R.id.btn_submit).performClick();
        waitUntil(second::isFinishing);
        assertEquals(6, store.orders.get(no).status);
        assertEquals("再申诉一次", store.orders.get(no).complaint.entries.get(0).get("content"));
    }

    @Test
    public void aComplaintSendsItsPicturesOnceAndAnEmptyAmountIsRefused() throws Exception {
        String seller = register("123456"), buyer = register("123456");
        String no = paidOrder(buyer, dove(seller, 1));

        login(buyer, "123456");
        OrderListActivity list = orderList(R.id.ll_buyer_layout);
        row(list, 0, no).findViewById(R.id.btn_shensu).performClick();
        AppealActivity appeal = next(list, AppealActivity.class);
        // Tapping grid cell 0 opens a chooser dialog. btn_choose leads to the gallery, which
        // answerGallery answers with one picture.
        GridView grid = appeal.findViewById(R.id.gv_pinzheng);
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        answerGallery(appeal, image(appeal, "wound.png"));
        // a video is looked for, but none is picked: the picture stays what is sent
        grid.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_vedio_local).performClick();
        shadowOf(appeal).receiveResult(shadowOf(appeal).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) appeal.findViewById(R.id.tv_money)).setText("");
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("收到的鸽子有伤");
        appeal.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("申诉提交失败，申诉金额应在0到"));
        assertFalse(appeal.isFinishing());

        ((EditText) appeal.findViewById(R.id.tv_money)).setText("40");
        appeal.findViewById(R.id.btn_submit).performClick();
        waitUntil(appeal::isFinishing);
        // The stored complaint's first entry must have complainType 1 and exactly one image. The
        // picture sent before the failed attempt is therefore not sent a second time.
        Map<String, Object> entry = store.orders.get(no).complaint.entries.get(0);
        assertEquals(1, entry.get("complainType"));
        assertEquals(1, ((List<?>) entry.get("images")).size());
    }

    @Test
    public void evidenceCanBeAddedAgainAfterAFullBatch() throws Exception {
        String seller = register("123456"), buyer = register("123456");
        String no = complain(paidOrder(buyer, dove(seller, 1)), buyer, 40);

        login(buyer, "123456");
        OrderListActivity list = orderList(R.id.ll_buyer_layout);
        row(list, 0, no).findViewById(R.id.btn_shensu_detail).performClick();
        OrderAppealDetailActivity detail = next(list, OrderAppealDetailActivity.class);
        ListView entries = detail.findViewById(R.id.lv_appeal);
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        // Each round uploads a batch of three pictures as new evidence and adds one entry. The
        // count is batch + 1 because entry 0 is the complaint itself: 2 after the first round and
        // 3 after the second.
        for (int batch = 1; batch <= 2; batch++) {
            detail.findViewById(R.id.btn_update_evidence).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
            answerGallery(detail, image(detail, batch + "a.png"), image(detail, batch + "b.png"), image(detail, batch + "c.png"));
            int count = batch + 1;
            waitUntil(() -> entries.getAdapter().getCount() == count);
        }
        // Entry 2, from the second batch, carries all three of its pictures.
        assertEquals(3, ((List<?>) store.orders.get(no).complaint.entries.get(2).get("images")).size());
    }

    @Test
    public void deletingAnOrderHidesItOnlyFromTheSideThatDeletedIt() {
        String seller = register("123456"), buyer = register("123456");
        String no = review(receive(ship(paidOrder(buyer, dove(seller, 1)), seller), buyer), buyer);

        login(buyer, "123456");
        OrderListActivity list = orderList(R.id.ll_buyer_layout);
        // After deletion the buyer's tab empties at once. After a refresh, noDataLayout shows,
        // which proves the backend no longer returns the order to the buyer.
        row(list, 0, no).findViewById(R.id.btn_del).performClick();
        confirm();
        waitUntil(() -> orderNos(list, 0).isEmpty());
        refresh(list, 0);
        waitUntil(() -> page(list, 0).findViewById(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        assertTrue(orderNos(list, 0).isEmpty());

        login(seller, "123456");
        OrderListActivity sellerList = orderList(R.id.ll_sale_layout);
        // The seller still sees the order as completed, because the buyer's delete only hides it
        // on the buyer's side.
        assertEquals("已完成", text(row(sellerList, 0, no), R.id.tv_state));
        row(sellerList, 0, no).findViewById(R.id.btn_del).performClick();
        confirm();
        waitUntil(() -> orderNos(sellerList, 0).isEmpty());
        // The seller's own delete is recorded as a flag on the order; the order is not removed
        // from the store.
        assertTrue(store.orders.get(no).sellerDeleted);
    }

    @Test
    public void remindersGoToTheOtherParty() throws Exception {
        String seller = register("123456"), buyer = register("123456");
        long dove = dove(seller, 3);
        // Three orders are placed from a stock of 3: one unpaid, one shipped and one paid. Each
        // matches one reminder button below.
        String unpaid = order(buyer, dove), shipped = ship(paidOrder(buyer, dove), seller), paid = paidOrder(buyer, dove);

        // Try-with-resources closes each side's socket before the next side logs in, so each
        // socket only receives its own reminders.
        try (DatagramSocket buyerPhone = imLogin(id(buyer))) {
            // Reminders are sent as chat messages, so the app's own chat client must be online
            // before the buttons are tapped.
            loginWithChat(seller);
            OrderListActivity sellerList = orderList(R.id.ll_sale_layout);
            row(sellerList, 0, unpaid).findViewById(R.id.btn_notice_pay).performClick();
            assertEquals("您好，您拍下的鸽子还未付款，请尽快完成付款，以免影响发货。", receivedText(buyerPhone, id(seller)));
            row(sellerList, 0, shipped).findViewById(R.id.btn_sure_notice).performClick();
            assertEquals("您好，鸽子已经发出，收到后请检查并确认收货，谢谢！", receivedText(buyerPhone, id(seller)));
        }
        try (DatagramSocket sellerPhone = imLogin(id(seller))) {
            loginWithChat(buyer);
            OrderListActivity buyerList = orderList(R.id.ll_buyer_layout);
            row(buyerList, 0, paid).findViewById(R.id.btn_notice_send).performClick();
            assertEquals("您好，我已付款，请尽快安排发货，谢谢！", receivedText(sellerPhone, id(buyer)));
        }
    }

    @Test
    public void ordersLoadedByScrollingOnAreNotListedTwiceWhenTheListComesBack() {
        String seller = register("123456"), buyer = register("123456");
        // 21 orders fill a first page of 20, as the wait below expects, and leave exactly one for
        // loading more.
        long dove = dove(seller, 21);
        for (int i = 0; i < 21; i++) order(buyer, dove);

        login(buyer, "123456");
        ActivityController<OrderListActivity> c = openOrderList(R.id.ll_buyer_layout);
        ListView lv = listView(c.get(), 0);
        waitUntil(() -> lv.getAdapter().getCount() == 20);
        ((SmartRefreshLayout) page(c.get(), 0).findViewById(R.id.refresh_layout)).autoLoadMore();
        waitUntil(() -> lv.getAdapter().getCount() == 21);
        c.pause().resume();
        // The count moves off 21 only once the reload has answered. Duplicates are then detected
        // by comparing the list's size with the size of its set.
        waitUntil(() -> lv.getAdapter().getCount() != 21); // the reload on coming back has answered
        List<String> nos = orderNos(c.get(), 0);
        assertEquals(nos.toString(), new HashSet<>(nos).size(), nos.size());
    }

    // ---- buying through the backend operations the pay screen sends ----

    private long id(String phone) {
        // A phone number maps to a user through the store. register() and login() both work with
        // phone numbers.
        return store.userByPhone(phone).id;
    }

    private long dove(String seller, int stock) {
        // Without a third argument, logisticsMode is 0. That is the mode ship() uses, with an
        // express company.
        return dove(seller, stock, 0);
    }

    /** A dove for direct sale (saleMode 2), as the publish screen sends it; logisticsMode 1 = by passenger. */
    private long dove(String seller, int stock, int logisticsMode) {
        // The fields are filled the way the publish screen fills them. saleNum is the stock that
        // orders draw on, one dove each.
        DoveInfo d = new DoveInfo();
        d.setUserInfoId((int) id(seller));
        d.setTitle("詹森种鸽");
        d.setPresentation("血统纯正");
        d.setDoveClassId(10101);
        d.setSaleMode(2);
        d.setBazaarAmount(PRICE);
        d.setSaleNum(stock);
        d.setGoodsUnit("羽");
        d.setHomeImage("image/dove.jpg");
        d.setLogisticsMode(logisticsMode);
        DoveAddRequest add = new DoveAddRequest();
        add.doveInfoBean = d;
        add.imageList = new ArrayList<>();
        // The add request returns no id, so the new dove is taken to be the seller's dove with the
        // largest id.
        call(add);
        long last = 0;
        for (Store.Dove x : store.doves.values()) if (x.userId == id(seller)) last = Math.max(last, x.id);
        return last;
    }

    /** An unpaid order of one dove, to the buyer's address (made on first use). */
    private String order(String buyer, long dove) {
        // The loop keeps the last of the buyer's addresses, and 0 means the buyer has none yet.
        long addressId = 0;
        for (Store.Address a : store.addresses) if (a.userId == id(buyer)) addressId = a.id;
        // The first call for a buyer adds an address and then calls itself once. The second call
        // finds that address and places the order.
        if (addressId == 0) {
            AddAddress add = new AddAddress();
            add.userAddressBean = new AddressBean();
            add.userAddressBean.userInfoId = (int) id(buyer);
            add.userAddressBean.name = "李四";
            add.userAddressBean.mobile = "13800000000";
            add.userAddressBean.provinceId = 110000;
            add.userAddressBean.cityId = 110100;
            add.userAddressBean.districtId = 110101;
            add.userAddressBean.address = "东华门大街1号";
            call(add);
            return order(buyer, dove);
        }
        // One dove is ordered at PRICE with an empty memo. ask() returns the MakeOrderBean, whose
        // orderNo identifies the order in every later step.
        GetOrderRequest apply = new GetOrderRequest();
        apply.userAddressId = String.valueOf(addressId);
        apply.userInfoId = String.valueOf(id(buyer));
        apply.doveInfoId = String.valueOf(dove);
        apply.saleNum = 1;
        apply.saleAmount = PRICE;
        apply.memo = "";
        return ask(apply, MakeOrderBean.class).orderNo;
    }

    /** Pays from the wallet: a top-up, the pay password (set once), a pay token, then dovePay. */
    private void pay(String buyer, String orderNo) {
        String userId = String.valueOf(id(buyer));
        // PRICE is put straight into the store's wallet, which is exactly enough for one order.
        store.deposit(id(buyer), PRICE);
        // The pay password is set only the first time. A code of type "3" is requested, read back
        // from the store with lastCode, and sent with the password.
        if (store.user(id(buyer)).payPassword == null) {
            GetRegisterCode code = new GetRegisterCode();
            code.phone = buyer;
            code.type = "3";
            call(code);
            SetPayPsdRequest psd = new SetPayPsdRequest();
            psd.userInfoId = (int) id(buyer);
            psd.payPassword = "112233";
            psd.code = store.lastCode(buyer);
            call(psd);
        }
        // A token of type 1 is fetched for the order, then spent by DovePayRequest together with
        // the pay password.
        GetPayTokenRequest token = new GetPayTokenRequest();
        token.orderNo = orderNo;
        token.userInfoId = userId;
        token.type = 1;
        DovePayRequest pay = new DovePayRequest();
        pay.dovePayToken = ask(token, GetOrderTokenBean.class).dovePayToken;
        pay.payPassword = "112233";
        pay.userInfoId = userId;
        call(pay);
    }

    private String paidOrder(String buyer, long dove) {
        String no = order(buyer, dove);
        pay(buyer, no);
        return no;
    }

    private String ship(String no, String seller) {
        SendOrderRequest send = new SendOrderRequest();
        send.orderNo = no;
        send.userInfoId = String.valueOf(id(seller));
        // Mode "0" ships by express. The tracking number is "ZT" followed by the order number, so
        // it differs for every order.
        send.logisticsMode = "0";
        send.logisticsCompany = "中通快递";
        send.logisticsCompanyCode = "zhongtong";
        send.logisticsNo = "ZT" + no;
        call(send);
        return no;
    }

    private String receive(String no, String buyer) {
        ReceiverOrderRequest receive = new ReceiverOrderRequest();
        receive.orderNo = no;
        receive.userInfoId = String.valueOf(id(buyer));
        call(receive);
        return no;
    }

    private String review(String no, String buyer) {
        OrderCommentRequest comment = new OrderCommentRequest();
        comment.orderNo = no;
        comment.userInfoId = String.valueOf(id(buyer));
        comment.content = "好鸽";
        comment.imageList = new ArrayList<>();
        call(comment);
        return no;
    }

    private String complain(String no, String buyer, double amount) {
        OrderComplainRequest complain = new OrderComplainRequest();
        complain.orderNo = no;
        complain.userInfoId = String.valueOf(id(buyer));
        complain.content = "没收到";
        // The amount given here is what the seller would refund if they agreed.
        complain.complainAmount = amount;
        complain.imageList = new ArrayList<>();
        call(complain);
        return no;
    }

    /** Sends a request the way the app does and returns its answer parsed into the given bean. */
    private static <T> T ask(BasicRequest request, Class<T> type) {
        // The holder takes either the parsed bean or the ErrorResponse, and is atomic so that a
        // callback on any thread is seen by the waiting loop.
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestUtil.request(request, type, new RequestInterface<T>() {
            @Override
            public void onReceivedData(T response) {
                answer.set(response);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                answer.set(errorResponse);
            }
        });
        // The test waits for either answer. An error fails the test with the server's message;
        // otherwise the bean is cast to the requested type.
        waitUntil(() -> answer.get() != null);
        if (answer.get() instanceof ErrorResponse) fail("request failed: " + ((ErrorResponse) answer.get()).msg);
        return type.cast(answer.get());
    }

    // ---- the screens ----

    /** Mine's buyer (ll_buyer_layout) or seller (ll_sale_layout) entry, tapped on the main screen. */
    private static OrderListActivity orderList(int entry) {
        return openOrderList(entry).get();
    }

    /** As orderList, keeping the screen's lifecycle in hand (to leave it and come back). */
    private static ActivityController<OrderListActivity> openOrderList(int entry) {
        // The main screen is built and left to load its base data before the Mine tab is tapped.
        // settle(200) lets the tab show before the entry inside it is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> MainActivity.mBaseData != null);
        main.findViewById(R.id.tab_mine).performClick();
        settle(200);
        main.findViewById(entry).performClick();
        // The entry's intent is captured and checked to target OrderListActivity. The list screen
        // is then built from that intent, because Robolectric does not start it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
        settle(1000); // each tab loads its first page on creation and again on resume: both answers have come
        return list;
    }

    /** The list of tab `page`, once its first answer has arrived. */
    private static ListView listView(OrderListActivity list, int page) {
        ViewPager pager = list.findViewById(R.id.fragmentViewPager);
        waitUntil(() -> pager.getAdapter() != null);
        // The tab is selected first, then the test waits until the fragment's view exists and its
        // list has an adapter. That adapter only exists once the first answer has arrived.
        pager.setCurrentItem(page);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        waitUntil(() -> f.getView() != null && ((ListView) f.getView().findViewById(R.id.lv_reserve)).getAdapter() != null);
        return f.getView().findViewById(R.id.lv_reserve);
    }

    private static List<String> orderNos(OrderListActivity list, int page) {
        ListAdapter a = listView(list, page).getAdapter();
        List<String> nos = new ArrayList<>();
        // Every adapter item is an OrderListModel, and its order number is read straight from it.
        for (int i = 0; i < a.getCount(); i++) nos.add(((OrderListModel) a.getItem(i)).getOrderNo());
        return nos;
    }

    /** The row the list's adapter shows for the order. */
    private static View row(OrderListActivity list, int page, String orderNo) {
        ListView lv = listView(list, page);
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (orderNo.equals(((OrderListModel) a.getItem(i)).getOrderNo())) return a.getView(i, null, lv);
        throw new AssertionError("order " + orderNo + " is not in the list");
    }

    private static View page(OrderListActivity list, int page) {
        ViewPager pager = list.findViewById(R.id.fragmentViewPager);
        // This does not wait for the page, so it is only called after listView or orderList has
        // already waited.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** Pulls the tab's list down, as a user refreshing it. */
    private static void refresh(OrderListActivity list, int page) {
        ((SmartRefreshLayout) page(list, page).findViewById(R.id.refresh_layout)).autoRefresh();
    }

    private static String expect(String state, String... buttons) {
        // For example, expect("S", "b", "a", "a") gives "S: a b", because the TreeSet sorts the
        // labels and drops repeats.
        return state + ": " + String.join(" ", new TreeSet<>(Arrays.asList(buttons)));
    }

    /** "state: the buttons shown, sorted" */
    private static String offer(View row) {
        TreeSet<String> shown = new TreeSet<>();
        // The row's buttons are found as the children of btn_detail's parent. Every visible child
        // is read as a TextView.
        ViewGroup buttons = (ViewGroup) row.findViewById(R.id.btn_detail).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (buttons.getChildAt(i).getVisibility() == View.VISIBLE) shown.add(((TextView) buttons.getChildAt(i)).getText().toString());
        return text(row, R.id.tv_state) + ": " + String.join(" ", shown);
    }

    private static int position(ListView lv, String text) {
        // Rows are built fresh in order, and the index of the first row whose texts include the
        // given text is returned.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) return i;
        throw new AssertionError(text + " is not in the list");
    }

    /** Taps "确定" on the confirmation the screen just showed. */
    private static void confirm() {
        // The latest dialog must exist; its tv_confirm is tapped. This works only for dialogs that
        // use that id.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Texts are collected depth first, in child order, so a row's labels come out in layout
        // order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void clickText(View v, String text) {
        // The search does not stop at the first match. Every TextView in the tree with that exact
        // text is clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }

    // ---- chat: the other party's phone, logged in to the chat stand-in ----

    /** Logs in through LoginActivity and waits for the app's own chat client to be online. */
    private void loginWithChat(String phone) {
        // The last-time value is cleared before logging in. settle(3100) then gives the app over
        // three seconds before the test waits for the chat server to report the user online.
        UserUtils.lastTime = 0;
        login(phone, "123456");
        settle(3100);
        waitUntil(() -> chatServer().isOnline(String.valueOf(id(phone))));
    }

    /** The other party's phone: a UDP client logged in to the chat stand-in as the user. */
    private static DatagramSocket imLogin(long userId) throws Exception {
        // The socket is connected to the chat server on loopback. The 200 ms timeout lets
        // receivedText poll while the app gets time to run between attempts.
        DatagramSocket socket = new DatagramSocket();
        socket.connect(InetAddress.getLoopbackAddress(), chatServer().getPort());
        socket.setSoTimeout(200);
        // The login packet is type 0, with the user id as both dataContent and from. The test
        // waits until the server counts that user as online.
        byte[] login = ("{\"type\":0,\"dataContent\":\"" + userId + "\",\"from\":\"" + userId + "\",\"to\":\"0\",\"QoS\":false}").getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(login, login.length));
        waitUntil(() -> chatServer().isOnline(String.valueOf(userId)));
        return socket;
    }

    /** The text of the next chat message that reaches the phone, checked to come from the sender. */
    private static String receivedText(DatagramSocket phone, long from) throws Exception {
        // A 64 KiB buffer holds any UDP datagram, and the loop gives up after 10 seconds.
        byte[] buf = new byte[65536];
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // settle(50) on each turn lets the app run, so the reminder it sends can reach the
            // server.
            settle(50);
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                phone.receive(p);
            } catch (SocketTimeoutException e) {
                continue;
            }
            com.google.gson.JsonObject packet = com.google.gson.JsonParser.parseString(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only type 2 packets carry chat messages; any other packet is skipped and the loop
            // continues.
            if (packet.get("type").getAsInt() != 2) continue;
            // The message is acknowledged with a type 3 packet echoing its fp. The sender is then
            // checked to be the expected user.
            byte[] ack = ("{\"type\":3,\"dataContent\":\"" + packet.get("fp").getAsString() + "\",\"from\":\"0\",\"to\":\"0\",\"QoS\":false}").getBytes(StandardCharsets.UTF_8);
            phone.send(new DatagramPacket(ack, ack.length));
            assertEquals(String.valueOf(from), packet.get("from").getAsString());
            // dataContent is itself a JSON string, so it is parsed a second time to read
            // messageContent.
            return com.google.gson.JsonParser.parseString(packet.get("dataContent").getAsString()).getAsJsonObject().get("messageContent").getAsString();
        }
        // fail() throws, so the return that follows is never reached.
        fail("no chat message reached the phone");
        return null;
    }
}
