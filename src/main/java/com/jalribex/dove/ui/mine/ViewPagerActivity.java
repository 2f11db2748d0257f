/*
 * Shows a list of image paths or URLs, passed in the "images_array" extra, as swipeable, zoomable
 * pages starting at the "currIndex" extra, with a 1-based page counter in the title and a dot
 * indicator. SamplePagerAdapter builds each page, loading http/https addresses through Glide and
 * decoding any other string as a local file, and keeps currIndex and the title in step with the
 * page on screen. A long press opens a one-option dialog whose choice runs DownLoadImage on the
 * current image, which fetches it via Glide off the main thread and copies it into a "dove"
 * folder. Leaving by the back key or back button returns result code 8 with the list under "image"
 * inside a bundle "b".
 */
package com.jalribex.dove.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmedex.utils.util.BitmapUtil;
import com.fenmedex.widget.dialog.PromptUtil;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.getphoto.widget.FileUtil;
import com.jalribex.dove.view.CirclePageIndicator;
import com.jalribex.dove.view.HackyViewPager;
import com.jalribex.dove.view.dialog.iOSOptionsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ViewPagerActivity extends BaseActivity {
    private SamplePagerAdapter adapter;
    /**
     * Image paths or URLs, one per page; replaced by the intent's list when "images_array" is
     * present, otherwise it stays empty and the pager shows no pages.
     */
    private ArrayList<String> image_array = new ArrayList<>();
    private CirclePageIndicator indicator;
    /** 当前哪张图片 */
    private int currIndex = 0;
    public static int TYPE_LOCAL = 1;
    public static int TYPE_NET = 2;
    private ViewPager mViewPager;
    /**
     * Created lazily on the first long press and reused for every later one.
     */
    private iOSOptionsDialog optionsDialog;
    private String [] options= {"保存至相册"};
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_view_pager);
        // The layout must hold a HackyViewPager with id view_pager, or this cast fails.
        mViewPager=(HackyViewPager)findViewById(R.id.view_pager);
        findViewById(R.id.back).setOnClickListener(this);
    if(getIntent().hasExtra("images_array"))image_array=getIntent().getStringArrayListExtra("images_array");
        currIndex=getIntent().getIntExtra("currIndex",0);
        // Title is 1-based: opening with currIndex 1 over 4 images shows "2/4".
        setTitle((currIndex+1)+"/"+image_array.size());
        adapter = new SamplePagerAdapter(this);
        mViewPager.setAdapter(adapter);
        // Set after the adapter so the requested page exists; the indicator bound below then
        // starts from this page.
        mViewPager.setCurrentItem(currIndex);
        indicator=(CirclePageIndicator)findViewById(R.id.indicator);
        int pageCount=image_array.size();
        // The indicator is hidden only for exactly one image; an empty list still binds it.
        if(pageCount==1){
            indicator.setVisibility(View.GONE);
        }else{
            indicator.setViewPager(mViewPager);
            indicator.setStrokeWidth(0);

        }

        }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.back:
                Intent i=getIntent();
                Bundle b= new Bundle();
                // Result code 8 carries the list back under "image" inside bundle "b"; this path
                // reuses the launching intent, so its original extras travel with the result too.
                b.putStringArrayList("image",image_array);
                i.putExtra("b",b);
                setResult(8,i);
                finish();

                // Must come after finish() to replace the default exit transition with the fade
                // pair.
                overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);

                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed so the same result as the back button is set before finishing,
        // though here in a fresh intent holding only bundle "b"; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent i=new Intent();
            Bundle b= new Bundle();
            b.putStringArrayList("image",image_array);
            i.putExtra("b",b);
            setResult(8,i);
            finish();

            overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads image_array straight from the activity, so the page count follows whatever the list
     * holds at each getCount call.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private Context mContext;
        public SamplePagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return image_array.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; the MATCH_PARENT sizes are applied when it is added to
            // the container below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.viewpagecontent, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);
            String  url=image_array.get(position);
            if (url.startsWith("http://")||url.startsWith("https://")){
                Glide.with(mContext).load(image_array.get(position)).into(photoView);

            }else{
                // Assigns the adapter's own bitmap field, which shadows the activity's, so it
                // holds only the most recently decoded local image.
                bitmap= BitmapFactory.decodeFile(image_array.get(position));
                photoView.setImageBitmap(bitmap);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout mCustomeLayout = (RelativeLayout) view.findViewById(R.id.customLayout);
            // An empty view goes into customLayout, while the matrix listener below animates the
            // whole page view.
            View customView = new View(mContext);
            mCustomeLayout.addView(customView);
            PhotoViewAttacher mAttacher = photoView.getAttacher();
            mAttacher.setOnMatrixChangeListener(new MatrixChangeListener(view));
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog listener is created once and reads currIndex when an option is
                    // picked, so the pressed page must be recorded here first.
                    currIndex=position;
                    // Empty entries leave the long press unconsumed.
                    if(!TextUtils.isEmpty( image_array.get(currIndex))){
                        if(optionsDialog==null){
                            optionsDialog = new iOSOptionsDialog(ViewPagerActivity.this);

                            optionsDialog.setOptions(options);
                            optionsDialog.setOnOptionsItemSelectedListener(new iOSOptionsDialog.OnOptionsItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String text) {

                                            // The option's index and text are ignored; with a
                                            // single option, any selection saves the image.
                                            DownLoadImage(image_array.get(currIndex));
                                }
                            });
                        }
                        optionsDialog.show();


                        return true;
                    }
                    return false;
                }
            });
            // A single tap closes the viewer without setting a result, unlike both back paths.
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                    overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                }
            });
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            setTitle((position+1)+"/"+image_array.size());
          currIndex=position;

        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * One instance per page, so fromX and fromY remember that page's last applied scale.
         */
        private class MatrixChangeListener implements OnMatrixChangedListener {
            private Matrix mMatrix = new Matrix();
            private View mCustomView;
            private float fromX = 1.0f;
            private float fromY = 1.0f;

            public MatrixChangeListener(View view) {
                this.mCustomView = view;
            }

            @Override
            public void onMatrixChanged(RectF rect) {
                if (mCustomView == null) return;

                // After reset the matrix is identity, so both scale values read back as 1.0 and
                // the animation targets a scale of 1.
                mMatrix.reset();
                float[] values = new float[9];
                mMatrix.getValues(values);

                MatrixScaleAnimation scaleAnim = new MatrixScaleAnimation(fromX, values[Matrix.MSCALE_X],
                        fromY, values[Matrix.MSCALE_Y], ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

                // Stored as the starting scale for the next matrix change on this page.
                fromX = values[Matrix.MSCALE_X];
                fromY = values[Matrix.MSCALE_Y];

                // Handing over the matrix makes MatrixScaleAnimation apply it directly; fill-after
                // keeps that result once the animation ends.
                scaleAnim.setMatrix(mMatrix);
                scaleAnim.setFillAfter(true);
                this.mCustomView.startAnimation(scaleAnim);
                this.mCustomView.invalidate();
            }
        }

        private Bitmap bitmap;

    }
    /**
     * 支持同步Matrix的ScaleAnimation
     */
    class MatrixScaleAnimation extends ScaleAnimation {
        /**
         * Stays null until setMatrix; while null the class behaves as a plain ScaleAnimation.
         */
        private Matrix mMatrix = null;

        public MatrixScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
                                    float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        public void setMatrix(Matrix matrix) {
            mMatrix = matrix;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // With a matrix set, every frame copies it unchanged into the transformation, so
            // interpolatedTime and the from/to scales have no effect on the output.
            if (mMatrix != null) t.getMatrix().set(mMatrix);
            else super.applyTransformation(interpolatedTime, t);
        }
    }

    //下载图片并保存至相册
    private void  DownLoadImage(final String url){
        // The progress dialog stays up until one of the two subscriber callbacks closes it.
        PromptUtil.createDialog(this).show();
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // get() blocks until Glide has the file, hence the io scheduler;
                    // Integer.MIN_VALUE for both sizes is Glide's original-size value. Each
                    // exception is reported once through onError and the method returns, so
                    // onCompleted is not sent as well.
                    subscriber.onNext(Glide.with(ViewPagerActivity.this).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }
                subscriber.onCompleted();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // Runs on the main thread, since the last observeOn decides delivery, so
                        // the file copy below also runs there.
                        File appDir = new File(BitmapUtil.getVideoImageDir(), "dove");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }

                        // Named by the current time in milliseconds so repeated saves get distinct
                        // names, always with a .png extension whatever the downloaded format.
                        String fileName = System.currentTimeMillis() + ".png";
                        File destFile = new File(appDir, fileName);
                        FileUtil.copy(file, destFile);
                        //刷新相册
                        BitmapUtil.refreshImage(ViewPagerActivity.this,destFile);

                        // The dialog is closed only after the copy and media refresh have run.
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ViewPagerActivity.this,"成功保存图片至相册");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error raised on the download path ends here, closing the dialog
                        // before the failure toast.
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ViewPagerActivity.this,"保存图片失败");
                    }
                });
    }
    /**
     * Saves a passed bitmap through BitmapUtil.saveBmpToSd on a worker thread and then announces
     * the returned path to the media scanner.
     */
    private class MyDownloadAsyncTask extends AsyncTask<Bitmap, String , String> {



        @Override
        protected String doInBackground(Bitmap... to) {
            // Writes the activity-level bitmap field, the one onDestroy recycles.
            bitmap=to[0];
            return BitmapUtil.saveBmpToSd(ViewPagerActivity.this, bitmap, System.currentTimeMillis() + "", BitmapUtil.getVideoImageDir());

        }



        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            PromptUtil.closeProgressDialog();
            PromptUtil.showToast(ViewPagerActivity.this,"成功保存图片至相册");
            //通知系统扫描更新该文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // res is the path returned by saveBmpToSd, wrapped as a file Uri for the scan
            // broadcast.
            Uri uri = Uri.fromFile(new File(res));
            intent.setData(uri);
            sendBroadcast(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only the activity-level bitmap; the adapter's field of the same name is
        // separate and untouched here.
        if(bitmap!=null&&  !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    Bitmap bitmap;
}
