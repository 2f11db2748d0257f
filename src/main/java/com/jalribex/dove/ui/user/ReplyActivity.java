/*
 * Lets a user write a reply of at most 100 characters and attach images from the camera or a
 * picker, then uploads the images and calls Replay with the result. Attached paths collect in the
 * images list, which is also handed to the grid adapter. The grid's add cell opens a bottom dialog
 * whose buttons start the camera under request code 1 or the picker under request code 7, and
 * onActivityResult appends the returned paths. Camera shots are rotated on a worker thread and
 * handed back to the main thread through mHandler. Publishing with no images calls Replay with an
 * empty list. Otherwise toUploadFile posts the images first and passes the server's returned image
 * list to Replay.
 */
package com.jalribex.dove.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.fenmedex.network.entity.ImageUploadResModel;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.ImageUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.URL;
import com.fenmedex.utils.util.UploadUtil;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.dialog.PromptUtil;
import com.google.gson.Gson;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.imagechoose.ImgFileListActivity;
import com.jalribex.dove.ui.adapter.ChooseImageFiveGridViewAdapter;
import com.jalribex.dove.ui.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.dove.ui.mine.ViewPagerActivity;
import com.jalribex.dove.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

/**
 * initWidget and widgetClick override BaseActivity hooks; views below register this activity as
 * their click listener and their ids are handled in widgetClick.
 */
public class ReplyActivity extends BaseActivity {
    /**
     * 发布评价描述处字数最大限制
     */
    private static final int MAX_WORD = 100;

    /**
     * 发布评价描述文字框
     */
    private EditText et_content;
    private String foundId;
    /**
     * Paths of attached images in display order; the same list instance is given to the grid
     * adapter, so adding to it and notifying the adapter refreshes the grid.
     */
    private ArrayList<String> images = new ArrayList<>();

    private ImageUploadResModel imageUploadResModel;
    private MyDialog dialog;
    private Button btn_take, btn_choose, btn_cancle;
    /**
     * temp is the dove folder on external storage; tempFile is the camera output for the current
     * shot and is read again when the camera result arrives.
     */
    private File temp;
    private File tempFile;

    /**
     * 拍照成功
     */
    private final int CAMERA_SUCCESS = 11;
    /**
     * 拍照失败
     */
    private final int CAMERA_ERROR = 10;

    private GridView gv_show_num;
    private ChooseImageFiveGridViewAdapter adapter;
    /**
     * Reply kind from the intent, defaulting to 1; only when it is 2 are the comment id and target
     * id read as well.
     */
    private int type;
    private String commentId;
    private String toId;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_reply);
        foundId = getIntent().getStringExtra("foundId");
        type = getIntent().getIntExtra("type", 1);
        if (type == 2) {
            commentId = getIntent().getStringExtra("commentId");
            toId = getIntent().getStringExtra("toId");
        }

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_fabu).setOnClickListener(this);
        setTitle("回复");
        setRightButtonGone();
        InitViews();

        gv_show_num = ((GridView) findViewById(R.id.gv_show_num));
        adapter = new ChooseImageFiveGridViewAdapter(this, images, gv_show_num);
        gv_show_num.setAdapter(adapter);
        gv_show_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to images.size() is treated as the add cell: with 3 images,
                // position 3 opens the photo dialog, while positions 0 to 2 open the pager at that
                // index.
                if (images.size() == position) {//点击添加照片
                    createAvatorDialog();
                } else {
                    Intent i = new Intent(ReplyActivity.this, ViewPagerActivity.class);
                    i.putExtra("images_array", images);
                    i.putExtra("type", 1);
                    i.putExtra("currIndex", position);
                    startActivity(i);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });
    }

    private void InitViews() {
        et_content = (EditText) findViewById(R.id.publish_eva_content_et);
        et_content.addTextChangedListener(new TextWatcher() {

            // Last text reported by onTextChanged, checked for length in afterTextChanged.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = et_content.getSelectionStart();
                int selectionEnd = et_content.getSelectionEnd();
                // Past MAX_WORD, one character before the cursor is removed: typing a 101st
                // character at the end gives selectionStart 101, so range 100 to 101 is deleted
                // and the cursor is moved back to the end.
                if (temp.length() > MAX_WORD) {
                    s.delete(selectionStart - 1, selectionEnd);
                    et_content.setText(s);
                    et_content.setSelection(et_content.getText().toString().length());

                    PromptUtil.showToast(ReplyActivity.this, "不能多于100字");
                }
            }
        });
    }

    /**
     * The dialog object is reused across calls, but a new content view is inflated each time, so
     * the three button fields are rebound to the newest buttons.
     */
    public void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
        }
        View view = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
        dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDialogAnimationStyle(R.style.popupAnimation).show();

        btn_take = (Button) view.findViewById(R.id.btn_take);
        btn_choose = (Button) view.findViewById(R.id.btn_choose);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);

        btn_take.setOnClickListener(this);
        btn_choose.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_fabu:
                if ((images == null) || images.size() <= 0) {
                    Replay(new ArrayList<String>());
                } else {
                    toUploadFile();
                }
                break;

            case R.id.btn_take:
                // Creates the dove folder, then names the shot by the current millisecond so each
                // capture gets its own file; the camera writes there through EXTRA_OUTPUT and
                // returns under request code 1.
                temp = new File(Environment.getExternalStorageDirectory(), "dove/");
                if (!temp.exists()) {
                    temp.mkdir();
                }
                tempFile = new File(Environment.getExternalStorageDirectory(), "/dove/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");

                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(cameraintent, 1);
                dialog.dismiss();
                break;
            case R.id.btn_choose:
                Intent intent_1 = new Intent();
                intent_1.setClass(ReplyActivity.this,
                        ImgFileListActivity.class);
                // Request code 7 starts the image picker; its returned "files" list is merged in
                // onActivityResult.
                startActivityForResult(intent_1, 7);
                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Rotation rewrites the image file, so it runs on a new thread; the outcome
                    // goes to mHandler so the list and adapter are changed on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempFile != null && tempFile.exists()) {

                                if (ImageUtils.rotateImage(tempFile)) {

                                    mHandler.sendEmptyMessage(CAMERA_SUCCESS);
                                } else {
                                    mHandler.sendEmptyMessage(CAMERA_ERROR);
                                }
                            } else {

                                mHandler.sendEmptyMessage(CAMERA_ERROR);
                            }

                        }
                    }).start();
                } else {
                    // A cancelled or failed capture deletes the prepared output file.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }

                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri originalUri = data.getData(); // 获得图片的uri
                        String[] proj = { MediaStore.Images.Media.DATA };

                        // Resolves the content URI to a file path by reading the DATA column of
                        // the first row.
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        // 获得用户选择的图片的索引值
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // 将光标移至开头
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        String path = cursor.getString(column_index);

                        images.add(path);
                        adapter.setList(images);
                    }
                }
                break;
            case 6:
                // Replaces the list with the one under bundle "b", key "image", and sets a new
                // ChooseImageThreeGridViewAdapter built on it, with 9 as its last argument.
                images = data.getBundleExtra("b").getStringArrayList("image");
                gv_show_num.setAdapter(new ChooseImageThreeGridViewAdapter(getApplicationContext(), images, gv_show_num,9));
                break;
            case 7:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // Appends returned paths until the list holds 9: with 7 already attached and 5
                    // returned, only the first 2 are added.
                    for (int i = 0; i < bundle.getStringArrayList("files").size() && images.size() < 9; i++) {
                        images.add(bundle.getStringArrayList("files").get(i));
                    }
                    LogUtil.i("返回的图片集合长度为：" + images.size());
                    adapter.notifyDataSetChanged();

                }
                break;
        }

    }

    /**
     * The field is initialised while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch the adapter.
     */
    private final android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case CAMERA_SUCCESS:
                    // Adds the captured file's path and refreshes the grid; CAMERA_ERROR leaves
                    // the list unchanged.
                    images.add(tempFile.getAbsolutePath());
                    adapter.setList(images);
                    break;
                case CAMERA_ERROR:
                    break;
            }
        }
    };

    /**
     * 上传图片
     */
    private void toUploadFile() {
        UploadUtil uploadUtil = UploadUtil.getInstance();
        PromptUtil.createDialog(this).show();
        // The listener is set before uploadFile so its callbacks are in place when progress and
        // completion are reported.
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(String result, int responseCode) {
                // Only responseCode 1 together with status "1" continues to Replay. Any other
                // result closes the progress dialog and says the upload failed.
                if (responseCode == 1) {
                    LogUtil.d("UserInfoActivity", result);
                    Gson gson = new Gson();
                    imageUploadResModel = gson.fromJson(result, ImageUploadResModel.class);

                    if ("1".equals(imageUploadResModel.getStatus())) {
                        PromptUtil.closeProgressDialog();
                        Replay(imageUploadResModel.getImages());
                        return;
                    }
                }
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(ReplyActivity.this, "上传失败，请重试");
            }

            @Override
            public void onUploadProcess(String s, int uploadSize) {
                LogUtil.d("ReplyActivity", s + "的上传进度：" + uploadSize + "%");
                PromptUtil.setProgress(uploadSize + "%");
            }

            @Override
            public void onUpload(String str, int i) {
                // Code 2 reports a missing file by name; other codes are ignored here.
                if (i == 2) {
                    PromptUtil.showToast(ReplyActivity.this, str + "文件不存在");
                }
            }
        });

        // Form fields sent with the upload: the file type, the member id read from shared
        // preferences, and a width and height of 150.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("fileType", "t_found_comment_image");
        params.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("width", "150");
        params.put("height", "150");

        // Files are keyed by path, so a path attached twice is sent once, and TreeMap hands them
        // over in path order, not attach order.
        TreeMap<String, File> files = new TreeMap<String, File>();
        for (int i = 0; i < images.size(); i++) {
            String picPath = images.get(i);
            LogUtil.d("UserInfoActivity", "上传图片路径为:" + picPath);
            files.put(picPath, new File(picPath));
        }


        uploadUtil.uploadFile(URL.PIC_UPLOAD, params, files);
    }

    /**
     * Receives the server's image list from toUploadFile or an empty list from publish; the
     * parameter shadows the images field.
     */
    protected void Replay(List<String> images) {
        PromptUtil.createDialog(this).show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }
}
