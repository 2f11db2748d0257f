/*
 * Supplies an expandable list where each group row shows one post from a DoveGroupListBean list
 * and each child row shows one of that post's comments. getGroupView binds a recycled Holder and
 * chooses which media block, voice player, share card, counts and report or delete controls
 * appear. Its click handlers look up the post by the position stored on the view, then start
 * activities or call OnCommentClickListener. getChildView formats a comment as clickable spans
 * whose taps open profiles or request a reply. The block field is shared between getGroupView and
 * setCommentAndPraise, and every row shares one audio player with its playing flag, current path
 * and speaker animation.
 */
package com.jalribex.dove.ui.dovegroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenmedex.network.response.dovegroup.DoveGroupListBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListCommentBean;
import com.fenmedex.network.response.dovegroup.DoveGroupListPraiseBean;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.CopyUtils;
import com.fenmedex.utils.util.TimeUtils;
import com.fenmedex.widget.dialog.PromptUtil;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.GridImageAdapter;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.ui.home.IntentUtils;
import com.jalribex.dove.ui.mine.ViewPagerActivity;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.CircleMovementMethod;
import com.jalribex.dove.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

public class BlockExpandableAdapter extends BaseExpandableListAdapter {
    /* 这里是我自定义的数据类，用于存储一级列表数据 */
    private List<DoveGroupListBean> data;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Post being bound by the latest getGroupView call; setCommentAndPraise reads it instead of
     * taking a parameter, so it is only meaningful during that call.
     */
    private DoveGroupListBean block;
    /**
     * Comment last formatted by getView; overwritten for every child row.
     */
    private DoveGroupListCommentBean comment;
    private OnCommentClickListener onCommentClickListener;
    /**
     * The only value getGroupType returns, so all group rows share one recycled view kind.
     */
    private static final int TYPE_NOR = 0;

    /**
     * Leaves data null, so the list shows no groups until setData supplies a list.
     */
    public BlockExpandableAdapter(
            Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public BlockExpandableAdapter(
            Context context, List<DoveGroupListBean> data) {
        this(context);
        this.data = data;
    }

    /**
     * Keeps the caller's list itself rather than a copy and asks the list to redraw; later changes
     * to that list need another notify before they show.
     */
    public void setData(List<DoveGroupListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the post's comments; a null comment list gives zero children.
        return data.get(groupPosition).getDoveGroupCommentExpBeanList() == null ? 0 : data.get(groupPosition).getDoveGroupCommentExpBeanList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes without checks, relying on childPosition being below getChildrenCount for this
        // group.
        return data.get(groupPosition).getDoveGroupCommentExpBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so ids change whenever rows shift.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Assigned first because setCommentAndPraise, called near the end, reads this field for
        // the same post.
        block = data.get(groupPosition);
        Holder mHolder;
        // A new row gets a Holder whose constructor binds the views and stores itself as the row's
        // tag; a recycled row hands the same Holder back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_block_list, null);
            mHolder = new Holder(convertView);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // A video URL wins over images; after that, several images go to a grid and exactly one
        // goes to the single image view. Each branch sets all three views because a recycled row
        // still shows the previous post's state. For example, a post with a video and three images
        // shows only the cover frame and play button.
        if (!TextUtils.isEmpty(block.getVideoUrl())) {
            Glide.with(mContext).load(block.getHomeImage()).into(mHolder.iv_video_frame);
            mHolder.iv_image.setVisibility(View.GONE);
            mHolder.gv_image.setVisibility(View.GONE);
            mHolder.rl_play.setVisibility(View.VISIBLE);
        } else if (block.getImageResourceExpBeanList() != null && block.getImageResourceExpBeanList().size() > 0) {
            if (block.imageResourceExpBeanList.size() > 1) {
                mHolder.gv_image.setAdapter(new GridImageAdapter(mContext, block.imageResourceExpBeanList));
                mHolder.gv_image.setEnabled(false);
                mHolder.gv_image.setClickable(false);
                mHolder.iv_image.setVisibility(View.GONE);
                mHolder.gv_image.setVisibility(View.VISIBLE);
                mHolder.rl_play.setVisibility(View.GONE);
            } else if (block.imageResourceExpBeanList.size() == 1) {
                Glide.with(mContext).load(block.imageResourceExpBeanList.get(0).imageOss).into(mHolder.iv_image);
                mHolder.iv_image.setVisibility(View.VISIBLE);
                mHolder.gv_image.setVisibility(View.GONE);
                mHolder.rl_play.setVisibility(View.GONE);
            } else {
                mHolder.iv_image.setVisibility(View.GONE);
                mHolder.gv_image.setVisibility(View.GONE);
                mHolder.rl_play.setVisibility(View.GONE);
            }
        } else {
            mHolder.rl_play.setVisibility(View.GONE);
            mHolder.iv_image.setVisibility(View.GONE);
            mHolder.gv_image.setVisibility(View.GONE);
        }
        // The position is stored on the view and read back when clicked. The detail screen opens
        // when the post has a dove info id; otherwise the share URL opens in a web view, and with
        // neither a tap does nothing.
        mHolder.shareLayout.setTag(groupPosition);
        mHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.get((int) v.getTag()).getDoveInfoId())) {
                    AuctionUtils.gotoDoveDetail(mContext, data.get((int) v.getTag()).getDoveInfoId());
                } else if (!TextUtils.isEmpty(data.get((int) v.getTag()).getShareUrl())) {
                    IntentUtils.gotoWebView(mContext, data.get((int) v.getTag()).getShareUrl());
                }
            }
        });
        // Plays the video of the post whose position is tagged on the play area.
        mHolder.rl_play.setTag(groupPosition);
        mHolder.rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuctionUtils.gotoPlayVideo(mContext, data.get((int) v.getTag()).getVideoUrl(), false);
            }
        });
        // Without a voice URL the voice block is hidden. Otherwise the shared player is created on
        // first need and the duration is shown in seconds, so 12 becomes "12S".
        if (TextUtils.isEmpty(block.getVoiceUrl())) {
            if (mHolder.mAudioView != null) {
                mHolder.mAudioView.setVisibility(View.GONE);
            }
        } else {
            if (mHolder.mAudioView != null) {
                mHolder.mAudioView.setVisibility(View.VISIBLE);
                if (mPlayerUtil == null) {
                    mPlayerUtil = new AudioPlayerUtil();
                }
                long time = block.getVoiceAuthenticationSecond();
                mHolder.mTimeTv.setText(time + "S");
                // The button's position tag selects which post's voice URL playerClick toggles.
                mHolder.mAudioPlayer.setTag(groupPosition);
                mHolder.mAudioPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playerClick(view, data.get((int) view.getTag()).getVoiceUrl());
                    }
                });
            }
        }
        if (TextUtils.isEmpty(block.getAddress())) {
            if (mHolder.tv_address != null) {
                mHolder.tv_address.setVisibility(View.GONE);
            }
        } else {
            mHolder.tv_address.setVisibility(View.VISIBLE);
            mHolder.tv_address.setText(block.getAddress());
        }
        mHolder.tv_name.setText(block.getNickName());
        // Times longer than four characters are reformatted to month, day and time; a time of four
        // characters or fewer is shown as it is, and an all-blank time hides the view.
        String timeStr = block.getCreateTime().trim();
        if (TextUtils.isEmpty(timeStr)) {
            mHolder.tv_time.setVisibility(View.GONE);
        } else {
            mHolder.tv_time.setVisibility(View.VISIBLE);
            if (timeStr.length() > 4) {
                timeStr = TimeUtils.StringToFormatStr(timeStr, "MM月dd日 HH:mm");
            }
            mHolder.tv_time.setText(timeStr);
        }

        // Shows expendData in place of content when both exist. The long press copies content, not
        // the displayed expendData, and returns false so the long click is not consumed.
        if (TextUtils.isEmpty(block.content)) {
            mHolder.expandText.setVisibility(View.GONE);
        } else {
            mHolder.expandText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(block.expendData)) {
                mHolder.expandText.setText(block.expendData);
            } else {
                mHolder.expandText.setText(block.content);
            }
            mHolder.expandText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CopyUtils.copy(data.get(groupPosition).content, mContext);
                    PromptUtil.showToastCenter(mContext, "已复制");
                    return false;
                }
            });
        }
        // The share card appears when the post has a dove info id or expendData. Without content,
        // the card shows presentation and the dove info image. With content, the card shows
        // homeImage and expendData, and the main text set above is replaced by content. When
        // homeImage is empty, the main text becomes presentation and the card uses the dove info
        // image. Example: content "hi", expendData "x" and no homeImage give card text "x" and
        // main text presentation.
        if (TextUtils.isEmpty(block.getDoveInfoId()) && TextUtils.isEmpty(block.expendData)) {
            mHolder.shareLayout.setVisibility(View.GONE);
        } else {
            mHolder.shareLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(block.content)) {
                mHolder.shareContent.setText(block.presentation);
                Glide.with(mContext).load(block.doveInfoHomeImage).into(mHolder.shareImg);
            } else {
                String url = block.homeImage;
                String content = block.content;
                if (TextUtils.isEmpty(url)) {
                    url = block.doveInfoHomeImage;
                    content = block.presentation;
                }
                Glide.with(mContext).load(url).into(mHolder.shareImg);
                mHolder.shareContent.setText(block.expendData);
                mHolder.expandText.setText(content);
            }
        }
        // Counts are the list sizes with a leading space, so three comments read " 3".
        mHolder.tv_huifu.setText(" " + block.getDoveGroupCommentExpBeanList().size());
        mHolder.tv_support.setText(" " + block.getDoveGroupPraiseExpBeanList().size());
        mHolder.tv_name.setText(block.getNickName());
        // Each control gets its own MyOnClickListener, which tells the actions apart by the
        // clicked view's id.
        mHolder.ll_huifu.setOnClickListener(new MyOnClickListener(groupPosition));
        mHolder.llSupport.setOnClickListener(new MyOnClickListener(groupPosition));
        // Report is hidden for the signed-in author's own post and whenever groupReportState is 0;
        // the listener is attached either way.
        if ((UserUtils.isLogin() && String.valueOf(block.getUserInfoId()).equals(UserUtils.getUserId()))
                || (block.getGroupReportState() == 0)) {
            mHolder.llReport.setVisibility(View.GONE);
        } else {
            mHolder.llReport.setVisibility(View.VISIBLE);
        }
        mHolder.llReport.setOnClickListener(new MyOnClickListener(groupPosition));
        // Delete appears only when the current user id matches the author id, compared as strings.
        if (UserUtils.getUserId().equals(String.valueOf(block.getUserInfoId()))) {
            mHolder.tvDelete.setVisibility(View.VISIBLE);
            mHolder.tvDelete.setOnClickListener(new MyOnClickListener(groupPosition));
        } else {
            mHolder.tvDelete.setVisibility(View.GONE);
        }

        // Opens the single image full screen as a one-item list starting at index 0; the cast
        // means the adapter's context must be a BaseActivity.
        mHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ViewPagerActivity.class);
                ArrayList<String> images = new ArrayList<String>();
                images.add(data.get(groupPosition).imageResourceExpBeanList.get(0).imageOss);
                i.putExtra("images_array", images);
                i.putExtra("type", 2);
                i.putExtra("currIndex", 0);
                mContext.startActivity(i);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
        // The avatar opens the author's profile, with the user id passed as a string.
        mHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.gotoHomePageActivity(mContext, data.get(groupPosition).getUserInfoId() + "");
            }
        });
        Glide.with(mContext).load(block.getFaceImage()).into(mHolder.iv_avatar);
        // With at least one praise, setCommentAndPraise fills the liker tags and heart state. With
        // none, the section hides and the heart resets to the unfilled icon.
        if (null != block.getDoveGroupPraiseExpBeanList() && block.getDoveGroupPraiseExpBeanList().size() > 0) {
            setCommentAndPraise(mHolder.tvPraised, mHolder.ivSupport, groupPosition);//设置点赞
            mHolder.dianzanLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.dianzanLayout.setVisibility(View.GONE);
            mHolder.ivSupport.setImageResource(R.drawable.icon_love_find_n);
        }
        // Tags the position view with this group index and -1 as child position, a value no
        // comment index can take.
        mHolder.textPosition.setTag(R.id.group_position, groupPosition);
        mHolder.textPosition.setTag(R.id.child_position, -1);
        return convertView;
    }

    /**
     * Playback state shared by all rows: one player, whether it is playing, the last path started,
     * and the speaker animation of the row that started it.
     */
    AudioPlayerUtil mPlayerUtil;
    boolean isPlayering = false;
    public String mCurrentPath = "";
    AnimationDrawable animationDrawable;

    /**
     * With nothing playing, the tapped clip starts. Otherwise stopPlayer stops the current clip
     * and starts the tapped one only if its path differs. Example: while A plays, tapping B
     * switches to B, and tapping A again just stops A.
     */
    private void playerClick(View view, String path) {
        if (TextUtils.isEmpty(path)) return;
        if (!isPlayering) {
            startPlayer(view, path);
        } else {
            stopPlayer(view, path);
        }
    }

    /**
     * The speaker image is found inside the clicked view, so the play button must contain the
     * playerbtn view. Its background is swapped for the animation and started, and the drawable is
     * kept so a later stop can reach it.
     */
    private void startAlimation(View view) {
        ImageView labaView = (ImageView) view.findViewById(R.id.playerbtn);
        labaView.setBackgroundResource(R.drawable.animation_laba);
        animationDrawable = (AnimationDrawable) labaView.getBackground();
        animationDrawable.start();
    }

    /**
     * Always stops first, which halts the animation of the row that started the old clip. The
     * restart happens only when a previous path is recorded and differs from the tapped one.
     */
    public void stopPlayer(View view, String path) {
        stopPlayer();
        if (!TextUtils.isEmpty(mCurrentPath)) {
            if (!path.equals(mCurrentPath)) {
                startPlayer(view, path);
            }
        }
    }

    /**
     * Stops the player and animation if they exist and clears the playing flag; it needs no row,
     * so playback can be ended from outside the adapter.
     */
    public void stopPlayer() {
        if (mPlayerUtil != null) {
            mPlayerUtil.stop();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        isPlayering = false;
    }

    /**
     * The animation starts before playback so animationDrawable is already set when the completion
     * callback stops it. Completion clears the playing flag but keeps mCurrentPath.
     */
    public void startPlayer(View view, String path) {
        startAlimation(view);
        if (mPlayerUtil == null) {
            mPlayerUtil = new AudioPlayerUtil();
        }
        mCurrentPath = path;
        mPlayerUtil.start(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                animationDrawable.stop();
                isPlayering = false;
            }
        });
        isPlayering = true;
    }

    /**
     * Same recycling pattern as group rows, with HolderComment stored in the row's tag; only the
     * comment text is filled.
     */
    @Override
    public View
    getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                 ViewGroup parent) {
        HolderComment holderComment;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_block_comment_item, null);
            holderComment = new HolderComment(convertView);
        } else {
            holderComment = (HolderComment) convertView.getTag();
        }
        getView(holderComment.tvComment, groupPosition, childPosition);
        return convertView;
    }


    /**
     * Builds "name : content", or "name 回复 toName : content" when the comment has a reply target,
     * with blue clickable names and a grey clickable content span. Size and color are set on every
     * call because the TextView may be recycled.
     */
    private void
    getView(TextView textView, int groupPosition, final int position) {
        comment = (DoveGroupListCommentBean)
                data.get(groupPosition).getDoveGroupCommentExpBeanList().get(position);
        boolean hasReply = !TextUtils.isEmpty(comment.getToNickName());
        textView.setTextSize(12);
        textView.setTextColor(0xff686868);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String name = comment.getNickName();
        if (hasReply) {
            builder.append(setClickableSpan(name, comment));
            builder.append(" 回复 ");
            builder.append(setClickableSpan(comment.getToNickName(), comment));
        } else {
            builder.append(setClickableSpan(name, comment));
        }
        builder.append(" : ");
        builder.append(setClickableSpanContent(comment.getContent(),
                groupPosition, position));
        textView.setText(builder);
        // A transparent highlight keeps a tapped span from being tinted, and a movement method
        // must be installed for the TextView to pass touches to its ClickableSpans.
        textView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        textView.setMovementMethod(new CircleMovementMethod(0xffcccccc, 0xffcccccc));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    /**
     * Wraps the whole comment in one span whose tap asks the listener to reply to this group and
     * child; with no listener set, the tap does nothing.
     */
    private SpannableString setClickableSpanContent(String item, final int groupPosition,
                                                    final int childPosition) {
        SpannableString string = new SpannableString(item);
        ClickableSpan span = new
                ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onCommentClickListener != null) {
                            onCommentClickListener.onReply(groupPosition, childPosition);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //去掉下划线
                        ds.setColor(0xff686868);
                        ds.setUnderlineText(false);
                    }
                };

        string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * An empty name yields an empty span, so nothing is appended. A tap shows the commenter's
     * nickname, then opens the commenter's profile if this text equals that nickname and the reply
     * target's profile otherwise. If both share a nickname, both spans open the commenter.
     */
    public SpannableString
    setClickableSpan(final String item, final DoveGroupListCommentBean bean) {
        if (TextUtils.isEmpty(item)) {
            return new SpannableString("");
        }
        SpannableString string = new SpannableString(item);
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Toast.makeText(mContext, bean.getNickName(), Toast.LENGTH_SHORT).show();
                if (item.equals(bean.getNickName())) {
                    UserUtils.gotoHomePageActivity(mContext, String.valueOf(bean.getUserInfoId()));
                } else {
                    UserUtils.gotoHomePageActivity(mContext, String.valueOf(bean.getToUserInfoId()));

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setColor(0xff387dcc);
                ds.setUnderlineText(false);
            }
        };

        string.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return string;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fields are filled by the generated binder from lv_block_list; the holder stores itself in
     * the row's tag so getGroupView can reuse it.
     */
    class Holder {
        ImageView iv_avatar, iv_image;
        TextView tv_name, tv_time, tv_distance, tv_huifu, tv_address;
        TextView tv_support;
        LinearLayout ll_huifu;

        GridView gv_image;
        ExpandableTextView expandText;
        RelativeLayout rl_play;
        ImageView iv_video_frame, ivSupport;
        LinearLayout llSupport, llReport;
        LinearLayout mAudioView, mAudioPlayer;
        ImageView mPlayerbtn;
        TextView mTimeTv;
        TagCloudView tvPraised;
        LinearLayout dianzanLayout;
        TextView textPosition, tvDelete;
        LinearLayout shareLayout;
        ImageView shareImg;
        TextView shareContent;

        Holder(View v) {
            ButterKnife.bind(this, v);
            v.setTag(this);

        }
    }

    /**
     * Holder for lv_block_comment_item rows, bound and tagged the same way.
     */
    class HolderComment {
        TextView tvComment;
        TextView textPosition;

        HolderComment(View v) {
            ButterKnife.bind(this, v);
            v.setTag(this);
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 5;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return TYPE_NOR;
    }

    /**
     * Captures the group position at bind time and routes the tap, by the clicked view's id, to
     * the matching listener method; without a listener, or for any other id, it does nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int groupPosition;

        public MyOnClickListener(int groupPosition) {
            this.groupPosition = groupPosition;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_huifu:
                    if (onCommentClickListener != null) {
                        onCommentClickListener.onComment(groupPosition);
                    }
                    break;
                case R.id.ll_report:
                    if (onCommentClickListener != null) {
                        onCommentClickListener.onReport(groupPosition);
                    }
                    break;
                case R.id.tv_delete:
                    if (onCommentClickListener != null) {
                        onCommentClickListener.onDelete(groupPosition);
                    }
                    break;
                case R.id.ll_support:
                    if (onCommentClickListener != null) {
                        onCommentClickListener.onPraise(groupPosition);
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks for actions the host performs; root and position are group positions, and
     * onReply's second argument is the comment index.
     */
    public interface OnCommentClickListener {
        //评论
        void onComment(int root);

        //回复
        void onReply(int root, int position);

        //点赞
        void onPraise(int position);

        //举报
        void onReport(int position);

        //删除
        void onDelete(int position);
    }

    /**
     * May be null; every call into the listener checks for that first.
     */
    public void setOnCommentClickListener
            (OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /*
       * 设置点赞
       * */
    private void setCommentAndPraise(TagCloudView tvPraised, ImageView ivSupport, final int groupPosition) {
        /*设置点赞的样式*/
        DoveGroupListPraiseBean praiseBean;
        // Uses block, so it must run inside getGroupView after block is set for this position;
        // isPraise 1 shows the filled heart.
        if (block.getIsPraise() == 1) {
            ivSupport.setImageResource(R.drawable.icon_love_find_p);
        } else {
            ivSupport.setImageResource(R.drawable.icon_love_find_n);
        }
        if (block.getDoveGroupPraiseExpBeanList() == null) return;
        ArrayList<String> tags = new ArrayList<>();
        final ArrayList<Integer> tagIndexes = new ArrayList<>();
        int size = block.getDoveGroupPraiseExpBeanList().size();
        // Collects non-empty nicknames with their original indexes; a comma follows each one
        // except at the last index of the full list. Example: A, empty, B gives tags "A,", "B" and
        // indexes 0 and 2, while A, B, empty gives "A,", "B,".
        for (int i = 0; i < size; i++) {
            praiseBean = block.getDoveGroupPraiseExpBeanList().get(i);
            if (!TextUtils.isEmpty(praiseBean.getNickName())) {
                tagIndexes.add(i);
                if (i < block.getDoveGroupPraiseExpBeanList().size() - 1) {
                    tags.add(praiseBean.getNickName() + ",");
                } else {
                    tags.add(praiseBean.getNickName());
                }
            }
        }
        // Shown whenever the praise list is non-empty, even if every nickname was empty and no
        // tags were added.
        if (size != 0) {
            tvPraised.setVisibility(View.VISIBLE);
            tvPraised.setTags(tags);
            tvPraised.setTag(groupPosition);
            tvPraised.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                @Override
                public void onTagClick(int position) {
                    // The tapped tag index maps through tagIndexes to the praise entry, so tag 1
                    // in the example above is entry 2; the post is looked up by the view's
                    // position tag at tap time.
                    UserUtils.gotoHomePageActivity(mContext, data.get((int) tvPraised.getTag()).getDoveGroupPraiseExpBeanList().get(tagIndexes.get(position)).getUserInfoId() + "");
                }
            });
        } else {
            tvPraised.setVisibility(View.GONE);
        }

    }

}
