/*
 * Tests the wallet screens end to end: withdrawals with the records and bills they leave, adding
 * and unbinding bank cards, and setting or resetting the pay password. Each result is checked both
 * on screen and in the Store that servers() returns. Setup that is not under test goes straight
 * through call() requests: verifiedUser() passes the real-name check, and merchantWithCard() adds
 * a card, a pay password, the deposit flag and a balance. The navigation helpers each open one
 * screen from the one before it. They use next() for plain starts, and nextForResult() with Child
 * for screens whose result must be handed back by hand.
 */
package com.jalribex.dove;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.user.SetPayPsdRequest;
import com.fenmedex.network.request.user.UserAuthenticationRequest;
import com.fenmedex.network.request.user.UserTransferRequest;
import com.fenmedex.network.request.wallet.AddBankRequest;
import com.fenmedex.network.response.BaseBean;
import com.jalribex.dove.ui.order.SetPaypsdActivity1;
import com.jalribex.dove.ui.order.SetPaypsdActivity2;
import com.jalribex.dove.ui.order.WalletLeftActivity;
import com.jalribex.dove.ui.order.WalletOutActivity;
import com.jalribex.dove.ui.order.WalletSettingActivity;
import com.jalribex.dove.ui.order.ZhangdanActivity;
import com.jalribex.dove.ui.user.AddBankcardActivityFirst;
import com.jalribex.dove.ui.user.AddCardActivity;
import com.jalribex.dove.ui.user.AddCardActivity2;
import com.jalribex.dove.ui.user.AddCardActivity3;
import com.jalribex.dove.ui.user.BankCardActivity;
import com.jalribex.dove.ui.user.ChooseBankcardActivity;
import com.jalribex.dove.ui.user.ForgetPaypsdActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.user.MyWalletActivity;
import com.jalribex.dove.ui.user.SetPayPsdActivity;
import com.jalribex.dove.ui.user.TixianActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.loginNewUser;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: withdrawals with records and bills, bank cards, the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * This card number is bound both by the setup and by the add-card flow; screens and lists are
     * checked for its last four digits, 7890.
     */
    private static final String CARD = "6222021234567890";

    // ---- using the wallet ----

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheRecordsAndTheBills() {
        Store store = servers();
        // Leaves a balance of 500 and pay password 246810, which the form below types.
        long id = merchantWithCard(500);
        MyWalletActivity wallet = openWallet();
        // Waits for the balance to render as ¥500.0, so the withdrawal starts only after the
        // wallet has loaded.
        waitUntil(() -> "¥500.0".equals(text(wallet, R.id.tv_money)));
        TixianActivity tixian = withdrawalForm(wallet);
        type(tixian, R.id.et_money, "200");
        type(tixian, R.id.et_psd, "246810");
        tixian.findViewById(R.id.btn_commit).performClick();
        // The form finishing is the sign that the withdrawal was accepted.
        waitUntil(tixian::isFinishing);
        // 500 minus the 200 withdrawn leaves 300 in the Store.
        assertEquals(300.0, store.user(id).wallet, 0.001);

        wallet.findViewById(R.id.ll_left).performClick();
        WalletLeftActivity left = next(wallet, WalletLeftActivity.class);
        left.findViewById(R.id.btn_right_tv).performClick();
        WalletOutActivity records = next(left, WalletOutActivity.class);
        ListView recordList = records.findViewById(R.id.lv_list);
        waitUntil(() -> count(recordList) == 1);
        // The single record row must hold both the amount and the card's last four digits.
        assertTrue(row(recordList, 0).contains("200.0") && row(recordList, 0).contains("7890"));

        wallet.findViewById(R.id.ll_zhangdan).performClick();
        ZhangdanActivity bills = next(wallet, ZhangdanActivity.class);
        ListView billList = bills.findViewById(R.id.lv_list);
        // Two bill rows are expected, and row 0 must be the withdrawal, shown as -200.0 with the
        // withdrawal label.
        waitUntil(() -> count(billList) == 2);
        assertTrue(row(billList, 0).contains("-200.0") && row(billList, 0).contains("提现"));
    }

    @Test
    public void cardAddedInWalletSettingIsListedAndCanBeUnbound() {
        Store store = servers();
        long id = verifiedUser();
        AddCardActivity3 verify = addCardScreens(CARD);
        verify.findViewById(R.id.btn_next).performClick();
        // the first card goes on to the keypad that sets the pay password
        nextForResult(verify, SetPaypsdActivity1.class);

        // Opens a fresh main screen and wallet, where the card bound above must be listed.
        BankCardActivity cards = bankCards(openWallet());
        ListView list = cards.findViewById(R.id.lv_list);
        waitUntil(() -> count(list) == 1);
        assertTrue(row(list, 0).contains("中国工商银行") && row(list, 0).contains("7890"));

        // Calls the long-click listener directly for row 0 with a null view, so the listener must
        // not need the row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickText(ShadowDialog.getLatestDialog(), "解绑");
        waitUntil(cards::isFinishing);
        // Passes when every stored card of this user is marked deleted; cards belonging to other
        // users are ignored.
        assertTrue(store.cards.stream().allMatch(c -> c.userId != id || c.deleted));
    }

    @Test
    public void payPasswordSetInWalletSettingIsTheOneAPaymentAccepts() {
        Store store = servers();
        long id = verifiedUser();
        // Puts 100 in the wallet, so transfer()'s amount of 10 has funds behind it.
        store.deposit(id, 100);
        WalletSettingActivity setting = walletSetting(openWallet());
        // Waits for the set-password row; verifiedUser() has set no pay password yet.
        waitUntil(() -> setting.findViewById(R.id.ll_set_psd).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.ll_set_psd).performClick();
        SetPayPsdActivity form = next(setting, SetPayPsdActivity.class);
        type(form, R.id.et_code, smsFrom(form, R.id.btn_getcode));
        type(form, R.id.et_psd, "135790");
        type(form, R.id.et_again, "135790");
        form.findViewById(R.id.btn_regist).performClick();
        waitUntil(form::isFinishing);

        // The wrong password is answered with 401 and the right one with 200. Only the accepted
        // transfer of 10 is taken, so 100 becomes 90.
        assertEquals("401", transfer(id, "000000").procRespCode);
        assertEquals("200", transfer(id, "135790").procRespCode);
        assertEquals(90.0, store.user(id).wallet, 0.001);
    }

    // ---- the rules and branches they rest on ----

    @Test
    public void forgottenPayPasswordIsResetWithABoundCardAndTheKeypad() {
        Store store = servers();
        // A balance of 0 skips the deposit; the bound card and pay password 246810 are what the
        // reset needs.
        long id = merchantWithCard(0);
        WalletSettingActivity setting = walletSetting(openWallet());
        waitUntil(() -> setting.findViewById(R.id.changeLayout).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.ll_forget_psd).performClick();
        ForgetPaypsdActivity forget = next(setting, ForgetPaypsdActivity.class);
        ListView list = forget.findViewById(R.id.lvList);
        waitUntil(() -> count(list) == 1);
        // Chooses the single bound card by clicking row 0; its details are then typed on the next
        // screen.
        list.performItemClick(null, 0, 0);
        AddBankcardActivityFirst check = next(forget, AddBankcardActivityFirst.class);
        type(check, R.id.et_card_num, CARD);
        type(check, R.id.et_name, "张三");
        type(check, R.id.et_user_num, "11010519491231002X");
        // The phone must be the logged-in user's, because smsFrom() reads the code sent to that
        // number.
        type(check, R.id.et_phone, UserUtils.getUserPhone());
        check.findViewById(R.id.btn_next).performClick();
        AddCardActivity3 verify = next(check, AddCardActivity3.class);
        type(verify, R.id.et_code, smsFrom(verify, R.id.btn_getcode));
        verify.findViewById(R.id.btn_next).performClick();

        // Both keypad screens are started for a result, so nextForResult() builds each one from
        // its own intent.
        SetPaypsdActivity1 first = nextForResult(verify, SetPaypsdActivity1.class).get();
        press(first, "975311");
        SetPaypsdActivity2 second = nextForResult(first, SetPaypsdActivity2.class).get();
        press(second, "975311");
        second.findViewById(R.id.btn_psd_ok).performClick();
        waitUntil(second::isFinishing);
        // The new password must have replaced 246810 in the Store.
        assertEquals("975311", store.user(id).payPassword);
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() {
        Store store = servers();
        long id = merchantWithCard(500);
        MyWalletActivity wallet = openWallet();
        waitUntil(() -> "¥500.0".equals(text(wallet, R.id.tv_money)));
        TixianActivity tixian = withdrawalForm(wallet);
        // 500.01 is one cent over the 500 balance.
        type(tixian, R.id.et_money, "500.01");
        type(tixian, R.id.et_psd, "246810");
        tixian.findViewById(R.id.btn_commit).performClick();
        settle(300);
        // The refusal is shown as a toast, and both the balance and the withdrawal list stay
        // unchanged.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(500.0, store.user(id).wallet, 0.001);
        assertTrue(store.withdrawals.stream().noneMatch(w -> w.userId == id));
    }

    @Test
    public void cardNumberOfTheWrongLengthIsNotBound() {
        Store store = servers();
        long id = verifiedUser();
        // Five digits is too short for a card number; the rejection shows as a toast and no card
        // is stored.
        AddCardActivity3 verify = addCardScreens("62220");
        verify.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.cards.stream().noneMatch(c -> c.userId == id));
    }

    @Test
    public void twoPayPasswordsThatDifferAreNotSet() {
        Store store = servers();
        long id = verifiedUser();
        WalletSettingActivity setting = walletSetting(openWallet());
        waitUntil(() -> setting.findViewById(R.id.ll_set_psd).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.ll_set_psd).performClick();
        SetPayPsdActivity form = next(setting, SetPayPsdActivity.class);
        type(form, R.id.et_code, smsFrom(form, R.id.btn_getcode));
        type(form, R.id.et_psd, "135790");
        type(form, R.id.et_again, "135791");
        form.findViewById(R.id.btn_regist).performClick();
        settle(300);
        // The mismatch message appears in a dialog; texts() joins all of the dialog's text views,
        // so the check finds it wherever it sits.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("两次输入的密码不相同"));
        // verifiedUser() sets no pay password, so the field stays null when the mismatch is
        // refused.
        assertNull(store.user(id).payPassword);
    }

    @Test
    public void billsLoadedByScrollingOnAreAddedBelowTheFirstPage() {
        Store store = servers();
        long id = verifiedUser();
        // Adds 25 bills directly to the Store; the first page shows 20 of them.
        for (int i = 0; i < 25; i++) store.bill(id, "账单" + i, 1, null, 0, 0);
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.ll_zhangdan).performClick();
        ZhangdanActivity bills = next(wallet, ZhangdanActivity.class);
        ListView list = bills.findViewById(R.id.lv_list);
        waitUntil(() -> count(list) == 20);
        ((MaterialRefreshLayout) bills.findViewById(R.id.refresh)).autoRefreshLoadMore();
        // Loading more appends the remaining 5, making 25. The settle and repeated count then
        // check that no extra rows arrive afterwards.
        waitUntil(() -> count(list) == 25);
        settle(300);
        assertEquals(25, count(list));
    }

    // ---- helpers ----

    /** A new logged-in user whose real-name check has passed (holder 张三); returns the id. */
    private static long verifiedUser() {
        // loginNewUser() returns the id as text; it is parsed because the Store and the tests key
        // users by long.
        long id = Long.parseLong(loginNewUser());
        UserAuthenticationRequest auth = new UserAuthenticationRequest();
        auth.userInfoId = String.valueOf(id);
        auth.cardName = "张三";
        auth.cardId = "11010519491231002X";
        auth.frontImage = "auth/front.jpg";
        auth.backImage = "auth/back.jpg";
        // The real-name check is passed by request rather than through the screens.
        call(auth);
        return id;
    }

    /** A verified user with a bound card, pay password 246810, the merchant deposit paid and this balance. */
    private static long merchantWithCard(double balance) {
        Store store = servers();
        long id = verifiedUser();
        AddBankRequest card = new AddBankRequest();
        card.userInfoId = String.valueOf(id);
        card.bankNo = CARD;
        // The card request and the pay-password request each ask sms() for their own fresh code.
        card.code = sms();
        call(card);
        SetPayPsdRequest psd = new SetPayPsdRequest();
        psd.userInfoId = (int) id;
        psd.payPassword = "246810";
        psd.code = sms();
        call(psd);
        // The deposit flag is set on the Store's user directly, with no request.
        store.user(id).isGuarantee = 1;
        // A balance of 0 or less skips deposit(); the forgotten-password test relies on this by
        // passing 0.
        if (balance > 0) {
            store.deposit(id, balance);
        }
        return id;
    }

    /** Has the stand-in text a pay-password code (type 3) to the user's phone and returns it. */
    private static String sms() {
        GetRegisterCode code = new GetRegisterCode();
        code.phone = UserUtils.getUserPhone();
        code.type = "3";
        call(code);
        // Reads the newest code recorded for that phone, which is the one just requested.
        return servers().lastCode(code.phone);
    }

    /** Taps a screen's get-code button and returns the code the stand-in sent. */
    private static String smsFrom(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // The button's text gaining the countdown marker shows the tap was handled, so the code
        // read next is the one this tap sent.
        waitUntil(() -> text(screen, button).contains("秒后"));
        return servers().lastCode(UserUtils.getUserPhone());
    }

    /** Launcher's main screen, Mine tab, wallet entry. */
    private static MyWalletActivity openWallet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Taps the wallet entry only once the Mine tab's view exists and mBaseData has loaded.
        waitUntil(() -> main.findViewById(R.id.ll_wallet) != null && MainActivity.mBaseData != null);
        main.findViewById(R.id.ll_wallet).performClick();
        return next(main, MyWalletActivity.class);
    }

    private static WalletSettingActivity walletSetting(MyWalletActivity wallet) {
        wallet.findViewById(R.id.ll_setting).performClick();
        WalletSettingActivity setting = next(wallet, WalletSettingActivity.class);
        // Every caller treats the settings screen as loaded once tv_state reads "添加银行卡".
        waitUntil(() -> "添加银行卡".equals(text(setting, R.id.tv_state)));
        return setting;
    }

    private static BankCardActivity bankCards(MyWalletActivity wallet) {
        WalletSettingActivity setting = walletSetting(wallet);
        setting.findViewById(R.id.ll_renzheng).performClick();
        return next(setting, BankCardActivity.class);
    }

    /** Wallet settings, bank cards, add a card with this number, up to the SMS step with its code typed. */
    private static AddCardActivity3 addCardScreens(String number) {
        BankCardActivity cards = bankCards(openWallet());
        // Waits for the card list to be bound before tapping add, then waits for the start to be
        // queued, because next() expects it.
        waitUntil(() -> ((ListView) cards.findViewById(R.id.lv_list)).getAdapter() != null);
        cards.findViewById(R.id.ll_add_card).performClick();
        waitUntil(() -> shadowOf(cards).peekNextStartedActivity() != null);
        AddCardActivity add = next(cards, AddCardActivity.class);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_num, number);
        add.findViewById(R.id.btn_next).performClick();
        AddCardActivity2 phone = next(add, AddCardActivity2.class);
        // The phone screen needs no input here; its next button goes straight to the code screen.
        phone.findViewById(R.id.btn_next).performClick();
        AddCardActivity3 verify = next(phone, AddCardActivity3.class);
        type(verify, R.id.et_code, smsFrom(verify, R.id.btn_getcode));
        return verify;
    }

    /** Wallet, balance, withdraw; the bound card chosen in ChooseBankcardActivity. */
    private static TixianActivity withdrawalForm(MyWalletActivity wallet) {
        wallet.findViewById(R.id.ll_left).performClick();
        WalletLeftActivity left = next(wallet, WalletLeftActivity.class);
        left.findViewById(R.id.btn_out).performClick();
        // The withdrawal form is started for a result from the balance screen, so nextForResult()
        // builds it.
        TixianActivity tixian = nextForResult(left, TixianActivity.class).get();
        tixian.findViewById(R.id.ll_card).performClick();
        // The card chooser is also started for a result, and Child keeps the way back to the form.
        Child<ChooseBankcardActivity> choose = nextForResult(tixian, ChooseBankcardActivity.class);
        ListView list = choose.get().findViewById(R.id.lv_card);
        waitUntil(() -> count(list) == 1);
        list.performItemClick(null, 0, 0);
        // The chooser has set its result after the click. returnResult() hands that result to the
        // form, whose card field then shows 7890.
        choose.returnResult();
        assertTrue(text(tixian, R.id.tv_card).contains("7890"));
        return tixian;
    }

    /** A screen started for a result, and the way back to the one that started it. */
    private static final class Child<T extends Activity> {
        final Activity parent;
        /**
         * The code the parent used when starting this screen, taken from the started-for-result
         * log, so the parent's onActivityResult can tell which request is being answered.
         */
        final int requestCode;
        final T activity;

        Child(Activity parent, int requestCode, T activity) {
            this.parent = parent;
            this.requestCode = requestCode;
            this.activity = activity;
        }

        T get() {
            return activity;
        }

        /**
         * Delivers the child's current result code and intent to the parent. Call it only after
         * the child has set its result.
         */
        void returnResult() {
            shadowOf(parent).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
        }
    }

    /** Like next(), for a screen started for a result (the started-for-result log is app-wide: older entries are skipped). */
    private static <T extends Activity> Child<T> nextForResult(Activity from, Class<T> expected) {
        // Polls until something has been started, then takes that intent and checks that it is for
        // the expected class.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ShadowActivity.IntentForResult started;
        // Drains the log until an entry's intent filterEquals the intent just taken: same action,
        // data, type, class and categories, with extras ignored.
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (!started.intent.filterEquals(intent));
        // The child is built from the same intent, so it sees every extra the parent put in.
        return new Child<>(from, started.requestCode, Robolectric.buildActivity(expected, intent).setup().get());
    }

    /** Keys of the pay-password keypad, one at a time (the binder drops taps until the looper runs). */
    private static void press(Activity keypad, String digits) {
        // keys is indexed by digit, so '9' - '0' = 9 picks pay_keyboard_nine. A non-digit
        // character would index outside the array.
        int[] keys = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
                R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
                R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};
        for (char c : digits.toCharArray()) {
            keypad.findViewById(keys[c - '0']).performClick();
            // Runs 25 ms of posted work after each tap, so the next tap is not dropped.
            settle(25);
        }
    }

    /**
     * Each call registers a fresh receiver with register("123456") and looks up that receiver's id
     * by phone, then sends 10 from the given user.
     */
    private static BaseBean transfer(long from, String payPassword) {
        UserTransferRequest request = new UserTransferRequest();
        request.disbursementUserInfoId = String.valueOf(from);
        request.receiveUserInfoId = String.valueOf(servers().userByPhone(register("123456")).id);
        request.amount = 10;
        request.payPassword = payPassword;
        AtomicReference<BaseBean> answer = new AtomicReference<>();
        // Only onReceivedData fills answer; an error response leaves it null. The wait below
        // therefore ends only on a received body, whose procRespCode the tests read.
        RequestUtil.request(request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                answer.set(response);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        // An unbound list reads as 0 rows, so waitUntil can poll it before the list is bound.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row view with no view to reuse, so the text does not depend on what is on
        // screen.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static String texts(View view) {
        // Each TextView's text ends with a space so neighbouring texts do not run together; views
        // that are neither text views nor groups add nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private static void clickText(Dialog dialog, String label) {
        View found = find(dialog.getWindow().getDecorView(), label);
        // A missing label fails with the label in the message instead of a NullPointerException on
        // the next line.
        assertTrue("no " + label + " in the dialog", found != null);
        found.performClick();
    }

    private static View find(View view, String label) {
        // contentEquals compares the characters of any CharSequence, including spanned text.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first and the first match in child order wins, so a label
                // shown twice resolves to the earlier view.
                View v = find(((ViewGroup) view).getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
