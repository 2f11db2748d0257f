/*
 * Shows the logged-in user's fans, 20 per page, in either a plain list mode or a multi-select
 * mode, chosen from intent extras. In plain mode a tap opens the fan's home page and a long press
 * offers to delete the fan. In select mode taps toggle entries, group members already present are
 * locked, and the next button returns the chosen ids. With the hide flag set, a save button
 * instead syncs the server's shield list to the selection. Every list change goes through
 * notifyAdapter, which reapplies the mode's marks to users, refreshes the adapter and closes the
 * progress dialog. The users list, each entry's isSelected value and the selectTotal counter are
 * shared by all these paths.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jiguang.imui.request.GetFansListRequest;

import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.dovegroup.DelShieldDoveGroupLookerRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupShieldListRequest;
import com.fenmedex.network.request.dovegroup.ShieldDoveGroupLookerRequest;
import com.fenmedex.network.request.user.DelFriend;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.dovegroup.DoveGroupShieldListResponse;
import com.fenmedex.network.response.user.DelFansResponse;
import com.fenmedex.network.response.user.GetFansResponse;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.ui.adapter.FansAdapter;
import com.jalribex.dove.ui.mine.PublishDoveGroupActivity;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.DividerItemLinearLayoutDecoration;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户——》粉丝
 */
public class FriendsActivity extends BaseActivity {

    /**
     * Every loaded page, in server order. Each entry's isSelected is 1 when chosen, 0 when not,
     * and -1 when the fan is already in the target group and cannot be picked. The adapter, the
     * save diff and the returned ids all read this list.
     */
    private ArrayList<UserEntity> users = new ArrayList<>();
    /**
     * Index of the row last long-pressed, read by the delete dialog's confirm listener.
     */
    private int currentPosition;
    private FenmedexRecyclerView mListView;
    private FansAdapter adapter;
    public MyAlertDialog dialog;
    private boolean isHideBuLuoGe = false;  // 设置-不显示给部落格人员

    /**
     * Passed to onFinishLoading to allow or stop load-more; it is set true after any non-empty
     * page, so paging ends only after an empty page comes back.
     */
    boolean hasMoreItems = false;
    /**
     * 1-based page sent as currentPage; refresh resets it to 1 and load-more increments it before
     * requesting.
     */
    int page = 1;
    RelativeLayout rlSelect;
    TextView tvInfo;
    TextView tvNext;
    TextView mRightBtn;

    private boolean isSelect;             // 是否多选
    private String targetId;            //请求群成员，群ID
    private List<UserEntity> groupMembers;   // 群成员

    private String userId;
    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the layout in place already; this class sets it only in initWidget. tvNext
        // is not part of the generated binder, so it is looked up by hand.
        ButterKnife.bind(this);
        tvNext = (TextView) findViewById(R.id.tv_next);
        initRecycler();

        tvNext.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);

        // Extras: targetId is the group being added to, members are its current members, flag
        // turns on multi-select, isHideBuLuoGe switches to the shield-saving mode.
        userId = getIntent().getStringExtra("userId");
        targetId = getIntent().getStringExtra("targetId");
        groupMembers = (List<UserEntity>) getIntent().getSerializableExtra("members");
        isSelect = getIntent().getBooleanExtra("flag", false);
        isHideBuLuoGe = getIntent().getBooleanExtra("isHideBuLuoGe", false);

        // Plain fan list only when there is no group and no select flag; any group id forces the
        // selection layout even if flag is false.
        if (targetId == null && !isSelect) {
            tvInfo.setVisibility(View.VISIBLE);
            setTitle("粉丝");
        } else {
            // With the hide flag the save button replaces the select-all row; otherwise the
            // select-all row is shown. The next label starts at a count of 0.
            selectTotal = 0;
            if (isHideBuLuoGe) {
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setText("保存");
                mRightBtn.setOnClickListener(this);
            } else {
                rlSelect.setVisibility(View.VISIBLE);
            }
            tvNext.setText(String.format(getResources().getString(R.string.string_group_next),selectTotal));
            setTitle("选择联系人");
        }
        //弹框
        PromptUtil.createDialog(this).show();
        getFans();
    }

    // 设置不显示给部落格人员
    private void setSelectForNoShow() {
        // Marks fans whose makeStatus is 2 as selected, across the whole list on every refresh, so
        // earlier pages are re-marked too; selectTotal is not changed here.
        for (UserEntity entity : users) {
            if (entity.getMakeStatus() == 2) {
                entity.setIsSelected(1);
            }
        }
    }

    /**
     * 长按弹窗
     */
    private void ItemLongClick(final int position) {
        // Kept in a field because the confirm listener runs later and reads it from there.
        currentPosition = position;
        dialog = new MyAlertDialog(this);
        dialog.setMessage("删除粉丝", 14, R.color.black, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialog.setCancelButtonText("取消");
        dialog.setConfirmButtonText("删除");

        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delFriend(currentPosition);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private TextView getDialogTv(String str) {
        TextView tvJuBao = new TextView(this);
        tvJuBao.setText(str);
        tvJuBao.setTextSize(18);
        tvJuBao.setTextColor(Color.parseColor("#333333"));
        tvJuBao.setGravity(Gravity.CENTER_VERTICAL);
        tvJuBao.setPadding(20, 25, 10, 25);
        return tvJuBao;
    }

    /**
     * 列表item点击事件
     */
    private void ItemClick(int position) {
        // Select mode: the loop stops at the matching index, so it works the same as indexing
        // users directly.
        if (isSelect) {
            for (int i = 0; i < users.size(); i++) {
                if (i == position) {
                    user = users.get(position);
                    // Toggles only between 1 and 0 and keeps selectTotal in step, e.g. a count of
                    // 2 becomes 1 when a selected row is tapped. A -1 row stays locked and the
                    // count does not move.
                    int s = user.getIsSelected();
                    if (1 == s) {
                        selectTotal--;
                        users.get(i).setIsSelected(0);
                    } else if (s == 0) {
                        selectTotal++;
                        users.get(i).setIsSelected(1);
                    }
                    break;
                }
            }
            tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
            adapter.notifyDataSetChanged();
        } else {
            // Plain mode opens the tapped fan's home page by their user id.
            user = users.get(position);
            UserUtils.gotoHomePageActivity(this, user.getUserInfoId());
        }
    }

    /**
     * 初始化列表view
     */
    private void initRecycler() {
        mListView = (FenmedexRecyclerView) findViewById(R.id.lv_skill_list);
        mListView.setSwipeEnable(true);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.getRecyclerView().addItemDecoration(
                new DividerItemLinearLayoutDecoration(this));
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page; the success handler then clears
                // the list.
                page = 1;
                getFans();
            }
        });
        mListView.setPagingableListener(new FenmedexRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Page is advanced before the request is sent.
                page++;
                getFans();
            }
        });
        // Load-more stays off until the first page reports results.
        mListView.onFinishLoading(hasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_visiter);
    }

    /**
     * 请求粉丝列表
     */
    private void getFans() {
        GetFansListRequest request = new GetFansListRequest();
        // The request always uses the logged-in user's id and asks for 20 fans per page.
        request.userInfoId = UserUtils.getUserId();
        request.showCount = 20;
        request.currentPage = page;
        RequestUtil.request(this, request, GetFansResponse.class, new RequestInterface<GetFansResponse>() {

            @Override
            public void onReceivedData(GetFansResponse response) {
                if (response != null && response.procRespCode.equals("200")) {
                    // The list is cleared only when page 1 succeeds, so a failed refresh keeps the
                    // old entries on screen.
                    if (page == 1) users.clear();
                    ArrayList<UserEntity> eneitysList = response.getUserFriendExpBeanList();
                    // Any non-empty page enables load-more again; an empty or missing list turns
                    // it off.
                    if (eneitysList != null && eneitysList.size() > 0) {
                        users.addAll(eneitysList);
                        hasMoreItems = true;
                    } else {
                        hasMoreItems = false;
                    }
                    notifyAdapter();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }

    /**
     * 通知刷新
     */
    private void notifyAdapter() {
        // All view and adapter work is posted to the UI thread with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shield mode re-marks makeStatus-2 fans before the adapter sees the list.
                if (isHideBuLuoGe) {
                    setSelectForNoShow();
                }

                if (targetId != null) {        // 已在群里的成员不可选
                    // Compares every group member with every loaded fan by user id and locks the
                    // matches with -1. Adding to a group also forces select mode on.
                    for (int i = 0; i < groupMembers.size(); i++) {
                        for (int j = 0; j < users.size(); j++) {
                            if (groupMembers.get(i).getUserInfoId().equals(users.get(j).getUserInfoId())) {
                                users.get(j).setIsSelected(-1);
                            }
                        }
                    }
                    isSelect = true;
                }else{
                    // Plain and shield modes show the loaded count in the title, e.g. "粉丝 (40)"
                    // after two full pages.
                    setTitle("粉丝 (" + users.size() + ")");
                }
                // The first load creates the adapter over the same users list; later loads pass
                // the select flag and the list to the existing adapter.
                if (adapter == null) {
                    adapter = new FansAdapter(FriendsActivity.this, users);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setSelect(isSelect);
                    adapter.setData(users);          //设置数据
                }
                // Re-set on each refresh: type 1 is a tap and type 2 a long press.
                adapter.setItemClickListener(new AdapterItemViewClickListener() {
                    @Override
                    public void OnClickListener(int type, int position) {
                        {
                            if (type == 1) {
                                ItemClick(position);
                            } else if (type == 2) {
                                ItemLongClick(position);
                            }
                        }
                    }
                });

                // Ends the refresh and load-more spinners and closes the progress dialog shown in
                // onCreate.
                mListView.setOnRefreshComplete();
                mListView.onFinishLoading(hasMoreItems, false);
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * 全选/取消全选
     */
    public void onCheckedChanged(boolean isChecked) {
        // Locked (-1) entries are skipped. Checking selects all the others and counts them, e.g. 5
        // fans with 2 locked gives selectTotal 3. Unchecking clears them and resets the count to
        // 0.
        if (users == null) return;
        selectTotal = 0;
        for (UserEntity u : users) {
            if (u.getIsSelected()==-1) continue;
            u.setIsSelected(isChecked?1:0);
            selectTotal++;
        }
        if (!isChecked) selectTotal = 0;
        tvNext.setText(String.format(getResources().getString(R.string.string_group_next), selectTotal));
        adapter.notifyDataSetChanged();
    }

    /**
     * Number of entries marked 1, kept by ItemClick and onCheckedChanged and shown in the next
     * button's label.
     */
    private int selectTotal;
    /**
     * 获取选中的联系人
     */
    private List<UserEntity> getSelectedUsers() {
        // Collects entries marked 1 in list order and stops early once it has selectTotal of them.
        List<UserEntity> userList = new ArrayList<>();
        for (UserEntity u : users) {
            if (u.getIsSelected() != 1) continue;
            userList.add(u);
            if (userList.size() == selectTotal) break;
        }
        return userList;
    }

    /**
     * 保存不显示给部落格的粉丝
     */
    private void saveNoShowBuLuoge() {
        // Success shows a toast, sets PublishDoveGroupActivity.isBalck to 2 and closes; failures
        // keep the screen open with no message.
        // 先查出已屏蔽的人：选中而没屏蔽的屏蔽（doveGroupBlack），没选中而已屏蔽的取消（removeDoveGroupBlack）
        DoveGroupShieldListRequest listRequest = new DoveGroupShieldListRequest();
        // Lists the shield records owned by the logged-in user.
        listRequest.doveGroupBlackId = UserUtils.getUserId();
        RequestUtil.request(this, listRequest, DoveGroupShieldListResponse.class, new RequestInterface<DoveGroupShieldListResponse>() {
            @Override
            public void onReceivedData(DoveGroupShieldListResponse response) {
                // A failed or empty listing stops the whole save silently, and nothing is changed
                // on the server.
                if (response == null || !"200".equals(response.procRespCode) || response.doveGroupBlackExpBeanList == null) {
                    return;
                }
                // Maps each shielded user id, as a string to match getUserInfoId, to the id of its
                // shield record; the record id is what a removal needs.
                Map<String, String> shieldIds = new HashMap<>();
                for (DoveGroupShieldListResponse.ShieldBean bean : response.doveGroupBlackExpBeanList) {
                    shieldIds.put(String.valueOf(bean.blackUserInfoId), String.valueOf(bean.id));
                }
                List<BasicRequest> requests = new ArrayList<>();
                // Only fans loaded into users are compared; shield records for users not in the
                // list are left as they are.
                for (UserEntity entity : users) {
                    String shieldId = shieldIds.get(entity.getUserInfoId());
                    // For example, a selected fan with no record gets a shield request, while an
                    // unselected fan with record 7 gets a removal for record 7; fans whose state
                    // already matches send nothing.
                    if (entity.getIsSelected() == 1 && shieldId == null) {
                        ShieldDoveGroupLookerRequest request = new ShieldDoveGroupLookerRequest();
                        request.userInfoId = UserUtils.getUserId();
                        request.blackUserInfoId = entity.getUserInfoId();
                        requests.add(request);
                    } else if (entity.getIsSelected() != 1 && shieldId != null) {
                        DelShieldDoveGroupLookerRequest request = new DelShieldDoveGroupLookerRequest();
                        request.doveGroupBlackId = shieldId;
                        requests.add(request);
                    }
                }
                // Sends the queued changes one at a time, starting at the first.
                saveNoShowBuLuoge(requests, 0);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }

    // 逐个发送，全部成功才算保存成功
    private void saveNoShowBuLuoge(final List<BasicRequest> requests, final int index) {
        // All requests done, or none were needed: the toast is shown and the screen closes
        // straight away.
        if (index == requests.size()) {
            Toast.makeText(FriendsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            PublishDoveGroupActivity.isBalck = 2;
            finish();
            return;
        }
        // Each request is sent only after the one before it returned 200.
        RequestUtil.request(this, requests.get(index), BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                // A non-200 or error reply ends the chain; changes sent before it stay applied on
                // the server.
                if (response != null && "200".equals(response.procRespCode)) {
                    saveNoShowBuLuoge(requests, index + 1);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }

    // 格式：userInfoId,状态;（选中为2，否则为1）
    private String getUsersString() {
        StringBuffer usersStr = new StringBuffer();
        for (UserEntity entity : users) {
            usersStr.append(String.valueOf(entity.getUserInfoId()));
            usersStr.append(",");

            if (entity.getIsSelected() == 1) {
                usersStr.append("2");
            } else {
                usersStr.append("1");
            }
            usersStr.append(";");
        }
        return usersStr.toString();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_next:
                // With nothing chosen, the hint depends on whether a group id was given.
                if (selectTotal == 0) {
                    if (targetId == null) {
                        PromptUtil.showToast(FriendsActivity.this, "请选择群发对象");
                    } else {
                        PromptUtil.showToast(FriendsActivity.this, "请选择要添加的联系人");
                    }
                    return;
                } else if (selectTotal == 1 && targetId == null) {
                    getSelectedUsers();
                    finish();
                    break;
                } else {
                    if (targetId == null) {
                        List<String> groupIds = new ArrayList<>();
                        groupIds.add(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                        List<UserEntity> userList = getSelectedUsers();
                        StringBuilder str = new StringBuilder();
                        if (userList != null) {
                            for(UserEntity u:userList) {
                                groupIds.add(u.getUserInfoId());
                                str.append("、");
                                str.append(u.getNickName());
                            }
                        }

                    } else {
                        // Adding to a group collects the ids of all entries marked 1; locked
                        // members are -1 and so left out.
                        List<String> list = new ArrayList<>();
                        for (UserEntity entity : users) {
                            if (entity.getIsSelected() == 1) {
                                list.add(entity.getUserInfoId());
                            }
                        }
                        // 添加
                        Intent intent = getIntent();
                        // The result goes back on the launching intent, so the caller also gets
                        // its original extras along with "add".
                        intent.putExtra("add", (Serializable) list);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case R.id.btn_right_tv:
                // The save button exists only in shield mode.
                saveNoShowBuLuoge();
                break;
        }
    }

    //删除
    private void delFriend(final int index) {
        // The fan's toUserInfoId is sent as userInfoId, and the logged-in user as toUserInfoId.
        DelFriend request = new DelFriend();
        request.userInfoId = users.get(index).getToUserInfoId();
        request.toUserInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, DelFansResponse.class, new RequestInterface<DelFansResponse>() {
            @Override
            public void onReceivedData(DelFansResponse response) {
                // On success the row at the index captured when the dialog opened is removed, and
                // notifyAdapter updates the list and the title count.
                if (response != null && response.procRespCode.equals("200")) {
                    users.remove(index);
                    notifyAdapter();
                } else {
                    PromptUtil.showToast(FriendsActivity.this, "取消失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(FriendsActivity.this, "取消失败");
            }
        });
    }
}
