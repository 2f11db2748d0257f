/*
 * Robolectric tests for the dove circle: the feed, own posts, publishing with images and a
 * hidden-from list, follows and fans, comment notices and replies, finding a user by phone, and
 * the stored device position. Most data is seeded through the app's own request classes via call()
 * (post, comment, follow); the screens are then driven through MainActivity and the activities it
 * starts. Results are checked in both the views and the Store. The helpers find a post's row by
 * its exact text and a comment by its " : content" ending, and they only see rows currently laid
 * out, which is why the class runs on a 2000dp-tall screen. Each test's texts carry tag, so
 * lookups by text match only that test's posts.
 */
package com.jalribex.dove;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmedex.network.request.dovegroup.DoveGroupBean;
import com.fenmedex.network.request.dovegroup.DoveGroupCommentRequest;
import com.fenmedex.network.request.dovegroup.PublishDoveGroupRequest;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.ui.dovegroup.DoveGroupActivity;
import com.jalribex.dove.ui.dovegroup.DoveGroupFragment;
import com.jalribex.dove.ui.homepage.HomePageActivity;
import com.jalribex.dove.ui.mine.FocusActivity;
import com.jalribex.dove.ui.mine.NoticeListActivity;
import com.jalribex.dove.ui.mine.PublishDoveGroupActivity;
import com.jalribex.dove.ui.mine.SetNameActivity;
import com.jalribex.dove.ui.publish.SearchContactActivity;
import com.jalribex.dove.ui.user.CropRectImageActivity;
import com.jalribex.dove.ui.user.FansActivity;
import com.jalribex.dove.ui.user.FriendsActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.DeviceUtils;
import com.jalribex.dove.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import cn.jiguang.imui.request.AddFriendRequest;
import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.call;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dove circle, posting, follows and fans, notices, finding a user; the device position stored at the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CircleTest {

    private Store store;
    /**
     * nanoTime in base 36, added to post texts so that post(text) and row(list, text) match this
     * test's post even when another post has the same wording.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Every helper that reads or seeds data goes through this Store.
        store = servers();
        // the clock starts again with each test, but this static keeps the last tap of an earlier one
        Field lastClick = DeviceUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @Test
    public void feedShowsAFollowedPostWithThePraiseAndCommentAnotherAdds() {
        // newLogin returns the new user's id as a string, and that user stays logged in until the
        // next newLogin or loginAs.
        String a = newLogin();
        String text = "今天放飞" + tag;
        post(a, text);
        String c = newLogin();
        // c follows a, so a's post is in the feed of c, who is now the logged-in user.
        follow(c, a);
        MainActivity main = circle();
        ViewGroup list = list(main);
        inRow(list, text, R.id.ll_support).performClick();
        waitUntil(() -> post(text).praises.stream().anyMatch(p -> p.userId == id(c)));
        inRow(list, text, R.id.ll_huifu).performClick();
        // send waits 1.1 s before tapping the button.
        send(main, "好鸽");
        waitUntil(() -> post(text).comments.stream().anyMatch(m -> m.userId == id(c) && "好鸽".equals(m.content)));

        // A third user loads the feed afresh, so the count, tag and comment come from the server,
        // not from c's screen.
        String b = newLogin();
        follow(b, a);
        ViewGroup feed = list(circle());
        View row = inRow(feed, text, R.id.tv_support);
        // The praise count is shown with a leading space.
        assertEquals(" 1", ((TextView) row).getText().toString());
        ViewGroup tags = (ViewGroup) inRow(feed, text, R.id.tag_cloud_view);
        // The first tag in the cloud is the praiser's nickname.
        assertEquals(store.user(id(c)).nickName, ((TextView) tags.getChildAt(0)).getText().toString());
        assertNotNull(comment(feed, "好鸽"));
    }

    @Test
    public void ownCircleFromMineShowsOnlyMyPostsAndDeletesOne() {
        String b = newLogin();
        // b's post is in a's feed because a follows b, but it must not appear in a's own list.
        post(b, "别人的" + tag);
        String a = newLogin();
        follow(a, b);
        String mine = "我的" + tag;
        post(a, mine);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Gives the mine tab time to show before ll_my_index is tapped.
        settle(100);
        main.findViewById(R.id.ll_my_index).performClick();
        DoveGroupActivity own = next(main, DoveGroupActivity.class);
        ViewGroup list = own.findViewById(R.id.lv_list);
        inRow(list, mine, R.id.tv_delete).performClick();
        // Checked once inRow has seen a's post, so the list has already loaded.
        assertNull(row(list, "别人的" + tag));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Deleting only sets the post's deleted flag in the Store.
        waitUntil(() -> post(mine).deleted);
        waitUntil(() -> row(list, mine) == null);
    }

    @Test
    public void publishedTextAndImagesReachAFollowersFeed() throws IOException {
        String a = newLogin();
        PublishDoveGroupActivity pub = publishScreen(circle());
        String text = "新到的鸽子" + tag;
        ((EditText) pub.findViewById(R.id.et_content)).setText(text);
        pickImages(pub, 2);
        pub.findViewById(R.id.btn_publish).performClick();
        // The publish screen finishes once the post has been sent.
        waitUntil(pub::isFinishing);

        String b = newLogin();
        follow(b, a);
        GridView images = (GridView) inRow(list(circle()), text, R.id.gv_image);
        // One grid cell for each of the two picked images.
        assertEquals(2, images.getAdapter().getCount());
    }

    @Test
    public void aPostHiddenFromAFanIsNotInThatFansFeed() {
        String hiddenPhone = register("123456");
        String shownPhone = register("123456");
        String a = newLogin();
        // Both registered users follow a, so both are a's fans.
        follow(idOf(hiddenPhone), a);
        follow(idOf(shownPhone), a);
        PublishDoveGroupActivity pub = publishScreen(circle());
        pub.findViewById(R.id.noApperLayout).performClick();
        FriendsActivity picker = next(pub, FriendsActivity.class);
        RecyclerView fans = ((FenmedexRecyclerView) picker.findViewById(R.id.lv_skill_list)).getRecyclerView();
        // Both fans are listed before one is picked.
        waitUntil(() -> fans.getChildCount() == 2);
        for (int i = 0; i < fans.getChildCount(); i++) {
            View fan = fans.getChildAt(i);
            // The hidden fan's row is found by nickname and ticked.
            if (store.userByPhone(hiddenPhone).nickName.equals(((TextView) fan.findViewById(R.id.tv_name)).getText().toString())) {
                fan.performClick();
            }
        }
        picker.findViewById(R.id.btn_right_tv).performClick();
        waitUntil(picker::isFinishing);
        String text = "只给部分粉丝看" + tag;
        ((EditText) pub.findViewById(R.id.et_content)).setText(text);
        pub.findViewById(R.id.btn_publish).performClick();
        waitUntil(pub::isFinishing);

        loginAs(hiddenPhone);
        // The fan's own post proves the feed has loaded, so the missing hidden post means
        // something.
        post(idOf(hiddenPhone), "粉丝自己的" + tag);
        ViewGroup hiddenFeed = list(circle());
        inRow(hiddenFeed, "粉丝自己的" + tag, R.id.tv_name);
        assertNull(row(hiddenFeed, text));
        loginAs(shownPhone);
        assertNotNull(inRow(list(circle()), text, R.id.tv_name));
    }

    @Test
    public void followListRemarksAndUnfollowsAndFansListShowsFollowers() {
        // Neither of these users is logged in; newLogin then makes a the current user.
        String friend = idOf(register("123456"));
        String fan = idOf(register("123456"));
        String a = newLogin();
        follow(a, friend);
        follow(fan, a);
        MainActivity main = circle();
        main.findViewById(R.id.ll_focus).performClick();
        FocusActivity focus = next(main, FocusActivity.class);
        ListView follows = focus.findViewById(R.id.lv_visiter);
        waitUntil(() -> follows.getAdapter() != null && follows.getAdapter().getCount() == 1);
        // Option 0 opens SetNameActivity to set a remark on the follow.
        option(follows, 0);
        SetNameActivity setName = next(focus, SetNameActivity.class);
        ((EditText) setName.findViewById(R.id.et_name)).setText("老王");
        setName.findViewById(R.id.tvSave).performClick();
        waitUntil(() -> "老王".equals(store.follow(id(a), id(friend)).remark));
        // Option 1, once confirmed, removes the follow, so store.follow returns null.
        option(follows, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> store.follow(id(a), id(friend)) == null);

        main.findViewById(R.id.ll_fans).performClick();
        FansActivity fans = next(main, FansActivity.class);
        RecyclerView rows = ((FenmedexRecyclerView) fans.findViewById(R.id.lv_skill_list)).getRecyclerView();
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(store.user(id(fan)).nickName, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void noticesOfOthersCommentsShowOnTheCircleTabAndAreRepliedTo() {
        String b = idOf(register("123456"));
        String a = newLogin();
        String text = "求配对" + tag;
        post(a, text);
        comment(b, text, "我有一羽");
        // a's comment on a's own post does not count, so the banner later shows one new message.
        comment(a, text, "自己说的");
        // a logs in again after the comments were seeded, and the circle tab is then loaded.
        loginAs(store.user(id(a)).phone);
        MainActivity main = circle();
        View banner = main.findViewById(R.id.ll_new_msg);
        assertTrue(banner.isShown());
        assertEquals("1条新消息", ((TextView) main.findViewById(R.id.tv_unread)).getText().toString());
        banner.performClick();
        NoticeListActivity notices = next(main, NoticeListActivity.class);
        ListView list = notices.findViewById(R.id.lv_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // getView with no recycled view builds the first row directly.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(store.user(id(b)).nickName, ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("我有一羽", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        // Clicking the notice opens the reply box.
        list.performItemClick(row, 0, 0);
        ((EditText) notices.findViewById(R.id.et_replay)).setText("谢谢关注");
        notices.findViewById(R.id.btn_send).performClick();
        // The reply is stored as a reply comment from a to b.
        waitUntil(() -> post(text).comments.stream().anyMatch(m -> m.reply && m.userId == id(a) && m.toUserId == id(b) && "谢谢关注".equals(m.content)));
        // The reply box closes once the reply is sent.
        waitUntil(() -> !notices.findViewById(R.id.ll_reply).isShown());
    }

    @Test
    public void aNoticeReplyIsNotSentWhenEmptyOrWhenTheCommenterHasBlacklistedMe() {
        String b = idOf(register("123456"));
        String a = newLogin();
        String text = "看看这对" + tag;
        post(a, text);
        comment(b, text, "不错");
        // The Store is changed under its lock; b's blacklist now contains a.
        synchronized (store) {
            store.user(id(b)).blacklist.put(id(a), 0L);
        }
        // a is still logged in from newLogin, so the notice screen opens directly.
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.lv_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // An empty reply shows no dialog, so the latest dialog stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        notices.findViewById(R.id.btn_send).performClick();
        settle(300);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        ((EditText) notices.findViewById(R.id.et_replay)).setText("回复你");
        notices.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("不可回复，对方已将你拉黑", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        settle(300);
        // Neither the empty reply nor the refused one added a comment, so only b's remains.
        assertEquals(1, post(text).comments.size());
    }

    @Test
    public void homeMenuFindsAUserByPhoneAndOpensTheirPage() {
        String phone = register("123456");
        newLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(100);
        main.findViewById(R.id.scannerBtn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_search_friend).performClick();
        SearchContactActivity search = next(main, SearchContactActivity.class);
        EditText query = search.findViewById(R.id.et_sousuo);
        // No account matches "10", so the search reports the number as unknown.
        query.setText("10");
        search.findViewById(R.id.ib_search).performClick();
        waitUntil(() -> "此鸽市号不存在".equals(ShadowToast.getTextOfLatestToast()));
        query.setText(phone);
        search.findViewById(R.id.ib_search).performClick();
        // ll_non becomes visible with the user that was found.
        waitUntil(() -> search.findViewById(R.id.ll_non).getVisibility() == View.VISIBLE);
        assertEquals(store.userByPhone(phone).nickName, ((TextView) search.findViewById(R.id.tv_name)).getText().toString());
        search.findViewById(R.id.ll_non).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void theDevicePositionIsStoredWhenTheAppStarts() {
        Context app = RuntimeEnvironment.getApplication();
        // Permission is granted before MainActivity starts, so the app can ask for location
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        servers();
        Robolectric.buildActivity(MainActivity.class).setup();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.92);
        here.setLongitude(116.46);
        here.setTime(System.currentTimeMillis());
        // The simulated fix reaches the app's location listener.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        settle(100);
        // Both coordinates are stored as strings in shared preferences.
        assertEquals("39.92", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        assertEquals("116.46", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
    }

    // ---- the rules these rest on ----

    @Test
    public void tappingAnothersCommentRepliesAndOnlyOnesOwnCommentIsDeleted() {
        String b = idOf(register("123456"));
        String a = newLogin();
        String text = "看看这羽" + tag;
        post(a, text);
        comment(b, text, "别人的评论");
        comment(a, text, "我的评论");
        MainActivity main = circle();
        ViewGroup list = list(main);
        Dialog before = ShadowDialog.getLatestDialog();
        // Tapping someone else's comment opens no dialog; it sets the reply hint to that
        // commenter.
        tapContent(comment(list, "别人的评论"));
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals("回复 " + store.user(id(b)).nickName, ((EditText) main.findViewById(R.id.et_replay)).getHint().toString());
        send(main, "谢谢");
        waitUntil(() -> post(text).comments.stream().anyMatch(m -> m.reply && m.toUserId == id(b) && "谢谢".equals(m.content)));

        // Tapping one's own comment asks for confirmation and then marks it deleted.
        tapContent(comment(list, "我的评论"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> post(text).comments.stream().anyMatch(m -> "我的评论".equals(m.content) && m.deleted));
        assertTrue(post(text).comments.stream().anyMatch(m -> "别人的评论".equals(m.content) && !m.deleted));
    }

    @Test
    public void anEmptyPostIsNotSent() {
        String a = newLogin();
        PublishDoveGroupActivity pub = publishScreen(circle());
        // Nothing is typed and no image is picked.
        pub.findViewById(R.id.btn_publish).performClick();
        settle(500);
        assertEquals("说点什么吧~", ShadowToast.getTextOfLatestToast());
        assertFalse(pub.isFinishing());
        synchronized (store) {
            assertTrue(store.posts.values().stream().noneMatch(p -> p.userId == id(a)));
        }
    }

    @Test
    public void aPostTakesNineImagesAtMost() throws IOException {
        String a = newLogin();
        PublishDoveGroupActivity pub = publishScreen(circle());
        pickImages(pub, 6);
        // 6 + 5 = 11 images are picked, but both the grid and the stored post keep only 9.
        pickImages(pub, 5);
        GridView grid = pub.findViewById(R.id.gv_take_poto);
        assertEquals(9, grid.getAdapter().getCount());
        pub.findViewById(R.id.btn_publish).performClick();
        waitUntil(pub::isFinishing);
        synchronized (store) {
            assertEquals(9, store.posts.values().stream().filter(p -> p.userId == id(a)).findFirst().get().images.size());
        }
    }

    @Test
    public void theLatestTabShowsEachPostOnce() {
        String a = newLogin();
        String text = "一条" + tag;
        post(a, text);
        MainActivity main = circle();
        ExpandableListView list = (ExpandableListView) list(main);
        inRow(list, text, R.id.tv_name);
        // The number of posts after the first load.
        int posts = list.getExpandableListAdapter().getGroupCount();

        // text2 reloads the list; the count must stay the same, so a reload does not append posts
        // a second time.
        list.findViewById(R.id.text2).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle(300);
        assertEquals(posts, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFansPickerLoadsTheFansPastTheFirstTwentyOnLoadMore() {
        String[] fanIds = new String[25];
        for (int i = 0; i < fanIds.length; i++) {
            fanIds[i] = idOf(register("123456"));
        }
        String a = newLogin();
        for (String fan : fanIds) {
            follow(fan, a);
        }
        PublishDoveGroupActivity pub = publishScreen(circle());
        pub.findViewById(R.id.noApperLayout).performClick();
        FriendsActivity picker = next(pub, FriendsActivity.class);
        RecyclerView fans = ((FenmedexRecyclerView) picker.findViewById(R.id.lv_skill_list)).getRecyclerView();
        // The first page holds 20 fans; scrolling to the end loads the other 5.
        waitUntil(() -> fans.getAdapter() != null && fans.getAdapter().getItemCount() == 20);
        fans.scrollBy(0, 100000);
        waitUntil(() -> fans.getAdapter().getItemCount() == 25);
    }

    /** A fans list that the server refuses (the account was closed on another phone) ends its loading. */
    @Test
    public void aRefusedFansListEndsItsLoading() {
        String a = newLogin();
        MainActivity main = circle();
        // The circle tab's own loading must end first, so the check below concerns the fans screen
        // only.
        waitUntil(() -> progressDialog() == null);
        // closed makes the server refuse this user's requests.
        store.user(id(a)).closed = true;
        main.findViewById(R.id.ll_fans).performClick();
        next(main, FansActivity.class);
        waitUntil(() -> progressDialog() == null);
    }

    /** A new circle background is saved and its dialog ends; a save the server refuses is told and ends its dialog too. */
    @Test
    public void theCircleBackgroundIsSavedAndARefusedSaveIsTold() throws Exception {
        Store.User me = store.user(id(newLogin()));
        MainActivity main = circle();
        waitUntil(() -> progressDialog() == null);
        // The picture file is made by AppTestSupport.image.
        File picture = AppTestSupport.image(main, "bg.png");
        changeBackground(main, picture);
        waitUntil(() -> me.backImage != null && progressDialog() == null);

        me.closed = true;
        changeBackground(main, picture);
        waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()) && progressDialog() == null);
    }

    // ---- helpers ----

    /** PromptUtil's progress dialog, null once it has been closed. */
    private static Object progressDialog() {
        try {
            // The field is static, hence get(null).
            Field dialog = PromptUtil.class.getDeclaredField("customProgressDialog");
            dialog.setAccessible(true);
            return dialog.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Header background → choose → the picture from the gallery → cropped as it is. */
    private static void changeBackground(MainActivity main, File picture) {
        main.findViewById(R.id.iv_user_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        ShadowActivity shadow = shadowOf(main);
        // The gallery's answer is handed back to MainActivity, carrying the file's Uri.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop intent is peeked and kept, because next() consumes it and receiveResult needs
        // it afterwards.
        Intent asked = shadow.peekNextStartedActivity();
        CropRectImageActivity crop = next(main, CropRectImageActivity.class);
        crop.findViewById(R.id.getPicBtn).performClick();
        // settle runs for 2.1 s, then the wait continues until the crop screen finishes.
        settle(2100);
        waitUntil(crop::isFinishing);
        shadow.receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle(2100);
    }

    /** logs out whoever is signed in (the app's own clearData) and logs in a new account; returns its id */
    private static String newLogin() {
        UserUtils.clearData();
        return loginNewUser();
    }

    private static void loginAs(String phone) {
        UserUtils.clearData();
        login(phone, "123456");
    }

    private long id(String userId) {
        return Long.parseLong(userId);
    }

    private String idOf(String phone) {
        return String.valueOf(store.userByPhone(phone).id);
    }

    private Store.Post post(String text) {
        synchronized (store) {
            // The first post whose content equals text exactly, or null; the Store's lock is held
            // while streaming.
            return store.posts.values().stream().filter(p -> text.equals(p.content)).findFirst().orElse(null);
        }
    }

    /** a text post by this user, through the app's own request */
    private void post(String userId, String text) {
        PublishDoveGroupRequest request = new PublishDoveGroupRequest();
        request.doveGroupBean = new DoveGroupBean();
        request.doveGroupBean.userInfoId = userId;
        request.doveGroupBean.content = text;
        call(request);
    }

    private void comment(String userId, String text, String content) {
        DoveGroupCommentRequest request = new DoveGroupCommentRequest();
        // The post must already exist, because its id is read here.
        request.doveGroupId = String.valueOf(post(text).id);
        request.userInfoId = userId;
        request.content = content;
        call(request);
    }

    private void follow(String userId, String toUserId) {
        AddFriendRequest request = new AddFriendRequest();
        request.userInfoId = userId;
        request.toUserInfoId = toUserId;
        call(request);
    }

    /** the app's main screen on its circle tab */
    private MainActivity circle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches MainActivity to the circle tab and settles for 100 ms.
        main.findViewById(R.id.tab_dove_group).performClick();
        settle(100);
        return main;
    }

    private ViewGroup list(MainActivity main) {
        // The list lives in the DoveGroupFragment's view, not in the activity's own layout.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoveGroupFragment) {
                return f.getView().findViewById(R.id.lv_list);
            }
        }
        throw new AssertionError("no circle tab");
    }

    /**
     * A row matches when the first child of its R.id.expand view shows exactly text. Rows without
     * that view are skipped, and only attached rows are searched.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View expand = list.getChildAt(i).findViewById(R.id.expand);
            if (expand != null && text.equals(((TextView) ((ViewGroup) expand).getChildAt(0)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** a view of the post row showing this text, once the list shows it */
    private static View inRow(ViewGroup list, String text, int id) {
        waitUntil(() -> row(list, text) != null);
        return row(list, text).findViewById(id);
    }

    private static TextView comment(ViewGroup list, String content) {
        waitUntil(() -> findComment(list, content) != null);
        return findComment(list, content);
    }

    private static TextView findComment(ViewGroup list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_comment);
            // The comment's text must end with " : " followed by content, so "张三 : 好鸽" matches
            // "好鸽".
            if (tv != null && tv.getText().toString().endsWith(" : " + content)) {
                return tv;
            }
        }
        return null;
    }

    /** a tap on the comment's text (its last span) */
    private static void tapContent(TextView comment) {
        // Only the last ClickableSpan is clicked; any earlier spans are ignored.
        ClickableSpan[] spans = ((Spanned) comment.getText()).getSpans(0, comment.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(comment);
    }

    private static void send(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.et_replay)).setText(text);
        // 1.1 s pass between typing and tapping send.
        settle(1100);
        main.findViewById(R.id.btn_send).performClick();
    }

    private static PublishDoveGroupActivity publishScreen(MainActivity main) {
        main.findViewById(R.id.iv_publish).performClick();
        return next(main, PublishDoveGroupActivity.class);
    }

    /** taps the grid's add cell, chooses the album and picks this many new pictures there */
    private static void pickImages(PublishDoveGroupActivity pub, int count) throws IOException {
        GridView grid = pub.findViewById(R.id.gv_take_poto);
        // The last grid cell is the add cell, which is clicked with no view.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        // The album pick was started for a result, so its intent is taken back from the shadow.
        ShadowActivity.IntentForResult pick = shadowOf(pub).getNextStartedActivityForResult();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("dove", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds a small 8×8 JPEG.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (clip == null) {
                // The first file starts the ClipData, with an empty label, and each later file is
                // added as another item.
                clip = ClipData.newRawUri("", Uri.fromFile(file));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(pub).receiveResult(pick.intent, android.app.Activity.RESULT_OK, data);
        settle(100);
    }

    /** long-presses the first row of the follow list and picks this option */
    private static void option(ListView follows, int which) {
        // The long-press is delivered to position 0 through the listener, with no row view.
        follows.getOnItemLongClickListener().onItemLongClick(follows, null, 0, 0);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.list_options);
        // which serves as both the option's position and its id.
        options.performItemClick(null, which, which);
    }
}
