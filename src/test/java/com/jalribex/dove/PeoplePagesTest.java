/*
 * Robolectric tests that drive the app against the stub servers from servers() and check the pages
 * about other people. These are the visitor list, the invite list, and another seller's shop page
 * with its follow, chat and review entry points, plus how that page treats the user's own id, a
 * logged-out viewer and an unknown account. The tests read each new user's id from
 * UserUtils.getUserId() right after newUser() and rely on the last user made being the one who
 * acts, unless login() switches back. shopOf and mineTab are the shared routes into the pages, and
 * the Store returned by servers() is queried directly for server-side effects such as follows and
 * chats.
 */
package com.jalribex.dove;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.jiguang.imui.response.ConversationBean;

import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.user.RegisterRequest;
import com.jalribex.dove.ui.auction.AuctionDetailActivity;
import com.jalribex.dove.ui.homepage.HomePageActivity;
import com.jalribex.dove.ui.homepage.UserEvaListActivity;
import com.jalribex.dove.ui.im.messages.MessageListActivity;
import com.jalribex.dove.ui.order.MyProductActivity;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.user.MyRecommendActivity;
import com.jalribex.dove.ui.user.MyVisitorActivity;
import com.jalribex.dove.ui.user.UserInfoActivity;
import com.jalribex.dove.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.call;
import static com.jalribex.dove.AppTestSupport.login;
import static com.jalribex.dove.AppTestSupport.newPhone;
import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static com.jalribex.dove.BrowseFixtures.buyAndReview;
import static com.jalribex.dove.BrowseFixtures.newUser;
import static com.jalribex.dove.BrowseFixtures.publish;
import static com.jalribex.dove.BrowseFixtures.texts;
import static com.jalribex.dove.DoveDetailTest.detail;
import static com.jalribex.dove.DoveDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My visitors, the people I invited, another user's shop page. */
@RunWith(RobolectricTestRunner.class)
public class PeoplePagesTest {

    /**
     * Builds the main screen, taps the mine tab and calls settle(100) so the tab's content is in
     * place before callers click rows on it.
     */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        settle(100);
        return main;
    }

    /** the shop page of the seller of this dove, opened from the seller row of its detail */
    private static HomePageActivity shopOf(int doveId, String title) {
        // The seller row of the dove's detail is the only way in, so the shop shown always belongs
        // to whoever published doveId.
        AuctionDetailActivity detail = detail(doveId, title);
        detail.findViewById(R.id.userLayout).performClick();
        HomePageActivity shop = next(detail, HomePageActivity.class);
        // Waiting until the title appears in the shop's product list shows the seller's doves have
        // loaded, so callers can tap the shop's buttons at once.
        waitUntil(() -> texts(shop.findViewById(R.id.productListView)).contains(title));
        return shop;
    }

    @Test
    public void whoOpenedMyShopPageIsListedAsMyVisitor() {
        servers();
        String owner = newUser();
        // nanoTime() % 100000 gives a suffix from 0 to 99999 (a clock ending in ...123456789
        // yields 56789), so the title singles out this test's dove in lists that may also hold
        // doves from other tests.
        String title = "访客鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 50, null);
        // The visitor is made after publishing so that they, not the owner, are the current user
        // when shopOf opens the shop.
        String visitor = newUser();
        shopOf(doveId, title);

        // The visitor list belongs to the logged-in user, so the test logs back in as the owner
        // before opening it.
        login(owner, BrowseFixtures.PW);
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_my_visitor).performClick();
        MyVisitorActivity visitors = next(main, MyVisitorActivity.class);
        // Users appear under a nickname made of a fixed prefix plus the phone's characters from
        // index 7 onward; for an 11-character phone that is its last four.
        waitUntil(() -> texts(visitors.findViewById(R.id.productListView)).contains("鸽友" + visitor.substring(7)));
    }

    @Test
    public void whoRegisteredWithMyInviteCodeIsListedFromMyProfile() {
        Store store = servers();
        String inviter = newUser();
        String friend = newPhone();
        // Registration goes through the request classes instead of the UI: a code is requested for
        // the friend's phone, then the store's last code for that phone is read back so the
        // register call passes its check.
        GetRegisterCode code = new GetRegisterCode();
        code.phone = friend;
        code.type = "1";
        call(code);
        RegisterRequest register = new RegisterRequest();
        register.phone = friend;
        register.passWord = BrowseFixtures.PW;
        register.code = store.lastCode(friend);
        // The invite code is looked up by the id that is current before the register call, which
        // is the inviter's, and the profile opened below is then expected to list the friend.
        register.cdk = store.user(Long.parseLong(UserUtils.getUserId())).inviteCode;
        call(register);

        MainActivity main = mineTab();
        main.findViewById(R.id.rl_login).performClick();
        UserInfoActivity profile = next(main, UserInfoActivity.class);
        // the profile takes taps once it has loaded
        waitUntil(() -> profile.findViewById(R.id.ll_invite_detail).hasOnClickListeners());
        profile.findViewById(R.id.ll_invite_detail).performClick();
        MyRecommendActivity invited = next(profile, MyRecommendActivity.class);
        waitUntil(() -> texts(invited.findViewById(R.id.productListView)).contains("鸽友" + friend.substring(7)));
    }

    @Test
    public void shopPageShowsTheSellersDovesFollowsThemAndListsTheirReviews() {
        Store store = servers();
        String seller = newUser();
        long sellerId = Long.parseLong(UserUtils.getUserId());
        String title = "店铺鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 90, null);
        String buyer = newUser();
        long buyerId = Long.parseLong(UserUtils.getUserId());
        // The review text given here is what the review list opened from the shop must later show.
        buyAndReview(buyer, seller, doveId, "卖家很热情");

        HomePageActivity shop = shopOf(doveId, title);
        assertEquals("鸽友" + seller.substring(7), text(shop, R.id.nickNameTv));
        shop.findViewById(R.id.addFriendsBtn).performClick();
        // The label check waits for the UI to update; the store check after it confirms the server
        // recorded a follow from buyer to seller.
        waitUntil(() -> "已添加".equals(text(shop, R.id.friendStatusTv)));
        assertNotNull(store.follow(buyerId, sellerId));

        shop.findViewById(R.id.check_command).performClick();
        UserEvaListActivity reviews = next(shop, UserEvaListActivity.class);
        waitUntil(() -> texts(reviews.findViewById(R.id.lv_list)).contains("卖家很热情"));
    }

    @Test
    public void followingFromTheShopPageAgainUnfollows() {
        Store store = servers();
        newUser();
        long seller = Long.parseLong(UserUtils.getUserId());
        String title = "关注鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 90, null);
        newUser();
        long fan = Long.parseLong(UserUtils.getUserId());
        HomePageActivity shop = shopOf(doveId, title);

        shop.findViewById(R.id.addFriendsBtn).performClick();
        waitUntil(() -> "已添加".equals(text(shop, R.id.friendStatusTv)));
        // A second tap on the same button toggles the follow off: the label goes back to its first
        // text and the store no longer has a follow from fan to seller.
        shop.findViewById(R.id.addFriendsBtn).performClick();
        waitUntil(() -> "加鸽友".equals(text(shop, R.id.friendStatusTv)));
        assertNull(store.follow(fan, seller));
    }

    @Test
    public void chatFromTheShopPageOpensTheConversationTheServerMade() {
        Store store = servers();
        newUser();
        long seller = Long.parseLong(UserUtils.getUserId());
        String title = "私聊鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 90, null);
        newUser();
        long visitor = Long.parseLong(UserUtils.getUserId());
        HomePageActivity shop = shopOf(doveId, title);

        shop.findViewById(R.id.sendMsgBtn).performClick();
        // The chat screen starts asynchronously, so the test polls with peek, which leaves the
        // intent queued for getNextStartedActivity below.
        waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent chat = shadowOf(shop).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id carried in the chatBean extra must equal the conversation the store holds
        // between visitor and seller.
        assertEquals(store.existingChat(visitor, seller), ((ConversationBean) chat.getSerializableExtra("chatBean")).getChatId());
    }

    @Test
    public void myOwnIdOpensMyProductsAndLoggedOutViewersAreSentToLogin() {
        servers();
        newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Asking for the home page of one's own id must route to MyProductActivity instead of a
        // shop page.
        UserUtils.gotoHomePageActivity(main, UserUtils.getUserId());
        assertEquals(MyProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the stored user cleared, a shop page built directly for some user id finishes
        // itself during setup and starts LoginActivity.
        UserUtils.clearData();
        HomePageActivity shop = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(main, HomePageActivity.class).putExtra(HomePageActivity.FLAG_USERID, 8)).setup().get();
        assertTrue(shop.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVisitorIsListedOnceHoweverOftenTheyCame() {
        servers();
        String owner = newUser();
        String title = "常客鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 50, null);
        String visitor = newUser();
        shopOf(doveId, title);
        // Opening the shop twice as the same user must still give a single row in the owner's
        // list.
        shopOf(doveId, title);

        login(owner, BrowseFixtures.PW);
        MyVisitorActivity visitors = Robolectric.buildActivity(MyVisitorActivity.class).setup().get();
        RecyclerView list = visitors.findViewById(R.id.productListView);
        // The adapter is only read once it exists, so the item count below reflects a loaded list.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("鸽友" + visitor.substring(7)));
    }

    @Test
    public void theShopOfAnAccountThatDoesNotExistSaysSoAndIgnoresAddFriend() {
        Store store = servers();
        newUser();
        long visitor = Long.parseLong(UserUtils.getUserId());
        HomePageActivity shop = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra(HomePageActivity.FLAG_USERID, 99999999)).setup().get();
        // the page's load is answered 404 (no such account)
        settle(1500);
        // With no account behind the id, tapping add-friend must show the load-failure toast
        // instead of following anyone.
        shop.findViewById(R.id.addFriendsBtn).performClick();
        waitUntil(() -> "加载失败。".equals(ShadowToast.getTextOfLatestToast()));
        // The extra settle gives any follow request or finish a chance to run before the test
        // asserts that neither happened.
        settle(300);
        assertFalse(shop.isFinishing());
        assertNull(store.follow(visitor, 99999999L));
    }
}
