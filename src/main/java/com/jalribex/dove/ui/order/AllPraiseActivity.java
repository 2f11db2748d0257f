/*
 * Lists the evaluations for one skill, identified by the "id" extra, in a pull-to-refresh list.
 * The first load and every refresh or load-more all go through getPraise, with page and isRefresh
 * set beforehand to pick the request offset and whether a progress dialog shows. The adapter wraps
 * the comments list itself, so that list is what the screen displays.
 */
package com.jalribex.dove.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenmedex.network.entity.Comment;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.DetailEvaAdapter;
import com.jalribex.dove.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllPraiseActivity extends BaseActivity {
    MaterialRefreshLayout refreshLayout;
    ListView listView;
    private String skillId;
    private List<Comment> comments=new ArrayList<>();
    DetailEvaAdapter evaAdapter;
    /**
     * page counts from 0; getPraise turns it into a row offset of page * pageSize.
     */
    private int page=0, pageSize=20;
    /**
     * False until the first pull-down, so the initial page-0 load shows a progress dialog and
     * later refreshes do not.
     */
    private boolean isRefresh;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_all_praise);
        skillId=getIntent().getStringExtra("id");
        setTitle("全部评价");
        getPraise();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void  onCreate(Bundle bundle){
        // refreshLayout and listView must already be non-null once super.onCreate returns, or the
        // calls below throw.
        super.onCreate(bundle);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page=0;
                isRefresh=true;
                getPraise();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Advanced before the call so getPraise builds the next page's offset.
                page++;
                isRefresh=false;
                getPraise();
            }
        });
        listView.setAdapter(evaAdapter=new DetailEvaAdapter(this,comments));
    }
    private void getPraise(){
        // The dialog shows only for the very first load: page 0 and not a pull-down refresh.
        if(page==0&&!isRefresh)
            PromptUtil.createDialog(this).show();

        HashMap<String, String> param = new HashMap<>();
        param.put("skillId", skillId);
        param.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Sent as a row offset rather than a page number: page 2 with pageSize 20 gives "40".
        param.put("page", String.valueOf(page * pageSize));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("act", "item_comment");

    }

    @Override
    public void onClick(View view) {
        // The back view also reaches this method through the binder's debounced listener.
        if(view.getId()==R.id.back)finish();
    }
}
