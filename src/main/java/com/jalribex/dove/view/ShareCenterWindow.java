/*
 * Shows a bottom-sheet dialog with a grid of five share targets for a DoveInfo. initShareData must
 * run before any tap, because it builds the ShareSDK web-page parameters and stores the DoveInfo
 * that share and initPlatform read. Taps on grid positions 0 to 3 go through initPlatform, which
 * adds platform extras to the shared parameters, attaches a completion listener and calls share.
 * Position 4 instead opens ShareActivity after a login check. When a share completes, the dialog
 * closes, shows a toast and notifies the optional OnSharedCallback.
 */
package com.jalribex.dove.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmedex.network.entity.ShareModel;
import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.dialog.ShareItemGridAdapter;
import com.jalribex.dove.R;
import com.jalribex.dove.ui.mine.ShareActivity;
import com.jalribex.dove.utils.UserUtils;

import java.util.HashMap;

public class ShareCenterWindow extends Dialog {

    private DoveInfo doveInfo;
    /**
     * Icons and labels are matched to share targets by index, so the order of these two arrays
     * must stay in step with the branches in share.
     */
    private int[] images = {R.drawable.share_wx_nor, R.drawable.share_pyq_nor,
            R.drawable.share_qq_nor, R.drawable.share_kj_nor,  R.drawable.icon_share_group_blue};
    private String[] name = {
            "微信好友", "朋友圈", "QQ好友", "QQ空间", "鸽友圈",
    };
    private Context context;
    private TextView tvTitle;
    /**
     * Built once per initShareData call and reused across taps, so extras set for QZone or QQ stay
     * set if the user then shares to another platform from the same dialog.
     */
    private Platform.ShareParams sp;
    private OnSharedCallback onSharedCallback;

    public ShareCenterWindow(Context cx) {
        super(cx, R.style.CustomTransDialog);
        this.context = cx;

        View view = LayoutInflater.from(cx).inflate(R.layout.layout_share_center_window,null);
        tvTitle = view.findViewById(cn.jiguang.imui.R.id.tv_title);
        GridView gridView = view.findViewById(R.id.gv_share_item);
        ShareItemGridAdapter mAdapter = new ShareItemGridAdapter(context, images, name, 1);
        gridView.setAdapter(mAdapter);
        view.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A full-width sheet sized to its content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        gridView.setOnItemClickListener(new ShareItemClickListener());
        // Touching outside does not close the sheet; it closes through the close button, a
        // completed share or the ShareActivity path.
        this.setCanceledOnTouchOutside(false);
    }

    public ShareCenterWindow initShareData(DoveInfo doveInfo) {
        this.doveInfo = doveInfo;
        ShareModel shareModel = new ShareModel();
        shareModel.setImageUrl(doveInfo.getHomeImage());
        shareModel.setText(doveInfo.getPresentation());
        shareModel.setTitle(doveInfo.getTitle());
        // The current user id is appended after an ampersand, so the share URL is expected to
        // already carry a query string.
        shareModel.setUrl( doveInfo.getShareUrl() + "&userInfoId=" + UserUtils.getUserId()
        );
        initShareParams(shareModel);
        return this;
    }

    public ShareCenterWindow setWindowTitle(int title) {
        // A title of 0 is treated as no resource, leaving the layout's title unchanged.
        if(title == 0)
            return this;
        tvTitle.setText(title);
        return this;
    }

    private class ShareItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            share(position);
        }

    }


    private void share(int position) {
        if (position == 0) {
            initPlatform(Wechat.NAME);
        } else if (position == 1) {
            initPlatform(WechatMoments.NAME);
        } else if (position == 2) {
            initPlatform(QQ.NAME);
        } else if (position == 3) {
            initPlatform(QZone.NAME);
        } else if (position == 4) {

            if (!UserUtils.isLogin()) {
                UserUtils.gotoLoginActivity(context);
                PromptUtil.showToastCenter(context, "请登录");
                return;
            }

            Intent intent = new Intent(context, ShareActivity.class);
            // Share type 3 and the id as a string are set on the DoveInfo itself before it is put
            // into the intent.
            doveInfo.setShareType(3);
            doveInfo.setDoveShareId(doveInfo.getId().toString());
            intent.putExtra("doveInfo", doveInfo);
            context.startActivity(intent);
            // cancel is used here rather than dismiss, so any cancel listener on the dialog also
            // runs.
            cancel();

        }
    }

    private void initShareParams(ShareModel shareParams) {
        if (shareParams != null) {
            sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareParams.getTitle());
            sp.setText(shareParams.getText());
            sp.setImageUrl(shareParams.getImageUrl());

            sp.setUrl(shareParams.getUrl());

        }
    }

    private void initPlatform(String name) {

        Platform weChat = ShareSDK.getPlatform(name);

        // QZone and QQ get a title link taken from the raw share URL without the user id suffix;
        // QZone also gets a site name and site link, while the Wechat branches add nothing.
        if (name.equals(QZone.NAME)) {
            sp.setTitleUrl(doveInfo.getShareUrl());
            sp.setSite(context.getResources().getString(R.string.app_short_name));
            sp.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.jalribex.dove");
        } else if (name.equals(Wechat.NAME) || name.equals(WechatMoments.NAME)) {
             
        } else if (name.equals(QQ.NAME)) {
            sp.setTitleUrl(doveInfo.getShareUrl());
        }

        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share closes the dialog and runs the callback; onError and
                // onCancel leave it open.
                dismiss();
                if (name.equals(QZone.NAME)) {
                    PromptUtil.showToast(context, "成功分享到QQ空间");
                } else if (name.equals(Wechat.NAME)) {
                    PromptUtil.showToast(context, "成功分享到微信好友");
                } else if (name.equals(WechatMoments.NAME)) {
                    PromptUtil.showToast(context, "成功分享到朋友圈");
                } else if (name.equals(QQ.NAME)) {
                    PromptUtil.showToast(context, "成功分享到QQ好友");
                }

                if(null != onSharedCallback) {
                    onSharedCallback.onShared();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 执行图文分享
        weChat.share(sp);
    }

    public ShareCenterWindow setOnSharedCallback(OnSharedCallback onSharedCallback) {
        this.onSharedCallback = onSharedCallback;
        return this;
    }
    public interface OnSharedCallback {
       void onShared();
    }
}
