package com.jalribex.dove;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalribex.dove.ui.im.messages.MessageListActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.video.EpitomeVideoActivity;
import com.jalribex.dove.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dovestub.Store;

import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static com.jalribex.dove.BrowseFixtures.newUser;
import static com.jalribex.dove.BrowseFixtures.publish;
import static com.jalribex.dove.BrowseFixtures.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the swipe video feed opened from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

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
        String title = "视频鸽" + System.nanoTime() % 100000;
        int doveId = publish(title, 2, 150, "video/v.mp4");
        String seller = UserUtils.getUserId();
        newUser();
        long buyer = Long.parseLong(UserUtils.getUserId());

        EpitomeVideoActivity video = openFromHome(title);
        assertEquals("150/羽", ((TextView) video.findViewById(R.id.priceTv)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.buyLayout).getVisibility());

        video.findViewById(R.id.gotoIm).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> store.doves.get((long) doveId).wants.contains(buyer));

        video.findViewById(R.id.addFriendsBtn).performClick();
        waitUntil(() -> video.findViewById(R.id.focusFlag).getVisibility() == View.VISIBLE);
        assertNotNull(store.follow(buyer, Long.parseLong(seller)));
    }
}
