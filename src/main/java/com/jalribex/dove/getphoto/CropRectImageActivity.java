/*
 * Lets the user crop a picture whose path the caller passes in, then returns the path of the saved
 * crop. initWidget inflates the layout, binds mCropImageView and calls init, which loads the image
 * and wires the two buttons. clipPhoto writes the crop to a PNG named by timestamp, shows a dialog
 * and, after 2000 ms, finishes with RESULT_OK and the path under imgPath.
 */
package com.jalribex.dove.getphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;

import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.getphoto.widget.BitmapUtil;
import com.jalribex.dove.getphoto.widget.ClipRectImageLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropRectImageActivity extends BaseActivity {
    public ClipRectImageLayout mCropImageView;
    public Uri mUri;

    public void init() {
        // Needs a Bundle extra named bundle that holds an imgPath string; if either is missing,
        // this throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String path = bundle.getString("imgPath");

        mUri = Uri.parse(path);

        mCropImageView.setImageSrc(mUri);

        findViewById(R.id.getPicBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipPhoto();
            }
        });

        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The name has second precision, so two clips in the same second map to the same file
        // path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        return sdf.format(date) + ".png";
    }

    public void clipPhoto() {
        File file = new File(Environment.getExternalStorageDirectory() + "/xianshi/", getPhotoFileName());

        File dir = file.getParentFile();
        // Creates the folder under external storage before writing into it.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }

        final Bitmap bmp = mCropImageView.clip();
        final String currentPath = file.getPath();
        // The bitmap is written before it is recycled, and it must not be used after
        // recycleBitmap.
        BitmapUtil.outputImage(currentPath, bmp, 100);
        BitmapUtil.recycleBitmap(bmp);
        PromptUtil.createDialog(CropRectImageActivity.this).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("imgPath", currentPath);    //传递路径
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 2000);

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {
        setContentView(R.layout.fragment_crop_rect_layout);
        // Must run after setContentView and before init, because init uses mCropImageView.
        ButterKnife.bind(this);
        init();
    }
}
