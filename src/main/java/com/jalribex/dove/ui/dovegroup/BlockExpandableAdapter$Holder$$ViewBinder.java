/*
 * Wires every view field of BlockExpandableAdapter.Holder to the matching view inside an inflated
 * group row, and clears those fields again. bind does one lookup per field. findRequiredView
 * searches the source for the resource id, then castView casts the result to the field's declared
 * type. The quoted field name only appears in the error text if either step fails. unbind sets the
 * same fields back to null so the holder no longer refers to the row's views. Holder's constructor
 * reaches bind through ButterKnife.bind(this, v), so every field is filled before getGroupView
 * touches it.
 */
package com.jalribex.dove.ui.dovegroup;

import android.view.View;

import com.jalribex.dove.R;

/**
 * ButterKnife finds this binder by the holder's class name plus the $$ViewBinder suffix, so
 * renaming Holder or moving it requires this class to follow.
 */
public class BlockExpandableAdapter$Holder$$ViewBinder<T extends com.jalribex.dove.ui.dovegroup.BlockExpandableAdapter.Holder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The source is the row's root view passed to ButterKnife.bind, and each id must exist under it.
   * findRequiredView throws rather than leaving a field null, so removing any of these ids from
   * the row layout makes the first bind of that row fail.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only needed until the cast that follows
    // it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    // Field and id names differ here and in several later pairs (expandText from expand, ivSupport
    // from iv_support, tvPraised from tag_cloud_view, textPosition from position); the id is what
    // must match the layout.
    view = finder.findRequiredView(source, R.id.expand, "field 'expandText'");
    target.expandText = finder.castView(view, R.id.expand, "field 'expandText'");
    view = finder.findRequiredView(source, R.id.gv_image, "field 'gv_image'");
    target.gv_image = finder.castView(view, R.id.gv_image, "field 'gv_image'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_huifu, "field 'tv_huifu'");
    target.tv_huifu = finder.castView(view, R.id.tv_huifu, "field 'tv_huifu'");
    view = finder.findRequiredView(source, R.id.ll_huifu, "field 'll_huifu'");
    target.ll_huifu = finder.castView(view, R.id.ll_huifu, "field 'll_huifu'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_support, "field 'tv_support'");
    target.tv_support = finder.castView(view, R.id.tv_support, "field 'tv_support'");
    view = finder.findRequiredView(source, R.id.rl_play, "field 'rl_play'");
    target.rl_play = finder.castView(view, R.id.rl_play, "field 'rl_play'");
    view = finder.findRequiredView(source, R.id.iv_support, "field 'ivSupport'");
    target.ivSupport = finder.castView(view, R.id.iv_support, "field 'ivSupport'");
    view = finder.findRequiredView(source, R.id.iv_video_frame, "field 'iv_video_frame'");
    target.iv_video_frame = finder.castView(view, R.id.iv_video_frame, "field 'iv_video_frame'");
    view = finder.findRequiredView(source, R.id.ll_support, "field 'llSupport'");
    target.llSupport = finder.castView(view, R.id.ll_support, "field 'llSupport'");
    view = finder.findRequiredView(source, R.id.ll_report, "field 'llReport'");
    target.llReport = finder.castView(view, R.id.ll_report, "field 'llReport'");
    // The audio block, its play button, the speaker image and the duration text are all required,
    // so a row layout without the voice section cannot be bound.
    view = finder.findRequiredView(source, R.id.item_blg_audio, "field 'mAudioView'");
    target.mAudioView = finder.castView(view, R.id.item_blg_audio, "field 'mAudioView'");
    view = finder.findRequiredView(source, R.id.btn_audio_player, "field 'mAudioPlayer'");
    target.mAudioPlayer = finder.castView(view, R.id.btn_audio_player, "field 'mAudioPlayer'");
    view = finder.findRequiredView(source, R.id.playerbtn, "field 'mPlayerbtn'");
    target.mPlayerbtn = finder.castView(view, R.id.playerbtn, "field 'mPlayerbtn'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.timeTv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tvPraised'");
    target.tvPraised = finder.castView(view, R.id.tag_cloud_view, "field 'tvPraised'");
    view = finder.findRequiredView(source, R.id.dianzanLayout, "field 'dianzanLayout'");
    target.dianzanLayout = finder.castView(view, R.id.dianzanLayout, "field 'dianzanLayout'");
    // textPosition is the view that getGroupView tags with the group position and a child position
    // of -1.
    view = finder.findRequiredView(source, R.id.position, "field 'textPosition'");
    target.textPosition = finder.castView(view, R.id.position, "field 'textPosition'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.shareLayout = finder.castView(view, R.id.shareLayout, "field 'shareLayout'");
    view = finder.findRequiredView(source, R.id.iv_share_img, "field 'shareImg'");
    target.shareImg = finder.castView(view, R.id.iv_share_img, "field 'shareImg'");
    view = finder.findRequiredView(source, R.id.tv_share_content, "field 'shareContent'");
    target.shareContent = finder.castView(view, R.id.tv_share_content, "field 'shareContent'");
  }

  /**
   * Clears each field assigned in bind, in the same order, so the holder keeps no references to
   * the detached row; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.iv_image = null;
    target.expandText = null;
    target.gv_image = null;
    target.tv_distance = null;
    target.tv_huifu = null;
    target.ll_huifu = null;
    target.tv_address = null;
    target.tv_support = null;
    target.rl_play = null;
    target.ivSupport = null;
    target.iv_video_frame = null;
    target.llSupport = null;
    target.llReport = null;
    target.mAudioView = null;
    target.mAudioPlayer = null;
    target.mPlayerbtn = null;
    target.mTimeTv = null;
    target.tvPraised = null;
    target.dianzanLayout = null;
    target.textPosition = null;
    target.tvDelete = null;
    target.shareLayout = null;
    target.shareImg = null;
    target.shareContent = null;
  }
}
