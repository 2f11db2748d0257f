/*
 * Robolectric tests of the home tab, a category's product list, its strain filter and searching,
 * all run against the stub servers. Each test publishes doves as a fresh user, opens a screen, and
 * waits for asynchronous loads before checking visible text. Helpers give unique titles, the home
 * fragment's view, the grid cell for a title, and the text a custom view draws on a canvas. Paging
 * is tested with 21 doves, so one dove falls onto a second page.
 */
package com.jalribex.dove;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.design.widget.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fenmedex.network.entity.dove.DoveInfo;
import com.jalribex.dove.ui.publish.WebViewActivity;
import com.jalribex.dove.ui.dovelist.ProductListActivity;
import com.jalribex.dove.ui.dovelist.SearchListActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.video.EpitomeVideoActivity;
import com.jalribex.dove.utils.UserUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static com.jalribex.dove.BrowseFixtures.newUser;
import static com.jalribex.dove.BrowseFixtures.publish;
import static com.jalribex.dove.BrowseFixtures.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, a category's list and searching. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    private static String unique(String prefix) {
        // The value stays below 10^8 and is written in base 36, which takes at most six
        // characters, since 36^5 < 10^8 ≤ 36^6.
        return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    private static View home(MainActivity main) {
        // Takes the fragment at index 0 as the home tab.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** the grid cell showing this title */
    static View item(RecyclerView list, String title) {
        // Checks only attached children, meaning cells that are laid out. On a miss it fails with
        // the texts that are shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " is not shown in " + texts(list));
    }

    /** what a view draws (the ticker draws its text itself) */
    static String drawn(View v) {
        // Bitmap.createBitmap rejects zero sizes, so a view that is not laid out gets a 1×1
        // bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        StringBuilder text = new StringBuilder();
        // The shadow canvas records each drawText call. The texts are joined in the order they
        // were drawn.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            text.append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return text.toString();
    }

    @Test
    public void homeTabShowsPublishedDovesNewestFirstAndOpensTheTappedOnesVideo() {
        servers();
        newUser();
        String older = unique("首页甲"), newer = unique("首页乙");
        publish(older, 2, 150, "video/a.mp4");
        // Published second, so a newest-first grid must list it before the older one.
        int newerId = publish(newer, 2, 200, "video/b.mp4");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home(main).findViewById(R.id.productListView);
        waitUntil(() -> texts(grid).contains(older));
        assertTrue(texts(grid).indexOf(newer) < texts(grid).indexOf(older));
        // The ticker announces the latest publish with the title inside 《》.
        waitUntil(() -> drawn(home(main).findViewById(R.id.tvBanner)).contains("发布了《" + newer + "》"));

        item(grid, newer).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(EpitomeVideoActivity.class.getName(), video.getComponent().getClassName());
        // The tapped dove is passed to the video screen under "firstDoveVideo".
        assertEquals(newerId, (int) ((DoveInfo) video.getSerializableExtra("firstDoveVideo")).getId());
    }

    @Test
    public void bannerShowsTheBaseDataPagesAndOpensTheTappedOnesLink() {
        servers();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // mBaseData is a static field set once base data has loaded. The banner pages come from
        // it.
        waitUntil(() -> MainActivity.mBaseData != null);
        settle(2100);
        ConvenientBanner banner = home(main).findViewById(R.id.topSpinnerLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The first page's link should open in the web view.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/h5/help.html"));
    }

    @Test
    public void categoryTileListsItsDovesAndSearchFindsByTitleAndKeepsTheQuery() {
        servers();
        newUser();
        String title = unique("赛鸽丙");
        publish(title, 2, 300, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(home(main).findViewById(R.id.productListView)).contains(title));

        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] tile = new Intent[1];
        waitUntil(() -> {
            // the tile finds its category by name once the category list has arrived
            home(main).findViewById(R.id.modelLayout2).performClick();
            tile[0] = shadowOf(main).getNextStartedActivity();
            // Each retry consumes the next started intent. The loop ends once the tile's intent
            // carries the category name.
            return "赛鸽".equals(tile[0].getStringExtra(ProductListActivity.Companion.getTypeNameFlag()));
        });
        // Built from the captured intent, because that intent was already consumed from the
        // shadow.
        ProductListActivity category = Robolectric.buildActivity(ProductListActivity.class, tile[0]).setup().get();
        assertEquals("赛鸽", ((TextView) category.findViewById(R.id.tvTitle)).getText().toString());
        waitUntil(() -> texts(category.findViewById(R.id.productListView)).contains(title));

        home(main).findViewById(R.id.ll_search).performClick();
        SearchListActivity search = next(main, SearchListActivity.class);
        ((EditText) search.findViewById(R.id.et_query)).setText(title);
        search.findViewById(R.id.searchBtn).performClick();
        waitUntil(() -> texts(search.findViewById(R.id.productListView)).contains(title));

        // A new search screen still lists the query, so history outlives the activity.
        SearchListActivity again = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        ListView history = again.findViewById(R.id.historyListView);
        assertTrue(texts(history).contains(title));
    }

    @Test
    public void saleTabsListOnlyTheirOwnSaleMode() {
        servers();
        newUser();
        String auction = unique("抢购鸽"), sale = unique("直售鸽");
        publish(auction, 1, 500, null);
        publish(sale, 2, 120, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home(main).findViewById(R.id.productListView);
        TabLayout tabs = home(main).findViewById(R.id.orderTypeLayout);
        waitUntil(() -> texts(grid).contains(auction) && texts(grid).contains(sale));

        // Tab 2 shows only auction mode (published with 1). Tab 1 shows only direct sale
        // (published with 2).
        tabs.getTabAt(2).select();
        waitUntil(() -> !texts(grid).contains(sale));
        assertTrue(texts(grid).contains(auction));
        tabs.getTabAt(1).select();
        waitUntil(() -> !texts(grid).contains(auction));
        assertTrue(texts(grid).contains(sale));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullToRefreshStartsOver() {
        servers();
        newUser();
        String run = unique("页");
        // Publishes 21 doves, -0 through -20. Newest first, the first 20-item page holds -20 down
        // to -1, so -0 is left for the second page.
        for (int i = 0; i <= 20; i++) {
            publish(run + "-" + i, 2, 100 + i, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home(main).findViewById(R.id.productListView);
        SmartRefreshLayout refresh = home(main).findViewById(R.id.refreshLayout);
        waitUntil(() -> texts(grid).contains(run + "-20"));
        assertFalse(texts(grid).contains(run + "-0"));

        refresh.autoLoadMore();
        waitUntil(() -> texts(grid).contains(run + "-0"));
        assertTrue(texts(grid).contains(run + "-20"));
        // Refresh reloads only the first page, so -0 drops out again while -20 stays.
        refresh.autoRefresh();
        waitUntil(() -> !texts(grid).contains(run + "-0"));
        assertTrue(texts(grid).contains(run + "-20"));
    }

    @Test
    public void categoryFilterNarrowsTheListToTheChosenStrain() {
        servers();
        newUser();
        String jansen = unique("詹森鸽"), janaarden = unique("杨阿腾鸽");
        // The fifth argument is a strain id. Both strains belong to category 101, which is the id
        // the list is opened with.
        publish(jansen, 2, 300, null, 10101);
        publish(janaarden, 2, 300, null, 10102);
        Intent intent = new Intent().putExtra(ProductListActivity.Companion.getTypeIdFlag(), 101);
        ProductListActivity category = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        RecyclerView list = category.findViewById(R.id.productListView);
        waitUntil(() -> texts(list).contains(jansen) && texts(list).contains(janaarden));

        pickYangATeng(category);
        waitUntil(() -> !texts(list).contains(jansen));
        assertTrue(texts(list).contains(janaarden));
    }

    @Test
    public void aStrainPickedAfterLoadMoreListsOnlyThatStrain() {
        servers();
        newUser();
        String run = unique("詹森页");
        for (int i = 0; i <= 20; i++) {
            // Fills a full first page with one strain, and the other strain's dove sits among the
            // older ones.
            publish(run + "-" + i, 2, 100 + i, null, 10101);
        }
        String janaarden = unique("杨阿腾页");
        publish(janaarden, 2, 300, null, 10102);
        Intent intent = new Intent().putExtra(ProductListActivity.Companion.getTypeIdFlag(), 101);
        ProductListActivity category = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        RecyclerView list = category.findViewById(R.id.productListView);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) category.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() > 20);

        pickYangATeng(category);
        // Fewer than 20 items means the pages loaded earlier were dropped rather than filtered in
        // place.
        waitUntil(() -> list.getAdapter().getItemCount() < 20);
        settle(100);
        assertTrue(texts(list).contains(janaarden));
        assertFalse(texts(list).contains(run + "-20"));
    }

    /** Picks the strain 杨阿腾 in the category's filter, once the picker offers the strains. */
    private static void pickYangATeng(ProductListActivity category) {
        // Retries by opening the picker, reading its list and dismissing it, until more than two
        // entries exist. That shows the strains have loaded and index 2 can be clicked.
        waitUntil(() -> {
            // the picker offers the strains once their list has arrived
            category.findViewById(R.id.btnFilter).performClick();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            picker.dismiss();
            return picker.getListView().getCount() > 2;
        });
        // Reopens the picker for real and picks entry 2, which is checked to be 杨阿腾.
        category.findViewById(R.id.btnFilter).performClick();
        assertEquals("杨阿腾", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[2].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    }

    @Test
    public void searchWithNoMatchSaysSoAndOffersGuessLikeFromItsFirstPageEachTime() {
        servers();
        newUser();
        publish(unique("猜的鸽"), 2, 300, null);
        // Logged out, so this search runs as a visitor.
        UserUtils.clearData();
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        View results = search.findViewById(R.id.productListView);
        ((EditText) search.findViewById(R.id.et_query)).setText(unique("没有这种鸽"));
        search.findViewById(R.id.searchBtn).performClick();
        waitUntil(() -> "你搜索的结果不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The guess-like block is a header plus at least one dove.
        waitUntil(() -> texts(results).contains("猜你喜欢") && texts(results).size() > 1);
        List<String> guessed = texts(results);

        // Clears toasts, so the next wait can only pass on the second search's toast.
        ShadowToast.reset();
        ((EditText) search.findViewById(R.id.et_query)).setText(unique("也没有这种鸽"));
        search.findViewById(R.id.searchBtn).performClick();
        waitUntil(() -> "你搜索的结果不存在".equals(ShadowToast.getTextOfLatestToast()));
        // the cleared list is laid out before it is compared
        settle(100);
        // The second failed search must show the same guesses, which means it started again from
        // the first page.
        waitUntil(() -> guessed.equals(texts(results)));
    }

    @Test
    public void searchHistoryKeepsEachQueryOnceSkipsBlankOnesAndSearchesATappedOne() {
        servers();
        newUser();
        String title = unique("历史鸽");
        publish(title, 2, 300, null);
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        // An empty query only shows a toast and is not stored in history.
        search.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The same query is searched twice, yet history must keep it once.
        for (int i = 0; i < 2; i++) {
            ((EditText) search.findViewById(R.id.et_query)).setText(title);
            search.findViewById(R.id.searchBtn).performClick();
        }

        SearchListActivity again = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        ListView history = again.findViewById(R.id.historyListView);
        assertEquals(1, history.getAdapter().getCount());
        // Tapping the history row runs that query again.
        history.performItemClick(history.getChildAt(0), 0, 0);
        waitUntil(() -> texts(again.findViewById(R.id.productListView)).contains(title));
    }
}
