/*
 * Tests the video detail feed reached by tapping a published dove on the home grid, checking both
 * what the screen shows and what lands in the Store that servers() returns. Each test creates
 * users with newUser(), which also switches the logged-in user, and publishes a dove whose title
 * carries a nanoTime suffix, so the grid lookup finds that dove. openFromHome() is the shared way
 * into the feed. report() reads the Store's records under the same lock the empty-refresh test
 * holds while changing doves.
 */
package com.jalribex.dove;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalribex.dove.ui.im.messages.MessageListActivity;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.video.EpitomeVideoActivity;
import com.jalribex.dove.utils.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static com.jalribex.dove.BrowseFixtures.newUser;
import static com.jalribex.dove.BrowseFixtures.publish;
import static com.jalribex.dove.BrowseFixtures.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The swipe video feed opened from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

    /**
     * Builds a fresh main screen and waits until the first fragment's product grid lists the
     * title. It then taps that item and waits until the opened video screen shows the same title,
     * so callers get a screen whose data has loaded.
     */
    static EpitomeVideoActivity openFromHome(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.productListView);
        waitUntil(() -> texts(grid).contains(title));
        HomeBrowseTest.item(grid, title).performClick();
        EpitomeVideoActivity video = next(main, EpitomeVideoActivity.class);
        waitUntil(() -> title.equals(((TextView) video.findViewById(R.id.epitomeContentTv)).getText().toString()));
        return video;
    }

    @Test
    public void videoShowsTheTappedDoveAndWantingItRecordsTheWishAndOpensTheChat() {
        Store store = servers();
        newUser();
        // The suffix nanoTime % 100000 has at most five digits and keeps this title apart from the
        // doves other tests publish into the grid.
        String title = "视频鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 150, "video/v.mp4");
        // The seller's id must be read here, before the next newUser() makes the buyer the
        // logged-in user.
        String seller = UserUtils.getUserId();
        newUser();
        long buyer = Long.parseLong(UserUtils.getUserId());

        EpitomeVideoActivity video = openFromHome(title);
        // The price 150 passed to publish() is shown as the number followed by "/羽".
        assertEquals("150/羽", ((TextView) video.findViewById(R.id.priceTv)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.buyLayout).getVisibility());

        video.findViewById(R.id.gotoIm).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // The chat screen starts at once, but the wish reaches the Store later, so the test waits
        // for the buyer's id to appear in the dove's wants.
        waitUntil(() -> store.doves.get((long) doveId).wants.contains(buyer));

        video.findViewById(R.id.addFriendsBtn).performClick();
        waitUntil(() -> video.findViewById(R.id.focusFlag).getVisibility() == View.VISIBLE);
        // follow(buyer, seller) is non-null only once a follow from the buyer to the seller has
        // been stored.
        assertNotNull(store.follow(buyer, Long.parseLong(seller)));
    }

    @Test
    public void loggedOutViewerIsSentToLoginToWantOrBefriend() {
        Store store = servers();
        newUser();
        String title = "游客鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 150, "video/g.mp4");
        // Clears the logged-in user, so the video screen opens for a guest viewer.
        UserUtils.clearData();

        EpitomeVideoActivity video = openFromHome(title);
        video.findViewById(R.id.gotoIm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        video.findViewById(R.id.addFriendsBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // Gives any request the two taps might have sent time to reach the Store before the test
        // checks that no wish was recorded.
        settle(300);
        assertTrue(store.doves.get((long) doveId).wants.isEmpty());
    }

    @Test
    public void onTheirOwnDoveSellersGetNoBuyReportOrFollow() {
        servers();
        newUser();
        String title = "自己鸽" + System.nanoTime() % 100000;
        publish(title, 2, 150, "video/o.mp4");

        EpitomeVideoActivity video = openFromHome(title);
        // The publisher is still logged in, so the viewer is the seller and all three controls
        // must be gone.
        assertEquals(View.GONE, video.findViewById(R.id.buyLayout).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.reportLayout).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.addFriendsBtn).getVisibility());
    }

    @Test
    public void reportSendsTheReasonWithTheUploadedEvidence() throws Exception {
        Store store = servers();
        newUser();
        String title = "举报鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 150, "video/r.mp4");
        newUser();

        EpitomeVideoActivity video = openFromHome(title);
        assertEquals(View.VISIBLE, video.findViewById(R.id.reportLayout).getVisibility());
        video.findViewById(R.id.reportLayout).performClick();
        // The report dialog is taken as the latest dialog shown after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_add).performClick();
        // An 8×8 PNG written to the cache directory serves as the picked file; the dove id in its
        // name keeps the file distinct per dove.
        File evidence = new File(video.getCacheDir(), "evidence" + doveId + ".png");
        try (FileOutputStream out = new FileOutputStream(evidence)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker that iv_add started with RESULT_OK and the file's Uri, as a gallery
        // would.
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(evidence)));
        ((EditText) dialog.findViewById(R.id.et_content)).setText("盗用别人的图片");
        dialog.findViewById(R.id.bt_commit).performClick();

        waitUntil(() -> report(store, doveId) != null);
        assertEquals("盗用别人的图片", report(store, doveId).data.get("content"));
        // The first imageList entry must be a key of store.objects, which shows the evidence was
        // uploaded and its key sent with the report.
        assertTrue(store.objects.containsKey(((List<?>) report(store, doveId).data.get("imageList")).get(0)));
    }

    @Test
    public void aRefreshThatComesBackEmptyKeepsTheFeedOpen() {
        Store store = servers();
        newUser();
        String title = "空刷新" + System.nanoTime() % 100000;
        // a strain no other test films, so this dove is the whole feed
        publish(title, 2, 150, "video/e.mp4", 10104);
        newUser();
        EpitomeVideoActivity video = openFromHome(title);
        // the opened dove, then the feed's first page, which holds it again
        waitUntil(() -> video.getTikTokAdapter().getItemCount() == 2);

        // The lock is held while the statuses change, just as report() holds it while reading the
        // records.
        synchronized (store) {
            for (Store.Dove d : store.doves.values()) {
                if (d.classId == 10104) {
                    // Status 0 on every dove of class 10104 leaves nothing for the feed, so the
                    // refresh should come back with no items.
                    d.status = 0;
                }
            }
        }
        ((SmartRefreshLayout) video.findViewById(R.id.refreshLayout)).autoRefresh();
        // The adapter must empty on the empty refresh; settle then runs any follow-up work before
        // the test checks that the screen did not close itself.
        waitUntil(() -> video.getTikTokAdapter().getItemCount() == 0);
        settle(300);
        assertFalse(video.isFinishing());
    }

    /**
     * Returns the first doveReport record whose doveInfoId equals doveId, or null if there is
     * none. The match uses Long.equals, so the id must be stored as a Long: an Integer 5 would not
     * match Long 5.
     */
    private static Store.Record report(Store store, long doveId) {
        synchronized (store) {
            for (Store.Record r : store.records) {
                if ("doveReport".equals(r.kind) && Long.valueOf(doveId).equals(r.data.get("doveInfoId"))) {
                    return r;
                }
            }
            return null;
        }
    }
}
