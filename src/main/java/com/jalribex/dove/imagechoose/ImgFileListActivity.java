/*
 * Lists the paths of all images in external media storage, newest first, as a multiple-choice
 * list. Confirming returns the checked paths to the caller with RESULT_OK, as a string list extra
 * named "files". Back finishes without setting a result.
 */
package com.jalribex.dove.imagechoose;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;

import java.util.ArrayList;

/**
 * 选择本机图片：列出相册里的图片，勾选后点“确定”，以 "files" 返回所选路径
 */
public class ImgFileListActivity extends BaseActivity {

    /**
     * Filled once, in cursor order, before the adapter is built, so a list position is also an
     * index into this list.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_img_file_list);
        setTitle("选择图片");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // Only the DATA column is projected, which is why getString(0) reads the path; the order
        // is by DATE_ADDED, descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor just leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        listView = findViewById(R.id.lv_images);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_sure) {
            ArrayList<String> files = new ArrayList<>();
            // Positions never touched read as false from the SparseBooleanArray, so only positions
            // that are currently checked are collected.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) {
                if (checked.get(i)) {
                    files.add(paths.get(i));
                }
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("files", files);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
