/*
 * Robolectric tests of the QR scanner and the H5 page bridge against the backend from
 * AppTestSupport. scan builds QrCodeActivity, takes the intent it started for a result and answers
 * with a bitmap drawn by CodeUtils.createImage, so the screen decodes a real image. Codes of the
 * form ScanType01,<id> and ScanType02,<id> name a user to open or to pay, and other text is
 * expected to be refused. payer prepares a paying user through the same requests the app sends,
 * and the Store is read directly to check wallets. The bridge test fetches the object the WebView
 * registered for JavaScript and calls a handler on it directly.
 */
package com.jalribex.dove.scan;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.user.SetPayPsdRequest;
import com.gzsll.jsbridge.WVJBWebView;
import com.jalribex.dove.R;
import com.jalribex.dove.qrcode.QrCodeActivity;
import com.jalribex.dove.ui.homepage.HomePageActivity;
import com.jalribex.dove.ui.publish.WebViewActivity;
import com.jalribex.dove.utils.UserUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.loginNewUser;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a friend code, paying a receive-money code, and an H5 page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndH5Test {

    /** Opens the scanner and answers its camera request with a picture of the given code, as the camera would. */
    private static QrCodeActivity scan(String code) {
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // The intent is taken from the shadow's queue so the result below can be matched to the
        // request the activity made.
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // receiveResult finds the request code from the original intent and delivers RESULT_OK
        // with a 300 by 300 image under the data extra, where a camera puts its thumbnail.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", CodeUtils.createImage(code, 300, 300, null)));
        return scanner;
    }

    @Test
    public void scanningAFriendCodeOpensThatUsersPage() {
        long friend = servers().userByPhone(register("123456")).id;
        loginNewUser();
        // The friend's id follows the comma; next is given HomePageActivity as the screen the
        // scanner should open.
        QrCodeActivity scanner = scan("ScanType01," + friend);
        next(scanner, HomePageActivity.class);
    }

    /** Logs in a new user with pay password 246810 and 100 in the wallet; returns the user's id. */
    private static String payer(Store store) {
        String payer = loginNewUser();
        GetRegisterCode code = new GetRegisterCode();
        // The verification code is requested for the phone the Store holds for this user.
        code.phone = store.user(Long.parseLong(payer)).phone;
        code.type = "3";
        call(code);
        SetPayPsdRequest setPsd = new SetPayPsdRequest();
        // Integer.parseInt throws NumberFormatException for an id outside the int range, so this
        // setup holds only while ids fit in an int.
        setPsd.userInfoId = Integer.parseInt(payer);
        setPsd.payPassword = "246810";
        // lastCode is read only after the code request above, so it returns the code issued for
        // it.
        setPsd.code = store.lastCode(code.phone);
        call(setPsd);
        // The 100 deposited here is the starting balance the payment tests subtract from.
        store.deposit(Long.parseLong(payer), 100);
        return payer;
    }

    @Test
    public void payingAReceiveMoneyCodeMovesMoneyBetweenTheTwoWallets() {
        Store store = servers();
        long receiver = store.userByPhone(register("123456")).id;
        String payer = payer(store);

        QrCodeActivity scanner = scan("ScanType02," + receiver);
        // Pressing pay before any amount is entered must be refused; the later balances of 70 and
        // 30 show this click moved no money.
        scanner.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) scanner.findViewById(R.id.et_amount)).setText("30");
        ((EditText) scanner.findViewById(R.id.et_pay_psd)).setText("246810");
        scanner.findViewById(R.id.btn_pay).performClick();
        // The scanner finishing marks the end of the payment round trip before the wallets are
        // read.
        waitUntil(scanner::isFinishing);
        // 100 deposited minus the 30 paid leaves 70; the three-argument assertEquals compares as
        // doubles within 0.001.
        assertEquals(70, store.user(Long.parseLong(payer)).wallet, 0.001);
        // The receiver starts at 0, as the refused-payment test checks, so it ends at 30.
        assertEquals(30, store.user(receiver).wallet, 0.001);
    }

    @Test
    public void anAmountThatIsNotANumberIsRefusedAndNothingIsPaid() {
        Store store = servers();
        long receiver = store.userByPhone(register("123456")).id;
        String payer = payer(store);

        QrCodeActivity scanner = scan("ScanType02," + receiver);
        ((EditText) scanner.findViewById(R.id.et_amount)).setText(".");
        ((EditText) scanner.findViewById(R.id.et_pay_psd)).setText("246810");
        // A lone dot is text that does not parse as an amount, the case this test covers.
        scanner.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // The 300 ms settle gives any request the click might have started time to finish before
        // the checks.
        settle(300);
        assertFalse(scanner.isFinishing());
        assertEquals(100, store.user(Long.parseLong(payer)).wallet, 0.001);
        // Both wallets keep their starting values, 100 and 0.
        assertEquals(0, store.user(receiver).wallet, 0.001);
    }

    @Test
    public void aCodeThatIsNotTheAppsIsRefused() {
        loginNewUser();
        QrCodeActivity scanner = scan("https://example.org/");
        assertEquals("不是本应用的二维码", ShadowToast.getTextOfLatestToast());
        // A code that is not the app's must also close the scanner.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anH5PagesBridgeCallOpensTheUserItNames() {
        long seller = servers().userByPhone(register("123456")).id;
        loginNewUser();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/h5/rule.html")).setup().get();
        // The WebView's id comes from the chat UI library's resources rather than the app's R.
        WVJBWebView web = page.findViewById(cn.jiguang.imui.R.id.fullWebView);
        // getJavascriptInterface returns the object the WebView registered under WVJBInterface, so
        // calling it stands in for script on the page.
        WVJBWebView.BridgeInterface bridge = (WVJBWebView.BridgeInterface) shadowOf(web).getJavascriptInterface("WVJBInterface");
        // The handler name and a JSON argument with the user id as a string are passed as the page
        // would pass them; the last argument is left empty.
        bridge.call("JSCallPhone", "{\"userInfoId\":\"" + seller + "\"}", "");
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still returns it.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(HomePageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserUtils.isLogin());
    }
}
