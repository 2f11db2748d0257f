/*
 * Shows the user's friend list sorted alphabetically by pinyin, with a side letter bar that jumps
 * to sections, paging with refresh and load-more, and a long-press menu to rename or delete a
 * friend. getData fetches a page into users, then setDataSource gives each entry a sortLetters key
 * and sorts the list, and notifyAdapter attaches or updates the adapter and ends the loading
 * state. mCurrentPosition holds the long-pressed row for the options dialog and for deletion.
 * mPosition holds the row being renamed until onActivityResult writes the returned name back into
 * it.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jiguang.imui.request.GetFriendsListRequest;

import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.request.user.DelFriend;
import com.fenmedex.network.response.user.DelFansResponse;
import com.fenmedex.network.response.user.GetFansResponse;
import com.fenmedex.utils.util.CharacterParser;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.interfaces.DialogViewClickListener;
import com.jalribex.dove.ui.adapter.FocusAdapter;
import com.jalribex.dove.utils.PinyinComparator;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.SideBar;
import com.jalribex.dove.view.dialog.iOSOptionsDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 鸽友列表
 */
public class FocusActivity extends BaseActivity {
    private FocusAdapter adapter;
    private ListView lv_visiter;
    private TextView dialog;
    private SideBar sideBar;
    /**
     * pinyin and sortString are scratch values that setDataSource overwrites for each user.
     */
    private String pinyin;
    private String sortString;
    private CharacterParser characterParser;
    private PinyinComparator<UserEntity> pinyinComparator;
    private ArrayList<UserEntity> users = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private iOSOptionsDialog optionsDialog;
    /**
     * Index of the most recent long-pressed row; the options dialog and delFriend read it later
     * instead of getting it as an argument.
     */
    int mCurrentPosition = 0;
    /**
     * In onItemSelected, index 0 renames the friend and any other index deletes.
     */
    private String[] options = {"修改备注名", "删除鸽友"};
    /**
     * Row index of the friend sent to SetNameActivity, kept until the result comes back.
     */
    int mPosition = 0;
    /**
     * One-based page number; refresh resets it to 1, load-more increments it, and it also selects
     * which indicator gets finished.
     */
    private int page = 1;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_focus);
        setTitle("鸽友");
        findViewById(R.id.title_back).setOnClickListener(this);
        lv_visiter = (ListView) findViewById(R.id.lv_visiter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // initView has to run before getData, because setDataSource needs characterParser and
        // sideBar, which initView sets up.
        initView();
        pinyinComparator = new PinyinComparator<>();
        getData();

        // A short tap opens the friend's home page by toUserInfoId.
        lv_visiter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //好友资料
                UserUtils.gotoHomePageActivity(FocusActivity.this, users.get(i).getToUserInfoId());
            }
        });

        lv_visiter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                mCurrentPosition = position;
                // The dialog is built once and reused, and its listener reads mCurrentPosition
                // when an option is chosen, so it acts on the row pressed most recently.
                if (optionsDialog == null) {
                    optionsDialog = new iOSOptionsDialog(FocusActivity.this);
                    optionsDialog.setOptions(options);
                    optionsDialog.setOnOptionsItemSelectedListener(new iOSOptionsDialog.OnOptionsItemSelectedListener() {
                        @Override
                        public void onItemSelected(int which, String title) {
                            if (which == 0) {
                                setName(mCurrentPosition);
                            } else {
                                showDialog("删除好友？", "删除", new DialogViewClickListener() {
                                    @Override
                                    public void OnClickListener(int type) {
                                        if (type == 1) {
                                            delFriend();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                optionsDialog.show();
                // Returning true consumes the long press, so the item-click handler does not also
                // fire.
                return true;
            }
        });
    }

    private void delFriend () {
        DelFriend request = new DelFriend();
        request.userInfoId = UserUtils.getUserId();
        // The friend to delete is the row at mCurrentPosition at the moment the confirmation is
        // accepted.
        request.toUserInfoId = users.get(mCurrentPosition).getToUserInfoId();
        RequestUtil.request(this, request, DelFansResponse.class, new RequestInterface<DelFansResponse>() {
            @Override
            public void onReceivedData(DelFansResponse response) {
                if (response != null && response.procRespCode.equals("200")) {
                    PromptUtil.showToast(FocusActivity.this, "删除成功");
                    // Removes by index; notifyAdapter then refreshes the list and closes the
                    // loading indicator for the current page.
                    users.remove(mCurrentPosition);
                    notifyAdapter();
                } else {
                    PromptUtil.showToast(FocusActivity.this, "删除失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse e) {
                PromptUtil.showToast(FocusActivity.this, "删除失败");
            }
        });
    }

    private void setName(int position) {
        mPosition = position;
        Intent i = new Intent(this, SetNameActivity.class);
        // Sends the entity id together with the current display name, which is the trimmed remark,
        // or the nickname when the remark is empty.
        i.putExtra("userId", users.get(position).getId());
        i.putExtra("userName", TextUtils.isEmpty(users.get(position).getRemark())
                ? users.get(position).getNickName() : users.get(position).getRemark().trim());
        // Request code 0 is the one matched in onActivityResult.
        startActivityForResult(i, 0);

    }

    private void initView() {
        characterParser = CharacterParser.getInstance();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letter touches are ignored until the adapter exists and has rows.
                if (adapter == null || adapter.getCount() == 0) return;

                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 is skipped, so the list scrolls only when some entry maps to the
                // touched letter.
                if (position != -1) {
                    lv_visiter.setSelection(position);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
    }

    private void getData() {
        GetFriendsListRequest request = new GetFriendsListRequest();
        request.userInfoId = UserUtils.getUserId();
        request.showCount = 20;
        // Fixed page size of 20, with the page number taken from the page field.
        request.currentPage = page;
        RequestUtil.request(this, request, GetFansResponse.class, new RequestInterface<GetFansResponse>() {
                    @Override
                    public void onReceivedData(GetFansResponse response) {
                        if (response != null && response.procRespCode.equals("200")) {
                            // Page 1 replaces the accumulated list; other pages append to it.
                            if (page == 1) {
                                users.clear();
                            }
                            // A null or empty page adds nothing but still goes through
                            // setDataSource, so the adapter updates and the loading state ends.
                            if (response.getUserFriendExpBeanList() != null && response.getUserFriendExpBeanList().size() > 0) {
                                users.addAll(response.getUserFriendExpBeanList());
                            }
                            setDataSource();
                        } else {
                            // Replies other than "200" reuse the failure path with a null error.
                            onErrorData(null);
                        }
                    }

                    // Failures show a toast and end the refresh or load-more.
                    @Override
                    public void onErrorData(ErrorResponse e) {
                        PromptUtil.showToast(FocusActivity.this, "加载失败");
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void setDataSource() {
        // Each user gets a sortLetters key: "#" for an empty nickname or when the first pinyin
        // character is not A to Z, otherwise that letter in uppercase. For example, pinyin
        // starting "zhang" gives "Z", and pinyin starting with a digit gives "#".
        for (int i = 0; i < users.size(); i++) {
            if (TextUtils.isEmpty(users.get(i).getNickName())) {
                users.get(i).sortLetters = "#";
                continue;
            }
            pinyin = characterParser.getSelling(users.get(i).getNickName());
            sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                users.get(i).sortLetters = sortString.toUpperCase();
            } else {
                users.get(i).sortLetters = "#";
            }
        }
        // 根据a-z进行排序源数据

        if (users.size() > 0) {
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    if (adapter == null || adapter.getCount() == 0) return;

                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lv_visiter.setSelection(position);
                    }
                }
            });

            // The whole accumulated list is sorted again on every page, so rows from a load-more
            // can land among earlier rows instead of only at the end.
            Collections.sort(users, pinyinComparator);
        }
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (adapter == null) {
            // The adapter is created once with the users list, and later updates pass that same
            // list through setUsers.
            adapter = new FocusAdapter(this, users);
            lv_visiter.setAdapter(adapter);
        } else {
            adapter.setUsers(users);
        }
        // Page 1 ends a refresh, and higher pages end a load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Only a non-empty markName is applied. It is written as the nickname of the row at
            // mPosition, and the adapter redraws without sorting again.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("markName"))) {
                String markName = data.getStringExtra("markName");
                users.get(mPosition).setNickName(markName);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
