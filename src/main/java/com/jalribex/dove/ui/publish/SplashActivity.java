/*
 * Splash screen that, once initWidget has set the layout, reads a stored boolean and posts a
 * delayed message to mHandler. After 2000 ms that message opens GuideActivity when the flag is
 * false or MainActivity when it is true, and finishes the splash. Tapping the ad image opens
 * WebViewActivity for a result, and the result with request code 1 also leads to MainActivity.
 * backHandler is a self-rescheduling one-second countdown that shows the seconds left on tv_time
 * and goes to MainActivity at zero unless the ad page was opened.
 */
package com.jalribex.dove.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.CommonUtils;

import java.util.HashMap;

/**
 * 欢迎屏
 */
public class SplashActivity extends BaseActivity {

    /**
     * 去首页
     */
    private static final int GO_HOME = 1000;
    /**
     * 跳转引导页
     */
    private static final int GO_GUIDE = 1001;
    /**
     * 跳转主页
     */
    private static final long MAIN_DELAY_MILLIS = 2000;
    /**
     * 跳转引导页
     */
    private static final long GUIDE_DELAY_MILLIS = 2000;

    private ImageView iv_welcome;
    private boolean isFirstUse; // 是否第一次进入
    private ImageView iv_adv;

    /**
     * Runs on the main looper so navigation happens on the UI thread; each case starts the next
     * screen and then finishes this one, so the splash does not stay in the back stack.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.e("SplashActivity", "" + msg.what);
            switch (msg.what) {
                case GO_HOME:
                    toMainActivity();
                    break;
                case GO_GUIDE:
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private TextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initWidget() {
        // Window features must be requested before setContentView, which is why these calls come
        // first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        // Writes true to the HUNTER_AUDIO preference on every launch.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.HUNTER_AUDIO, true);
        iv_welcome = (ImageView) this.findViewById(R.id.iv_welcome);
        iv_adv = (ImageView) this.findViewById(R.id.iv_adv);
        tv_time = (TextView) this.findViewById(R.id.tv_time);
        init();
        iv_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-blank url opens the page; isGotoWeb then keeps the countdown from
                // also navigating when it reaches zero.
                if(url!=null&& !TextUtils.isEmpty(url.trim())){
                    Intent i = new Intent(SplashActivity.this, WebViewActivity.class);
                    i.putExtra("url", url);
                    startActivityForResult(i,1);
                    isGotoWeb=true;
                }

            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Zeroing the count makes the next backHandler tick take the else branch and move
               // to MainActivity.
               seconds=0;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the ad click; the result code and data are ignored, so returning
        // from the page always continues to the main screen.
        if(requestCode==1){
          toMainActivity();
        }

    }

    private void getAdvImage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "start_image");
    }


    /**
     * 跳转到主页面
     */
    private void toMainActivity() {
        // Reuses the launching intent, so any extras the splash was started with are passed on to
        // MainActivity.
        Intent intent = getIntent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void init() {
        // A false flag schedules the guide and a true flag the main screen; both use a 2000 ms
        // delay.
        isFirstUse = CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_FIRST);
        if (!isFirstUse) {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, GUIDE_DELAY_MILLIS);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, MAIN_DELAY_MILLIS);
        }
    }

    private int seconds = 3;
    private Handler backHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Example: with seconds at 3, successive ticks show 3, 2 and 1 one second apart, and
            // the fourth tick navigates.
            if (seconds > 0) {
                tv_time.setText("跳过"+seconds);
                seconds--;
                backHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                if(!isGotoWeb) {
                    toMainActivity();
                }
            }
        }
    };
    String url;
    boolean isGotoWeb = false;
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Left empty so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }
}
