/*
 * Hosts a JavaScript-bridged web page. onCreate tags the "url" extra with the user id, sets up the
 * WVJBWebView and registers named handlers in RegistAndCall. Through these handlers the page can
 * open profiles, start a share window, close the screen and ask for an image or video pick. Picks
 * go through TakePhoto, and the takeType field tells takeSuccess whether to run the image upload
 * or the video-plus-thumbnail upload. When an upload succeeds, the object keys are sent back to
 * the page through the JSImage or JSVideo handlers on the UI thread. Permission prompts from
 * TakePhoto are parked in invokeParam until the system result arrives.
 */
package com.jalribex.dove.ui.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.entity.ImageUploadResModel;
import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.response.user.GetH5Response;
import com.fenmedex.network.response.user.H5Bean;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.URL;
import com.fenmedex.utils.util.UploadUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.BitmapUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.google.gson.Gson;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jalribex.dove.R;
import com.jalribex.dove.application.AppManager;
import com.jalribex.dove.db.PropertiesConfig;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.ui.home.IntentUtils;
import com.jalribex.dove.ui.video.VideoPlayWebActivity;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.ShareCenterWindow;

import java.io.File;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

public class WebViewActivity extends TakePhotoActivity implements InvokeListener, TakePhoto.TakeResultListener {
    WVJBWebView wv;
    GetH5Response mResponse;
    private ShareCenterWindow share;
    /**
     * Shared between the pick triggers and takeSuccess: 1 means the picked file is uploaded as an
     * image, any other value means it is uploaded as a video.
     */
    private int takeType = 1;

    public class CustomWebViewClient extends WVJBWebViewClient {

        public CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_web_view);
        String userId = UserUtils.getUserId();
        // The caller must supply a "url" extra; it is dereferenced at once.
        String url = getIntent().getStringExtra("url");
        if (!url.contains("app.mi.com"))
            url = url.contains("?") ? url+"&userInfoId="+(TextUtils.isEmpty(userId)?"":userId) : url+"?userInfoId="+(TextUtils.isEmpty(userId)?"":userId);
        wv = (WVJBWebView) findViewById((cn.jiguang.imui.R.id.fullWebView));
        wv.setWebViewClient(new CustomWebViewClient(wv));
        initWebView();
        rl_title_color = (RelativeLayout) this.findViewById(R.id.rl_title_color);
        // The title bar is hidden only when the caller passes hideTitle=true; it is shown by
        // default.
        if (getIntent().getBooleanExtra("hideTitle", false)) {
            rl_title_color.setVisibility(View.GONE);
        }
        title = (TextView) findViewById(R.id.title);
        // The title-bar back control mirrors onKeyDown: it steps back in web history when possible
        // and otherwise closes the screen.
        findViewById(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
        });
        // initRightBtn runs later in onCreate and sets its own listener on this same button, so
        // that later listener is the one that handles clicks.
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WebViewActivity.this, VideoPlayWebActivity.class);
                H5Bean bean = getH5("猎物看点");
                i.putExtra("mVideoBean", bean);
                i.putExtra("url", bean.getH5());
                startActivity(i);
            }
        });
        wv.loadUrl(url);
        // At 100% the page title replaces the placeholder. For one specific rule page, the right
        // button is also shown and getUrls is called. Below 100%, that page shows a fixed rule
        // title and every other page shows a loading text.
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    title.setText(wv.getTitle());
                    if (getIntent().getStringExtra("url").equals("http://api.dove.example:8080/xianshi/webmerchant.do?act=rule")) {
                        findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
                       getUrls();
                    }
                } else {
                    if (getIntent().getStringExtra("url").equals("http://api.dove.example:8080/xianshi/webmerchant.do?act=rule")) {
                        title.setText("猎物优惠规则");
                    } else {
                        title.setText("加载中...");
                    }
                }
            }
        });
        RegistAndCall();
        initRightBtn();
    }

    private void getUrls() {
    }

    /**
     * The button becomes visible only when the "rightBtn" extra is non-empty; its text is set
     * either way, and a click opens the "rightBtnUrl" extra in a new web view.
     */
    private void initRightBtn() {
        Button rightBtn = (Button) findViewById(R.id.rightBtn);
        String title = getIntent().getStringExtra("rightBtn");

        if (!TextUtils.isEmpty(title)) {
            rightBtn.setVisibility(View.VISIBLE);
        }
        final String url = getIntent().getStringExtra("rightBtnUrl");
        rightBtn.setText(title);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IntentUtils.gotoWebView(WebViewActivity.this, url);
            }
        });
    }

    /**
     * Linear search by name that returns the first match, or null when none matches; mResponse
     * must already hold the item list before this is called.
     */
    private H5Bean getH5(String name) {
        for (H5Bean bean : mResponse.getItems()) {
            if (bean.getName().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    private RelativeLayout rl_title_color;
    private TextView title;

    private void initWebView() {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(this, "android");

    }

    @JavascriptInterface
    public void sendMsg(String str) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history and consumes the key. On the first page it calls finish
        // and still passes the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            if (wv.canGoBack()) {
                wv.goBack();//后退
                return true;    //已处理
            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Object keys from the last successful uploads. URLImage is written by both the image flow and
     * the video-thumbnail flow.
     */
    private String URLVideo;
    private String URLImage;

    /**
     * Each handler is registered by the name the page calls. Data is parsed as a JSON string from
     * data.toString(), and parsing errors are caught and printed. None of these handlers calls the
     * response callback.
     */
    private void RegistAndCall() {
        wv.registerHandler("JSCallPhone", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                LogUtil.i("JSCallPhone:" + data.toString());
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    // optString returns "" when the key is missing, so a missing id still opens
                    // the home page with an empty id.
                    String userInfoId = obj.optString("userInfoId");
                    UserUtils.gotoHomePageActivity(WebViewActivity.this, userInfoId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wv.registerHandler("JSShare", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                LogUtil.i("JSShare:" + data.toString());
                try {
                    JSONObject obj = new JSONObject(data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wv.registerHandler("sendMsg", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                LogUtil.i("sendMsg:" + data.toString());
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    String userInfoId = obj.optString("userInfoId");
                    // Clears two entries in a properties file on external storage, keyed by the
                    // user id and by the user id plus "_image".
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userInfoId, "");
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userInfoId+"_image", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wv.registerHandler("JSClose", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                finish();
            }
        });
        wv.registerHandler("JSImage", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                LogUtil.i("JSImage");
                // takeType must be set before the pick so that takeSuccess sends the result to
                // uploadImage; onPickMultiple(1) limits the pick to one image.
                takeType = 1;
                getTakePhoto().onPickMultiple(1);
            }
        });
        wv.registerHandler("JSApply", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    String paySn = obj.optString("paySn");
                    String title = obj.optString("title");
                    String userInfoId = obj.optString("userInfoId ");
                    String amount = obj.optString("amount");
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        });
        wv.registerHandler("JSCallShare", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    String shareUrl = obj.optString("shareUrl");
                    String shareImg = obj.optString("shareImg");
                    String shareDesc = obj.optString("shareDesc");
                    String shareTitle = obj.optString("shareTitle");
                    String shareId = obj.optString("shareId");
                    // optInt yields 0 when shareType is missing or not numeric.
                    int shareType = obj.optInt("shareType");
                    DoveInfo doveInfo = new DoveInfo();
                    doveInfo.setShareUrl(shareUrl);
                    doveInfo.setPresentation(shareDesc);
                    doveInfo.setHomeImage(shareImg);
                    doveInfo.setTitle(shareTitle);
                    doveInfo.setDoveShareId(shareId);
                    doveInfo.setShareType(shareType);
                    shareVideo(doveInfo);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        });
        wv.registerHandler("JSVideo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // The dialog's choice goes to mClickListener, which starts a video pick and
                // switches takeType to 2.
                MyDialog dialog = MyDialog.createTwoOptionDialog(WebViewActivity.this, "相册选择", mClickListener);
                dialog.show();
            }

        });
        wv.registerHandler("openGold", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
            }

        });
        wv.registerHandler("JSTaskVideo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    String params = obj.optString("params");
                    // Keeps the text before the first ";" as the video url, e.g. "a.mp4;b.jpg"
                    // gives "a.mp4". With no ";", indexOf returns -1, substring throws, and the
                    // catch only prints the trace.
                    String url = params.substring(0, params.indexOf(";"));
                    AuctionUtils.gotoPlayVideo(WebViewActivity.this,url,false);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        });
    }

    /**
     * Works as a toggle: an open share window is dismissed without opening a new one; otherwise a
     * new window is built from doveInfo and shown.
     */
    private void shareVideo(DoveInfo doveInfo) {
        if (share != null && share.isShowing()) {
            share.dismiss();
        } else {
            share = new ShareCenterWindow(this);
            share.initShareData(doveInfo);
            share.show();
        }
    }

    @Override
    public void takeSuccess(TResult mResult) {
        // An empty path is ignored; otherwise takeType chooses the image or the video upload path.
        String thumPic = mResult.getImage().getPath();
        Log.e("videoPath", thumPic);
        if (!TextUtils.isEmpty(thumPic)) {
            if (takeType == 1) {
                uploadImage(thumPic);
            } else {
                uploadVideo(thumPic);
            }
        }

    }

    private void uploadImage(String path) {
        UploadTask uploadVedioTask = new UploadTask(this);
        // The current time in milliseconds is passed as the time value with the fixed folder
        // prefix, so each upload gets a time-based value.
        String time = new Date().getTime() + "";
        uploadVedioTask.UploadWebviewImage("bachelordom/", time, path, new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                URLImage = request.getObjectKey();
                // WebView calls must run on the UI thread; post queues the bridge call there
                // whatever thread the upload callback arrives on.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        wv.callHandler("JSImage", URLImage, new WVJBWebView.WVJBResponseCallback() {
                            @Override
                            public void callback(Object response) {
                                LogUtil.d(response.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
    }

    private DialogClickListener mClickListener = new DialogClickListener() {
        @Override
        public void onClick(int btnIndex) {
            // 除第一个选项外都从相册选视频
            if (btnIndex != 1) {
                getTakePhoto().onPickVideo();
                // takeType is set after onPickVideo returns, but the pick result arrives later in
                // takeSuccess, which then sees 2 and uploads as video.
                takeType = 2;
            }
        }
    };

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Two steps: the video is uploaded first, and only its success stores URLVideo and starts the
     * thumbnail upload from the same local path.
     */
    private void uploadVideo(String path) {
        UploadTask uploadVedioTask = new UploadTask(this);
        uploadVedioTask.UploadVideo(path, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                URLVideo = request.getObjectKey();
                uploadVideoThum(path);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException serviceException) {

            }

            @Override
            public void onProgress(float progress) {
            }

        });
    }

    /**
     * Builds a thumbnail bitmap from the local video and uploads it. On success it sends
     * "videoKey;thumbnailKey" to the page's JSVideo handler and then closes the progress dialog;
     * e.g. keys a and b are sent as "a;b".
     */
    private void uploadVideoThum(String path) {
        Bitmap bitmap = BitmapUtil.getVideoThumbnail(path);
        UploadTask uploadVedioTask = new UploadTask(this);
        uploadVedioTask.UploadBitmap(bitmap, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                URLImage = request.getObjectKey();
                LogUtil.d(URLImage.toString());
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        wv.callHandler("JSVideo", URLVideo + ";" + URLImage, new WVJBWebView.WVJBResponseCallback() {
                            @Override
                            public void callback(Object response) {
                                LogUtil.d(response.toString());
                            }
                        });
                        PromptUtil.closeProgressDialog();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException serviceException) {

            }

            @Override
            public void onProgress(float progress) {

            }
        }, "bachelordom");
    }

    InvokeParam invokeParam;

    /**
     * TakePhoto asks this before each operation. When the result is WAIT, the request is kept so
     * onRequestPermissionsResult can resume it once the user answers.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes or abandons the parked invokeParam according to the grant result.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK and a non-empty "videoPath" extra starts the video upload.
        // Other request codes go to super, which TakePhotoActivity relies on to deliver pick
        // results.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("videoPath");
                if (!TextUtils.isEmpty(path)) {
                    uploadVideo(path);
                }
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Multipart upload of one file through UploadUtil. The form field is fixed, and the file map
     * is keyed by its path.
     */
    private void upLoadVideo(String path) {
        final TreeMap<String, String> _params = new TreeMap<String, String>();
        _params.put("bachelordom", "3");
        final TreeMap<String, File> fileMaps = new TreeMap<String, File>();
        File file = new File(path);
        fileMaps.put(path, file);
        UploadUtil util = UploadUtil.getInstance();
        util.setVideo(true);
        util.uploadFile(URL.PIC_UPLOAD, _params, fileMaps);
        util.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUpload(String response, int resultCode) {
                LogUtil.d("responseCode->" + resultCode);
            }

            @Override
            public void onUploadProcess(String uploadFile, int uploadProcess) {
                LogUtil.d("progress->" + uploadProcess);
            }

            @Override
            public void onUploadDone(final String result, int responseCode) {

                LogUtil.d("result" + result);
                Gson gson = new Gson();
                final ImageUploadResModel imageUploadResModel = gson.fromJson(result, ImageUploadResModel.class);
                // Status "1" counts as success; only then is the first returned image entry sent
                // to the page's JSVideo handler on the UI thread. A null parse result or any other
                // status does nothing.
                if (imageUploadResModel != null && "1".equals(imageUploadResModel.getStatus())) {
                    wv.post(new Runnable() {
                        @Override
                        public void run() {
                            wv.callHandler("JSVideo", imageUploadResModel.getImages().get(0), new WVJBWebView.WVJBResponseCallback() {
                                @Override
                                public void callback(Object response) {
                                    LogUtil.d(response.toString());
                                }
                            });
                        }
                    });
                }
            }
        });
    }

}
