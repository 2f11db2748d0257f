/*
 * Feeds a vertically paged short-video list of DoveInfo items. Each page inflates item_tik_tok,
 * and only its cover image is bound here, loaded with Glide from getHomeImage.
 */
package com.jalribex.dove.ui.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.entity.dove.DoveInfo;
import com.jalribex.dove.R;

import java.util.List;

/**
 * 竖向整页翻的短视频列表：每页一个铺满的 container（播放时播放器放进去）和封面图。
 */
public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.VideoHolder> {

    /**
     * List reference kept as passed in; setVideos replaces it and redraws all pages.
     */
    private List<DoveInfo> videos;
    private Context mContext;

    public TikTokAdapter(List<DoveInfo> videos, Context context) {
        this.videos = videos;
        this.mContext = context;
    }

    public void setVideos(List<DoveInfo> videos) {
        this.videos = videos;
        // notifyDataSetChanged rebinds every visible page, because no difference between the old
        // and new lists is computed.
        notifyDataSetChanged();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tik_tok, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // The position indexes straight into the current list, so the list must not change without
        // a notify.
        Glide.with(mContext).load(videos.get(position).getHomeImage()).into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumb;

        VideoHolder(View itemView) {
            super(itemView);
            // Cover image view of one page, looked up once per holder and reused when the holder
            // is rebound.
            thumb = (ImageView) itemView.findViewById(R.id.thumb);
        }
    }
}
