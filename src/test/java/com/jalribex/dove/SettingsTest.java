/*
 * Runs end-to-end Robolectric tests of the "mine" tab and its settings: wallet and login display,
 * log-out, deleting the account by SMS code, the switches, the about, version and feedback links,
 * shipping addresses and the blacklist. Screens are opened from MainActivity or built directly.
 * answer drives a child screen and hands its result back to the parent, and pickArea chains three
 * of these for province, city and district. Each test checks the outcome against the Store from
 * servers(), and waitUntil absorbs the asynchronous loading.
 */
package com.jalribex.dove;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.ui.im.messages.MessageListActivity;
import com.jalribex.dove.ui.mine.AddAddressActivity;
import com.jalribex.dove.ui.mine.BlackListActivity;
import com.jalribex.dove.ui.mine.MineFragment;
import com.jalribex.dove.ui.mine.SettingActivity;
import com.jalribex.dove.ui.publish.AddressListActivity;
import com.jalribex.dove.ui.publish.CityActivity;
import com.jalribex.dove.ui.publish.DistrictActivity;
import com.jalribex.dove.ui.publish.ProvinceActivity;
import com.jalribex.dove.ui.publish.WebViewActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.user.UnRegisterActivity;
import com.jalribex.dove.utils.BaseDataUtils;
import com.jalribex.dove.utils.UserUtils;

import cn.jiguang.imui.response.ConversationBean;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.login;
import static com.jalribex.dove.AppTestSupport.loginNewUser;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab and its settings: the log-out button, deleting my account, the other settings rows, addresses and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * PromptUtil.closeProgressDialog is static and is called after every test, so a progress
     * dialog shown by one test does not stay open into the next.
     */
    @After
    public void closeProgress() {
        PromptUtil.closeProgressDialog();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The "index" extra of 3 makes MainActivity start on the "mine" tab. setup() runs the activity
     * through its start-up lifecycle before the controller is returned.
     */
    private static ActivityController<MainActivity> mineTab() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        i.putExtra("index", 3);
        return Robolectric.buildActivity(MainActivity.class, i).setup();
    }

    /** The settings screen, opened from the "mine" tab's gear. */
    private static SettingActivity settings() {
        // Each call builds a new MainActivity, so the settings screen always starts from freshly
        // loaded mine-tab state.
        MainActivity main = mineTab().get();
        main.findViewById(R.id.ib_setting).performClick();
        return next(main, SettingActivity.class);
    }

    /** Opens the screen `from` asked for, lets the user act on it, and hands its result back to `from`. */
    private static <T extends Activity> void answer(Activity from, Class<T> screen, Consumer<T> user) {
        // peek leaves the started intent in the queue, so next can still find it. The same intent
        // is handed back later as the request in receiveResult.
        Intent asked = shadowOf(from).peekNextStartedActivity();
        T child = next(from, screen);
        user.accept(child);
        // The child's result is read only after it finishes; otherwise the code and intent may not
        // be set yet.
        waitUntil(child::isFinishing);
        shadowOf(from).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void pickFirst(Activity a) {
        ListView list = a.findViewById(R.id.lv_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The click uses a real row view and the adapter's item id for position 0, so the screen's
        // item-click listener receives the same arguments a user tap would give.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
    }

    private static void pickArea(Activity from) {
        // The levels nest: district answers city, and city answers province, each inside the step
        // above. So each result reaches its parent before that parent is expected to finish.
        answer(from, ProvinceActivity.class, province -> {
            pickFirst(province);
            answer(province, CityActivity.class, city -> {
                pickFirst(city);
                answer(city, DistrictActivity.class, SettingsTest::pickFirst);
            });
        });
    }

    /**
     * Returns the first view showing the text, searching depth-first, or null if there is none. A
     * caller that taps the result straight away gets a NullPointerException when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits out the address screen's guard against double taps (one second, real time). */
    private static void afterAPause() {
        // Real time is slept because the guard measures wall-clock time; an interrupt sets the
        // thread's flag again instead of being swallowed.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void theMineTabShowsWhoIsLoggedInAndTheirWallet() {
        Store store = servers();
        String id = loginNewUser();
        // The 12.5 deposited into the user's wallet must show as "¥12.5" once the tab has loaded
        // it.
        store.deposit(Long.parseLong(id), 12.5);
        MainActivity main = mineTab().get();
        waitUntil(() -> text(main, R.id.tv_wallet).equals("¥12.5"));
        assertEquals("鸽市号：" + id, text(main, R.id.tv_member_id));
        assertEquals(store.user(Long.parseLong(id)).nickName, text(main, R.id.tv_name));
        // For a logged-in user the login block is visible and the logged-out block is hidden.
        assertTrue(main.findViewById(R.id.rl_login).isShown());
        assertFalse(main.findViewById(R.id.rl_logout).isShown());
    }

    @Test
    public void theMineTabOffersLogInToNobodyAndSurvivesItsViewBeingMadeAgain() {
        servers();
        MainActivity main = mineTab().get();
        assertTrue(main.findViewById(R.id.rl_logout).isShown());
        assertFalse(main.findViewById(R.id.rl_login).isShown());
        // Finds the MineFragment among the attached fragments; if several match, the last one
        // wins.
        Fragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f;
            }
        }
        // Detaching and reattaching the fragment rebuilds its view, and the rebuilt view must
        // still show the logged-out block.
        main.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        assertTrue(mine.getView().findViewById(R.id.rl_logout).isShown());
    }

    @Test
    public void logOutFromTheSettings() {
        servers();
        loginNewUser();
        ActivityController<MainActivity> controller = mineTab();
        MainActivity main = controller.get();
        main.findViewById(R.id.ib_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.tv_logout).performClick();
        // Logging out finishes the settings screen with RESULT_OK and clears the login in
        // UserUtils.
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertFalse(UserUtils.isLogin());
        // Pausing and resuming makes the tab read the login state again, so it switches to the
        // logged-out block.
        controller.pause().resume();
        assertTrue(main.findViewById(R.id.rl_logout).isShown());
    }

    @Test
    public void deleteMyAccountWithAnSmsCode() {
        Store store = servers();
        String phone = register("123456");
        login(phone, "123456");
        long id = store.userByPhone(phone).id;
        SettingActivity setting = settings();
        setting.findViewById(R.id.unregister).performClick();
        answer(setting, UnRegisterActivity.class, un -> {
            assertEquals(phone, text(un, R.id.et_phone));
            un.findViewById(R.id.btn_unregist).performClick();
            // The first unregister tap shows userLayout, which holds the code field and the second
            // button.
            assertTrue(un.findViewById(R.id.userLayout).isShown());
            // The code from registration is saved first, so the wait below can tell when a new
            // code has been sent.
            String registerCode = store.lastCode(phone);
            un.findViewById(R.id.btn_getcode).performClick();
            waitUntil(() -> !registerCode.equals(store.lastCode(phone)));
            type(un, R.id.et_code, store.lastCode(phone));
            un.findViewById(R.id.btn_unregist1).performClick();
        });
        // The account is marked closed in the Store, and the app's local login is cleared.
        assertTrue(store.user(id).closed);
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void deletingMyAccountNeedsTheRightCode() {
        Store store = servers();
        String phone = register("123456");
        login(phone, "123456");
        UnRegisterActivity un = Robolectric.buildActivity(UnRegisterActivity.class).setup().get();
        un.findViewById(R.id.btn_unregist).performClick();
        un.findViewById(R.id.btn_unregist1).performClick();
        // With no code typed, the second button shows a dialog with the prompt instead of calling
        // the backend.
        assertEquals("请输入验证码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        type(un, R.id.et_code, "000000");
        un.findViewById(R.id.btn_unregist1).performClick();
        // A wrong code fails on the backend side, shown as a toast; the screen stays open and the
        // account stays open and logged in.
        waitUntil(() -> "注销失败，验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(un.isFinishing());
        assertFalse(store.userByPhone(phone).closed);
        assertTrue(UserUtils.isLogin());
    }

    @Test
    public void theSwitchesAreKeptWithMyAccount() {
        Store store = servers();
        Store.User me = store.user(Long.parseLong(loginNewUser()));
        SettingActivity setting = settings();
        setting.findViewById(R.id.cb_shake).performClick();
        // Each switch is checked in two places: the Store flag (1 for on) and the local setting
        // UserUtils reports.
        waitUntil(() -> me.isShake == 1 && UserUtils.isShake());
        setting.findViewById(R.id.cb_receive_money).performClick();
        waitUntil(() -> me.isBroadcast == 1 && UserUtils.isVoice());
        setting.findViewById(R.id.cb_shake).performClick();
        waitUntil(() -> me.isShake == 0 && !UserUtils.isShake());
        // Turning shake back off must leave the broadcast switch at 1, so each switch is saved on
        // its own.
        assertEquals(1, me.isBroadcast);
    }

    @Test
    public void aboutVersionAndFeedbackOpenTheirPages() {
        Store store = servers();
        long id = Long.parseLong(loginNewUser());
        SettingActivity setting = settings();
        // The link lookups read the static MainActivity.mBaseData, which loads asynchronously, so
        // the test waits for it first.
        waitUntil(() -> MainActivity.mBaseData != null);
        setting.findViewById(R.id.tv_about).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 12), about.getStringExtra("url"));
        // Checked after the equality assertion, because equality alone would also pass if both
        // sides were null.
        assertNotNull(about.getStringExtra("url"));
        setting.findViewById(R.id.tv_version).performClick();
        Intent version = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, version.getAction());
        assertEquals(BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 13), version.getDataString());
        setting.findViewById(R.id.tv_feedback).performClick();
        Intent feedback = shadowOf(setting).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), feedback.getComponent().getClassName());
        ConversationBean chat = (ConversationBean) feedback.getSerializableExtra("chatBean");
        // Feedback opens a chat with the support user, and its id must match the existing chat the
        // Store has for this user and support.
        assertEquals(store.existingChat(id, Store.SUPPORT_ID), chat.getChatId());
        assertEquals(Store.SUPPORT_ID, chat.getChatUserInfoId());
    }

    @Test
    public void addEditAndDeleteAShippingAddress() {
        Store store = servers();
        long id = Long.parseLong(loginNewUser());
        SettingActivity setting = settings();
        setting.findViewById(R.id.tv_address).performClick();
        Intent toList = shadowOf(setting).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), toList.getComponent().getClassName());
        // The list is built from the started intent through a controller, kept so it can be paused
        // and resumed later.
        ActivityController<AddressListActivity> listScreen = Robolectric.buildActivity(AddressListActivity.class, toList).setup();
        AddressListActivity list = listScreen.get();
        ListView rows = list.findViewById(R.id.lv_address);
        list.findViewById(R.id.btn_add).performClick();
        answer(list, AddAddressActivity.class, add -> {
            type(add, R.id.et_name, "李四");
            type(add, R.id.et_phone, "13800000000");
            add.findViewById(R.id.et_ssq).performClick();
            pickArea(add);
            type(add, R.id.et_detail, "长安街1号");
            // Waits out the double-tap guard before saving, since the area pickers ran only a
            // short time earlier.
            afterAPause();
            add.findViewById(R.id.btn_save).performClick();
        });
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Reads the saved address straight from the Store by owner; if there is none, get()
        // throws.
        Store.Address saved = store.addresses.stream().filter(a -> a.userId == id).findFirst().get();
        assertEquals("长安街1号", saved.address);
        // A positive district id shows that the picked district reached the saved record.
        assertTrue(saved.districtId > 0);

        // a row opens the address for editing, and the list shows the change when it comes back
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The row tap opens the same AddAddressActivity, already filled with the saved name.
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        afterAPause();
        type(edit, R.id.et_name, "王五");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);
        // saved is the same object the Store changed, so the new name is read from it directly.
        assertEquals("王五", saved.name);
        // The current adapter is kept so the wait below can detect the new one installed on
        // reload.
        android.widget.ListAdapter before = rows.getAdapter();
        // Pausing and resuming the list makes it reload from the backend and put in a different
        // adapter.
        listScreen.pause().resume();
        waitUntil(() -> rows.getAdapter() != before);
        assertEquals("王五", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name)).getText().toString());

        // Delete works only through the row's tv_del link followed by the dialog's "确定" button.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_del).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The address is flagged deleted in the Store, and the list becomes empty.
        waitUntil(() -> saved.deleted && rows.getAdapter().getCount() == 0);
    }

    @Test
    public void anAddressNeedsEachField() {
        servers();
        loginNewUser();
        // Built directly with the "add_address" act extra, so the screen opens empty and its
        // checks can be stepped through.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("act", "add_address")).setup().get();
        // Each save below is preceded by a pause, because otherwise the guard would ignore the tap
        // and the toast would not change.
        afterAPause();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "李四");
        afterAPause();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "13800000000");
        afterAPause();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.et_ssq).performClick();
        pickArea(add);
        afterAPause();
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        // Validation runs in the order name, phone, area, detail, so each missing field shows its
        // own prompt, and the screen never closes.
        assertFalse(add.isFinishing());
    }

    @Test
    public void seeMyBlacklistAndTakeSomeoneOffIt() {
        Store store = servers();
        String other = register("123456");
        long otherId = store.userByPhone(other).id;
        long id = Long.parseLong(loginNewUser());
        // The blacklist map is written directly under the Store's lock, with the Store's own clock
        // for the timestamp.
        synchronized (store) {
            store.user(id).blacklist.put(otherId, store.now());
        }
        SettingActivity setting = settings();
        setting.findViewById(R.id.tv_black).performClick();
        BlackListActivity black = next(setting, BlackListActivity.class);
        RecyclerView rows = black.findViewById(R.id.lv_black);
        // Counts laid-out children, which for one entry equals the adapter count.
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(store.user(otherId).nickName, ((TextView) rows.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        // A long press on the row starts the removal, which is then confirmed in the dialog.
        rows.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> store.user(id).blacklist.isEmpty() && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aLongBlacklistLoadsOnWithoutRepeats() {
        Store store = servers();
        long id = Long.parseLong(loginNewUser());
        // Twenty-five blocked users: more than the first page of 20 that the wait below expects.
        for (int i = 0; i < 25; i++) {
            long other = store.userByPhone(register("123456")).id;
            synchronized (store) {
                store.user(id).blacklist.put(other, store.now());
            }
        }
        SettingActivity setting = settings();
        setting.findViewById(R.id.tv_black).performClick();
        BlackListActivity black = next(setting, BlackListActivity.class);
        RecyclerView rows = black.findViewById(R.id.lv_black);
        // The first load stops at exactly 20 rows.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) black.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> rows.getAdapter().getItemCount() == 25);
        // After a short settle the count is checked again, so a second, late load that repeated
        // rows would push it above 25.
        settle(300);
        assertEquals(25, rows.getAdapter().getItemCount());
    }
}
