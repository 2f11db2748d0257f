/*
 * Robolectric tests that drive the buying, bidding and paying screens, then check both what the
 * screens show and the balances, orders and bids held in the Store returned by servers(). Most
 * tests fetch that Store, publish a dove for a freshly registered seller and create a funded
 * buyer. They then click through the activities, taking each following screen with next and
 * waiting on asynchronous updates with waitUntil. The helpers at the end also send requests
 * straight to the server, so setup such as a rival's bid or an address skips the UI. Order
 * matters: buyer clears the logged-in data and logs in a new account, so the most recently created
 * buyer is the one the screens act for.
 */
package com.jalribex.dove;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.dove.DoveAddRequest;
import com.fenmedex.network.request.order.AddPriceRequest;
import com.fenmedex.network.request.order.DovePayRequest;
import com.fenmedex.network.request.order.GetPayTokenRequest;
import com.fenmedex.network.request.user.AddAddress;
import com.fenmedex.network.request.user.AddressBean;
import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.user.SetPayPsdRequest;
import com.fenmedex.network.response.order.GetOrderTokenBean;
import com.fenmedex.network.response.order.MakeOrderBean;
import com.jalribex.dove.ui.auction.AuctionBidActivity;
import com.jalribex.dove.ui.auction.AuctionDetailActivity;
import com.jalribex.dove.ui.auction.AuctionSiteActivity;
import com.jalribex.dove.ui.auction.AuctionerListActivity;
import com.jalribex.dove.ui.member.MemberCenterActivity;
import com.jalribex.dove.ui.order.MyAuctionActivity;
import com.jalribex.dove.ui.order.PayActivity;
import com.jalribex.dove.ui.order.PaySuccessActivity;
import com.jalribex.dove.ui.order.WalletLeftActivity;
import com.jalribex.dove.ui.publish.AddressListActivity;
import com.jalribex.dove.ui.user.SetPayPsdActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.loadBaseData;
import static com.jalribex.dove.AppTestSupport.login;
import static com.jalribex.dove.AppTestSupport.loginNewUser;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 买、出价、付款：直售下单、抢购出价与加价、抢购人、我的抢购、会员和保证金，以及支付的规则 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The pay password buyer sets for every buyer it creates; tests pass any other string, such as
     * "000000", to trigger the wrong-password path.
     */
    private static final String PAY_PSD = "246810";

    // ---- buying and paying ----

    @Test
    public void buyNowFromTheDetailPaysFromTheWallet() {
        // Worked numbers: the dove sells 5 at 150 each, and one tap on addBtn makes the order
        // quantity 2, so the payment is 300. The wallet drops from 1000 to 700 and the stock from
        // 5 to 3. The order must end with status 1, pointing from this buyer to the dove's seller.
        // The address must be loaded before paying, hence the wait on addressTv.
        Store store = servers();
        Store.Dove dove = publish(newUser(), 2, 150);
        long buyer = buyer(1000);
        addAddress(buyer);
        AuctionDetailActivity detail = openDetail(dove.id, "下单购买");
        detail.findViewById(R.id.bidAuctionBtn).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.addBtn).performClick();
        pop.findViewById(R.id.btn_confirm).performClick();
        PayActivity pay = next(detail, PayActivity.class);
        waitUntil(() -> text(pay, R.id.addressTv).length() > 0);
        pay(pay, PAY_PSD);
        waitUntil(pay::isFinishing);
        assertEquals("300.0元", text(next(pay, PaySuccessActivity.class), R.id.payTv));
        assertEquals(700, store.user(buyer).wallet, 0.001);
        assertEquals(3, (int) dove.saleNum);
        Store.Order order = store.orders.values().stream().filter(o -> o.buyerId == buyer).findFirst().get();
        assertEquals(1, order.status);
        assertEquals(dove.userId, order.sellerId);
    }

    /**
     * A first bid of 150 followed by a raise of 50 must show 200 as the current price and cost 150
     * + 50 from a wallet of 1000, leaving 800 and two recorded bids.
     */
    @Test
    public void firstBidThenARaiseBecomesTheCurrentPrice() {
        Store store = servers();
        Store.Dove dove = publish(newUser(), 1, 100);
        long bidder = buyer(1000);
        AuctionDetailActivity detail = openDetail(dove.id, "出价抢购");
        detail.findViewById(R.id.bidAuctionBtn).performClick();
        AuctionBidActivity bid = next(detail, AuctionBidActivity.class);
        ((EditText) bid.findViewById(R.id.currentPriceTv)).setText("150");
        bid.findViewById(R.id.gotoPayBtn).performClick();
        PayActivity first = next(bid, PayActivity.class);
        pay(first, PAY_PSD);
        waitUntil(first::isFinishing);

        // Feeding a cancelled result back to the detail screen is what makes it reload, after
        // which its button switches to the raise label checked next.
        shadowOf(detail).receiveResult(new Intent(detail, AuctionBidActivity.class), Activity.RESULT_CANCELED, null);
        waitUntil(() -> "去加价".equals(text(detail, R.id.bidAuctionBtn)));
        detail.findViewById(R.id.bidAuctionBtn).performClick();
        AuctionSiteActivity site = next(detail, AuctionSiteActivity.class);
        // The site screen is ready only once both the raise label and the end time have loaded, so
        // the price assertion waits on both.
        waitUntil(() -> "加价".equals(text(site, R.id.payTypeView)) && text(site, R.id.auctionEndTimeTv).length() > 0);
        assertEquals("150.0", text(site, R.id.currentPriceTv));
        ((EditText) site.findViewById(R.id.addPriceTv)).setText("50");
        site.findViewById(R.id.addPriceBtn).performClick();
        PayActivity raise = next(site, PayActivity.class);
        // Raises must reach PayActivity with payType 7 in the intent.
        assertEquals(7, raise.getIntent().getIntExtra("payType", 0));
        pay(raise, PAY_PSD);
        waitUntil(raise::isFinishing);
        // The pay screen's result is passed back by hand, because Robolectric does not deliver it
        // to the site on its own; the refreshed price depends on it.
        shadowOf(site).receiveResult(raise.getIntent(), shadowOf(raise).getResultCode(), null);
        waitUntil(() -> "200.0".equals(text(site, R.id.currentPriceTv)));
        assertEquals(800, store.user(bidder).wallet, 0.001);
        assertEquals(2, store.auctionOfDove(dove.id).bids.size());
    }

    /**
     * Two bidders, of 150 and 200, must both be listed, with the 200 bidder in the first row
     * showing a total of 200.0.
     */
    @Test
    public void theAuctionSiteListsItsBiddersByTheirTotal() {
        servers();
        Store.Dove dove = publish(newUser(), 1, 100);
        long a = buyer(1000);
        bid(a, dove, 150);
        long b = buyer(1000);
        bid(b, dove, 200);
        AuctionSiteActivity site = Robolectric.buildActivity(AuctionSiteActivity.class,
                new Intent().putExtra("doveInfoID", String.valueOf(dove.id))).setup().get();
        waitUntil(() -> "200.0".equals(text(site, R.id.currentPriceTv)));
        site.findViewById(R.id.gotoAuctionSiteLayout).performClick();
        AuctionerListActivity list = next(site, AuctionerListActivity.class);
        ListView lv = list.findViewById(R.id.lv_list);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View top = lv.getAdapter().getView(0, null, lv);
        // servers() is called again here only to reach the same Store and read bidder b's
        // nickname.
        assertEquals(servers().user(b).nickName, ((TextView) top.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("累计出价总额：¥200.0", ((TextView) top.findViewById(R.id.tv_price_amount)).getText().toString());
    }

    /**
     * Advancing the clock by 4 × 24 × 3600 × 1000 = 345,600,000 ms moves past the 3-day expiry
     * publish sets. The lone 120 bid then shows as won, and deleting the row must hide the auction
     * for this user only, via hiddenFor, and not remove it.
     */
    @Test
    public void myAuctionsShowTheOutcomeAndAnEndedOneCanBeDeleted() {
        Store store = servers();
        Store.Dove dove = publish(newUser(), 1, 100);
        long me = buyer(1000);
        bid(me, dove, 120);
        store.advanceClock(4L * 24 * 3600 * 1000);
        MyAuctionActivity mine = Robolectric.buildActivity(MyAuctionActivity.class).setup().get();
        ListView lv = mine.findViewById(R.id.lv_list);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("抢购成功", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        row.findViewById(R.id.delBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> lv.getAdapter().getCount() == 0);
        assertTrue(store.auctionOfDove(dove.id).hiddenFor.contains(me));
    }

    /**
     * Picking the first membership and paying must set isRanking and take the price from 500,
     * leaving 302, so that item costs 198 here.
     */
    @Test
    public void aMembershipIsBoughtFromTheMemberCenter() {
        Store store = servers();
        long me = buyer(500);
        MemberCenterActivity center = memberCenter();
        ((ListView) center.findViewById(R.id.huiyuanLayout)).performItemClick(null, 0, 0);
        center.findViewById(R.id.btn_pay).performClick();
        PayActivity pay = next(center, PayActivity.class);
        pay(pay, PAY_PSD);
        waitUntil(pay::isFinishing);
        assertEquals(1, store.user(me).isRanking);
        assertEquals(302, store.user(me).wallet, 0.001);
    }

    // ---- the rules ----

    @Test
    public void aWrongPayPasswordPaysNothingAndTheRightOneThenPaysTheDeposit() {
        // The deposit flow starts from a wallet showing 500. A wrong password must leave the pay
        // screen open with the balance untouched, and the same screen must then accept the right
        // password, setting isGuarantee and leaving 200, a deposit of 300.
        Store store = servers();
        long me = buyer(500);
        PayActivity pay = depositFromTheWallet("500");
        pay(pay, "000000");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(500, store.user(me).wallet, 0.001);
        pay(pay, PAY_PSD);
        waitUntil(pay::isFinishing);
        assertEquals(1, store.user(me).isGuarantee);
        assertEquals(200, store.user(me).wallet, 0.001);
    }

    /**
     * With only 50 in the wallet, the second membership item (position 1) must fail with the
     * low-balance toast and leave isFansMember at 0 and the balance at 50.
     */
    @Test
    public void aBalanceTooLowPaysNothing() {
        Store store = servers();
        long me = buyer(50);
        MemberCenterActivity center = memberCenter();
        ((ListView) center.findViewById(R.id.huiyuanLayout)).performItemClick(null, 1, 1);
        center.findViewById(R.id.btn_pay).performClick();
        PayActivity pay = next(center, PayActivity.class);
        pay(pay, PAY_PSD);
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, store.user(me).isFansMember);
        assertEquals(50, store.user(me).wallet, 0.001);
    }

    @Test
    public void aBidNotAboveTheCurrentOneIsRefused() {
        Store store = servers();
        Store.Dove dove = publish(newUser(), 1, 100);
        long me = buyer(1000);
        AuctionDetailActivity detail = openDetail(dove.id, "出价抢购");
        detail.findViewById(R.id.bidAuctionBtn).performClick();
        AuctionBidActivity bid = next(detail, AuctionBidActivity.class);
        ((EditText) bid.findViewById(R.id.currentPriceTv)).setText("100");
        bid.findViewById(R.id.gotoPayBtn).performClick();
        assertNull(shadowOf(bid).getNextStartedActivity());

        // 打开抢购场后别人出了更高的价：按旧价出的价由服务端拒绝
        AuctionSiteActivity site = Robolectric.buildActivity(AuctionSiteActivity.class,
                new Intent().putExtra("doveInfoID", String.valueOf(dove.id))).setup().get();
        waitUntil(() -> "出价".equals(text(site, R.id.payTypeView)));
        // Creating the rival buyer logs that rival in, so the data is cleared and the first buyer
        // is logged back in before acting on the stale site.
        bid(buyer(1000), dove, 150);
        UserUtils.clearData();
        login(store.user(me).phone, "123456");
        ((EditText) site.findViewById(R.id.addPriceTv)).setText("120");
        site.findViewById(R.id.addPriceBtn).performClick();
        PayActivity pay = next(site, PayActivity.class);
        pay(pay, PAY_PSD);
        // The server must refuse the 120 raise with a toast naming the rival's 150.0. The wallet
        // must still hold 1000, and only the rival's bid may be stored.
        waitUntil(() -> "请输入高于150.0元的价格".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, store.user(me).wallet, 0.001);
        assertEquals(1, store.auctionOfDove(dove.id).bids.size());
    }

    @Test
    public void withoutAPayPasswordOrByWechatNothingIsPaid() {
        // This account comes from loginNewUser and not from buyer, so it has money but no pay
        // password.
        Store store = servers();
        long me = Long.parseLong(loginNewUser());
        store.deposit(me, 500);
        PayActivity pay = depositFromTheWallet("500");
        pay(pay, "123456");
        // Paying without a pay password must raise a dialog whose confirm button leads to
        // SetPayPsdActivity.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        next(pay, SetPayPsdActivity.class);

        // Switching to WeChat on the same pay screen must be refused with a toast, leaving the pay
        // screen open, no deposit recorded and the 500 untouched.
        pay.findViewById(R.id.wechatRb).performClick();
        pay.findViewById(R.id.payBtn).performClick();
        waitUntil(() -> "微信支付暂不可用，请使用钱包余额支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, store.user(me).isGuarantee);
        assertEquals(500, store.user(me).wallet, 0.001);
    }

    @Test
    public void anAddressPickedAfterAFailedPayIsTheOneTheOrderGoesTo() {
        Store store = servers();
        Store.Dove dove = publish(newUser(), 2, 150);
        long buyer = buyer(1000);
        addAddress(buyer);
        addAddress(buyer, "李四");
        AuctionDetailActivity detail = openDetail(dove.id, "下单购买");
        detail.findViewById(R.id.bidAuctionBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        PayActivity pay = next(detail, PayActivity.class);
        waitUntil(() -> text(pay, R.id.addressNameTv).startsWith("张三"));
        pay(pay, "000000");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.addressLayout).performClick();
        AddressListActivity pick = next(pay, AddressListActivity.class);
        ListView lv = pick.findViewById(R.id.lv_address);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 1, 1);
        // The address list's result is handed back by hand, as with the raise above, so the pay
        // screen can show and use the picked address.
        shadowOf(pay).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(text(pay, R.id.addressNameTv).startsWith("李四"));
        pay(pay, PAY_PSD);
        waitUntil(pay::isFinishing);
        long second = store.addresses.stream().filter(a -> a.userId == buyer && "李四".equals(a.name)).findFirst().get().id;
        Store.Order paid = store.orders.values().stream().filter(o -> o.buyerId == buyer && o.status == 1).findFirst().get();
        assertEquals(second, paid.addressId);
    }

    @Test
    public void aBidOrRaiseThatIsNotANumberIsRefused() {
        servers();
        Store.Dove dove = publish(newUser(), 1, 100);
        buyer(1000);
        // an auction's detail shows the rules the app loads when it starts
        loadBaseData();
        AuctionDetailActivity detail = openDetail(dove.id, "出价抢购");
        detail.findViewById(R.id.bidAuctionBtn).performClick();
        AuctionBidActivity bid = next(detail, AuctionBidActivity.class);
        ((EditText) bid.findViewById(R.id.currentPriceTv)).setText(".");
        bid.findViewById(R.id.gotoPayBtn).performClick();
        assertEquals("请输入高于100.0元的价格", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bid).getNextStartedActivity());
        assertFalse(bid.isFinishing());

        AuctionSiteActivity site = Robolectric.buildActivity(AuctionSiteActivity.class,
                new Intent().putExtra("doveInfoID", String.valueOf(dove.id))).setup().get();
        waitUntil(() -> "出价".equals(text(site, R.id.payTypeView)));
        ((EditText) site.findViewById(R.id.addPriceTv)).setText(".");
        site.findViewById(R.id.addPriceBtn).performClick();
        assertEquals("请输入高于100元的价格", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(site).getNextStartedActivity());
    }

    @Test
    public void aClearedQuantityInTheBuyDialogOrdersNothingAndPlusThenGivesOne() {
        servers();
        Store.Dove dove = publish(newUser(), 2, 150);
        buyer(1000);
        AuctionDetailActivity detail = openDetail(dove.id, "下单购买");
        detail.findViewById(R.id.bidAuctionBtn).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        EditText number = pop.findViewById(R.id.numberTv);
        number.setText("");
        pop.findViewById(R.id.btn_confirm).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(pop.isShowing());
        pop.findViewById(R.id.addBtn).performClick();
        assertEquals("1", number.getText().toString());
    }

    // ---- setting up ----

    /** 注册一个账号（不登录），返回其 id */
    private static long newUser() {
        // register receives "123456", and its result is looked up by phone in the Store to get the
        // id.
        return servers().userByPhone(register("123456")).id;
    }

    /** 退出当前账号，登录一个新买家：设好支付密码，钱包里有 money 元 */
    private static long buyer(double money) {
        // The code must be requested before lastCode reads it from the Store, and the password
        // request needs that code. Type "3" is passed as the code request uses it here. Ids are
        // cast to int for the request fields, which assumes they fit in an int.
        Store store = servers();
        UserUtils.clearData();
        long id = Long.parseLong(loginNewUser());
        String phone = store.user(id).phone;
        GetRegisterCode code = new GetRegisterCode();
        code.phone = phone;
        code.type = "3";
        call(code);
        SetPayPsdRequest psd = new SetPayPsdRequest();
        psd.userInfoId = (int) id;
        psd.payPassword = PAY_PSD;
        psd.code = store.lastCode(phone);
        call(psd);
        store.deposit(id, money);
        return id;
    }

    /** 卖家发布信鸽：saleMode 2 直售 5 羽，1 抢购 1 羽（3 天） */
    private static Store.Dove publish(long seller, int saleMode, double price) {
        // The dove is found again by seller id, taking the first match, so each seller is expected
        // to publish only once; newUser gives a fresh seller every time.
        DoveInfo d = new DoveInfo();
        d.setUserInfoId((int) seller);
        d.setTitle("测试信鸽" + seller);
        d.setDoveClassId(10101);
        d.setSaleMode(saleMode);
        d.setBazaarAmount(price);
        d.setSaleNum(saleMode == 1 ? 1 : 5);
        d.setGoodsUnit("羽");
        d.setHomeImage("dove/test.png");
        d.setExpirationTime(3);
        DoveAddRequest add = new DoveAddRequest();
        add.doveInfoBean = d;
        call(add);
        return servers().doves.values().stream().filter(x -> x.userId == seller).findFirst().get();
    }

    /**
     * Adds an address under the default name 张三; the overload below takes any name. Every field
     * other than userId and name is the same fixed value for each address.
     */
    private static void addAddress(long userId) {
        addAddress(userId, "张三");
    }

    private static void addAddress(long userId, String name) {
        AddressBean a = new AddressBean();
        a.userInfoId = (int) userId;
        a.name = name;
        a.mobile = "13800000000";
        a.provinceId = 110000;
        a.cityId = 110100;
        a.districtId = 110101;
        a.address = "东四十条1号";
        AddAddress add = new AddAddress();
        add.userAddressBean = a;
        call(add);
    }

    /** 出价并用钱包付清，走 PayActivity 用的同样几步 */
    private static void bid(long userId, Store.Dove dove, double amount) {
        // Bidding takes three chained requests: the bid returns an order number, the order number
        // with type 1 returns a pay token, and the token with the pay password pays. Each step
        // must finish before the next, which is why ask blocks.
        AddPriceRequest bid = new AddPriceRequest();
        bid.userInfoId = String.valueOf(userId);
        bid.doveInfoId = String.valueOf(dove.id);
        bid.currentAmount = amount;
        GetPayTokenRequest token = new GetPayTokenRequest();
        token.userInfoId = bid.userInfoId;
        token.orderNo = ask(bid, MakeOrderBean.class).orderNo;
        token.type = 1;
        DovePayRequest pay = new DovePayRequest();
        pay.userInfoId = bid.userInfoId;
        pay.payPassword = PAY_PSD;
        pay.dovePayToken = ask(token, GetOrderTokenBean.class).dovePayToken;
        call(pay);
    }

    /**
     * Sends a request through RequestUtil and waits until a response is stored, then returns it.
     * The AtomicReference gives the anonymous callback a holder it can set. Errors are ignored, so
     * only a successful response ends the wait.
     */
    private static <T> T ask(BasicRequest request, Class<T> type) {
        AtomicReference<T> answer = new AtomicReference<>();
        RequestUtil.request(request, type, new RequestInterface<T>() {
            @Override
            public void onReceivedData(T response) {
                answer.set(response);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * The button label also reflects how the dove is sold, so waiting for the expected label both
     * waits for loading and checks the sale mode.
     */
    private static AuctionDetailActivity openDetail(long doveId, String button) {
        AuctionDetailActivity detail = Robolectric.buildActivity(AuctionDetailActivity.class,
                new Intent().putExtra("doveInfoId", String.valueOf(doveId))).setup().get();
        waitUntil(() -> button.equals(text(detail, R.id.bidAuctionBtn)));
        return detail;
    }

    /**
     * Base data is loaded first because the member center lists the membership options from it.
     */
    private static MemberCenterActivity memberCenter() {
        loadBaseData();
        return Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
    }

    /** 钱包余额页“提现”：没交保证金时先交保证金 */
    private static PayActivity depositFromTheWallet(String left) {
        // The wallet screen gets its balance from the "left" extra. Its withdraw button, with no
        // deposit paid, asks for one first, and confirming that dialog opens the pay screen
        // returned here.
        loadBaseData();
        WalletLeftActivity wallet = Robolectric.buildActivity(WalletLeftActivity.class,
                new Intent().putExtra("left", left)).setup().get();
        wallet.findViewById(R.id.btn_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        return next(wallet, PayActivity.class);
    }

    /**
     * Enters a pay password, presses pay, then settles pending work with settle(100) so the
     * caller's next assertion sees the result of the request.
     */
    private static void pay(PayActivity pay, String psd) {
        ((EditText) pay.findViewById(R.id.payPsdEt)).setText(psd);
        pay.findViewById(R.id.payBtn).performClick();
        settle(100);
    }

    /**
     * Reads the text of any TextView, or subclass such as EditText or Button, by id; it would fail
     * on a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
