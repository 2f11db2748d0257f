/*
 * Robolectric tests that drive the app's account screens against the local backend and chat
 * servers from AppTestSupport. Each test calls servers() first, which resets the statics kept
 * between tests and returns the Store, so the test can read sent verification codes and stored
 * users directly. Screens are reached as a user would reach them: a click records an intent, and
 * next() builds the activity it names. Server replies arrive asynchronously, so checks that depend
 * on them run inside waitUntil, while checks the screens make before sending anything are asserted
 * right after the click.
 */
package com.jalribex.dove;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.ui.mine.SetPhoneActivity;
import com.jalribex.dove.ui.user.ChangePsdActivity;
import com.jalribex.dove.ui.user.FindPsdActivity;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.user.RegisterActivity;
import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.mine.SettingActivity;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.chatServer;
import static com.jalribex.dove.AppTestSupport.loginNewUser;
import static com.jalribex.dove.AppTestSupport.newPhone;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone or WeChat, register, reset and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A request started by a test can leave PromptUtil's shared progress dialog open; closing it
     * after every test keeps it from appearing in the next one.
     */
    @After
    public void closeProgress() {
        PromptUtil.closeProgressDialog();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Input checks show their message in a dialog before any request is sent, so tests read it
     * straight after the click; a missing dialog fails with "no dialog" rather than a
     * NullPointerException.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
    }

    /**
     * index 3 is passed so MainActivity opens on the tab whose btn_login the first test clicks;
     * setup() runs create, start and resume.
     */
    private static MainActivity mineTab() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        i.putExtra("index", 3);
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /** The intent WeChat sends to this app's WXEntryActivity with its answer, signed with the SDK's own checksum. */
    private static Intent fromWechat(SendAuth.Resp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content string, the SDK version and the package passed here are the same three
        // values given to the checksum call at the end, so they have to change together.
        String content = "weixin://sendresp?appid=" + LoginActivity.WX_APP_ID;
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void logInWithPhoneAndPasswordFromTheMineTab() {
        // Resets the statics left by earlier tests and returns the Store used below to look up the
        // new user's id.
        Store store = servers();
        String phone = register("pw1234");
        // as on a fresh start of the app: no chat log-in in the last 3 s to hold this one back
        UserUtils.lastTime = 0;
        MainActivity main = mineTab();
        main.findViewById(R.id.btn_login).performClick();
        // Builds LoginActivity from the intent MainActivity recorded when the button was clicked;
        // it fails if another screen was started.
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_num, phone);
        type(login, R.id.et_psd, "pw1234");
        login.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously, so the looper is pumped until the screen
        // finishes itself.
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The id the backend assigned to this phone must be the one the app stored as the current
        // user.
        String id = String.valueOf(store.userByPhone(phone).id);
        assertEquals(id, UserUtils.getUserId());
        // the chat client logs in 3 s later
        settle(3000);
        // Both settle and waitUntil run the main looper, so the delayed chat log-in gets to run
        // and reach the chat server.
        waitUntil(() -> chatServer().isOnline(id));
    }

    @Test
    public void logInRefusesAWrongPasswordAndBadInput() {
        servers();
        String phone = register("right1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // newPhone gives 11 digits ("13" plus nine), so dropping the first leaves 10, which the
        // screen rejects before sending anything.
        type(login, R.id.et_num, phone.substring(1));
        type(login, R.id.et_psd, "right1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号码", dialogText());
        type(login, R.id.et_num, phone);
        // A valid phone with an empty password isolates the second check, which also runs without
        // a request.
        type(login, R.id.et_psd, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", dialogText());
        // Only a wrong password reaches the backend, so its refusal comes back as a toast and has
        // to be waited for.
        type(login, R.id.et_psd, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the screen open and nobody logged in.
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void logInWithWechatBindsAPhoneForANewUserThenLogsTheOldOneInAndEachComesOnline() {
        Store store = servers();
        // the app runs, with nobody logged in; the last test's user has left the chat server, as the log-out does
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A LoginActivity is needed only as the Context for doLogout, which clears any user an
        // earlier test left logged in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserUtils.doLogout(login);
        // Waits for the chat client to drop its connection so that the connection checked later
        // belongs to the new user.
        waitUntil(() -> !ClientCoreSDK.getInstance().isConnectedToServer());
        // The click sends the auth request; the reply is faked below by starting WXEntryActivity
        // directly.
        login.findViewById(R.id.wechatLoginBtn).performClick();
        // WeChat answers the SendAuth request by opening WXEntryActivity with the auth code
        String code = "wx-code-" + System.nanoTime();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "none";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp)).setup().get();
        // Which screen opens depends on the backend's answer to the code, so the test waits until
        // one has been started.
        waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        // A WeChat user with no account must first bind a phone, so the screen that opens is
        // SetPhoneActivity.
        SetPhoneActivity bind = next(entry, SetPhoneActivity.class);
        String phone = newPhone();
        type(bind, R.id.et_phone, phone);
        bind.findViewById(R.id.btn_getcode).performClick();
        // Waits until the backend has recorded the verification code sent to this phone, then
        // types exactly that code.
        waitUntil(() -> store.lastCode(phone) != null);
        type(bind, R.id.et_code, store.lastCode(phone));
        type(bind, R.id.et_psd, "wxpw12");
        bind.findViewById(R.id.btn_regist).performClick();
        waitUntil(bind::isFinishing);
        Store.User user = store.userByPhone(phone);
        // The account is created with the WeChat code as its wxOpenId and becomes the logged-in
        // user.
        assertEquals(code, user.wxOpenId);
        assertEquals(String.valueOf(user.id), UserUtils.getUserId());
        comesOnlineOnTheMainScreen(main, String.valueOf(user.id));

        // the same WeChat user again, after logging out: now an old user, logged in at once
        UserUtils.clearData();
        UserUtils.doLogout(bind);
        waitUntil(() -> !chatServer().isOnline(String.valueOf(user.id)));
        // as on a later start of the app: no chat log-in in the last 3 s to hold the next one back
        UserUtils.lastTime = 0;
        // The same resp, and so the same code, now matches the account bound above, so no phone
        // binding is asked for.
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp)).setup().get();
        waitUntil(again::isFinishing);
        // Instead of SetPhoneActivity, the entry screen starts LoginActivity and finishes itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(user.id), UserUtils.getUserId());
        comesOnlineOnTheMainScreen(main, String.valueOf(user.id));
    }

    /** Back on the main screen, the chat client logs in 3 s later. */
    private static void comesOnlineOnTheMainScreen(ActivityController<MainActivity> main, String userId) {
        // Pausing and resuming replays the return to the main screen, so what MainActivity does on
        // resume runs again for the user just logged in.
        main.pause().resume();
        settle(3000);
        // Both sides are checked: the server sees the user online and the client reports its
        // connection.
        waitUntil(() -> chatServer().isOnline(userId) && ClientCoreSDK.getInstance().isConnectedToServer());
    }

    @Test
    public void bindingAPhoneToWechatNeedsTheCodeSentToIt() {
        Store store = servers();
        // Only the code is set; each test uses a fresh code so this WeChat user is also new.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-" + System.nanoTime();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp)).setup().get();
        waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        SetPhoneActivity bind = next(entry, SetPhoneActivity.class);
        String phone = newPhone();
        type(bind, R.id.et_phone, phone);
        // Submitting with no code entered is refused with a dialog before any request.
        bind.findViewById(R.id.btn_regist).performClick();
        assertEquals("请输入验证码", dialogText());
        bind.findViewById(R.id.btn_getcode).performClick();
        waitUntil(() -> store.lastCode(phone) != null);
        // Prefixing "x" makes the typed code differ from the one sent, whatever its value.
        type(bind, R.id.et_code, "x" + store.lastCode(phone));
        type(bind, R.id.et_psd, "wxpw12");
        bind.findViewById(R.id.btn_regist).performClick();
        waitUntil(() -> "绑定手机号失败，验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // The refused binding must create no account for the phone and log nobody in.
        assertNull(store.userByPhone(phone));
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void aCancelledWechatAuthorisationLogsNobodyIn() {
        servers();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A cancelled authorisation is handled during setup, so the assertions below need no
        // waiting.
        resp.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp)).setup().get();
        assertTrue(entry.isFinishing());
        // No further screen is started, neither the phone binding nor the login.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void registerRefusesAWrongCodeAndAnEmptyField() {
        Store store = servers();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = newPhone();
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.btn_getcode).performClick();
        waitUntil(() -> store.lastCode(phone) != null);
        // A password without a code isolates the empty-code check, which shows a dialog at once.
        type(reg, R.id.et_psd, "reg123");
        reg.findViewById(R.id.btn_regist).performClick();
        assertEquals("请输入验证码", dialogText());
        type(reg, R.id.et_code, "x" + store.lastCode(phone));
        reg.findViewById(R.id.btn_regist).performClick();
        // Only the prefix of the failure toast is checked; the test asserts nothing about the text
        // after it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("注册失败"));
        assertNull(store.userByPhone(phone));
    }

    /**
     * The account is created with old123, the reset changes it to new123 through FindPsdActivity,
     * and the Store's stored password is checked.
     */
    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        Store store = servers();
        String phone = register("old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        FindPsdActivity find = next(login, FindPsdActivity.class);
        // register already sent a code to this phone, so waiting for lastCode to be non-null would
        // pass at once; the test waits for it to differ from this one instead.
        String registerCode = store.lastCode(phone);
        type(find, R.id.et_phone, phone);
        find.findViewById(R.id.btn_getcode).performClick();
        waitUntil(() -> !registerCode.equals(store.lastCode(phone)));
        type(find, R.id.et_code, store.lastCode(phone));
        type(find, R.id.et_psd, "new123");
        find.findViewById(R.id.btnConfirm).performClick();
        waitUntil(find::isFinishing);
        // The Store holds the password as sent, so the new value can be compared directly.
        assertEquals("new123", store.userByPhone(phone).password);
    }

    @Test
    public void resettingThePasswordNeedsSixCharactersAndTheCodeSent() {
        Store store = servers();
        String phone = register("old123");
        FindPsdActivity find = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
        type(find, R.id.et_phone, phone);
        // Five characters is one short of the six the screen asks for, and the toast is checked
        // without waiting, so the check runs before any request.
        type(find, R.id.et_code, "123456");
        type(find, R.id.et_psd, "12345");
        find.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入至少6位的新密码", ShadowToast.getTextOfLatestToast());
        String registerCode = store.lastCode(phone);
        find.findViewById(R.id.btn_getcode).performClick();
        waitUntil(() -> !registerCode.equals(store.lastCode(phone)));
        // The code from registration is typed after a newer one was sent, so the backend must
        // reject it as wrong or expired.
        type(find, R.id.et_code, registerCode);
        type(find, R.id.et_psd, "new123");
        find.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> "修改失败验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());
        // The refused reset must leave the stored password unchanged.
        assertEquals("old123", store.userByPhone(phone).password);
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        Store store = servers();
        // loginNewUser registers with 123456, which is why that value is typed as the old password
        // below.
        String id = loginNewUser();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_psd).performClick();
        ChangePsdActivity change = next(setting, ChangePsdActivity.class);
        type(change, R.id.et_psd_old, "123456");
        type(change, R.id.et_psd, "654321");
        type(change, R.id.et_psd_con, "654321");
        change.findViewById(R.id.btn_sure).performClick();
        waitUntil(change::isFinishing);
        // The new password is read back from the Store by the logged-in user's numeric id.
        assertEquals("654321", store.user(Long.parseLong(id)).password);
    }

    @Test
    public void changingThePasswordNeedsTheOldOneAndTwoMatchingNewOnes() {
        Store store = servers();
        String id = loginNewUser();
        ChangePsdActivity change = Robolectric.buildActivity(ChangePsdActivity.class).setup().get();
        type(change, R.id.et_psd_old, "123456");
        type(change, R.id.et_psd, "654321");
        // The confirmation differs in its last digit, which the screen refuses with a dialog
        // before sending anything.
        type(change, R.id.et_psd_con, "654320");
        change.findViewById(R.id.btn_sure).performClick();
        assertEquals("新设定的密码不一致，请重新设定！", dialogText());
        type(change, R.id.et_psd_old, "000000");
        // The confirmation is fixed so that only the wrong old password remains, which the backend
        // must refuse.
        type(change, R.id.et_psd_con, "654321");
        change.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> "修改失败原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // The refused change must leave the password loginNewUser set.
        assertEquals("123456", store.user(Long.parseLong(id)).password);
    }
}
