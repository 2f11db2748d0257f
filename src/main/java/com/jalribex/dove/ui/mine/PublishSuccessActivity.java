/*
 * Shows a published dove entry, passed in as the "doveInfo" extra, and lets the user share it from
 * a five-item grid. initWidget copies the entry's share URL, description, image and title into
 * fields and displays them. A grid click packs those fields into a ShareModel, initShareParams
 * turns it into a fresh webpage-type ShareParams held in sp, and share(position) routes to one
 * platform method. The four platform methods read sp, so initShareParams must run before any of
 * them, and QZone and QQ also add a title URL to it. The fifth item instead forwards the entry to
 * ShareActivity.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.dialog.ShareItemGridAdapter;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.UserUtils;

import java.util.HashMap;

/**
 * 分享
 */
public class PublishSuccessActivity extends BaseActivity {

    TextView shareContentTv;
    private String url;
    private String text;
    private String imageUrl;
    private DoveInfo shareEntity;
    /**
     * Replaced by a new object on every grid click, so title URL or site fields added for one
     * platform do not carry into the next share.
     */
    private Platform.ShareParams sp;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_publish_success);
        setTitle("分享");
        shareEntity = (DoveInfo) getIntent().getSerializableExtra("doveInfo");
        if (shareEntity != null) {
            // The user id is joined with "&", so it extends an existing query string; a share URL
            // ending in "?id=7" with user id 42 becomes one ending in "?id=7&userInfoId=42".
            url = shareEntity.getShareUrl() + "&userInfoId=" + UserUtils.getUserId();
            text = shareEntity.getPresentation();
            imageUrl = shareEntity.getHomeImage();
            // Writes the title field declared further down, replacing its empty default only when
            // an entry was supplied.
            title = shareEntity.getTitle();
        }
        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText("名称："+title);

        TextView contentTv = findViewById(R.id.contentTv);
        contentTv.setText("描述："+text);

        shareContentTv = findViewById(R.id.shareContentTv);
        GridView gvShareItem = findViewById(R.id.gv_share_item);

        ImageView productImage = findViewById(R.id.productImage);
        Glide.with(this).load(imageUrl).into(productImage);

        findViewById(R.id.ibBack).setOnClickListener(this);
        // The adapter receives images and name as parallel arrays, so index i in both must
        // describe the same target and match the branch order in share().
        ShareItemGridAdapter mAdapter = new ShareItemGridAdapter(this, images, name, 1);
        gvShareItem.setAdapter(mAdapter);
        gvShareItem.setOnItemClickListener(new ShareItemClickListener());
    }

    /**
     * Array order fixes grid positions 0 to 4: WeChat friends, Moments, QQ friends, QZone, then
     * the item that opens ShareActivity. Reordering or adding an entry needs the same change in
     * name and in share().
     */
    private int[] images = {R.drawable.share_wx_nor, R.drawable.share_pyq_nor, R.drawable.share_qq_nor, R.drawable.share_kj_nor, R.drawable.icon_share_group_blue};
    String[] name = new String[]{"微信好友", "朋友圈", "QQ好友", "QQ空间", "鸽友圈"};
    private String title = "";

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                finish();
                break;
        }
    }

    /**
     * Positions 0 to 3 each pick a ShareSDK platform; any other position, which with five grid
     * items means 4, opens ShareActivity instead.
     */
    private void share(int position) {
        if (position == 0) {
            wechat();
        } else if (position == 1) {
            wechatMoments();
        } else if (position == 2) {
            qq();
        } else if (position == 3) {
            qzone();
        } else {
            Intent intent = new Intent(this, ShareActivity.class);
            // Changes the DoveInfo object held in shareEntity itself, setting share type 3 and
            // copying its own id into doveShareId before it is placed in the intent.
            shareEntity.setShareType(3);
            shareEntity.setDoveShareId(shareEntity.getId().toString());
            intent.putExtra("doveInfo", shareEntity);
            startActivity(intent);
        }
    }

    private void qzone() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        // QZone gets the link as title URL plus a site name and site URL, all set on the shared sp
        // just before sharing.
        sp.setTitleUrl(url);
        sp.setSite(getResources().getString(R.string.app_name));
        sp.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.jalribex.hunter");
        // Only a completed share gives feedback, as a toast; errors and cancels are ignored here.
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(PublishSuccessActivity.this, "成功分享到QQ空间");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        qzone.share(sp);
    }

    private void wechatMoments() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(PublishSuccessActivity.this, "成功分享到朋友圈");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // WeChat failures are only logged, with the error code and throwable; the user
                // sees no message.
                LogUtil.i("错误码：" + i + "," + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        wechatMoments.share(sp);
    }

    private void wechat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(PublishSuccessActivity.this, "成功分享给微信好友");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.i("错误码：" + i + "," + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtil.i("onCancel" + i);
            }
        });
        wechat.share(sp);
    }

    private void qq() {
        // QQ also receives the link as title URL, added to the sp built for this click.
        sp.setTitleUrl(url);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(PublishSuccessActivity.this, "成功分享给QQ好友");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        qq.share(sp);
    }

    /**
     * Each click snapshots the current fields into a ShareModel, builds sp from it, and only then
     * dispatches by grid position.
     */
    private class ShareItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            ShareModel share = new ShareModel();
            share.setImageUrl(imageUrl);
            share.setText(text);
            share.setTitle(title);
            share.setUrl(url);
            initShareParams(share);
            share(position);
        }
    }

    /**
     * A null model leaves sp as it was; otherwise a new ShareParams replaces it.
     */
    public void initShareParams(ShareModel shareModel) {
        if (shareModel != null) {
            sp = new Platform.ShareParams();
            // SHARE_WEBPAGE makes the platform post a link card built from the title, text, image
            // URL and URL set below.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareModel.getTitle());
            sp.setText(shareModel.getText());
            sp.setImageUrl(shareModel.getImageUrl());
            sp.setUrl(shareModel.getUrl());
        }
    }
}
