/*
 * Runs a paged feed of group posts in an expandable list, with the signed-in user's profile shown
 * in a list header above it. Adapter callbacks record which post and comment were touched in
 * `currentBlockIndex`, `currentCommentIndex` and `replyType`; the send button and the request
 * callbacks read these fields later. Each server call goes through `RequestUtil`, and on success
 * the shared `data` list is patched in place and pushed back to the adapter. The `page` counter is
 * shared by pull-to-refresh, load-more and failure rollback. Changing the header background runs
 * through `onActivityResult` in four steps: pick, crop, decode, then upload and save.
 */
package com.jalribex.dove.ui.dovegroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.request.dovegroup.DelDoveGroupCommentRequest;
import com.fenmedex.network.request.dovegroup.DelDoveGroupRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupCommentRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupPraiseRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupReplyCommentRequest;
import com.fenmedex.network.request.dovegroup.DoveGroupReportRequest;
import com.fenmedex.network.request.dovegroup.GetDoveGroupListRequest;
import com.fenmedex.network.request.user.EditUserInfoRequest;
import com.fenmedex.network.request.user.SearchUserRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.dovegroup.AddCommentBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListCommentBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListPraiseBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListResponse;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.utils.util.PermissionUtil;
import com.fenmedex.utils.util.SoftKeyBoardListener;
import com.fenmedex.utils.util.WindowUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.StatusBarUtil;
import com.fenmedex.widget.utils.UiOps;
import com.fenmedex.widget.utils.UploadTask;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.uitl.TFileUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalribex.dove.R;
import com.jalribex.dove.events.NewFindEvent;
import com.jalribex.dove.face.ParseEmojiMsgUtil;
import com.jalribex.dove.face.SelectFaceHelper;
import com.jalribex.dove.ui.mine.FocusActivity;
import com.jalribex.dove.ui.mine.NoticeListActivity;
import com.jalribex.dove.ui.mine.PublishDoveGroupActivity;
import com.jalribex.dove.ui.mine.ViewPagerActivity;
import com.jalribex.dove.ui.user.CropRectImageActivity;
import com.jalribex.dove.ui.user.FansActivity;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.DeviceUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.CallbackDialog;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Extends the photo-taking fragment so that `getTakePhoto()` and `takeSuccess` are available for
 * attaching an image to a report.
 */
public class DoveGroupFragment extends TakePhotoFragment implements View.OnClickListener {

    private View mView;
    Intent intent;
    private SelectFaceHelper mFaceHelper;

    /**
     * True while the emoji icon shows the keyboard state. It is flipped by the face button and
     * cleared whenever the reply box is touched.
     */
    private boolean isVisbilityFace;

    private EditText et_replay;

    private ImageView mFaceBtn;

    private LinearLayout llReply;
    private ExpandableListView lv_list; // 评论
    private TextView textView1;
    private TextView textView2;
    private TextView line2;
    private TextView line1;
    private View bgView;
    private TextView tv_unread; // 新消息提醒
    private ImageView ivPortrait; // 用户头像
    private LinearLayout llUnread;// 新消息布局
    private LinearLayout ll_male;
    private TextView tv_age;

    private ImageView iv_male;// 性别

    private int currIndex = 0;
    private ImageView iv_head;
    private TextView tv_nickname;
    private ImageView iv_user_bg;
    private TextView tv_times;
    private TextView tv_focus;
    private TextView tv_fans;
    private ImageView iv_publish;

    /**
     * Screen width in pixels, read once in `initWidget`.
     */
    int mScreenWidth = 0;
    private MyDialog dialog;
    private static final int PHOTO_CAMERA = 1;
    private static final int PHOTO_PICK = 2;
    private static final int PHOTO_CUT = 3;
    /**
     * Starts as a path in external storage. After a crop it is replaced by the cropped file's
     * path, which `setImgView` and `uploadImage` then read.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), TFileUtils.getPhotoFileName());
    /**
     * URI of the image picked from the gallery. It is kept between `onActivityResult` and
     * `startCutPhoto`.
     */
    public static Uri mUri;

    private UserInfoBean user;
    private static final int pageSize = 10;
    /**
     * One-based page number for the feed request. `onLoadMore` increments it before the request,
     * and `finishFailedLoad` undoes that increment if the request fails.
     */
    private int page = 1;
    private View HeadView;
    /**
     * The same list instance is handed to the adapter. Every edit here must be followed by
     * `adapter.setData` or `notifyAdapter` before the list shows it.
     */
    private ArrayList<DoveGroupListBean> data = new ArrayList<>();
    BlockExpandableAdapter adapter;
    SmartRefreshLayout refreshLayout;
    /**
     * Set when a comment or reply box is opened. The keyboard listener positions the reply bar
     * only while this is true, and keyboard hide clears it.
     */
    boolean isReply = false;

    /**
     * Unread reply count read from shared preferences, used for the new-message banner.
     */
    int replayNum;

    private CallbackDialog callbackDialog = null;

    /**
     * The commit listener built on the first report reads this field, not a captured argument, so
     * it always reports the post of the latest `reportVideo` call.
     */
    private int reportPosition;

    private String localUserInfoId;

    String tempComment = null;

    private MyAlertDialog alertDialog;

    private int replyType;// 1：评论社区 2：回复别人

    private String toldId;

    /**
     * Index into `data` of the post last targeted by comment, like, delete or reply. The request
     * callbacks read it again when the response arrives.
     */
    private int currentBlockIndex;

    /**
     * Index of the targeted comment inside the current post's comment list. Only meaningful when
     * `replyType` is 2 or a comment delete is pending.
     */
    private int currentCommentIndex;

    /**
     * Request code for the publish screen. Its result reloads the feed in `onActivityResult`.
     */
    private static final int REQUEST_PUB = 20;

    private MyAlertDialog deleteTopicDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole screen layout is inflated once here and kept in `mView`, which every later
        // `findViewById` call relies on.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_buluoge, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after `onCreateView`, so `mView` is already set when the widgets are looked up.
        initWidget();
    }

    /**
     * `initView` must run before `getUserInfo`, because the profile response writes into header
     * views that `initView` creates.
     */
    public void initWidget() {
        StatusBarUtil.setHalfTransparent(getActivity());
        mView.findViewById(R.id.rl_header).setOnClickListener(this);
        mScreenWidth = WindowUtil.getWindowWidth(getActivity());
        initView();
        getUserInfo();
        // Moves the initial focus onto the header image, so the reply EditText does not start out
        // focused.
        iv_user_bg.setFocusable(true);
        iv_user_bg.setFocusableInTouchMode(true);
        iv_user_bg.requestFocus();
        // This progress dialog is closed in both callbacks of `getDoveGroup`.
        PromptUtil.createDialog(getActivity()).show();
        getDoveGroup();
        onKeyBoardListener();
    }

    /**
     * Keeps the reply bar pinned just above the soft keyboard while a comment or reply is being
     * typed.
     */
    private void onKeyBoardListener() {
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(final int height) {
                Log.e("软键盘", "键盘显示 高度" + height);
                if (isReply) {
                    llReply.setVisibility(View.VISIBLE);
                    // The new params copy the bar's current ones and change only the top margin.
                    // The bar's parent must be a RelativeLayout for these params to apply.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(llReply.getLayoutParams());
                    // Example: screen height 1920, keyboard 800, bar 120 gives a top margin of
                    // 1000, so the bar's bottom edge meets the keyboard.
                    int top = UiOps.getScreenHeight(getActivity()) - height - llReply.getHeight();
                    params.topMargin = top;
                    llReply.setLayoutParams(params);
                    llReply.requestLayout();
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);
                llReply.setVisibility(View.GONE);
                isReply = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback when the fragment is destroyed. The adapter is created in `initView`, so
        // this assumes the view was built.
        adapter.stopPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground.
        adapter.stopPlayer();
    }

    /**
     * The header is added to the list before `setAdapter` and sits at list position 0.
     * `getScrollY` therefore includes it in its offset.
     */
    private void initView() {

        HeadView = View.inflate(getActivity(), R.layout.layout_buluoge_header, null);
        HeadView.findViewById(R.id.ll_focus).setOnClickListener(this);
        HeadView.findViewById(R.id.ll_fans).setOnClickListener(this);
        iv_user_bg = (ImageView) HeadView.findViewById(R.id.iv_user_bg);
        tv_nickname = (TextView) HeadView.findViewById(R.id.tv_nickname);
        tv_times = (TextView) HeadView.findViewById(R.id.tv_times);

        iv_head = (ImageView) HeadView.findViewById(R.id.iv);
        iv_head.setOnClickListener(this);
        tv_focus = (TextView) HeadView.findViewById(R.id.tv_focus);
        tv_fans = (TextView) HeadView.findViewById(R.id.tv_fans);
        tv_unread = (TextView) HeadView.findViewById(R.id.tv_unread);
        llUnread = (LinearLayout) HeadView.findViewById(R.id.ll_new_msg);
        ivPortrait = (ImageView) HeadView.findViewById(R.id.iv_portrait);
        ll_male = (LinearLayout) HeadView.findViewById(R.id.ll_male);
        iv_user_bg.setOnClickListener(this);
        llUnread.setOnClickListener(this);

        line1 = (TextView) HeadView.findViewById(R.id.line1);
        line2 = (TextView) HeadView.findViewById(R.id.line2);
        textView1 = (TextView) HeadView.findViewById(R.id.text1);
        textView2 = (TextView) HeadView.findViewById(R.id.text2);
        tv_age = (TextView) HeadView.findViewById(R.id.tv_age);
        iv_male = (ImageView) HeadView.findViewById(R.id.iv_male);

        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));

        lv_list = (ExpandableListView) mView.findViewById(R.id.lv_list);
        bgView = mView.findViewById(R.id.bgView);
        lv_list.addHeaderView(HeadView);
        lv_list.setAdapter(adapter = new BlockExpandableAdapter(getActivity(), data));
        // Each callback records its target indices in fields, because the actual request is sent
        // later: from the send button, a confirm dialog or a network callback.
        adapter.setOnCommentClickListener(new BlockExpandableAdapter.OnCommentClickListener() {
            @Override
            public void onComment(int groupPostition) {
                // Commenting needs a signed-in user; otherwise the login screen opens and nothing
                // else changes.
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(getActivity());
                    return;
                }
                DoveGroupListBean blockEntity = data.get(groupPostition);
                // `replyType` 1 makes the send button call `comment` rather than `Replay`.
                replyType = 1;
                currentBlockIndex = groupPostition;
                toldId = data.get(groupPostition).getUserInfoId() + "";
                et_replay.setHint("评论 " + ((!TextUtils.isEmpty(blockEntity.getNickName()) ? blockEntity.getNickName() : "")));
                et_replay.requestFocus();
                // Opening the keyboard fires `keyBoardShow`, which only shows the bar if `isReply`
                // is already set. The flag is set on the next line, before that callback runs.
                CommonUtils.show(getActivity(), et_replay);
                isReply = true;
            }

            @Override
            public void onPraise(int groupPostition) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(getActivity());
                    return;
                }
                currentBlockIndex = groupPostition;
                DoveGroupListBean groupEntity = data.get(groupPostition);
                PraiseDo();
            }

            @Override
            public void onReport(int groupPostition) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(getActivity());
                    return;
                }
                reportVideo(groupPostition);
            }

            // Tapping a comment has two outcomes. If the comment is the current user's own, a
            // delete confirmation opens; otherwise the reply box opens for that comment.
            @Override
            public void onReply(int groupPosition, int childPosition) {
                currentCommentIndex = childPosition;
                currentBlockIndex = groupPosition;
                DoveGroupListCommentBean comment = data.get(groupPosition).getDoveGroupCommentExpBeanList().get(childPosition);
                // Compares the stored user id string with the comment author's numeric id, turned
                // into a string.
                if (UserUtils.getUserId().equals(String.valueOf(comment.getUserInfoId()))) {
                    // The dialog is built once and reused. Its confirm action calls `DelReplay`,
                    // which reads `currentBlockIndex` and `currentCommentIndex` at confirm time.
                    if (alertDialog == null) {
                        alertDialog = new MyAlertDialog(getActivity())
                                .setMessage("确定要删除该条评论吗？", 18, R.color.black, Gravity.CENTER).setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        DelReplay();
                                    }
                                });
                    }
                    alertDialog.show();
                } else {
                    toldId = data.get(groupPosition).getDoveGroupCommentExpBeanList().get(childPosition).getToUserInfoId() + "";
                    // `replyType` 2 sends the text through `Replay`, which targets the author of
                    // the comment at `currentCommentIndex`.
                    replyType = 2;
                    et_replay.setHint("回复 " + (!TextUtils.isEmpty(comment.getNickName()) ? comment.getNickName() : ""));
                    et_replay.requestFocus();
                    isReply = true;
                    CommonUtils.show(getActivity(), et_replay);
                }
            }

            @Override
            public void onDelete(int groupPosition) {
                if (!UserUtils.isLogin()) {
                    UserUtils.gotoLoginActivity(getActivity());
                    return;
                }
                currentBlockIndex = groupPosition;
                // Built on first use only. The confirm action deletes whichever post
                // `currentBlockIndex` points at when the user confirms.
                if (deleteTopicDialog == null) {
                    deleteTopicDialog = new MyAlertDialog(getActivity())
                            .setMessage("确定要删除该条状态吗？", 18, R.color.black, Gravity.CENTER).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteTopicDialog.dismiss();
                                    DelTopic();
                                }
                            });
                }
                deleteTopicDialog.show();
            }
        });
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        iv_publish = (ImageView) mView.findViewById(R.id.iv_publish);
        iv_publish.setOnClickListener(this);
        // Returning true consumes group clicks, so the default expand and collapse never happens
        // and every group stays as `notifyAdapter` left it.
        lv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Returning false leaves child clicks to the list's default handling. Replies are
        // triggered through the adapter's own `onReply` callback instead.
        lv_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails,
                // `finishFailedLoad` steps it back so the same page is asked for again.
                page++;
                getDoveGroup();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success path clear `data` before adding the new
                // page.
                page = 1;
                getDoveGroup();
            }
        });
        mView.findViewById(R.id.btn_send).setOnClickListener(this);
        mFaceBtn = (ImageView) mView.findViewById(R.id.mFaceBtn);
        mFaceBtn.setOnClickListener(this);
        llReply = (LinearLayout) mView.findViewById(R.id.ll_reply);
        et_replay = (EditText) mView.findViewById(R.id.et_replay);
        // Both branches move the cursor to the end of the text; only cursor visibility differs.
        et_replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    et_replay.setCursorVisible(true);
                    et_replay.setSelection(et_replay.getText().length());
                } else {
                    et_replay.setCursorVisible(false);
                    et_replay.setSelection(et_replay.getText().length());
                }
            }
        });
        // Returning false lets the EditText still handle the touch itself, while the emoji state
        // and icon reset to the non-emoji look.
        et_replay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityFace = false;
                mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                return false;
            }
        });
        // Fades in the background view behind the title as the list scrolls past the header.
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // `getScrollY` returns pixels. They are converted to dp here so the 100, 120 and
                // 200 thresholds stay the same on every screen density.
                int scrollY = UiOps.px2dip(getActivity(), getScrollY());
                Log.e("scrollY", "scrollY === " + scrollY);
                if (  scrollY > 120 && bgView.getAlpha() != 1) {
                    // The subtraction is done in ints, then divided as a float. Examples: scrollY
                    // 160 gives 1 − 40/80 = 0.5, scrollY 130 gives 0.125, and scrollY 200 gives 1.
                    float mAlpha = 1 - ((200 - scrollY) / (float) 80);
                    bgView.setAlpha(mAlpha);
                } else if (scrollY < 100 && bgView.getAlpha() != 0) {
                    bgView.setAlpha(0);
                }
            }
        });
    }

    /**
     * Estimates the scroll offset by assuming every row above is as tall as the first visible one.
     * Example: first visible position 3, child height 300, top −50 gives 50 + 900 = 950 px.
     * Returns 0 before any rows are laid out.
     */
    public int getScrollY() {
        View c = lv_list.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv_list.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Does nothing when the stored user id is "0". Otherwise it loads the user's profile and fills
     * the header. Network errors are ignored, so the header keeps its current content.
     */
    private void getUserInfo() {
        if ("0".equals(UserUtils.getUserId())) return;
        SearchUserRequest userReq = new SearchUserRequest();
        userReq.userInfoId = UserUtils.getUserId();
        RequestUtil.request(getActivity(), userReq, UserResponse.class, new RequestInterface<UserResponse>() {
            @Override
            public void onReceivedData(UserResponse response) {
                if (null != response && response.procRespCode.equals("200")) {
                    // Takes the first bean of the returned list as the current user.
                    user = response.userInfoExpBeanList.get(0);
                    performDate();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {

            }
        });
    }

    // 举报
    private void reportVideo(final int position) {
        if (!UserUtils.isLogin()) {
            UserUtils.gotoLoginActivity(getActivity());
            return;
        }
        // A new dialog is built only when none exists. Its commit listener reports the position
        // from the latest call.
        reportPosition = position;
        if (callbackDialog == null) {
            callbackDialog = new CallbackDialog(getActivity(), 1);
            callbackDialog.setListener(new CallbackDialog.CallbackListener() {
                @Override
                public void onCommit(String content, String imgPath) {
                    reportRequest(reportPosition, content, imgPath);
                }
            });
            callbackDialog.setOnImageAddClickListener(new CallbackDialog.OnImageAddClickListener() {
                @Override
                public void onImageAddClick() {
                    // Picks one image and compresses it to at most 720 px. The result arrives in
                    // `takeSuccess`, which hands the path to this dialog.
                    getTakePhoto().onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(), true).onPickMultiple(1);
                }
            });
        }
        callbackDialog.show();
    }

    /**
     * `position` indexes into `data`, so the list must not have shrunk since the report dialog
     * opened.
     */
    private void reportRequest(final int position, String content, String imgPath) {

        DoveGroupReportRequest request = new DoveGroupReportRequest();
        request.content = content;
        request.imageList = imgPath;
        request.sourceId = data.get(position).getId();
        request.userInfoId = UserUtils.getUserId();
        // The source type sent with the report is 0.
        request.sourceType = 0;
        RequestUtil.request(getActivity(), request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean baseBean) {
                if (baseBean.procRespCode.equals("200")) {
                    PromptUtil.showToastCenter(getActivity(), "举报成功");
                    llReply.setVisibility(View.GONE);
                    callbackDialog.dismiss();
                    // After a successful report the dialog is dropped, so the next report builds a
                    // fresh dialog. After a failure the dialog is kept so the user can retry.
                    callbackDialog = null;
                    PromptUtil.closeProgressDialog();
                } else {
                    PromptUtil.showToastCenter(getActivity(), "举报失败");
                    PromptUtil.closeProgressDialog();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToastCenter(getActivity(), "举报失败");
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Loads page `page` with `pageSize` posts. The old posts are cleared only when a page-1
     * response succeeds, so a failed refresh keeps the current list on screen.
     */
    private void getDoveGroup() {
        GetDoveGroupListRequest request = new GetDoveGroupListRequest();
        request.userInfoId = UserUtils.getUserId();
        request.localUserInfoId = "";
        request.currentPage = page;
        request.showCount = pageSize;
        RequestUtil.request(getActivity(), request, DoveGroupListResponse.class, new RequestInterface<DoveGroupListResponse>() {
            @Override
            public void onReceivedData(DoveGroupListResponse response) {
                if (null != response && response.procRespCode.equals("200")) {
                    if (page == 1) {
                        data.clear();
                    }
                    // A missing post list in a successful response is treated as an empty page.
                    if (null != response.doveGroupExpBeanList) {
                        data.addAll(response.doveGroupExpBeanList);
                    }
                    notifyAdapter();
                } else {
                    finishFailedLoad();
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                finishFailedLoad();
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Stops whichever indicator is running. For load-more it also steps `page` back: a failed page
     * 3 sets `page` to 2, so the next load-more asks for 3 again.
     */
    private void finishFailedLoad() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
            page--;
        }
    }

    /**
     * Expands every group so each post's comments show under it. It then stops the refresh or
     * load-more indicator based on `page`, and hands the list to the adapter.
     */
    private void notifyAdapter() {
        int gCount = data.size();
        for (int i = 0; i < gCount; i++) {
            lv_list.expandGroup(i);
        }
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        adapter.setData(data);
    }

    /**
     * Clears the draft and hides the keyboard. The keyboard-hide callback then clears `isReply`.
     */
    private void hideReply() {
        llReply.setVisibility(View.GONE);
        et_replay.setText("");
        CommonUtils.hide(getActivity());
    }

    /**
     * Safe to call before the view exists: it returns early while the header views are still null.
     * When the user is signed in, it refetches the profile and shows the profile widgets;
     * otherwise it hides them and resets the background image.
     */
    public void updateUserInfo() {
        if (tv_nickname == null) {
            return;
        }
        if (UserUtils.isLogin()) {
            getUserInfo();
            tv_nickname.setVisibility(View.VISIBLE);
            iv_head.setVisibility(View.VISIBLE);
            tv_age.setVisibility(View.VISIBLE);
            iv_male.setVisibility(View.VISIBLE);
            ll_male.setVisibility(View.VISIBLE);
        } else {
            if (iv_user_bg == null) {
                return;
            } else {
                iv_user_bg.setImageResource(R.drawable.blg_bg);
                tv_nickname.setVisibility(View.GONE);
                iv_head.setVisibility(View.GONE);
                tv_age.setVisibility(View.GONE);
                iv_male.setVisibility(View.GONE);
                ll_male.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header from `user`, so it must only run after `getUserInfo` has set that field. An
     * empty background image falls back to the bundled default.
     */
    protected void performDate() {
        tv_nickname.setText(user.getNickName());
        Glide.with(getActivity()).load(user.getFaceImage()).into(iv_head);
        if (TextUtils.isEmpty(user.getBackImage())) {
            iv_user_bg.setImageResource(R.drawable.blg_bg);
        } else {
            Glide.with(getActivity()).load(user.getBackImage()).into(iv_user_bg);
        }
        tv_age.setText(CommonUtils.getAge(user.getBirthday()) + "");
        // Sex 0 selects the female icons; any other value selects the male ones.
        if (user.getSex() != 0) {
            iv_male.setBackgroundResource(R.drawable.male);
            ll_male.setBackgroundResource(R.drawable.male_male_bg);
        } else {
            iv_male.setBackgroundResource(R.drawable.icon_female_n);
            ll_male.setBackgroundResource(R.drawable.male_female_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The publish screen is started for a result, so returning from it reloads the feed in
            // `onActivityResult`.
            case R.id.iv_publish:
                if (UserUtils.isLogin()) {
                    intent = new Intent(getActivity(), PublishDoveGroupActivity.class);
                    startActivityForResult(intent, REQUEST_PUB);
                } else {
                    UserUtils.gotoLoginActivity(getActivity());
                }
                break;
            case R.id.iv:
                if (!UserUtils.isLogin()) {
                    PromptUtil.showDialog(getActivity(), "此操作需要先登录！", "去登录", "再逛逛", new DialogClickListener() {
                        @Override
                        public void onClick(int tag) {
                            if (tag == PromptUtil.TYPE_OK) {
                                UserUtils.gotoLoginActivity(getActivity());
                            }
                        }
                    });
                } else if (user != null) {
                    intent = new Intent(getActivity(), ViewPagerActivity.class);
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(user.getFaceImage());
                    intent.putExtra("images_array", urlList);
                    intent.putExtra("type", 2);
                    intent.putExtra("currIndex", 0);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.iv_user_bg:
                if (UserUtils.isLogin()) {
                    createAvatorDialog();
                } else {
                    PromptUtil.showDialog(getActivity(), "此操作需要先登录！", "去登录", "再逛逛", new DialogClickListener() {
                        @Override
                        public void onClick(int tag) {
                            if (tag == PromptUtil.TYPE_OK) {
                                UserUtils.gotoLoginActivity(getActivity());
                            }
                        }
                    });
                }
                break;
            case R.id.ll_focus:
                intent = new Intent(getActivity(), FocusActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("userId", UserUtils.getUserId());
                startActivity(intent);
                break;
            case R.id.ll_fans:
                intent = new Intent(getActivity(), FansActivity.class);
                intent.putExtra("userId", UserUtils.getUserId());
                startActivity(intent);
                break;
            case R.id.ll_new_msg:
                intent = new Intent(getActivity(), NoticeListActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.mFaceBtn:
                if (null != mFaceHelper) {
                    mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
                }
                // Toggles only the icon and the flag. When switching to emoji it also hides the
                // soft keyboard, which in turn closes the reply bar through `keyBoardHide`.
                if (isVisbilityFace) {
                    isVisbilityFace = false;
                    mFaceBtn.setBackgroundResource(R.drawable.skin_aio_panel_emotion_nor);
                } else {
                    isVisbilityFace = true;
                    CommonUtils.hide(getActivity());
                    mFaceBtn.setBackgroundResource(R.drawable.rc_message_bar_keyboard);
                }
                break;
            case R.id.btn_send:
                // Emoji spans are turned back into their text form before sending. Empty text is
                // refused with a toast.
                String content = ParseEmojiMsgUtil.convertToMsg(et_replay.getText(), getActivity());
                if (TextUtils.isEmpty(content)) {
                    PromptUtil.showToast(getActivity(), "请先输入内容");
                    return;
                }
                // `replyType` is 0 until a callback sets it, and any value other than 2 is sent as
                // a new comment on the current post.
                if (replyType == 2) {
                    Replay(content);
                } else {
                    comment(content);
                }
                break;
        }
    }

    // 删除状态
    public void DelTopic() {
        DelDoveGroupRequest request = new DelDoveGroupRequest();
        request.doveGroupId = String.valueOf(data.get(currentBlockIndex).getId());
        RequestUtil.request(getActivity(), request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if (response != null && response.procRespCode.equals("200")) {
                    data.remove(currentBlockIndex);
                    adapter.setData(data);
                } else {
                    PromptUtil.showToast(getActivity(), "删除失败，" + response.procRespDesc);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(getActivity(), "删除失败，" + errorResponse.msg);
            }
        });
    }

    /**
     * Deletes the comment at the current indices on the server. On success it is removed from the
     * local comment list and the list is redrawn.
     */
    private void DelReplay() {
        DelDoveGroupCommentRequest request = new DelDoveGroupCommentRequest();
        request.doveGroupCommentId = data.get(currentBlockIndex).getDoveGroupCommentExpBeanList().get(currentCommentIndex).getId() + "";
        RequestUtil.request(getActivity(), request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if (response != null && response.procRespCode.equals("200")) {
                    DoveGroupListBean bean = data.get(currentBlockIndex);
                    data.get(currentBlockIndex).getDoveGroupCommentExpBeanList().remove(currentCommentIndex);
                    notifyAdapter();
                } else {
                    PromptUtil.showToast(getActivity(), "删除评论失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(getActivity(), "删除评论失败");
            }
        });
    }

    // 回复
    protected void Replay(final String trim) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        DoveGroupReplyCommentRequest request = new DoveGroupReplyCommentRequest();
        request.content = trim;
        request.doveGroupId = data.get(currentBlockIndex).getId() + "";
        request.toUserInfoId = data.get(currentBlockIndex).getDoveGroupCommentExpBeanList().get(currentCommentIndex).getUserInfoId() + "";
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(getActivity(), request, AddCommentBean.class, new RequestInterface<AddCommentBean>() {
            @Override
            public void onReceivedData(AddCommentBean response) {
                // On success a local comment is built from the signed-in user's stored name and
                // avatar, plus the new id from the server. It is inserted at index 0 so it shows
                // first without a reload.
                if (null != response && response.procRespCode.equals("200")) {
                    DoveGroupListCommentBean bean = new DoveGroupListCommentBean();
                    bean.setContent(trim);
                    // The timestamp is the device's local time, formatted like "2024-01-31
                    // 08:05:09".
                    bean.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    bean.setDoveGroupId(data.get(currentBlockIndex).getId());
                    bean.setFaceImage(UserUtils.getFaceImage());
                    bean.setNickName(UserUtils.getUserNickName());
                    bean.setToUserInfoId(data.get(currentBlockIndex).getDoveGroupCommentExpBeanList().get(currentCommentIndex).getUserInfoId());
                    // `Integer.parseInt` throws if the stored user id is not a plain decimal
                    // number.
                    bean.setUserInfoId(Integer.parseInt(UserUtils.getUserId()));
                    bean.setId(response.doveGroupCommentId);
                    data.get(currentBlockIndex).getDoveGroupCommentExpBeanList().add(0, bean);
                    notifyAdapter();
                    hideReply();
                } else {

                    PromptUtil.showToast(getActivity(), "回复失败，" + response.procRespDesc);
                }
                tempComment = null;
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(getActivity(), "回复失败，" + errorResponse.msg);
                tempComment = null;
            }
        });
    }


    // 评论
    protected void comment(final String trim) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        DoveGroupCommentRequest request = new DoveGroupCommentRequest();
        request.content = trim;
        request.doveGroupId = data.get(currentBlockIndex).getId() + "";
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(getActivity(), request, AddCommentBean.class, new RequestInterface<AddCommentBean>() {
            @Override
            public void onReceivedData(AddCommentBean response) {
                if (null != response && response.procRespCode.equals("200")) {
                    DoveGroupListCommentBean bean = new DoveGroupListCommentBean();
                    bean.setContent(trim);
                    bean.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    bean.setDoveGroupId(data.get(currentBlockIndex).getId());
                    bean.setFaceImage(UserUtils.getFaceImage());
                    bean.setNickName(UserUtils.getUserNickName());
                    bean.setToUserInfoId(data.get(currentBlockIndex).getUserInfoId());
                    bean.setUserInfoId(Integer.parseInt(UserUtils.getUserId()));
                    bean.setId(response.doveGroupCommentId);
                    data.get(currentBlockIndex).getDoveGroupCommentExpBeanList().add(0, bean);
                    notifyAdapter();
                    hideReply();
                } else {
                    PromptUtil.showToast(getActivity(), "回复失败，" + response.procRespDesc);
                }
                tempComment = null;
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(getActivity(), "回复失败，" + errorResponse.msg);
                tempComment = null;
            }
        });
    }

    // 点赞
    private void PraiseDo() {
        DoveGroupPraiseRequest request = new DoveGroupPraiseRequest();
        request.doveGroupId = data.get(currentBlockIndex).getId() + "";
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(getActivity(), request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if (response != null && response.procRespCode.equals("200")) {
                    if (data.get(currentBlockIndex).getIsPraise() != 0) {
                        data.get(currentBlockIndex).isPraise = 0;
                        // The loop breaks right after the removal, because removing from a list
                        // while iterating it with a for-each and then continuing would throw a
                        // ConcurrentModificationException.
                        for (DoveGroupListPraiseBean bean : data.get(currentBlockIndex).getDoveGroupPraiseExpBeanList()) {
                            if (bean.getUserInfoId() == Integer.parseInt(UserUtils.getUserId())) {
                                data.get(currentBlockIndex).getDoveGroupPraiseExpBeanList().remove(bean);
                                break;
                            }
                        }
                    } else {
                        DoveGroupListPraiseBean bean = new DoveGroupListPraiseBean();
                        bean.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        bean.setDoveGroupId(data.get(currentBlockIndex).getId());
                        bean.setFaceImage(UserUtils.getFaceImage());
                        bean.setId(0);
                        bean.setNickName(UserUtils.getUserNickName());
                        bean.setUserInfoId(Integer.parseInt(UserUtils.getUserId()));
                        data.get(currentBlockIndex).isPraise = 1;
                        data.get(currentBlockIndex).getDoveGroupPraiseExpBeanList().add(bean);
                    }
                    notifyAdapter();
                } else {
                    PromptUtil.showToast(getActivity(), "点赞失败，" + response.procRespDesc);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(getActivity(), "点赞失败，" + errorResponse.msg);
            }
        });
    }

    /**
     * The dialog object is reused, but a new content view is inflated each time, so both buttons
     * get fresh listeners on every open.
     */
    private void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(getActivity());
        }
        View view = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
        dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(-1, -2).setDialogAnimationStyle(R.style.popupAnimation).show();

        Button btn_choose = (Button) view.findViewById(R.id.btn_choose);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
        btn_choose.setOnClickListener(new MyListener());
        btn_cancle.setOnClickListener(new MyListener());

    }

    /**
     * Styles tab 0 or tab 1 as selected. Any other index only updates `currIndex`.
     */
    private void setTextTitleSelectedColor(int index) {
        this.currIndex = index;
        switch (index) {
            case 0:
                textView1.setTextColor(getResources().getColor(R.color.text_main_pre_text));
                textView2.setTextColor(getResources().getColor(R.color.gray_normal));
                line1.setBackgroundColor(getResources().getColor(R.color.text_main_pre_text));
                line2.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                textView2.setTextColor(getResources().getColor(R.color.text_main_pre_text));
                textView1.setTextColor(getResources().getColor(R.color.gray_normal));
                line1.setBackgroundColor(getResources().getColor(R.color.white));
                line2.setBackgroundColor(getResources().getColor(R.color.text_main_pre_text));
                break;

            default:
                break;
        }
    }

    /**
     * Handles the two buttons of the background-image dialog.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_choose:
                    dialog.dismiss();
                    // When file permissions are missing they are requested and the picker is not
                    // opened. The user has to tap "choose" again after granting them.
                    if (!PermissionCheckUtil.checkPermissions(getActivity(), PermissionUtil.mFilePermissions)) {
                        PermissionCheckUtil.requestPermissions(getActivity(), PermissionUtil.mFilePermissions);
                    } else {
                        startSelectPhoto();
                    }
                    break;
                case R.id.btn_cancle_1:
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Resets to page 1 on every tab tap, but only tab 1 reloads the feed immediately.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            setTextTitleSelectedColor(index);

            page = 1;
            if (index == 1) {
                PromptUtil.createDialog(getActivity()).show();
                getDoveGroup();
            }
        }
    }

    /**
     * `callbackDialog` must still exist here. It is set by `reportVideo`, the only place in this
     * class that starts `getTakePhoto()`.
     */
    @Override
    public void takeSuccess(TResult result) {
        TImage result_image = result.getImage();
        callbackDialog.setSelectedImage(result_image.getPath());
        super.takeSuccess(result);
    }


    /**
     * The background image change runs as a chain: `PHOTO_PICK` starts the crop screen, and
     * `PHOTO_CUT` stores the cropped path and calls `setImgView`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_PICK:
                if (null != data) {
                    mUri = data.getData();
                    startCutPhoto(data);
                }
                break;
            case PHOTO_CUT:
                if (null != data) {
                    String path = data.getStringExtra("imgPath");
                    tempFile = new File(path);
                    setImgView();
                }
                break;
            case REQUEST_PUB:
                // The page is reset to 1 only when publishing succeeded. Otherwise `getDoveGroup`
                // reloads whatever page is current.
                if (resultCode == Activity.RESULT_OK) {
                    page = 1;
                }
                getDoveGroup();
                break;
        }
        // Result code 5 removes the post at the returned "position" extra from the local list.
        if (resultCode == 5) {
            this.data.remove(data.getIntExtra("position", -1));
            notifyAdapter();
        }
        // The superclass is called last so the photo-taking base class also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startSelectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    /**
     * Passes the picked image URI to the crop screen under "imgPath" inside a bundle. The crop
     * screen sends the cropped file path back under the same key.
     */
    private void startCutPhoto(Intent data) {
        Log.e("图片路径？？", data.getData() + "");
        Intent intent = new Intent(getActivity(), CropRectImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imgPath", mUri.toString());
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * Shows a progress dialog, then after a 2000 ms delay on the UI thread decodes the cropped
     * file into the header and starts the upload. `editUserInfo` closes the dialog.
     */
    private void setImgView() {
        PromptUtil.createDialog(getActivity()).show();
        iv_user_bg.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap b = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                iv_user_bg.setImageBitmap(b);
                uploadImage();
            }
        }, 2000);

    }

    private void uploadImage() {
        UploadTask task = new UploadTask(getActivity());
        // The object key combines the "t_user/" folder with the current time in milliseconds.
        task.UploadImage("t_user/", String.valueOf(new Date().getTime()), tempFile.getAbsolutePath(), new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Only the background image and the sex from shared preferences are set on this
                // bean. `editUserInfo` adds the id.
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setBackImage(request.getObjectKey());
                userInfoBean.setSex(CommonUtils.getIntFromSP(SharedPreferenceConstant.USER_SEX));
                editUserInfo(userInfoBean);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
    }

    private void editUserInfo(UserInfoBean userInfoBean) {
        EditUserInfoRequest request = new EditUserInfoRequest();
        userInfoBean.setId(UserUtils.getUserId());
        request.userInfoBean = userInfoBean;
        // The raw callback type receives an Object, hence the instanceof check. Any non-200 result
        // is routed to `onErrorData(null)`, which never reads its argument.
        RequestUtil.request(getActivity(), request, BaseBean.class, new RequestInterface() {
            @Override
            public void onReceivedData(Object o) {
                if (o instanceof BaseBean && "200".equals(((BaseBean) o).procRespCode)) {
                    PromptUtil.closeProgressDialog();
                } else {
                    onErrorData(null);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(getActivity(), "修改失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the "topic_area_changed" flag is set, the tab styling goes back to tab 0 and a
        // progress dialog is shown.
        if (CommonUtils.getBooleanFromSP("topic_area_changed")) {
            setTextTitleSelectedColor(0);
            page = 0;
            PromptUtil.createDialog(getActivity()).show();
        }
        replayNum = CommonUtils.getIntFromSP("replay_num_b");
        // The banner shows the unread count from preferences with a stored portrait. A count of 0
        // or less hides it.
        if (replayNum > 0) {
            tv_unread.setText(replayNum + "条新消息");
            Glide.with(getActivity())
                    .load(CommonUtils.getStringFromSP(SharedPreferenceConstant.PORTRAIT_BLOCK))
                    .into(ivPortrait);
            llUnread.setVisibility(View.VISIBLE);
        } else {
            llUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the unread banner the same way `onResume` does, but only for events whose
     * `isReply()` is true.
     */
    public void onEventMainThread(NewFindEvent event) {
        if (event.isReply()) {
            replayNum = CommonUtils.getIntFromSP("replay_num_b");
            if (replayNum > 0) {
                tv_unread.setText(replayNum + "条新消息");
                Glide.with(getActivity())
                        .load(CommonUtils.getStringFromSP(SharedPreferenceConstant.PORTRAIT_BLOCK))
                        .into(ivPortrait);
                llUnread.setVisibility(View.VISIBLE);
            } else {
                llUnread.setVisibility(View.GONE);
            }
        }
    }

    // 表情选择与删除的回调
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                // Appends at the end of the text, not at the cursor.
                et_replay.append(spanEmojiStr);
            }
        }

        @Override
        // 删除图标执行事件
        public void onFaceDeleted() {
            // Does nothing when the cursor is at position 0, or when there is no selection (−1).
            // Example: for "hi[smile]" with the cursor at 9, the range 2 to 9 is deleted, leaving
            // "hi".
            int selection = et_replay.getSelectionStart();
            String text = et_replay.getText().toString();
            if (selection > 0) {
                // substring(selection - 1) runs to the end of the text. It equals "]" only when
                // the cursor is at the end and the text ends with "]". In that case, if a "["
                // exists, the whole bracketed token from the last "[" is removed; otherwise one
                // character is removed.
                String text2 = text.substring(selection - 1);
                if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
                    int start = text.lastIndexOf("[");
                    int end = selection;
                    et_replay.getText().delete(start, end);
                    return;
                }
                et_replay.getText().delete(selection - 1, selection);
            }
        }
    };
}
