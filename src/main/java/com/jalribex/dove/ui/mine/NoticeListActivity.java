/*
 * Lists comments and replies that other users addressed to the current user in the dove group,
 * newest first, and lets the user reply to one of them. The list request flattens every post's
 * comments into ReplayBean rows, keeps only those aimed at the current user by someone else, and
 * attaches each post's id and first image. Tapping a row stores its index and author id, then
 * opens the reply bar with the keyboard. The send button checks whether that author has blocked
 * the user before posting the reply under the same post. An emoji panel can replace the keyboard;
 * it appends emoji to the reply field and deletes them from it as whole bracketed tokens.
 */
package com.jalribex.dove.ui.mine;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenmedex.network.entity.ReplayBean;
import com.fenmedex.network.request.dovegroup.DoveGroupReplyCommentRequest;
import com.fenmedex.network.request.dovegroup.GetDoveGroupListRequest;
import com.fenmedex.network.response.dovegroup.AddCommentBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListCommentBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.face.ParseEmojiMsgUtil;
import com.jalribex.dove.face.SelectFaceHelper;
import com.jalribex.dove.task.CheckIsblack;
import com.jalribex.dove.ui.adapter.NoticeListAdapter;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.MyAlertDialog;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NoticeListActivity extends BaseActivity {
    private ImageView mFaceBtn;
    private LinearLayout llReply;
    private ListView lv_list;
    private EditText et_replay;
    private SelectFaceHelper mFaceHelper;
    private boolean isVisibleFace;
    /**
     * Rows built from the last list response and passed to the adapter; currentPosition indexes
     * into this list.
     */
    ArrayList<ReplayBean> arrayList;
    private View addFaceToolView;
    String type;
    NoticeListAdapter adapter;
    /**
     * User id of the tapped row's author. The reply is addressed to this user, and the blacklist
     * check runs against it.
     */
    private String toldId;
    /**
     * Index of the tapped row in arrayList; Replay uses it to find the post to reply under.
     */
    private int currentPosition;


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_notice_list);
        lv_list = (ListView) findViewById(R.id.lv_list);
        type = getIntent().getStringExtra("type");
        setTitle("评论列表");
        findViewById(R.id.btn_back).setOnClickListener(this);

        // llReply and et_replay are assigned further down in initWidget, which has returned before
        // any row can be tapped.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row id is used directly as the index into arrayList.
                currentPosition=(int) id;
                llReply.setVisibility(View.VISIBLE);
                ReplayBean bean = arrayList.get(currentPosition);
                toldId=bean.getToId();
                // Puts the author's name in the hint, focuses the field and shows the keyboard, so
                // the user can start typing at once.
                et_replay.setHint("回复 " + bean.getToName());
                et_replay.requestFocus();
                CommonUtils.show(NoticeListActivity.this, et_replay);
            }
        });

        findViewById(R.id.btn_send).setOnClickListener(this);
        mFaceBtn = findViewById(R.id.mFaceBtn);
        mFaceBtn.setOnClickListener(this);
        addFaceToolView = findViewById(R.id.add_tool);

        llReply = findViewById(R.id.ll_reply);
        et_replay = (EditText) findViewById(R.id.et_replay);
        // The cursor moves to the end of the text whether focus is gained or lost; only the
        // cursor's visibility differs.
        et_replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_replay.setCursorVisible(true);
                    et_replay.setSelection(et_replay.getText().length());
                } else {
                    et_replay.setCursorVisible(false);
                    et_replay.setSelection(et_replay.getText().length());
                }
            }
        });

        // Touching the field closes the emoji panel and restores the emoji icon. Returning false
        // lets the EditText still handle the touch, so the keyboard opens as usual.
        et_replay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisibleFace = false;
                addFaceToolView.setVisibility(View.GONE);
                mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                return false;
            }
        });

        // The progress dialog opens before the request, and both callbacks close it.
        PromptUtil.createDialog(this).show();
        getNoticeList();
    }

    // 鸽友圈里别人对我的评论和回复（评论对象是我的），新的在前
    private void getNoticeList() {
        GetDoveGroupListRequest request = new GetDoveGroupListRequest();
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, DoveGroupListResponse.class, new RequestInterface<DoveGroupListResponse>() {
            @Override
            public void onReceivedData(DoveGroupListResponse response) {
                // A new empty list is made even on failure, so an unsuccessful response replaces
                // the shown rows with an empty list.
                arrayList = new ArrayList<>();
                if (response != null && "200".equals(response.procRespCode) && response.doveGroupExpBeanList != null) {
                    String userId = UserUtils.getUserId();
                    for (DoveGroupListBean block : response.doveGroupExpBeanList) {
                        for (DoveGroupListCommentBean comment : block.getDoveGroupCommentExpBeanList()) {
                            // Keeps only comments whose target is the current user and whose
                            // author is not, comparing ids as strings. With user "7": a comment to
                            // 7 from 9 is kept, to 7 from 7 is skipped, and to 5 from 9 is
                            // skipped.
                            if (!userId.equals(String.valueOf(comment.getToUserInfoId())) || userId.equals(String.valueOf(comment.getUserInfoId()))) {
                                continue;
                            }
                            ReplayBean bean = new ReplayBean();
                            // toId holds the comment's author, because that is the user a reply
                            // goes to.
                            bean.setToId(String.valueOf(comment.getUserInfoId()));
                            bean.setToName(comment.getNickName());
                            bean.setToFaceImage(comment.getFaceImage());
                            bean.setContent(comment.getContent());
                            bean.setCreateTime(comment.getCreateTime());
                            bean.setDoveGroupId(block.getId());
                            // 右边是被评论的那条动态的图
                            if (block.getImageResourceExpBeanList() != null && block.getImageResourceExpBeanList().size() > 0) {
                                bean.setImage(block.getImageResourceExpBeanList().get(0).imageOss);
                            } else {
                                bean.setImage(block.getHomeImage());
                            }
                            arrayList.add(bean);
                        }
                    }
                    // Comparing b to a sorts createTime in descending order, so later values come
                    // first. Sorting only happens when the response succeeded.
                    Collections.sort(arrayList, new Comparator<ReplayBean>() {
                        @Override
                        public int compare(ReplayBean a, ReplayBean b) {
                            return b.getCreateTime().compareTo(a.getCreateTime());
                        }
                    });
                }
                // A new adapter is set on every response rather than refreshing the old one.
                adapter = new NoticeListAdapter(NoticeListActivity.this, arrayList);
                lv_list.setAdapter(adapter);
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Handles the back, send and emoji views registered in initWidget, told apart by view id.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                // The field text goes through ParseEmojiMsgUtil before the emptiness check, so an
                // empty result sends nothing and shows no message.
                String content = ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), this);
                if (!TextUtils.isEmpty(content))
                new CheckIsblack(this,toldId).
                        Check(new CheckIsblack.CheckResult() {
                            @Override
                            public void isBlack(boolean black) {
                                // If the row's author has blocked the user, only an alert is shown
                                // and both of its buttons just close it. Otherwise the converted
                                // content is posted.
                                if (black){
                                    final MyAlertDialog dialog=new MyAlertDialog(NoticeListActivity.this);
                                    dialog.setMessage("不可回复，对方已将你拉黑", 16, R.color.black, Gravity.CENTER);
                                    dialog.setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setOnCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }else {
                                    Replay(content);
                                }

                            }
                        });

                break;
            case R.id.mFaceBtn:
                // The emoji helper is created on the first tap and reused after that, bound to the
                // tool view and the listener below.
                if (mFaceHelper == null) {
                    mFaceHelper = new SelectFaceHelper(NoticeListActivity.this, addFaceToolView);
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
                // Toggles the panel. Opening it hides the keyboard and swaps the icon to a
                // keyboard image; closing it restores the emoji icon but does not reopen the
                // keyboard.
                if (isVisibleFace) {
                    isVisibleFace = false;
                    addFaceToolView.setVisibility(View.GONE);
                    mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                } else {
                    isVisibleFace = true;
                    addFaceToolView.setVisibility(View.VISIBLE);
                    CommonUtils.hide(NoticeListActivity.this);
                    mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
                }
                break;
        }
    }

    // 回复通知里的评论者，回复在通知所属的那条动态下
    protected void Replay(String content) {
        // Posts content under the post of the row at currentPosition and addresses it to toldId,
        // so a row must have been tapped first. On code "200" the reply bar is cleared and hidden
        // and the keyboard closed; the list is not reloaded. A failure code shows the server's
        // description in a toast, and an error shows its message.
        DoveGroupReplyCommentRequest request = new DoveGroupReplyCommentRequest();
        request.content = content;
        request.doveGroupId = arrayList.get(currentPosition).getDoveGroupId() + "";
        request.toUserInfoId = toldId;
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, AddCommentBean.class, new RequestInterface<AddCommentBean>() {
            @Override
            public void onReceivedData(AddCommentBean response) {
                if (null != response && response.procRespCode.equals("200")) {
                    hideReply();
                    CommonUtils.hide(NoticeListActivity.this);
                } else {
                    PromptUtil.showToast(NoticeListActivity.this, "回复失败，" + response.procRespDesc);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(NoticeListActivity.this, "回复失败，" + errorResponse.msg);
            }
        });
    }

    /**
     * Callbacks from the emoji panel that write into the reply field.
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                // A chosen emoji is appended at the end of the text, whatever the cursor position.
                et_replay.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Deletes backward from the cursor. If the character before it is "]" and a "[" exists
            // earlier, the whole bracketed run goes; otherwise one character goes. Example:
            // "ab[x]" with the cursor at 5 gives lastIndexOf("[", 4) = 2 and deletes 2..5, leaving
            // "ab". With "ab]" there is no "[", so only "]" is removed. At cursor 0 nothing
            // happens.
            int selection = et_replay.getSelectionStart();
            String text = et_replay.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                // 光标前为表情结尾时，整段删除该表情
                if ("]".equals(text2) && text.lastIndexOf("[", selection - 1) >= 0) {
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    et_replay.getText().delete(start, end);
                } else {
                    et_replay.getText().delete(selection - 1, selection);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes an open reply bar, and only a second press leaves the screen.
        if (llReply.getVisibility() == View.VISIBLE) {
            hideReply();
        } else {
            super.onBackPressed();
        }
    }

    // 关闭回复栏，清空提示和内容
    private void hideReply() {
        // Does not hide the keyboard itself: Replay calls CommonUtils.hide afterwards, while the
        // back-press path does not.
        et_replay.setHint("");
        et_replay.setText("");
        llReply.setVisibility(View.GONE);
    }
}
