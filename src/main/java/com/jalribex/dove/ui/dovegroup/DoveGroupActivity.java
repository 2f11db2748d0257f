/*
 * Shows one user's feed of posts, chosen by the "userId" extra, with comments in an
 * always-expanded list under a header showing that user's name, avatar and background. Adapter
 * callbacks record the target post, comment and replyType in fields, then open the reply bar or a
 * confirm dialog. The send button and the delete confirmations read those fields back. Each write
 * goes through send, which on success hides the reply bar and reloads page 1. Paging runs from the
 * refresh layout: page is advanced before a load-more request and stepped back if that request
 * fails.
 */
package com.jalribex.dove.ui.dovegroup;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.dovegroup.DelDoveGroupCommentRequest;
import com.fenmedex.network.request.dovegroup.DelDoveGroupRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupCommentRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupPraiseRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupReplyCommentRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupReportRequest;
import com.fenmedex.network.request.dovegroup.GetDoveGroupListRequest;
import com.fenmedex.network.request.user.SearchUserRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListCommentBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListResponse;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.CallbackDialog;
import com.jalribex.dove.view.dialog.MyAlertDialog;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 某人的鸽友圈（extra "userId"，见 DoveGroupUtils）：TA 的动态，可点赞、评论、回复、举报，删除自己的动态和评论
 */
public class DoveGroupActivity extends BaseActivity {

    /**
     * Number of posts asked for per request.
     */
    private static final int pageSize = 10;
    /**
     * 1-based page of the last request; refresh, successful writes and a successful report all
     * reset it to 1.
     */
    private int page = 1;
    /**
     * Whose feed is shown; it is sent as localUserInfoId, while the logged-in user's id goes as
     * userInfoId.
     */
    private String userId;
    /**
     * The same list object is given to the adapter and to setData, so group indices from adapter
     * callbacks index straight into it.
     */
    private ArrayList<DoveGroupListBean> data = new ArrayList<>();
    private BlockExpandableAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_user_bg;
    private ImageView iv_head;
    private TextView tv_nickname;
    private LinearLayout llReply;
    private EditText et_replay;
    /**
     * Kept in a field so takeSuccess can pass the picked image to the open report dialog.
     */
    private CallbackDialog callbackDialog;

    private int replyType;// 1：评论动态 2：回复评论
    /**
     * Set by onComment and onReply before the reply bar or confirm dialog opens, and read later by
     * the send button and the delete confirmation.
     */
    private int currentBlockIndex;
    private int currentCommentIndex;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_dove_group);
        setTitle("鸽友圈");
        userId = getIntent().getStringExtra("userId");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        llReply = findViewById(R.id.ll_reply);
        et_replay = findViewById(R.id.et_replay);
        refreshLayout = findViewById(R.id.refreshLayout);

        View headView = View.inflate(this, R.layout.layout_dove_group_header, null);
        iv_user_bg = headView.findViewById(R.id.iv_user_bg);
        iv_head = headView.findViewById(R.id.iv);
        tv_nickname = headView.findViewById(R.id.tv_nickname);
        ExpandableListView lv_list = findViewById(R.id.lv_list);
        // Added before setAdapter, which older Android versions require for header views; group
        // callbacks still use group indices, unaffected by the header.
        lv_list.addHeaderView(headView);
        lv_list.setAdapter(adapter = new BlockExpandableAdapter(this, data));
        // 动态总是展开，点击不收起
        lv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the group click keeps the comments under a post from collapsing.
                return true;
            }
        });
        adapter.setOnCommentClickListener(new BlockExpandableAdapter.OnCommentClickListener() {
            @Override
            public void onComment(int root) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(DoveGroupActivity.this);
                    return;
                }
                currentBlockIndex = root;
                replyType = 1;
                // root is the group index into data, so the hint shows that post author's
                // nickname.
                showReply("评论 " + data.get(root).getNickName());
            }

            @Override
            public void onReply(int root, int position) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(DoveGroupActivity.this);
                    return;
                }
                currentBlockIndex = root;
                currentCommentIndex = position;
                DoveGroupListCommentBean comment = data.get(root).getDoveGroupCommentExpBeanList().get(position);
                // 自己的评论点了是删除，别人的是回复
                if (UserUtils.getUserId().equals(String.valueOf(comment.getUserInfoId()))) {
                    confirm("确定要删除该条评论吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DelDoveGroupCommentRequest request = new DelDoveGroupCommentRequest();
                            // Reads the indices from the fields when the user confirms, which are
                            // the ones onReply stored.
                            request.doveGroupCommentId = data.get(currentBlockIndex).getDoveGroupCommentExpBeanList().get(currentCommentIndex).getId() + "";
                            send(request, "删除评论失败");
                        }
                    });
                } else {
                    replyType = 2;
                    showReply("回复 " + comment.getNickName());
                }
            }

            @Override
            public void onPraise(int position) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(DoveGroupActivity.this);
                    return;
                }
                DoveGroupPraiseRequest request = new DoveGroupPraiseRequest();
                // Numeric ids are turned into strings for the request by appending "".
                request.doveGroupId = data.get(position).getId() + "";
                request.userInfoId = UserUtils.getUserId();
                send(request, "点赞失败");
            }

            @Override
            public void onReport(int position) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(DoveGroupActivity.this);
                    return;
                }
                report(position);
            }

            @Override
            public void onDelete(final int position) {
                confirm("确定要删除该条状态吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DelDoveGroupRequest request = new DelDoveGroupRequest();
                        request.doveGroupId = String.valueOf(data.get(position).getId());
                        send(request, "删除失败");
                    }
                });
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onErrorData steps it back if the load fails.
                page++;
                getDoveGroup();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getDoveGroup();
            }
        });
        // Header info and the first page load at the same time; the progress dialog shown here is
        // closed only by getDoveGroup's callbacks.
        getUserInfo();
        PromptUtil.createDialog(this).show();
        getDoveGroup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the adapter's player when the screen goes to the background.
        adapter.stopPlayer();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                String content = et_replay.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    PromptUtil.showToast(this, "请先输入内容");
                    return;
                }
                // Uses the post chosen by the last comment or reply tap; the reply bar, and so
                // this send button, only appears after such a tap.
                DoveGroupListBean block = data.get(currentBlockIndex);
                // replyType 2 replies to a comment and addresses its author through toUserInfoId;
                // any other value comments on the post itself.
                if (replyType == 2) {
                    DoveGroupReplyCommentRequest request = new DoveGroupReplyCommentRequest();
                    request.doveGroupId = block.getId() + "";
                    request.userInfoId = UserUtils.getUserId();
                    request.content = content;
                    request.toUserInfoId = block.getDoveGroupCommentExpBeanList().get(currentCommentIndex).getUserInfoId() + "";
                    send(request, "回复失败");
                } else {
                    DoveGroupCommentRequest request = new DoveGroupCommentRequest();
                    request.doveGroupId = block.getId() + "";
                    request.userInfoId = UserUtils.getUserId();
                    request.content = content;
                    send(request, "回复失败");
                }
                break;
        }
    }

    private void showReply(String hint) {
        et_replay.setHint(hint);
        llReply.setVisibility(View.VISIBLE);
        et_replay.requestFocus();
        CommonUtils.show(this, et_replay);
    }

    private void confirm(String message, final View.OnClickListener onConfirm) {
        final MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(message, 18, R.color.black, Gravity.CENTER).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, so it closes even if the request
                // fails.
                dialog.dismiss();
                onConfirm.onClick(v);
            }
        });
        dialog.show();
    }

    /**
     * 点赞、评论、回复、删除：成功后收起回复框，从第一页重新载入
     */
    private void send(BasicRequest request, final String failText) {
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                // On "200", the reply bar is cleared and closed and page 1 is reloaded, so the
                // list shows the server's updated likes, comments and deletions.
                if (response != null && "200".equals(response.procRespCode)) {
                    llReply.setVisibility(View.GONE);
                    et_replay.setText("");
                    CommonUtils.hide(DoveGroupActivity.this);
                    page = 1;
                    getDoveGroup();
                } else {
                    // Appends the server's description to the failure text, or nothing when the
                    // response is null.
                    PromptUtil.showToast(DoveGroupActivity.this, failText + "，" + (response != null ? response.procRespDesc : ""));
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(DoveGroupActivity.this, failText + "，" + errorResponse.msg);
            }
        });
    }

    private void getUserInfo() {
        SearchUserRequest request = new SearchUserRequest();
        request.userInfoId = userId;
        RequestUtil.request(this, request, UserResponse.class, new RequestInterface<UserResponse>() {
            @Override
            public void onReceivedData(UserResponse response) {
                // Only the first user in the list is used, and only when the code is "200" and the
                // list is non-empty.
                if (response != null && "200".equals(response.procRespCode) && response.userInfoExpBeanList != null
                        && response.userInfoExpBeanList.size() > 0) {
                    UserInfoBean user = response.userInfoExpBeanList.get(0);
                    tv_nickname.setText(user.getNickName());
                    Glide.with(DoveGroupActivity.this).load(user.getFaceImage()).into(iv_head);
                    // An empty background URL falls back to the bundled default image.
                    if (TextUtils.isEmpty(user.getBackImage())) {
                        iv_user_bg.setImageResource(R.drawable.blg_bg);
                    } else {
                        Glide.with(DoveGroupActivity.this).load(user.getBackImage()).into(iv_user_bg);
                    }
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }

    private void getDoveGroup() {
        GetDoveGroupListRequest request = new GetDoveGroupListRequest();
        request.userInfoId = UserUtils.getUserId();
        request.localUserInfoId = userId;
        request.currentPage = page;
        request.showCount = pageSize;
        RequestUtil.request(this, request, DoveGroupListResponse.class, new RequestInterface<DoveGroupListResponse>() {
            @Override
            public void onReceivedData(DoveGroupListResponse response) {
                if (response != null && "200".equals(response.procRespCode)) {
                    // Page 1 replaces the list, and later pages append; with a page size of 10,
                    // page 3 adds posts 21 to 30.
                    if (page == 1) {
                        data.clear();
                    }
                    if (response.doveGroupExpBeanList != null) {
                        data.addAll(response.doveGroupExpBeanList);
                    }
                    adapter.setData(data);
                    // 评论总是显示在动态下面
                    ExpandableListView lv_list = findViewById(R.id.lv_list);
                    for (int i = 0; i < data.size(); i++) {
                        lv_list.expandGroup(i);
                    }
                }
                // Stops whichever indicator started the request, even when the response was not
                // "200".
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Stepping back makes the next load-more request the same page again.
                    page--;
                }
                PromptUtil.closeProgressDialog();
            }
        });
    }

    // 举报：可附一张图，由 CallbackDialog 上传
    private void report(final int position) {
        callbackDialog = new CallbackDialog(this, 1);
        callbackDialog.setListener(new CallbackDialog.CallbackListener() {
            @Override
            public void onCommit(String content, String imgPath) {
                DoveGroupReportRequest request = new DoveGroupReportRequest();
                request.content = content;
                request.imageList = imgPath;
                // position is the group index of the reported post, captured when the dialog
                // opens.
                request.sourceId = data.get(position).getId();
                request.userInfoId = UserUtils.getUserId();
                request.sourceType = 0;
                RequestUtil.request(DoveGroupActivity.this, request, BaseBean.class, new RequestInterface<BaseBean>() {
                    @Override
                    public void onReceivedData(BaseBean response) {
                        PromptUtil.closeProgressDialog();
                        if (response != null && "200".equals(response.procRespCode)) {
                            PromptUtil.showToastCenter(DoveGroupActivity.this, "举报成功");
                            callbackDialog.dismiss();
                            // A successful report closes the dialog and reloads the feed from page
                            // 1.
                            page = 1;
                            getDoveGroup();
                        } else {
                            PromptUtil.showToastCenter(DoveGroupActivity.this, "举报失败");
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToastCenter(DoveGroupActivity.this, "举报失败");
                    }
                });
            }
        });
        callbackDialog.setOnImageAddClickListener(new CallbackDialog.OnImageAddClickListener() {
            @Override
            public void onImageAddClick() {
                // Picks one image, compressing it by quality and capping it at 720 pixels; the
                // result arrives in takeSuccess.
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(), true).onPickMultiple(1);
            }
        });
        callbackDialog.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Reaches the dialog made by report(), since picking an image is only started from that
        // dialog's image button.
        callbackDialog.setSelectedImage(result.getImage().getPath());
    }
}
