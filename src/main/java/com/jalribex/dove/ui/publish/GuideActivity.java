/*
 * Shows a full-screen swipeable intro built from a drawable resource array, one ImageView per
 * entry in a ViewPager. Touching the last page opens MainActivity in a cleared task and closes the
 * guide. Setup also stores the first-launch flag and default current and home city names and codes
 * in shared preferences. Resume and pause are forwarded to JPush.
 */
package com.jalribex.dove.ui.publish;

import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.ViewPagerAdapter;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.CommonUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private ArrayList<View> views;
    private ViewPagerAdapter vpAdapter;

    private void startbutton() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, so the
        // guide does not remain under it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // The transition override is called right after startActivity and finish so it applies to
        // this switch.
        overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.guide_activity);
        // One params object is shared by every page, each filling the whole pager.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        TypedArray pics = getResources().obtainTypedArray(R.array.array_guide_img);

        views = new ArrayList<View>();
        // With an empty array no pages are built and nothing leads on to MainActivity.
        for (int i = 0; i < pics.length(); i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageDrawable(pics.getDrawable(i));
            // Only the last index gets the touch listener. Earlier pages just swipe.
            if (pics.length() - 1 == i) {
                // touching the last guide page opens the main screen
                iv.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // One touch delivers several events (down, move, up). After the first,
                        // finish has already run, so this guard stops MainActivity being launched
                        // again.
                        if (!isFinishing()) {
                            startbutton();
                        }
                        // Returning true consumes the whole gesture, so the pager does not also
                        // handle it.
                        return true;
                    }
                });
            }
            views.add(iv);
        }
        // The TypedArray is recycled only after every drawable has been read from it.
        pics.recycle();
        viewPager = (ViewPager) findViewById(R.id.viewpager1);
        vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, true);

        // The same code and name go into both the home and the current keys. SearchActivity later
        // reads CITYCODE as its cityId parameter.
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_HOME, "110105");
        CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, "朝阳区");
        CommonUtils.putString2SP(SharedPreferenceConstant.CITY, "朝阳区");
        CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE, "110105");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
