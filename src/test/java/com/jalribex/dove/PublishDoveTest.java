/*
 * Runs end-to-end Robolectric tests of publishing doves, editing, unlisting, relisting, refreshing
 * and deleting them, sharing them to the circle, and managing freight templates. Each test drives
 * real activities by tapping views and builds each next screen from the intent its parent started.
 * Results go back to the parent by hand through receiveResult. Backend calls made outside the UI
 * go through ask or call, and assertions read the shared Store that servers() returns. Most steps
 * rely on waitUntil or settle, because screens load their data asynchronously.
 */
package com.jalribex.dove;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.dove.DoveAddRequest;
import com.fenmedex.network.request.order.AddFreightModelRequest;
import com.fenmedex.network.request.order.AddPriceRequest;
import com.fenmedex.network.request.order.DovePayRequest;
import com.fenmedex.network.request.order.GetPayTokenRequest;
import com.fenmedex.network.request.user.EditUserInfoRequest;
import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.user.SetPayPsdRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.jalribex.dove.ui.adddove.AddDoveActivity;
import com.jalribex.dove.ui.adddove.BiddingFragment;
import com.jalribex.dove.ui.adddove.EditDoveActivity;
import com.jalribex.dove.ui.adddove.EditDovePriceActivity;
import com.jalribex.dove.ui.mine.NoBaoyouActivity;
import com.jalribex.dove.ui.mine.PublishSuccessActivity;
import com.jalribex.dove.ui.mine.ShareActivity;
import com.jalribex.dove.ui.order.MyProductActivity;
import com.jalribex.dove.ui.publish.FreightModelListActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.answerGallery;
import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.login;
import static com.jalribex.dove.AppTestSupport.image;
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

/** Publishing, sharing and managing doves, and freight templates. */
@RunWith(RobolectricTestRunner.class)
public class PublishDoveTest {

    /**
     * Backend state for the current test; the helpers that touch users, doves, posts or freights
     * all read and write through this one reference.
     */
    private Store store;

    @Before
    public void setUp() {
        // Runs before every test, so each test gets the Store that servers() hands back at that
        // moment instead of one from an earlier test.
        store = servers();
    }

    @Test
    public void publishedDoveWithCoverVideoAndTwoImagesIsListedUnderMyDovesAndOnHome() throws Exception {
        // Every publishing test needs a logged-in seller with area and birthday filled in. The
        // returned id is a decimal string, and later code parses it with Long.parseLong.
        String userId = sellerWithProfile();
        // The form offers only templates that already exist, so the template is created through
        // the backend before the form opens.
        long template = newTemplate(userId, "江浙沪外");
        // The template name given here must match the one created just above, because
        // chooseTemplate looks the template up by its shown name.
        PublishSuccessActivity success = publishThroughForm("詹森赛鸽一羽", "江浙沪外");

        assertEquals("名称：詹森赛鸽一羽", text(success, R.id.titleTv));
        // MainActivity.progressBar is a static field, so this reads the upload progress left
        // behind by the publish that just finished.
        assertEquals(100, MainActivity.progressBar.getProgress());
        Store.Dove dove = lastDoveOf(userId);
        assertEquals(2, dove.images.size());
        // Index 1 is the second detail image picked from the gallery (b.png). The Store keeps its
        // uploaded objects keyed by the same strings the dove records.
        assertTrue(store.objects.containsKey(dove.images.get(1)));
        assertTrue(store.objects.containsKey(dove.homeImage));
        assertTrue(store.objects.containsKey(dove.videoUrl));
        assertEquals(template, dove.freightTemplateId);
        // Sale mode 2 here comes from the form's direct-sale page; the auction test below expects
        // 1 after switching to the bidding page.
        assertEquals(2, dove.saleMode);

        // A fresh MainActivity loads the home grid on its own. The grid fills asynchronously, so
        // the test waits for a non-empty adapter before reading titles.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView homeGrid = home.findViewById(R.id.productListView);
        waitUntil(() -> homeGrid.getAdapter().getItemCount() > 0);
        // homeTitles binds every adapter position, so the dove is found even if its row would be
        // off screen.
        assertTrue(homeTitles(homeGrid).contains("詹森赛鸽一羽"));
        MyProductActivity mine = openMyDoves(home);
        assertEquals("詹森赛鸽一羽", rowText(mine, 0, R.id.tv_title));
    }

    @Test
    public void dovePublishedForAuctionOpensAnAuctionOfThePickedDays() throws Exception {
        // Same preparation as the direct-sale test, but the dove goes through the auction page of
        // the form.
        String userId = sellerWithProfile();
        newTemplate(userId, "东北加价");
        FragmentActivity add = openPublishForm();
        fillForm(add, "春棚幼鸽一窝");
        ((ViewPager) add.findViewById(R.id.fragmentViewPager)).setCurrentItem(1);
        // The bidding page is found by scanning the fragment manager after the pager moves to page
        // 1. If no BiddingFragment is attached, bidding stays null and the following lookups
        // throw.
        View bidding = null;
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof BiddingFragment) bidding = f.getView();
        }
        ((EditText) bidding.findViewById(R.id.tv_unit)).setText("窝");
        ((EditText) bidding.findViewById(R.id.countTv)).setText("2");
        ((EditText) bidding.findViewById(R.id.priceCount)).setText("1200");
        // Tapping the auction-time row opens a list dialog of durations.
        bidding.findViewById(R.id.auctionTimeLayout).performClick();
        // Item index 2 is the third choice; the check at the end expects it to give an auction
        // lasting three days.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        pick(add, R.id.addPicLayout, image(add, "cover.png"));
        pick(add, R.id.addVideoLayout, video(add));
        chooseTemplate(add, "东北加价");
        // Finishing the form is the signal that the backend accepted the publish.
        send(add);
        waitUntil(add::isFinishing);

        Store.Dove dove = lastDoveOf(userId);
        // Auction mode is 1, and the start price typed into priceCount (1200) is stored as
        // bazaarAmount.
        assertEquals(1, dove.saleMode);
        assertEquals(1200.0, dove.bazaarAmount, 0.001);
        Store.Auction auction = store.auctionOfDove(dove.id);
        // Three days in milliseconds: 3 × 24 × 3600 × 1000 = 259,200,000. This is compared with
        // the auction's end minus creation time.
        assertEquals(3 * 24 * 3600 * 1000L, auction.endTime - auction.createTime);
    }

    @Test
    public void publishedDoveIsSharedIntoTheDoveCircle() throws Exception {
        // Publishes through the full form so the success screen, with its share grid, is reached.
        String userId = sellerWithProfile();
        newTemplate(userId, "全国包邮");
        PublishSuccessActivity success = publishThroughForm("凡龙幼鸽", "全国包邮");

        ((AdapterView<?>) success.findViewById(R.id.gv_share_item)).performItemClick(null, 4, 4);
        ShareActivity share = next(success, ShareActivity.class);
        ((EditText) share.findViewById(R.id.et_share)).setText("好鸽子，鸽友们看看");
        share.findViewById(R.id.btn_right_tv).performClick();
        // The share screen closes itself once the post is saved, so its finishing gates the Store
        // checks.
        waitUntil(share::isFinishing);

        Store.Post post = lastPostOf(userId);
        // The post is tied to the user's newest dove by doveInfoId, and that dove is the one just
        // published.
        assertEquals(lastDoveOf(userId).id, post.doveInfoId);
        assertEquals("好鸽子，鸽友们看看", post.content);
    }

    @Test
    public void priceOfMyDoveInAuctionIsEditedAndItCanNoLongerBeUnlistedOrDeleted() {
        // The seller is created here without sellerWithProfile, because this test never opens the
        // publish form.
        String phone = register("123456");
        String sellerId = String.valueOf(store.userByPhone(phone).id);
        long dove = auctionDove(sellerId, newTemplate(sellerId, "偏远加价"));
        // A second user registers and bids 600 on the dove's 500 start, so the dove now has a bid.
        bidAsAnotherUser(dove, 600);
        // The seller logs in only after the bidder's setup, so the screens below act as the
        // seller.
        login(phone, "123456");

        MyProductActivity mine = openMyDoves(Robolectric.buildActivity(MainActivity.class).setup().get());
        row(mine, 0).findViewById(R.id.btn_edit).performClick();
        // With a bid on the dove, the edit button leads to the price-only editor. The started
        // intent is reused both to build it and as the request key for receiveResult.
        Intent request = shadowOf(mine).getNextStartedActivityForResult().intent;
        EditDovePriceActivity edit = Robolectric.buildActivity(EditDovePriceActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.priceEt)).setText("650");
        edit.findViewById(R.id.btn_edit).performClick();
        waitUntil(edit::isFinishing);
        // Activities built separately under Robolectric do not pass results to each other, so the
        // editor's result code and intent are delivered to the list by hand.
        shadowOf(mine).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The price is shown as a double, so 650 appears as "¥650.0"; startsWith allows text after
        // it.
        waitUntil(() -> rowText(mine, 0, R.id.tv_price).startsWith("¥650.0"));

        row(mine, 0).findViewById(R.id.btn_down).performClick();
        // Once someone has bid, the unlist tap is refused with a toast.
        assertEquals("该产品已有人出价，请勿下架", ShadowToast.getTextOfLatestToast());
        row(mine, 0).findViewById(R.id.btn_del).performClick();
        assertEquals("该产品已有人出价，请勿删除", ShadowToast.getTextOfLatestToast());
        // Neither refused action reached the backend: status stays 1 (listed) and isUse stays 1
        // (not deleted).
        assertEquals(1, store.doves.get(dove).status);
        assertEquals(1, store.doves.get(dove).isUse);
    }

    @Test
    public void myDoveIsEditedUnlistedListedRefreshedAndDeleted() {
        // Without any bid on the dove, the edit button opens the full EditDoveActivity rather than
        // the price editor.
        String userId = sellerWithProfile();
        long dove = auctionDove(userId, newTemplate(userId, "西北加价"));
        MyProductActivity mine = openMyDoves(Robolectric.buildActivity(MainActivity.class).setup().get());

        row(mine, 0).findViewById(R.id.btn_edit).performClick();
        Intent request = shadowOf(mine).getNextStartedActivityForResult().intent;
        // The editor fills its fields asynchronously, so the test waits for a non-empty title
        // before changing anything.
        FragmentActivity edit = Robolectric.buildActivity(EditDoveActivity.class, request).setup().get();
        waitUntil(() -> text(edit, R.id.titleEt).length() > 0);
        // The dove already carries a freight template, so the postage row reads as filled without
        // picking one again.
        assertEquals("已填写", text(edit, R.id.postageTv));
        ((EditText) edit.findViewById(R.id.titleEt)).setText("杨阿腾种鸽（改）");
        // The rules box has to be ticked again before the editor sends.
        edit.findViewById(R.id.agreeBox).performClick();
        edit.findViewById(R.id.sendBtn).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("杨阿腾种鸽（改）", store.doves.get(dove).title);
        shadowOf(mine).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil(() -> rowText(mine, 0, R.id.tv_title).equals("杨阿腾种鸽（改）"));

        row(mine, 0).findViewById(R.id.btn_down).performClick();
        // Unlisting sets status 0 in the Store, and after that the row shows the unlisted label.
        waitUntil(() -> store.doves.get(dove).status == 0);
        waitUntil(() -> rowText(mine, 0, R.id.tv_state).equals("已下架"));
        row(mine, 0).findViewById(R.id.btn_up).performClick();
        waitUntil(() -> store.doves.get(dove).status == 1);
        long before = store.doves.get(dove).recommendTime;
        // The Store clock is moved a minute ahead, so a refresh must produce a strictly later
        // recommendTime; without the move, the timestamps could be equal and the wait would never
        // end.
        store.advanceClock(60000);
        row(mine, 0).findViewById(R.id.btn_update).performClick();
        waitUntil(() -> store.doves.get(dove).recommendTime > before);
        row(mine, 0).findViewById(R.id.btn_del).performClick();
        // Deleting asks for confirmation, and only tv_confirm on that dialog goes on to the
        // backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> ((ListView) mine.findViewById(R.id.lv_list)).getAdapter().getCount() == 0);
        // The deleted dove stays in store.doves with isUse set to 0, which is why get(dove) still
        // finds it.
        assertEquals(0, store.doves.get(dove).isUse);
    }

    @Test
    public void deletingAnotherTemplateWhileEditingKeepsTheDovesOwnTemplate() {
        // The dove uses the first template; the second one exists only so it can be deleted while
        // the editor is open.
        String userId = sellerWithProfile();
        long dove = auctionDove(userId, newTemplate(userId, "华南加价"));
        // Creating 华北加价 after the dove means the list shows two templates, and one remains after
        // the delete.
        newTemplate(userId, "华北加价");
        MyProductActivity mine = openMyDoves(Robolectric.buildActivity(MainActivity.class).setup().get());
        row(mine, 0).findViewById(R.id.btn_edit).performClick();
        FragmentActivity edit = Robolectric.buildActivity(EditDoveActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> text(edit, R.id.titleEt).length() > 0);

        // The postage row opens the template list for a result, the same way as on the publish
        // form.
        edit.findViewById(R.id.setPostageLayout).performClick();
        FreightModelListActivity list = Robolectric.buildActivity(FreightModelListActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        // templateRow builds the row for the named template, and its delete link is tapped.
        templateRow(list, "华北加价").findViewById(R.id.delModelText).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_address)).getAdapter().getCount() == 1);
        // The list is closed without choosing a template, so no result reaches the editor and it
        // keeps the dove's own template.
        list.finish();

        ((EditText) edit.findViewById(R.id.titleEt)).setText("杨阿腾种鸽（新）");
        edit.findViewById(R.id.agreeBox).performClick();
        // The send must still succeed with the template that was already attached, which the title
        // check then confirms.
        edit.findViewById(R.id.sendBtn).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("杨阿腾种鸽（新）", store.doves.get(dove).title);
    }

    @Test
    public void freightTemplateCreatedWithItsRegionsIsOfferedWhenPublishingAndCanBeDeleted() {
        // Makes a brand-new template from inside the publish form: list, then new regions screen,
        // then name dialog, then back up the chain.
        String userId = sellerWithProfile();
        FragmentActivity add = openPublishForm();
        add.findViewById(R.id.setPostageLayout).performClick();
        Intent listRequest = shadowOf(add).getNextStartedActivityForResult().intent;
        FreightModelListActivity list = Robolectric.buildActivity(FreightModelListActivity.class, listRequest).setup().get();
        list.findViewById(R.id.btn_add).performClick();
        // The list's add button starts NoBaoyouActivity for a result; this intent is later the
        // request key for receiveResult.
        Intent newRequest = shadowOf(list).getNextStartedActivityForResult().intent;
        NoBaoyouActivity regions = Robolectric.buildActivity(NoBaoyouActivity.class, newRequest).setup().get();
        ListView provinces = regions.findViewById(R.id.lv_list);
        waitUntil(() -> provinces.getAdapter() != null);
        // The first province's name is read now so it can be compared with what the Store saves.
        String province = ((TextView) provinces.getAdapter().getView(0, null, provinces).findViewById(R.id.tv_name)).getText().toString();
        // getView(0, null, …) makes a fresh row view on each call, so the tap and the fee text go
        // to views built separately from one adapter.
        provinces.getAdapter().getView(0, null, provinces).performClick();
        ((EditText) provinces.getAdapter().getView(0, null, provinces).findViewById(R.id.youfeiEt)).setText("12");
        regions.findViewById(R.id.completeBtn).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.modelNameEt)).setText("偏远地区");
        name.findViewById(R.id.tv_confirm).performClick();
        waitUntil(regions::isFinishing);
        // The regions screen's result is delivered to the list by hand.
        shadowOf(list).receiveResult(newRequest, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        // On receiving the new template the list finishes at once, so the form gets a result
        // without the template being chosen by hand.
        assertTrue(list.isFinishing());
        shadowOf(add).receiveResult(listRequest, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("已填写", text(add, R.id.postageTv));

        // store.freights is read by index, so the newest template is taken as the last element.
        Store.Freight template = store.freights.get(store.freights.size() - 1);
        assertEquals(Long.parseLong(userId), template.userId);
        assertEquals("偏远地区", template.name);
        assertEquals(province, template.regions.get(0).get("provinceName"));
        // Region fields are stored in a map, and the fee comes back as a Double; the 12 typed
        // above is compared as 12.0.
        assertEquals(12.0, (Double) template.regions.get(0).get("transportationExpense"), 0.001);

        add.findViewById(R.id.setPostageLayout).performClick();
        FreightModelListActivity again = Robolectric.buildActivity(FreightModelListActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        templateRow(again, "偏远地区").findViewById(R.id.delModelText).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> ((ListView) again.findViewById(R.id.lv_address)).getAdapter().getCount() == 0);
        // The template is only flagged as deleted in the Store; this is the same object that was
        // fetched before the delete.
        assertTrue(template.deleted);
    }

    @Test
    public void publishingStopsWithoutTitleCoverOrFreightTemplate() throws Exception {
        String userId = sellerWithProfile();
        FragmentActivity add = openPublishForm();
        // An empty title is the first thing the form rejects, before cover, video or template are
        // checked.
        fillForm(add, "");
        send(add);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.titleEt)).setText("胡本种鸽");
        send(add);
        // With a title present, the next check asks for the cover image.
        assertEquals("请上传视频首图", ShadowToast.getTextOfLatestToast());

        pick(add, R.id.addPicLayout, image(add, "cover.png"));
        pick(add, R.id.addVideoLayout, video(add));
        send(add);
        // Cover and video are now present, but no freight template was chosen, so the form stops
        // at the postage check.
        assertEquals("请设置快递费用", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertFalse(add.isFinishing());
        // No dove may belong to this user; a single accepted send would have created one.
        for (Store.Dove d : store.doves.values()) assertTrue(d.userId != Long.parseLong(userId));
    }

    @Test
    public void aPriceOfOnlyADotIsRefusedWhenPublishingAndWhenEditingThePrice() throws Exception {
        String userId = sellerWithProfile();
        long template = newTemplate(userId, "华东包邮");
        FragmentActivity add = openPublishForm();
        fillForm(add, "詹森种鸽");
        ((EditText) add.findViewById(R.id.salePrice)).setText(".");
        pick(add, R.id.addPicLayout, image(add, "cover.png"));
        pick(add, R.id.addVideoLayout, video(add));
        chooseTemplate(add, "华东包邮");
        send(add);
        // A price of only "." is rejected on the form with the sale-price prompt.
        assertEquals("请输入商品售价", ShadowToast.getTextOfLatestToast());
        // settle(1000) gives any delayed send time to finish before the form is checked as still
        // open.
        settle(1000);
        assertFalse(add.isFinishing());
        for (Store.Dove d : store.doves.values()) assertTrue(d.userId != Long.parseLong(userId));

        // The price editor is reached only through a dove that has a bid, so an auction dove is
        // created and bid on.
        long dove = auctionDove(userId, template);
        bidAsAnotherUser(dove, 600);
        MyProductActivity mine = openMyDoves(Robolectric.buildActivity(MainActivity.class).setup().get());
        row(mine, 0).findViewById(R.id.btn_edit).performClick();
        EditDovePriceActivity edit = Robolectric.buildActivity(EditDovePriceActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.priceEt)).setText(".");
        edit.findViewById(R.id.btn_edit).performClick();
        // The price editor rejects "." with its own prompt, and then it must stay open.
        assertEquals("请输入期望价格", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertFalse(edit.isFinishing());
    }

    // ---- helpers ----

    /** A logged-in seller whose profile has an area and a birthday, as publishing asks. */
    private String sellerWithProfile() {
        // Every registered account in these tests uses the password 123456, and login below relies
        // on that.
        String phone = register("123456");
        UserInfoBean profile = new UserInfoBean();
        profile.setId(String.valueOf(store.userByPhone(phone).id));
        profile.setProvince("浙江省");
        profile.setCity("杭州市");
        profile.setDistrict("西湖区");
        profile.setBirthday("1990-01-01");
        // The profile id is the Store's numeric id written as a string. Area and birthday are set
        // because publishing asks for them.
        EditUserInfoRequest edit = new EditUserInfoRequest();
        edit.userInfoBean = profile;
        call(edit);
        // Logging in after the profile edit means UserUtils holds the seller's id when it is
        // returned.
        login(phone, "123456");
        return UserUtils.getUserId();
    }

    private long newTemplate(String userId, String name) {
        // An empty region list is enough to create a template, and it keeps the template free of
        // per-region fees.
        AddFreightModelRequest request = new AddFreightModelRequest();
        request.userInfoId = userId;
        request.templateName = name;
        request.doveInfoTransportationBeanList = new ArrayList<>();
        return ask(request).freightTemplateId;
    }

    /** From the app's start, the publish tab opens the form. */
    private static FragmentActivity openPublishForm() {
        // The publish form is reached through the main screen's publish tab, never built directly,
        // so the real route is used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_publish).performClick();
        return next(main, AddDoveActivity.class);
    }

    /** Publishes a direct-sale dove with a cover, a video and two detail images through the form. */
    private static PublishSuccessActivity publishThroughForm(String title, String template) throws Exception {
        // The order matters: required fields first, then cover and video, then detail images, then
        // the template, and send last.
        FragmentActivity add = openPublishForm();
        fillForm(add, title);
        pick(add, R.id.addPicLayout, image(add, "cover.png"));
        pick(add, R.id.addVideoLayout, video(add));
        ((AdapterView<?>) add.findViewById(R.id.gvTakePoto)).performItemClick(null, 0, 0);
        // Two files are answered here, which is where the two detail images that the first test
        // counts come from.
        answerGallery(add, image(add, "a.png"), image(add, "b.png"));
        chooseTemplate(add, template);
        // Checks that the template was actually applied before sending; otherwise the send would
        // stop at the postage prompt.
        assertEquals("已填写", text(add, R.id.postageTv));
        send(add);
        waitUntil(add::isFinishing);
        return next(add, PublishSuccessActivity.class);
    }

    /** Title, text, category (first entries), the direct-sale page, express logistics, the rules box. */
    private static void fillForm(Activity add, String title) {
        ((EditText) add.findViewById(R.id.titleEt)).setText(title);
        ((EditText) add.findViewById(R.id.descriptionEt)).setText("血统纯正，已做疫苗");
        // The category tap is repeated until an alert dialog exists, because early taps may show
        // nothing while category data is still loading.
        waitUntil(() -> {
            add.findViewById(R.id.type1Tv).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // The first click picks the top entry of the first-level list. That opens a second dialog,
        // whose top entry the next line picks, since each line asks again for the latest dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) add.findViewById(R.id.tv_unit)).setText("羽");
        ((EditText) add.findViewById(R.id.saleCount)).setText("3");
        ((EditText) add.findViewById(R.id.salePrice)).setText("880");
        add.findViewById(R.id.expressBtn).performClick();
        add.findViewById(R.id.agreeBox).performClick();
    }

    /** Taps send; the form ignores a tap within a second of the last one. */
    private static void send(Activity add) throws InterruptedException {
        // The real sleep covers a guard that reads wall-clock time. settle is then given the same
        // 1100 ms span.
        Thread.sleep(1100);
        settle(1100);
        add.findViewById(R.id.sendBtn).performClick();
    }

    /** Taps a picker and answers the gallery with the given files. */
    private static void pick(Activity activity, int viewId, File... files) {
        // The picker is tapped first, so a gallery request is pending before answerGallery
        // supplies the files.
        activity.findViewById(viewId).performClick();
        answerGallery(activity, files);
    }

    private static File video(Activity activity) throws IOException {
        // The file name is fixed, so each call overwrites the same file in the activity's cache
        // directory.
        File file = new File(activity.getCacheDir(), "dove.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a short fixed byte sequence, so the picked file exists and is not empty.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        return file;
    }

    /** Opens the freight template list from the form and uses the template of that name. */
    private static void chooseTemplate(FragmentActivity add, String name) {
        add.findViewById(R.id.setPostageLayout).performClick();
        // The started intent both builds the list activity and serves as the request key for
        // receiveResult below.
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        FreightModelListActivity list = Robolectric.buildActivity(FreightModelListActivity.class, request).setup().get();
        templateRow(list, name).findViewById(R.id.useModelText).performClick();
        // Using a template finishes the list at once; the assertion confirms this before its
        // result is taken.
        assertTrue(list.isFinishing());
        shadowOf(add).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The row of the template list showing that name (waits for the list to load). */
    private static View templateRow(FreightModelListActivity list, String name) {
        // The list fills asynchronously, so the adapter is awaited before the rows are scanned.
        ListView templates = list.findViewById(R.id.lv_address);
        waitUntil(() -> templates.getAdapter() != null);
        for (int i = 0; i < templates.getAdapter().getCount(); i++) {
            View row = templates.getAdapter().getView(i, null, templates);
            // The first row whose modelText equals the name wins. A fresh view is built for each
            // position, so hidden rows are checked too.
            if (name.equals(((TextView) row.findViewById(R.id.modelText)).getText().toString())) return row;
        }
        // Throwing AssertionError makes a missing template fail the test with its name in the
        // message.
        throw new AssertionError("template " + name + " is not offered");
    }

    /** An auction dove (3 days, 500 to start) put up through the backend as the publish form sends it. */
    private long auctionDove(String userId, long template) {
        // Builds the same DoveInfo fields the form sends, but posts it straight to the backend,
        // skipping the UI and the uploads.
        DoveInfo dove = new DoveInfo();
        dove.setTitle("杨阿腾种鸽");
        dove.setPresentation("三代赛绩");
        dove.setDoveClassId(10102);
        dove.setSaleMode(1);
        dove.setBazaarAmount(500.0);
        dove.setSaleNum(1);
        dove.setGoodsUnit("羽");
        dove.setHomeImage("image/cover.png");
        // An expiration of 3 is the three-day auction noted in the comment above.
        dove.setExpirationTime(3);
        // The template id and the user id are narrowed to int here, so both must fit in an int.
        dove.setFreightTemplateId((int) template);
        dove.setLogisticsMode(0);
        dove.setUserInfoId(Integer.parseInt(userId));
        DoveAddRequest request = new DoveAddRequest();
        request.doveInfoBean = dove;
        request.imageList = new ArrayList<>();
        return ask(request).doveInfoId;
    }

    /** A second user sets a pay password, tops up and bids through the backend's pay flow. */
    private void bidAsAnotherUser(long doveId, double amount) {
        // Registers a fresh account each time, so the bidder is always a different user from the
        // seller.
        String phone = register("123456");
        int bidder = (int) store.userByPhone(phone).id;
        GetRegisterCode code = new GetRegisterCode();
        code.phone = phone;
        code.type = "3";
        call(code);
        SetPayPsdRequest payPassword = new SetPayPsdRequest();
        payPassword.payPassword = "666666";
        // The pay-password request needs the SMS code, which is read from the Store right after
        // the code request.
        payPassword.code = store.lastCode(phone);
        payPassword.userInfoId = bidder;
        call(payPassword);
        // Exactly the bid amount is deposited, so the balance covers the payment with nothing left
        // over.
        store.deposit(bidder, amount);
        AddPriceRequest bid = new AddPriceRequest();
        bid.doveInfoId = String.valueOf(doveId);
        bid.userInfoId = String.valueOf(bidder);
        bid.currentAmount = amount;
        GetPayTokenRequest token = new GetPayTokenRequest();
        // Bidding returns an order number, and that number is exchanged for a pay token, which the
        // pay request then uses; each step needs the one before it.
        token.orderNo = ask(bid).orderNo;
        token.userInfoId = String.valueOf(bidder);
        token.type = 1;
        DovePayRequest pay = new DovePayRequest();
        pay.dovePayToken = ask(token).dovePayToken;
        pay.payPassword = "666666";
        pay.userInfoId = String.valueOf(bidder);
        call(pay);
    }

    /** What the backend answers these requests with. */
    public static class Answer extends BaseBean {
        /**
         * One bean serves every request here; each caller reads only the field its own request
         * returns.
         */
        public long doveInfoId;
        public long freightTemplateId;
        public String orderNo;
        public String dovePayToken;
    }

    private static Answer ask(BasicRequest request) {
        // The callback may store either an Answer or an ErrorResponse, so the reference is typed
        // as Object.
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestUtil.request(request, Answer.class, new RequestInterface<Answer>() {
            @Override
            public void onReceivedData(Answer response) {
                answer.set(response);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                answer.set(errorResponse);
            }
        });
        waitUntil(() -> answer.get() != null);
        // Passes only for an Answer whose procRespCode is "200". An error response, or any other
        // code, fails the test and prints the stored object.
        assertTrue("request failed: " + answer.get(), answer.get() instanceof Answer && "200".equals(((Answer) answer.get()).procRespCode));
        return (Answer) answer.get();
    }

    private Store.Dove lastDoveOf(String userId) {
        Store.Dove last = null;
        for (Store.Dove d : store.doves.values()) {
            // Keeps the dove with the highest id among this user's doves, so the newest one is
            // returned. If the user has none, the assertion below fails.
            if (d.userId == Long.parseLong(userId) && (last == null || d.id > last.id)) last = d;
        }
        assertNotNull("no dove was published", last);
        return last;
    }

    private Store.Post lastPostOf(String userId) {
        Store.Post last = null;
        for (Store.Post p : store.posts.values()) {
            if (p.userId == Long.parseLong(userId) && (last == null || p.id > last.id)) last = p;
        }
        assertNotNull("nothing was posted", last);
        return last;
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static List<String> homeTitles(RecyclerView grid) {
        // Each position gets its own holder that is created and bound, instead of reading laid-out
        // children, so the titles cover the whole adapter.
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** From the Mine tab, "my doves". */
    private static MyProductActivity openMyDoves(MainActivity main) {
        // After the Mine tab is tapped, settle(100) gives its fragment time to show before the
        // entry row is tapped.
        main.findViewById(R.id.tab_mine).performClick();
        settle(100);
        main.findViewById(R.id.ll_skill_manager).performClick();
        MyProductActivity mine = next(main, MyProductActivity.class);
        ListView list = mine.findViewById(R.id.lv_list);
        // Waits until the list has at least one row, so this helper only works when the user has a
        // dove listed; otherwise the wait never succeeds.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return mine;
    }

    private static View row(MyProductActivity mine, int position) {
        ListView list = mine.findViewById(R.id.lv_list);
        // Builds a new row view from the adapter on every call, so each click or read reflects the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(MyProductActivity mine, int position, int viewId) {
        return ((TextView) row(mine, position).findViewById(viewId)).getText().toString();
    }

    /** Taps the view under root that shows this text. */
    private static void tapText(View root, String text) {
        // Depth-first search: a TextView whose text matches is tapped and the search ends.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // A child subtree without a match throws AssertionError, which is caught so the
                // search moves on to the next child; the first subtree that returns normally ends
                // the search.
                try {
                    tapText(((ViewGroup) root).getChildAt(i), text);
                    return;
                } catch (AssertionError notHere) {
                    // look on
                }
            }
        }
        // Reached by any non-matching leaf and by any group none of whose children matched, so the
        // search fails when nothing in the tree shows the text.
        throw new AssertionError("nothing shows " + text);
    }
}
