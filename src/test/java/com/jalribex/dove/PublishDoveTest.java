package com.jalribex.dove;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.network.request.user.EditUserInfoRequest;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.jalribex.dove.ui.adddove.AddDoveActivity;
import com.jalribex.dove.ui.mine.PublishSuccessActivity;
import com.jalribex.dove.ui.order.MyProductActivity;
import com.jalribex.dove.ui.publish.FreightModelListActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.login;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.register;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing, sharing and managing doves, and freight templates (jobs 23, 24, 25, 27). */
@RunWith(RobolectricTestRunner.class)
public class PublishDoveTest {

    private Store store;

    @Before
    public void setUp() {
        store = servers();
    }

    @Test
    public void publishedDoveWithCoverVideoAndTwoImagesIsListedUnderMyDovesAndOnHome() throws Exception {
        String userId = sellerWithProfile();
        long template = newTemplate(userId, "江浙沪外");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_publish).performClick();
        FragmentActivity add = next(main, AddDoveActivity.class);

        fillForm(add, "詹森赛鸽一羽");
        pick(add, R.id.addPicLayout, image(add, "cover.png"));
        pick(add, R.id.addVideoLayout, video(add));
        AdapterView<?> grid = add.findViewById(R.id.gvTakePoto);
        grid.performItemClick(null, 0, 0);
        answerGallery(add, image(add, "a.png"), image(add, "b.png"));
        chooseTemplate(add, "江浙沪外");
        assertEquals("已填写", ((TextView) add.findViewById(R.id.postageTv)).getText().toString());
        add.findViewById(R.id.sendBtn).performClick();

        waitUntil(add::isFinishing);
        PublishSuccessActivity success = next(add, PublishSuccessActivity.class);
        assertEquals("名称：詹森赛鸽一羽", ((TextView) success.findViewById(R.id.titleTv)).getText().toString());
        Store.Dove dove = lastDoveOf(userId);
        assertEquals(2, dove.images.size());
        assertTrue(store.objects.containsKey(dove.homeImage));
        assertTrue(store.objects.containsKey(dove.videoUrl));
        assertEquals(template, dove.freightTemplateId);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView homeGrid = home.findViewById(R.id.productListView);
        waitUntil(() -> homeGrid.getAdapter().getItemCount() > 0);
        assertEquals("詹森赛鸽一羽", homeTitle(homeGrid, 0));
        MyProductActivity mine = openMyDoves(home);
        assertEquals("詹森赛鸽一羽", rowText(mine, 0, R.id.tv_title));
    }

    // ---- helpers ----

    /** A logged-in seller whose profile has an area and a birthday, as publishing asks. */
    private String sellerWithProfile() {
        String phone = register("123456");
        UserInfoBean profile = new UserInfoBean();
        profile.setId(String.valueOf(store.userByPhone(phone).id));
        profile.setProvince("浙江省");
        profile.setCity("杭州市");
        profile.setDistrict("西湖区");
        profile.setBirthday("1990-01-01");
        EditUserInfoRequest edit = new EditUserInfoRequest();
        edit.userInfoBean = profile;
        AppTestSupport.call(edit);
        login(phone, "123456");
        return UserUtils.getUserId();
    }

    private long newTemplate(String userId, String name) {
        com.fenmedex.network.request.order.AddFreightModelRequest request = new com.fenmedex.network.request.order.AddFreightModelRequest();
        request.userInfoId = userId;
        request.templateName = name;
        request.doveInfoTransportationBeanList = new java.util.ArrayList<>();
        AppTestSupport.call(request);
        return store.freights.get(store.freights.size() - 1).id;
    }

    /** Title, text, category (first entries), the direct-sale page and express logistics. */
    private void fillForm(Activity add, String title) {
        ((EditText) add.findViewById(R.id.titleEt)).setText(title);
        ((EditText) add.findViewById(R.id.descriptionEt)).setText("血统纯正，已做疫苗");
        waitUntil(() -> {
            add.findViewById(R.id.type1Tv).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) add.findViewById(R.id.tv_unit)).setText("羽");
        ((EditText) add.findViewById(R.id.saleCount)).setText("3");
        ((EditText) add.findViewById(R.id.salePrice)).setText("880");
        add.findViewById(R.id.expressBtn).performClick();
        add.findViewById(R.id.agreeBox).performClick();
    }

    /** Taps a picker and answers the gallery with the given files. */
    private void pick(Activity activity, int viewId, File... files) {
        activity.findViewById(viewId).performClick();
        answerGallery(activity, files);
    }

    /** Answers the gallery intent the screen started, with file Uris as the gallery would. */
    private void answerGallery(Activity activity, File... files) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent data = new Intent();
        data.setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("picked", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        settle(100);
    }

    private static File image(Activity activity, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File video(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "dove.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        return file;
    }

    /** Opens the freight template list from the form and uses the template of that name. */
    private static void chooseTemplate(FragmentActivity add, String name) {
        add.findViewById(R.id.setPostageLayout).performClick();
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        FreightModelListActivity list = Robolectric.buildActivity(FreightModelListActivity.class, request).setup().get();
        templateRow(list, name).findViewById(R.id.useModelText).performClick();
        assertTrue(list.isFinishing());
        shadowOf(add).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The row of the template list showing that name (waits for the list to load). */
    private static View templateRow(FreightModelListActivity list, String name) {
        ListView templates = list.findViewById(R.id.lv_address);
        waitUntil(() -> templates.getAdapter() != null);
        for (int i = 0; i < templates.getAdapter().getCount(); i++) {
            View row = templates.getAdapter().getView(i, null, templates);
            if (name.equals(((TextView) row.findViewById(R.id.modelText)).getText().toString())) return row;
        }
        throw new AssertionError("template " + name + " is not offered");
    }

    private Store.Dove lastDoveOf(String userId) {
        Store.Dove last = null;
        for (Store.Dove d : store.doves.values()) {
            if (d.userId == Long.parseLong(userId) && (last == null || d.id > last.id)) last = d;
        }
        assertNotNull("no dove was published", last);
        return last;
    }

    private static String homeTitle(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static MyProductActivity openMyDoves(MainActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        settle(100);
        main.findViewById(R.id.ll_skill_manager).performClick();
        MyProductActivity mine = next(main, MyProductActivity.class);
        ListView list = mine.findViewById(R.id.lv_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return mine;
    }

    private static String rowText(MyProductActivity mine, int position, int viewId) {
        ListView list = mine.findViewById(R.id.lv_list);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }
}
