/*
 * Lets the user crop a picture passed in by path and returns where the cropped copy was saved.
 * initWidget sets the layout, binds the crop view and then calls init. init loads the image named
 * by "imgPath" inside the "bundle" extra and wires the save and back buttons. clipPhoto writes the
 * cropped bitmap as a time-named PNG under external storage. After a two-second progress dialog it
 * returns that path with RESULT_OK.
 */
package com.jalribex.dove.ui.user;

import android.app.Activity;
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
        // The caller must send a Bundle under "bundle" that holds "imgPath"; without the bundle
        // the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        final String photoPath = bundle.getString("imgPath");
        mUri = Uri.parse(photoPath);
        mCropImageView.setImageSrc(mUri);
        findViewById(R.id.getPicBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clipPhoto();
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropRectImageActivity.this.finish();
            }
        });
    }

    /**
     * Names the file with the current time down to the second plus ".png", so two saves within the
     * same second get the same name.
     */
    private String getPhotoFileName() {
        final Date date = new Date(System.currentTimeMillis());
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    public void clipPhoto() {
        File myCaptureFile = new File(Environment.getExternalStorageDirectory()
                + "/xianshi/", getPhotoFileName());
        // Creates the folder, and any missing parents, before anything is written into it.
        if (!myCaptureFile.getParentFile().exists()
                || !myCaptureFile.getParentFile().isDirectory()) {
            myCaptureFile.getParentFile().mkdirs();
        }
        Bitmap bitmap = mCropImageView.clip();
        final String currentPath = myCaptureFile.getPath();
        BitmapUtil.outputImage(currentPath,
                bitmap,
                100);
        // The bitmap is recycled as soon as it has been written, so it must not be touched after
        // this line.
        BitmapUtil.recycleBitmap(bitmap);
        PromptUtil.createDialog(this).show();
        // The result is held back 2000 ms behind a progress dialog, and only then is the saved
        // path returned and the screen closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                final Intent intent = new Intent();
                intent.putExtra("imgPath",
                        currentPath);
                setResult(Activity.RESULT_OK,
                        intent);
                finish();
            }
        },
                2000);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.fragment_crop_rect_layout);
        // Binding must come after setContentView so the crop view can be found, and init needs
        // that field already set.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void widgetClick(View v) {

    }
}
