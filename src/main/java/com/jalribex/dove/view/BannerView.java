/*
 * Builds an image banner from a list of image addresses. It inflates a layout that holds an
 * AutoGallery and a row for page dots, sizes the content area to a given height, and feeds the
 * list to a HomeTopGalleryAdapter that loads images through Glide. getAdv is the single path that
 * pushes a list into the adapter and the gallery, rebuilds the dots and installs the selection
 * listener. That listener maps the gallery position back to an image index, updates the dots and
 * passes the index to an optional listener. Playback is started and stopped from outside through
 * bannerStartPlay and bannerStopPlay.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmedex.utils.util.WindowUtil;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.ui.adapter.HomeTopGalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {

    private Context context;
    /**
     * Starts empty so the XML constructor has a non-null list; initView only loads images when
     * this list is non-empty, so a view built from XML shows nothing until setData is called.
     */
    private ArrayList<String> images = new ArrayList<>();
    private RelativeLayout layout;
    private AutoGallery gallery;
    private ViewGroup group;
    private HomeTopGalleryAdapter galleryAdapter;
    private ImageView[] imageViews;
    /**
     * Number of images at the last getAdv call; dots are built and updated only when it is above
     * one.
     */
    private int pageCount;
    private onBannerPageChangedListener onBannerPageChangedListener;

    public interface onBannerPageChangedListener {
        void onPageChanged(int position);
    }

    public BannerView(Context context, ArrayList<String> list, boolean isAutoPlay, int height) {
        super(context);

        // The list must be assigned before initView runs, because initView decides from it whether
        // to load images right away.
        images = list;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_view, this);
        initView(context, height);
    }

    /**
     * 构造中调用initView(context)
     *
     * @param context
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_view, this);
        // The window width is passed as the height, so the banner content area is as tall as the
        // screen is wide.
        int height = WindowUtil.getWindowWidth(getContext());
        initView(context, height);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context, int height) {
        layout = findViewById(R.id.view_pager_content);
        gallery = findViewById(R.id.gallery);
        gallery.setSoundEffectsEnabled(false);

        // The cast requires the content view's layout params to be LinearLayout.LayoutParams,
        // which holds when its parent in banner_view is a LinearLayout.
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        params.height = height;
        layout.setLayoutParams(params);

        group = findViewById(R.id.gallery_count);

        galleryAdapter = new HomeTopGalleryAdapter(Glide.with(context), context, height);
        gallery.setAdapter(galleryAdapter);

        if (images != null && images.size() > 0) {
            getAdv();
        }
    }

    public void setData(ArrayList<String> list) {
        images = list;
        getAdv();
    }

    public List<String> getData() {
        return galleryAdapter.getmLists();
    }

    public void bannerStartPlay() {
        if (gallery != null) {
            gallery.start();
        }
    }

    public void bannerStopPlay() {
        if (gallery != null) {
            gallery.stop();
        }
    }

    public void removeAll() {
        if (group != null) {
            group.removeAllViews();
        }
    }

    private void getAdv() {

        galleryAdapter.setmLists(images);
        gallery.setLength(images.size());
        // Dots are built only for two or more images; with one image pageCount becomes 1 and the
        // listener below leaves the dots alone.
        if ((pageCount = images.size()) > 1) {
            imageViews = new ImageView[pageCount];
            if (group != null)
                group.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Sizes are raw pixels: each dot is 15 by 15 px with a 10 px left gap.
                vp.setMargins(10, 0, 0, 0);
                ImageView mImageView = new ImageView(context);
                //设置imageView的宽、高
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));

                imageViews[i] = mImageView;
                if (i == 0)
                    imageViews[i].setImageResource(R.drawable.page_indicator_focused);
                else
                    imageViews[i].setImageResource(R.drawable.page_indicator_unfocused);
                group.addView(imageViews[i], vp);
            }
        }
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions are reduced modulo the image count, so with 3 images position
                // 7 maps to index 1; both the page listener and the dots get this reduced index.
                int r = position % images.size();
                if (null != onBannerPageChangedListener)
                    onBannerPageChangedListener.onPageChanged(r);
                if (pageCount > 1) {
                    for (int i = 0; i < images.size(); i++) {
                        if (r == i)
                            imageViews[r].setImageResource(R.drawable.page_indicator_focused);
                        else
                            imageViews[i].setImageResource(R.drawable.page_indicator_unfocused);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public onBannerPageChangedListener getOnBannerPageChangedListener() {
        return onBannerPageChangedListener;
    }

    public AutoGallery getGallery() {
        return gallery;
    }

    /**
     * Replaces only the field; the new gallery gets no adapter, length or listener unless getAdv
     * runs again through setData.
     */
    public void setGallery(AutoGallery gallery) {
        this.gallery = gallery;
    }

    public void setOnBannerPageChangedListener(BannerView.onBannerPageChangedListener onBannerPageChangedListener) {
        this.onBannerPageChangedListener = onBannerPageChangedListener;
    }
}
