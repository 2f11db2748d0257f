/*
 * A keyword search screen whose hint depends on the "source" extra and an optional "searchKey"
 * extra. The search button takes the typed text, or falls back to searchKey when nothing was
 * typed, and resets paging. It then posts a message to mHandler, which hides the keyboard and
 * calls Search. Pull-to-refresh resets to page 0 and load-more advances the page, both calling
 * Search with the current keyword. Search checks the keyword and builds the query parameters from
 * the saved city code, the page offset, the keyword and the source.
 */
package com.jalribex.dove.ui.publish;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenmedex.network.entity.Skill;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.InputMethodUtils;
import com.fenmedex.widget.dialog.PromptUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity {

    private EditText et_query;

    /**
     * 0 for a button search, 1 for pull-to-refresh, 2 for load-more. Only 0 shows the blocking
     * progress dialog.
     */
    private int loadMode;

    private ImageView search_clear;
    /**
     * Serves both as the page size sent and as the multiplier that turns `page` into an offset.
     */
    private int pageSize = 10;
    /**
     * Zero-based page index. A button search and a refresh reset it to 0.
     */
    private int page;
    private String keyWords;
    private MaterialRefreshLayout refresh;
    Intent i;
    private ListView lv_search_history;
    ArrayList<Skill> arrayList = new ArrayList<>();
    String source = "";

    /**
     * Created in a field initializer with no Looper argument, so it binds to the thread that
     * builds the activity, the main thread. The message's `what` value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InputMethodUtils.hide(SearchActivity.this);
            Search();
            super.handleMessage(msg);
        }
    };

    @Override
    public void initWidget() {
        // Read first because both the hint choice and the "type" parameter depend on comparing it
        // with "liewu".
        source = getIntent().getStringExtra("source");
        setContentView(R.layout.activity_search);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        et_query = (EditText) findViewById(R.id.et_sousuo);

        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        search_clear = (ImageView) findViewById(R.id.search_clear);
        search_clear.setOnClickListener(this);
        lv_search_history = (ListView) findViewById(R.id.historyListView);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arrayList.get(position).getSkillType();
            }
        });

        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMode = 1;
                // A refresh restarts at page 0 but keeps the keyword from the last button search.
                page = 0;
                Search();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadMode = 2;
                // The page is incremented before Search, so the offset moves by one page, e.g.
                // page 0 to 1 turns "0" into "10".
                page++;
                Search();
            }
        });

        if (source.equals("liewu")) {
            et_query.setHint("请输入要搜索的猎物");
        } else {
            et_query.setHint("全国范围搜索你想要的");
        }

        // searchKey is shown only as the hint. The button handler copies it into the field when
        // the user typed nothing.
        String searchKey = getIntent().getStringExtra("searchKey");

        if (!TextUtils.isEmpty(searchKey)) {
            et_query.setHint(searchKey);
        }
    }

    private void Search() {
        // An empty keyword only shows a toast, whatever the loadMode. A refresh before any button
        // search ends here.
        if (TextUtils.isEmpty(keyWords)) {
            PromptUtil.showToast(this, "请输入要搜索的内容");
        } else {
            // The progress dialog is only for loadMode 0, a button search. Refresh and load-more
            // skip it.
            if (loadMode == 0) PromptUtil.createDialog(this).show();
            HashMap<String, String> param = new HashMap<>();
            param.put("cityId", CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE));
            // The offset is page * pageSize, e.g. page 3 gives "30".
            param.put("page", String.valueOf(page * pageSize));
            param.put("pageSize", String.valueOf(pageSize));
            param.put("content", keyWords);
            param.put("act", "skill_search");
            param.put("version", "V4");
            param.put("source", source);
            // The "type" parameter is added only for the "liewu" source. Other sources send no
            // type.
            if (source.equals("liewu")) {
                param.put("type", "5");
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish(false);
                break;
            case R.id.tv_search:
                page = 0;
                loadMode = 0;
                // The keyword is captured at click time. Later edits to the field do not reach
                // refresh or load-more until the next button press.
                keyWords = et_query.getText().toString();
                // fall back to the search key passed in when nothing was typed
                if (TextUtils.isEmpty(keyWords)) {
                    String key = getIntent().getStringExtra("searchKey");
                    if (!TextUtils.isEmpty(key)) {
                        keyWords = key;
                        // The fallback key is written into the field so the text shown matches the
                        // keyword used.
                        et_query.setText(key);
                    }
                }
                // A zero-delay message still goes through the queue, so the keyboard is hidden and
                // Search runs after this click handler returns.
                mHandler.sendEmptyMessageDelayed(1, 0);
                break;
            case R.id.search_clear:
                et_query.setText("");
                keyWords = "";
                // Clearing also empties keyWords, so a refresh after clearing hits the
                // empty-keyword toast in Search.
                arrayList.clear();
                break;
        }
    }
}
