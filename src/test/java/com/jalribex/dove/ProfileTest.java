/*
 * Robolectric tests for the profile screens that drive the UI against stub servers and check
 * results in the Store and on screen. Child screens go through answer(): it keeps the intent the
 * parent queued, builds that screen, lets a lambda act on it, waits for it to finish and feeds its
 * result back to the parent. Nesting answer calls therefore chains pickers such as province, city
 * and district, with each result flowing back up one level. Pictures come from picture(), a
 * generated PNG handed over as a gallery result, and tests poll Store fields with waitUntil
 * because saves and uploads complete asynchronously.
 */
package com.jalribex.dove;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.ui.publish.CityActivity;
import com.jalribex.dove.ui.publish.DistrictActivity;
import com.jalribex.dove.ui.publish.ProvinceActivity;
import com.jalribex.dove.ui.user.ChangeMaleActivity;
import com.jalribex.dove.ui.user.ChangeNameActivity;
import com.jalribex.dove.ui.user.CropRectImageActivity;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.user.RegisterActivity;
import com.jalribex.dove.ui.user.RenzhengActivity;
import com.jalribex.dove.ui.mine.SettingActivity;
import com.jalribex.dove.ui.user.UserInfoActivity;
import com.jalribex.dove.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.chatServer;
import static com.jalribex.dove.AppTestSupport.loginNewUser;
import static com.jalribex.dove.AppTestSupport.newPhone;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the profile after registering, editing my profile and real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void closeProgress() {
        // Runs after every test so a progress dialog left open by a test's last request does not
        // outlive that test.
        PromptUtil.closeProgressDialog();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen `from` asked for, lets the user act on it, and hands its result back to `from`. */
    private static <T extends Activity> void answer(Activity from, Class<T> screen, Consumer<T> user) {
        // The parent's intent is kept so that receiveResult can match the child's result to the
        // request the parent made.
        Intent asked = shadowOf(from).peekNextStartedActivity();
        T child = next(from, screen);
        user.accept(child);
        // The child sets its result before finishing, so once it is finishing the result code and
        // intent read next are final.
        waitUntil(child::isFinishing);
        shadowOf(from).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the first row of the list once the screen has loaded it. */
    private static void pickFirst(Activity a) {
        ListView list = a.findViewById(R.id.lv_list);
        // Lists fill asynchronously; clicking before the count is above zero would ask an empty
        // adapter for row 0.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // performItemClick with the adapter's own row view and id fires the list's item-click
        // listener as a real tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
    }

    /** Province → city → district, each the first of its list. */
    private static void pickArea(Activity from) {
        // Each level is answered from inside the previous one, so the district result goes to the
        // city screen, the city result to the province screen and the province result to from.
        answer(from, ProvinceActivity.class, province -> {
            pickFirst(province);
            answer(province, CityActivity.class, city -> {
                pickFirst(city);
                answer(city, DistrictActivity.class, ProfileTest::pickFirst);
            });
        });
    }

    private static void pickBirthday(Activity from, int year, int month, int day) {
        // The latest dialog is the date picker that the rl_birth tap just opened. Months are
        // zero-based as in DatePickerDialog.updateDate, so 1990, 4, 20 is saved as 1990-05-20 and
        // 1985, 11, 3 as 1985-12-03.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    /** A picture, as the gallery would hand it over. */
    private static Uri picture() throws IOException {
        File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // Each pixel gets red x*4 (at most 252), green y*5 (at most 235) and blue 0x80, so no
        // channel passes 255 and spills into its neighbour; x=10, y=2 gives red 40, green 10.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x80);
            }
        }
        ImageIO.write(img, "png", f);
        return Uri.fromFile(f);
    }

    private static void grantFiles() {
        // Grants storage permissions on the shadow application so the picking, cropping and saving
        // steps that follow do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static MainActivity mineTab() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The index extra selects the tab the main screen opens on; myProfile relies on it showing
        // the header with the member id and wallet.
        i.putExtra("index", 3);
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /** My profile, opened from the header of the "mine" tab once it shows me. */
    private static UserInfoActivity myProfile(String id) {
        MainActivity main = mineTab();
        // the member id shows at once from the log-in; the wallet only once the profile has loaded
        waitUntil(() -> text(main, R.id.tv_member_id).endsWith(id) && text(main, R.id.tv_wallet).startsWith("¥"));
        main.findViewById(R.id.rl_login).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        // the rows answer taps once the profile has loaded
        waitUntil(() -> info.findViewById(R.id.rl_avator).hasOnClickListeners());
        return info;
    }

    @Test
    public void registerThenCompleteTheProfileAndLogIn() {
        Store store = servers();
        // as on a fresh start of the app: no chat log-in in the last 3 s to hold this one back
        UserUtils.lastTime = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        String phone = newPhone();
        // Registration is two screens deep, the register screen and the profile-completion screen
        // it starts, and each is answered back to its parent so LoginActivity finally receives a
        // result and finishes.
        answer(login, RegisterActivity.class, reg -> {
            type(reg, R.id.et_phone, phone);
            reg.findViewById(R.id.btn_getcode).performClick();
            // The code is read from the stub store only after the tap has requested it, so the
            // test types exactly the code the server issued.
            waitUntil(() -> store.lastCode(phone) != null);
            type(reg, R.id.et_code, store.lastCode(phone));
            type(reg, R.id.et_psd, "reg123");
            reg.findViewById(R.id.btn_regist).performClick();
            // answer peeks the parent's next intent, so the test first waits until the register
            // screen has started the profile screen.
            waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
            answer(reg, UserInfoActivity.class, info -> {
                assertEquals("完善资料", text(info, R.id.tv_title));
                info.findViewById(R.id.rl_name).performClick();
                answer(info, ChangeNameActivity.class, name -> {
                    type(name, R.id.et_name, "新鸽友");
                    name.findViewById(R.id.btn_sure).performClick();
                });
                info.findViewById(R.id.rl_male).performClick();
                answer(info, ChangeMaleActivity.class, sex -> {
                    sex.findViewById(R.id.maleRadio).performClick();
                    sex.findViewById(R.id.btn_sure).performClick();
                });
                info.findViewById(R.id.rl_birth).performClick();
                pickBirthday(info, 1990, 4, 20);
                info.findViewById(R.id.rl_location).performClick();
                pickArea(info);
                info.findViewById(R.id.btn_sure).performClick();
            });
        });
        // The login screen finishing and the stored id matching the new account show the result
        // reached the top and left the user logged in.
        assertTrue(login.isFinishing());
        Store.User u = store.userByPhone(phone);
        assertEquals(String.valueOf(u.id), UserUtils.getUserId());
        assertEquals("新鸽友", u.nickName);
        assertEquals(1, u.sex);
        assertEquals("1990-05-20", u.birthday);
        assertNotNull(u.district);
        // settle(3000) lets the delayed chat log-in run, and only then does the test wait for the
        // chat server to report the new id online.
        settle(3000);
        waitUntil(() -> chatServer().isOnline(String.valueOf(u.id)));
    }

    @Test
    public void completingTheProfileNeedsEachField() {
        servers();
        loginNewUser();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("isFromRegister", true);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, i).setup().get();
        // Each tap on confirm stops at the first missing field, in the order nickname, sex,
        // birthday, area, with that field's toast, and the screen stays open throughout.
        info.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.rl_name).performClick();
        answer(info, ChangeNameActivity.class, name -> {
            type(name, R.id.et_name, "鸽友");
            name.findViewById(R.id.btn_sure).performClick();
        });
        info.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.rl_male).performClick();
        // Confirming the sex screen without tapping a radio still counts as a choice, since the
        // next toast already asks for the birthday.
        answer(info, ChangeMaleActivity.class, sex -> sex.findViewById(R.id.btn_sure).performClick());
        info.findViewById(R.id.btn_sure).performClick();
        assertEquals("请设置出生日期", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.rl_birth).performClick();
        // Month 0 is January, so the birthday is the first day of 2000.
        pickBirthday(info, 2000, 0, 1);
        info.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void editNicknameSexBirthdayAndAreaFromTheMineTab() {
        Store store = servers();
        String id = loginNewUser();
        UserInfoActivity info = myProfile(id);
        assertEquals("个人信息", text(info, R.id.tv_title));
        info.findViewById(R.id.rl_name).performClick();
        answer(info, ChangeNameActivity.class, name -> {
            type(name, R.id.et_name, "飞翔的鸽");
            name.findViewById(R.id.btn_sure).performClick();
        });
        info.findViewById(R.id.rl_male).performClick();
        answer(info, ChangeMaleActivity.class, sex -> {
            sex.findViewById(R.id.maleRadio).performClick();
            sex.findViewById(R.id.btn_sure).performClick();
        });
        info.findViewById(R.id.rl_birth).performClick();
        pickBirthday(info, 1985, 11, 3);
        info.findViewById(R.id.rl_location).performClick();
        pickArea(info);
        Store.User u = store.user(Long.parseLong(id));
        // The test waits for the district, which the last edit sets, before reading the fields the
        // earlier edits saved.
        waitUntil(() -> u.district != null);
        assertEquals("飞翔的鸽", u.nickName);
        assertEquals(1, u.sex);
        assertEquals("1985-12-03", u.birthday);
        // The location row must show province, city and district joined with no separator.
        assertEquals(u.province + u.city + u.district, text(info, R.id.tv_location));
    }

    @Test
    public void changeMyAvatarAndBackgroundThenMyFriendCodeCarriesMyId() throws Exception {
        Store store = servers();
        String id = loginNewUser();
        grantFiles();
        UserInfoActivity info = myProfile(id);
        info.findViewById(R.id.rl_avator).performClick();
        // The avatar tap starts a picker; answering it with the generated picture's URI makes the
        // profile open the crop screen, which is handled next.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture()));
        answer(info, CropRectImageActivity.class, crop -> {
            crop.findViewById(R.id.getPicBtn).performClick();
            // settle(2100) gives the crop screen time to produce and hand back its image before
            // answer waits for it to finish.
            settle(2100);
        });
        Store.User u = store.user(Long.parseLong(id));
        settle(2100);
        waitUntil(() -> u.faceImage != null);
        // faceImage holds a key into store.objects, so a non-null lookup shows the uploaded file
        // was actually stored.
        assertNotNull(store.objects.get(u.faceImage));

        info.findViewById(R.id.iv_user_bg).performClick();
        // Unlike the avatar, the background tap first shows a confirm dialog, and only its confirm
        // button starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture()));
        answer(info, CropRectImageActivity.class, crop -> {
            crop.findViewById(R.id.getPicBtn).performClick();
            settle(2100);
        });
        settle(2100);
        waitUntil(() -> u.backImage != null);
        assertNotNull(store.objects.get(u.backImage));

        // the friend code: my avatar in the middle of a QR code of my id
        UserInfoActivity again = myProfile(id);
        ImageView code = again.findViewById(R.id.codeImage);
        waitUntil(() -> code.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The friend code must decode to the ScanType01 prefix, a comma and the user's id.
        assertEquals("ScanType01," + id, decodeQr(qr));
        // a long press saves the code to the album
        again.findViewById(R.id.codeLayout).performLongClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.list_options);
        // Taps the first option of the long-press dialog, which must save the code; exactly one
        // png is then expected in the image directory.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(com.fenmedex.utils.util.BitmapUtil.getVideoImageDir()).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        // Copies the bitmap's ARGB pixels into zxing's RGBLuminanceSource, binarizes them with
        // HybridBinarizer and decodes with QRCodeReader, whose exception on an unreadable image
        // fails the test.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        com.google.zxing.BinaryBitmap bin = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(w, h, pixels)));
        return new com.google.zxing.qrcode.QRCodeReader().decode(bin).getText();
    }

    @Test
    public void verifyMyRealNameWithIdCardPhotosFromTheSettings() throws Exception {
        Store store = servers();
        String id = loginNewUser();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_shiming).performClick();
        RenzhengActivity rz = next(setting, RenzhengActivity.class);
        type(rz, R.id.et_name, "张三");
        type(rz, R.id.et_card, "11010519491231002X");
        // Each card side is picked in turn: the size of store.objects is taken right after the
        // pick result, and the loop waits until that size changes, meaning that side's upload has
        // landed, before picking the next.
        for (int card : new int[]{R.id.iv_card_1, R.id.iv_card_2}) {
            rz.findViewById(card).performClick();
            Intent pick = shadowOf(rz).getNextStartedActivity();
            shadowOf(rz).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
            String before = String.valueOf(store.objects.size());
            waitUntil(() -> !String.valueOf(store.objects.size()).equals(before));
            settle(200);
        }
        rz.findViewById(R.id.btn_renzheng).performClick();
        Store.User u = store.user(Long.parseLong(id));
        // cardId is set once the submission reaches the store, so the other card fields are read
        // only after it.
        waitUntil(() -> u.cardId != null);
        assertEquals("张三", u.cardName);
        assertEquals(2, u.authentication);
        assertNotNull(store.objects.get(u.cardFrontImage));
        assertNotNull(store.objects.get(u.cardBackImage));
        // The success message comes in a dialog, polled through dialogText until it matches.
        waitUntil(() -> "已提交认证，将在2个工作日内完成审核".equals(dialogText()));
    }

    private static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists or when the latest one has no tv_msg view, so
        // polling before the dialog appears gives null instead of throwing.
        TextView msg = d == null ? null : d.findViewById(R.id.tv_msg);
        return msg == null ? null : msg.getText().toString();
    }

    @Test
    public void realNameVerificationNeedsNameNumberAndBothCardSides() throws Exception {
        Store store = servers();
        String id = loginNewUser();
        RenzhengActivity rz = Robolectric.buildActivity(RenzhengActivity.class).setup().get();
        // Submitting stops at the first missing input, in the order name, number, front photo,
        // back photo, with a toast for each.
        rz.findViewById(R.id.btn_renzheng).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(rz, R.id.et_name, "张三");
        rz.findViewById(R.id.btn_renzheng).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        type(rz, R.id.et_card, "110105194912310021");
        rz.findViewById(R.id.btn_renzheng).performClick();
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        rz.findViewById(R.id.iv_card_1).performClick();
        shadowOf(rz).receiveResult(shadowOf(rz).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture()));
        rz.findViewById(R.id.btn_renzheng).performClick();
        assertEquals("请上传身份证反面照", ShadowToast.getTextOfLatestToast());
        // No attempt got past the checks, so nothing reached the store and cardId stays null.
        assertNull(store.user(Long.parseLong(id)).cardId);
    }
}
