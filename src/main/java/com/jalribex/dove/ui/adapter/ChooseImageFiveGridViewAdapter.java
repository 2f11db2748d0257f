/*
 * Feeds a GridView of square cells built from a list of image paths. While the list holds at most
 * eight paths, it adds one trailing cell that shows the layout's own image. Each path cell asks
 * NativeImageLoader for a thumbnail and uses a bitmap returned at once; otherwise it shows a
 * placeholder, and the loader's callback later finds the cell by looking the path up as a view tag
 * in the grid. The delete icon removes the path from the shared list and redraws the grid, so the
 * list given to the adapter is edited in place.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenmedex.utils.util.NativeImageLoader;
import com.fenmedex.utils.util.WindowUtil;
import com.jalribex.dove.R;

import java.util.List;

/**
 * 选择图片的GridView的Adapter
 */
public class ChooseImageFiveGridViewAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Shared with the caller through the constructor, getList and setList; deletes change this
     * same list object.
     */
    private List<String> list;
    private GridView grid;
    /**
     * Cell edge in pixels: the window width less dp2px(55), split over five columns. For example,
     * if that margin is 165px on a 1080px window, each cell is (1080-165)/5 = 183px.
     */
    private int width;

    /**
     * Leaves list null, so getCount reports zero cells until setList supplies paths.
     */
    public ChooseImageFiveGridViewAdapter(Context mContext, GridView grid) {
        this.mContext = mContext;
        this.grid = grid;
        width = (WindowUtil.getWindowWidth(mContext) - WindowUtil.dp2px(mContext.getResources(), 55)) / 5;
    }


    public ChooseImageFiveGridViewAdapter(Context context, List<String> list, GridView grid) {
        this(context, grid);
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Sizes 0 through 8 get the extra cell; nine or more show only the paths. For example, 3
        // paths give 4 cells and 9 paths give 9 cells.
        if (list != null) {
            if (list.size() <= 8 && list.size() >= 0) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }
        return 0;
    }

    /**
     * Swaps the list reference and redraws at once.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_addcase_image, null);
            // Forces the fixed square size on every new cell, whatever size the inflated root
            // declared.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
            convertView.setLayoutParams(lp);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            // Saves the layout's original drawable before any thumbnail replaces it, so a recycled
            // view that lands on the extra cell can show that image again.
            holder.addDrawable = holder.iv_image.getDrawable();
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // This index is the extra add cell from getCount. It has no image path, so the delete
        // icon is hidden, the path tag is cleared and the layout's original image is restored.
        if (position == list.size()) {
            holder.iv_del.setVisibility(View.GONE);
            holder.iv_image.setTag(null);
            holder.iv_image.setImageDrawable(holder.addDrawable);
        } else {
            holder.iv_del.setVisibility(View.VISIBLE);
            // The path tag lets the async callback find this cell with findViewWithTag. A recycled
            // view's tag is overwritten here, so a late callback for its old path finds no view
            // unless another cell shows that path.
            holder.iv_image.setTag(list.get(position));
            // Asks for a thumbnail sized around 150 by 150; a non-null return means the bitmap is
            // ready now and the callback is not needed for this bind.
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(list.get(position), new Point(150, 150), new NativeImageLoader.NativeImageCallBack() {

                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    // Looks the view up by path rather than using holder, because the holder's
                    // view may show another position by the time loading ends.
                    ImageView mImageView = (ImageView) grid.findViewWithTag(path);
                    if (bitmap != null && mImageView != null) {
                        mImageView.setImageBitmap(bitmap);
                    }
                }
            });

            if (bitmap != null) {
                holder.iv_image.setImageBitmap(bitmap);
            } else {
                // Placeholder shown until the callback sets the loaded bitmap.
                holder.iv_image.setImageResource(R.drawable.img_load_160x160);
            }


            // The listener is replaced on every bind so that the captured position matches the row
            // this view now shows.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing shifts the later paths down by one; notifyDataSetChanged then
                    // rebinds every cell and, once the list drops to eight, brings back the extra
                    // cell.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * Per-view cache of the two child views plus the layout's original image for the extra cell.
     */
    class Holder {
        ImageView iv_image;
        ImageView iv_del;
        Drawable addDrawable;
    }

}
