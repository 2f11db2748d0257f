/*
 * Builds the data browsing tests look at by sending the same requests the app's screens send,
 * through RequestUtil, and waiting for each answer. Accounts are made with newUser; publish posts
 * a dove as whoever is logged in; buyAndReview walks one order from address, pay password and
 * wallet top-up through payment, shipping, receipt and review. buyAndReview switches the logged-in
 * user to the seller and back with login, so callers must start with the buyer logged in and both
 * accounts created with PW. ask and AppTestSupport.call fail the test on any error answer or any
 * response code other than 200.
 */
package com.jalribex.dove;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.dove.DoveAddRequest;
import com.fenmedex.network.request.order.DovePayRequest;
import com.fenmedex.network.request.order.GetOrderRequest;
import com.fenmedex.network.request.order.GetPayTokenRequest;
import com.fenmedex.network.request.order.OrderCommentRequest;
import com.fenmedex.network.request.order.ReceiverOrderRequest;
import com.fenmedex.network.request.order.SendOrderRequest;
import com.fenmedex.network.request.user.AddAddress;
import com.fenmedex.network.request.user.AddressBean;
import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.user.SetPayPsdRequest;
import com.fenmedex.network.response.dove.DoveAddBean;
import com.fenmedex.network.response.order.GetOrderTokenBean;
import com.fenmedex.network.response.order.MakeOrderBean;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.login;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.fail;

/** What the browsing tests need in place: doves published and orders reviewed the way the app's own screens send them. */
final class BrowseFixtures {

    /**
     * buyAndReview logs the seller and buyer in again with this password, so both accounts must
     * have been created with it.
     */
    static final String PW = "123456";

    private BrowseFixtures() {
    }

    /** Registers an account and logs it in through LoginActivity; returns its phone. */
    static String newUser() {
        String phone = register(PW);
        login(phone, PW);
        return phone;
    }

    /** Publishes a dove (category 詹森 under 赛鸽) as the logged-in user, as AddDoveFragment.sendData sends it; returns its id. */
    static int publish(String title, int saleMode, double price, String videoKey) {
        // Overload that fills in the default dove class id.
        return publish(title, saleMode, price, videoKey, 10101);
    }

    static int publish(String title, int saleMode, double price, String videoKey, int doveClassId) {
        DoveInfo d = new DoveInfo();
        d.setTitle(title);
        d.setPresentation(title + "，血统纯正");
        d.setDoveClassId(doveClassId);
        d.setHomeImage("cover/" + title + ".png");
        d.setVideoUrl(videoKey);
        d.setLogisticsMode(0);
        // The seller is whoever is logged in; the stored user id must parse as an int.
        d.setUserInfoId(Integer.parseInt(UserUtils.getUserId()));
        d.setSaleMode(saleMode);
        d.setGoodsUnit("羽");
        d.setSaleNum(3);
        d.setBazaarAmount(price);
        // Only sale mode 1 gets an expiration time; other modes leave it unset.
        if (saleMode == 1) {
            d.setExpirationTime(3);
        }
        DoveAddRequest request = new DoveAddRequest();
        request.doveInfoBean = d;
        request.imageList = Collections.singletonList("detail/" + title + ".png");
        // ask fails the test on an error answer, so a returned bean always carries the new dove's
        // id.
        return ask(request, DoveAddBean.class).doveInfoId;
    }

    /**
     * The logged-in user buys one of the dove, pays from the wallet, the seller ships, the buyer
     * receives and reviews it; leaves the buyer logged in.
     */
    static void buyAndReview(String buyerPhone, String sellerPhone, int doveId, String review) {
        // Read before the seller logs in below, so the buyer's id is still known after the
        // logged-in user changes.
        String buyer = UserUtils.getUserId();
        AddAddress address = new AddAddress();
        address.userAddressBean = new AddressBean();
        address.userAddressBean.userInfoId = Integer.parseInt(buyer);
        address.userAddressBean.name = "张三";
        address.userAddressBean.mobile = buyerPhone;
        address.userAddressBean.provinceId = 110000;
        address.userAddressBean.cityId = 110100;
        address.userAddressBean.districtId = 110101;
        address.userAddressBean.address = "东直门大街1号";
        call(address);
        // The pay-password request needs a verification code, so one is requested for the buyer's
        // phone and read back from the Store below.
        GetRegisterCode code = new GetRegisterCode();
        code.phone = buyerPhone;
        code.type = "3";
        call(code);
        SetPayPsdRequest payPassword = new SetPayPsdRequest();
        payPassword.userInfoId = Integer.parseInt(buyer);
        payPassword.payPassword = "654321";
        payPassword.code = servers().lastCode(buyerPhone);
        call(payPassword);
        // Credits the buyer's wallet directly in the Store so the wallet payment below has funds.
        servers().deposit(Long.parseLong(buyer), 10000);

        GetOrderRequest order = new GetOrderRequest();
        order.userInfoId = buyer;
        order.doveInfoId = String.valueOf(doveId);
        // Finds the address saved above; if the buyer has several, the last one in the Store's
        // list wins, and with none the address id stays unset.
        for (dovestub.Store.Address a : servers().addresses) {
            if (a.userId == Long.parseLong(buyer)) {
                order.userAddressId = String.valueOf(a.id);
            }
        }
        order.saleNum = 1;
        // The order number ties the later token, payment, shipping, receipt and review requests to
        // this one order.
        String orderNo = ask(order, MakeOrderBean.class).orderNo;
        GetPayTokenRequest token = new GetPayTokenRequest();
        token.orderNo = orderNo;
        token.userInfoId = buyer;
        token.type = 1;
        DovePayRequest pay = new DovePayRequest();
        pay.dovePayToken = ask(token, GetOrderTokenBean.class).dovePayToken;
        pay.userInfoId = buyer;
        // Must match the pay password set above, or the payment is refused and call fails the
        // test.
        pay.payPassword = "654321";
        call(pay);

        // login clears the current user before logging in, so the buyer is logged out here and the
        // seller ships as the logged-in user.
        login(sellerPhone, PW);
        SendOrderRequest send = new SendOrderRequest();
        send.orderNo = orderNo;
        send.userInfoId = UserUtils.getUserId();
        send.logisticsCompany = "顺丰速运";
        send.logisticsCompanyCode = "SF";
        send.logisticsNo = "SF1234567890";
        send.logisticsMode = "0";
        call(send);

        // The buyer logs back in to receive and review, and remains logged in when the method
        // returns.
        login(buyerPhone, PW);
        ReceiverOrderRequest receive = new ReceiverOrderRequest();
        receive.orderNo = orderNo;
        receive.userInfoId = buyer;
        call(receive);
        OrderCommentRequest comment = new OrderCommentRequest();
        comment.orderNo = orderNo;
        comment.userInfoId = buyer;
        comment.content = review;
        comment.merchantCommentContent = review;
        comment.merchantUserScore = 4;
        comment.merchantProductScore = 4;
        comment.merchantLogisticsScore = 5;
        call(comment);
    }

    /** Sends one request the way the app does and waits for its answer, parsed into the screen's bean. */
    @SuppressWarnings("unchecked")
    static <T> T ask(BasicRequest request, Class<T> type) {
        servers();
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestUtil.request(request, type, new RequestInterface<Object>() {
            @Override
            public void onReceivedData(Object response) {
                answer.set(response);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                answer.set(errorResponse);
            }
        });
        waitUntil(() -> answer.get() != null);
        // An ErrorResponse fails the instance check, and a bean whose response code is not "200"
        // fails the second check.
        if (!type.isInstance(answer.get()) || !"200".equals(code(answer.get()))) {
            fail("request failed: " + answer.get());
        }
        return (T) answer.get();
    }

    /**
     * Reads a public procRespCode field by reflection; a bean without one counts as "200", so only
     * the instance check applies to it.
     */
    private static Object code(Object bean) {
        try {
            return bean.getClass().getField("procRespCode").get(bean);
        } catch (ReflectiveOperationException e) {
            return "200";
        }
    }

    /** Every text shown under a view, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so the list
        // holds only what a user could see.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button and EditText are TextViews too, so their text is collected as
        // well.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // Depth first in child order, so a parent's own text comes before its children's.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
