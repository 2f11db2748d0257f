/*
 * Robolectric tests that drive the dove detail screen, plus the screens it opens, against the stub
 * servers that servers() starts. Each test publishes doves as one user, then usually calls newUser
 * again so a different user is the viewer, and UserUtils.getUserId reads that viewer. Screens are
 * reached by clicking, and next() picks up the activity that was just started. Asynchronous loads
 * are awaited with waitUntil. Results are checked both on screen and in the Store's records:
 * collectors, follows and chats. Each title gets a nanoTime suffix, so text matches hit only the
 * dove created in that run.
 */
package com.jalribex.dove;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jiguang.imui.response.ConversationBean;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.fenmedex.network.request.dove.DoveCollectRequest;
import com.jalribex.dove.ui.auction.AuctionBidActivity;
import com.jalribex.dove.ui.auction.AuctionDetailActivity;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.ui.auction.CommentListActivity;
import com.jalribex.dove.ui.im.messages.MessageListActivity;
import com.jalribex.dove.ui.order.MyCollectListActivity;
import com.jalribex.dove.ui.order.PlayActivity;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.video.EpitomeVideoActivity;
import com.jalribex.dove.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.loadBaseData;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static com.jalribex.dove.BrowseFixtures.buyAndReview;
import static com.jalribex.dove.BrowseFixtures.newUser;
import static com.jalribex.dove.BrowseFixtures.publish;
import static com.jalribex.dove.BrowseFixtures.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dove's detail, its reviews, my collected doves. */
@RunWith(RobolectricTestRunner.class)
public class DoveDetailTest {

    /**
     * Casts the view with this id to TextView, so the id must name a TextView inside that
     * activity.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the detail screen as AuctionUtils.gotoDoveDetail opens it, once the dove has arrived */
    static AuctionDetailActivity detail(int doveId, String title) {
        // A fully set-up MainActivity is the launching context. gotoDoveDetail starts the detail
        // from it, and next() returns that started screen. The wait uses startsWith because the
        // shown title can carry a suffix, such as the strain in parentheses in the first test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AuctionUtils.gotoDoveDetail(main, String.valueOf(doveId));
        AuctionDetailActivity detail = next(main, AuctionDetailActivity.class);
        waitUntil(() -> text(detail, R.id.doveTitle).startsWith(title));
        return detail;
    }

    @Test
    public void detailOpenedFromTheVideoShowsTheDovePlaysItsVideoAndCollectsIt() {
        Store store = servers();
        newUser();
        // The modulo keeps the suffix to at most five digits. For example, a nanoTime of 123456789
        // gives 56789.
        String title = "详情鸽" + System.nanoTime() % 100000;
        // The returned id is the key into store.doves, which is keyed by long, hence the (long)
        // casts further down.
        int doveId = publish(title, 2, 150, "video/d.mp4");
        // Switches to a second user, so the viewer is not the seller. On their own dove a seller
        // gets no bottom bar (see onTheirOwnDoveSellers...).
        newUser();
        long buyer = Long.parseLong(UserUtils.getUserId());

        EpitomeVideoActivity video = VideoFeedTest.openFromHome(title);
        video.findViewById(R.id.buyLayout).performClick();
        AuctionDetailActivity detail = next(video, AuctionDetailActivity.class);
        // Exact match: the detail appends the dove's strain in parentheses after the title.
        waitUntil(() -> (title + "(詹森)").equals(text(detail, R.id.doveTitle)));
        // The 150 passed to publish is shown as a per-bird price.
        assertEquals("¥150/羽", text(detail, R.id.unitPriceTv));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.doveImageLayout)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottomLayout).getVisibility());

        detail.findViewById(R.id.playVideoBtn).performClick();
        // The player is handed the server's dove path followed by the relative path given to
        // publish.
        IjkVideoView player = next(detail, PlayActivity.class).findViewById(R.id.videoView);
        assertTrue(player.isPlaying());
        assertTrue(player.getUrl().endsWith("/dove/video/d.mp4"));

        detail.findViewById(R.id.collectDoveBtn).performClick();
        // Collecting is checked in the store rather than on screen, because the request finishes
        // asynchronously.
        waitUntil(() -> store.doves.get((long) doveId).collectors.contains(buyer));
    }

    @Test
    public void allReviewsOfADoveOpenFromItsDetail() {
        servers();
        String seller = newUser();
        String title = "评价鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 80, null);
        String buyer = newUser();
        // Creates an order from buyer to seller and one review. The count row should then read 1.
        buyAndReview(buyer, seller, doveId, "鸽子很精神，发货快");

        AuctionDetailActivity detail = detail(doveId, title);
        assertEquals("商品评价(1)", text(detail, R.id.commentCountTv));
        detail.findViewById(R.id.commentLayout).performClick();
        CommentListActivity reviews = next(detail, CommentListActivity.class);
        waitUntil(() -> texts(reviews.findViewById(R.id.lv_list)).contains("鸽子很精神，发货快"));
    }

    @Test
    public void collectedDovesAreListedUnderMineAndOpenTheirDetail() {
        servers();
        newUser();
        String title = "收藏鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 60, null);
        newUser();
        // Collects through the request directly, so this test covers only the listing and
        // reopening.
        DoveCollectRequest collect = new DoveCollectRequest();
        collect.doveInfoId = doveId;
        collect.userInfoId = Integer.parseInt(UserUtils.getUserId());
        call(collect);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Lets the mine tab lay out before its collect entry is clicked.
        settle(100);
        main.findViewById(R.id.ll_collect_view).performClick();
        MyCollectListActivity mine = next(main, MyCollectListActivity.class);
        ListView list = mine.findViewById(R.id.lv_list);
        waitUntil(() -> texts(list).contains(title));
        // The wait above has already seen the title in the list, so this scan stops at that
        // title's row. The row index is passed as both position and id.
        int row = 0;
        while (!texts(list.getChildAt(row)).contains(title)) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        // The detail is started with the dove id as a string extra.
        assertEquals(String.valueOf(doveId), next(mine, AuctionDetailActivity.class).getIntent().getStringExtra("doveInfoId"));
    }

    @Test
    public void onTheirOwnDoveSellersGetNoBuyBarOrSellerRow() {
        servers();
        newUser();
        String title = "本人鸽" + System.nanoTime() % 100000;
        // The only user created is the seller, so the viewer owns the dove.
        AuctionDetailActivity detail = detail(publish(title, 2, 70, null), title);
        assertEquals(View.GONE, detail.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.userLayout).getVisibility());
    }

    @Test
    public void loggedOutViewersSeeTheDetailButAreSentToLoginToCollect() {
        Store store = servers();
        newUser();
        String title = "访问鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 70, null);
        // Logs out, so the detail is seen as a visitor.
        UserUtils.clearData();

        AuctionDetailActivity detail = detail(doveId, title);
        detail.findViewById(R.id.collectDoveBtn).performClick();
        // Login is started right on the click, so no wait is needed.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Gives any collect request time to reach the store. An empty collectors set then shows
        // that none was sent.
        settle(300);
        assertTrue(store.doves.get((long) doveId).collectors.isEmpty());
    }

    @Test
    public void collectingAgainUncollectsAndDropsItFromMyCollection() {
        Store store = servers();
        newUser();
        String title = "取消鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 70, null);
        newUser();
        AuctionDetailActivity detail = detail(doveId, title);
        detail.findViewById(R.id.collectDoveBtn).performClick();
        waitUntil(() -> !store.doves.get((long) doveId).collectors.isEmpty());
        // Waits out the first response before the second click, which should toggle the collect
        // off.
        settle(300);
        detail.findViewById(R.id.collectDoveBtn).performClick();
        waitUntil(() -> store.doves.get((long) doveId).collectors.isEmpty());

        // A freshly built collection screen shows the server's state after the uncollect. A
        // non-null adapter means its first load is done.
        MyCollectListActivity mine = Robolectric.buildActivity(MyCollectListActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_list);
        waitUntil(() -> list.getAdapter() != null);
        assertFalse(texts(list).contains(title));
    }

    @Test
    public void sellerRowBefriendsTheSellerAndOpensTheConversationTheServerMade() {
        Store store = servers();
        newUser();
        long seller = Long.parseLong(UserUtils.getUserId());
        String title = "聊天鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 70, null);
        newUser();
        long buyer = Long.parseLong(UserUtils.getUserId());
        AuctionDetailActivity detail = detail(doveId, title);

        detail.findViewById(R.id.addFriendsBtn).performClick();
        waitUntil(() -> "已添加".equals(text(detail, R.id.friendStatusTv)));
        // A non-null follow record proves the add reached the server, not just the label.
        assertNotNull(store.follow(buyer, seller));
        detail.findViewById(R.id.sendMsgBtn).performClick();
        // The chat screen starts only after the server answers. peek leaves the intent in place
        // for the get below.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation passed to the chat must be the one the store holds for this pair.
        assertEquals(store.existingChat(buyer, seller), ((ConversationBean) chat.getSerializableExtra("chatBean")).getChatId());
    }

    @Test
    public void aDoveWithoutVideoHasNothingToPlay() {
        servers();
        newUser();
        String title = "无视频鸽" + System.nanoTime() % 100000;
        AuctionDetailActivity detail = detail(publish(title, 2, 70, null), title);
        detail.findViewById(R.id.playVideoBtn).performClick();
        // With no video, PlayActivity finishes itself at once and shows a toast.
        assertTrue(next(detail, PlayActivity.class).isFinishing());
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewRowShowsOnlyOnceReviewedAndPullingTheListShowsNewReviews() {
        servers();
        String seller = newUser();
        String title = "多评鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 80, null);
        String first = newUser();
        // Before any review the row is hidden. This detail instance is thrown away.
        assertEquals(View.GONE, detail(doveId, title).findViewById(R.id.commentLayout).getVisibility());
        buyAndReview(first, seller, doveId, "第一条评价");

        // A new detail is opened because the earlier one loaded before the review existed.
        AuctionDetailActivity detail = detail(doveId, title);
        detail.findViewById(R.id.commentLayout).performClick();
        CommentListActivity reviews = next(detail, CommentListActivity.class);
        waitUntil(() -> texts(reviews.findViewById(R.id.lv_list)).contains("第一条评价"));
        String second = newUser();
        // This review is added after the list has loaded, so it appears only once autoRefresh
        // below reloads the list.
        buyAndReview(second, seller, doveId, "第二条评价");
        ((SmartRefreshLayout) reviews.findViewById(R.id.refreshLayout)).autoRefresh();
        waitUntil(() -> texts(reviews.findViewById(R.id.lv_list)).contains("第二条评价"));
    }

    @Test
    public void comingBackFromTheBidScreenShowsTheDovesImagesOnce() {
        Store store = servers();
        newUser();
        String title = "出价鸽" + System.nanoTime() % 100000;
        // Sale mode 1 is the auction mode, which the bid button needs.
        int doveId = publish(title, 1, 100, null);
        newUser();
        // an auction's detail shows the rules the app loads when it starts
        loadBaseData();
        // The image count is captured here, so the check after returning can show whether the
        // reload added images a second time.
        AuctionDetailActivity detail = detail(doveId, title);
        LinearLayout images = detail.findViewById(R.id.doveImageLayout);
        assertEquals(1, images.getChildCount());

        detail.findViewById(R.id.bidAuctionBtn).performClick();
        AuctionBidActivity bid = next(detail, AuctionBidActivity.class);
        bid.findViewById(R.id.btn_back).performClick();
        // meanwhile the seller renames the dove, so the reloaded detail can be told apart
        store.doves.get((long) doveId).title = title + "改";
        // Delivers the bid screen's result to the detail, which makes it reload. Waiting for the
        // renamed title proves the reload ran, and a count still at 1 shows the images were
        // replaced rather than appended.
        shadowOf(detail).receiveResult(bid.getIntent(), shadowOf(bid).getResultCode(), null);
        waitUntil(() -> text(detail, R.id.doveTitle).startsWith(title + "改"));
        assertEquals(1, images.getChildCount());
    }
}
