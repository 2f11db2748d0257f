package com.jalribex.dove.ui.user;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmedex.network.request.user.GetBaseDataRequest;
import com.fenmedex.network.response.usermodule.BaseDataResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.events.LogoutEvent;
import com.jalribex.dove.ui.adddove.AddDoveActivity;
import com.jalribex.dove.ui.dovegroup.DoveGroupFragment;
import com.jalribex.dove.ui.fragment.home.HomeFragment;
import com.jalribex.dove.ui.im.messages.MessageUtil;
import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.mine.MineFragment;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 主页：底部 首页(0) / 鸽友圈(1) / 发布(2) / 我的(3)，extra "index" 选择其一。
 */
public class MainActivity extends BaseActivity {

    /** 基础参数（BaseParam.list），由 getBaseDatas() 载入 */
    public static BaseDataResponse mBaseData;

    /** 上传进度浮层，发布和编辑鸽子时使用 */
    public static FrameLayout flayoutProgress;
    public static ProgressBar progressBar;
    public static TextView descriptionTv;

    private static TextView unReadMsgTv;
    private static TextView orderCountTv;

    private static final int REQUEST_LOCATION = 30;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Fragment[] fragments;
    private TextView[] tabs;
    private int currentIndex = -1;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_main);
        locate();
        flayoutProgress = findViewById(R.id.flayoutProgress);
        progressBar = findViewById(R.id.progressBar);
        descriptionTv = findViewById(R.id.descriptionTv);
        unReadMsgTv = findViewById(R.id.tv_unread_msg);
        orderCountTv = findViewById(R.id.tv_order_count);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_dove_group),
                findViewById(R.id.tab_publish), findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        fragments = new Fragment[]{new HomeFragment(), new DoveGroupFragment(), null, new MineFragment()};
        getBaseDatas();
        setUnReadMsgView(0, true);
        selectTab(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent.getIntExtra("index", currentIndex));
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        if (UserUtils.isLogin()) {
            if (!ClientCoreSDK.getInstance().isConnectedToServer()) {
                // 已登录（手机号、微信或上次保存的登录）：连上聊天服务器
                UserUtils.loginOtherStandard(this, UserUtils.getUserId(), false);
            }
            MessageUtil.getUnReadMsgTotal(this, new MessageUtil.OnRequestListener() {
                @Override
                public void callBack(int what, Object response) {
                    setUnReadMsgView((Integer) response, false);
                }
            });
        }
    }

    /**
     * 别处登录或退出登录：清掉本机保存的用户数据
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        UserUtils.clearData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void widgetClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == 2) {
            // 发布：同“我的”里的发布入口
            if (UserUtils.isLogin()) {
                AddDoveActivity.Companion.gotoAddDoveActivity(this);
            } else {
                PromptUtil.showToastCenter(this, "请先登录");
            }
            return;
        }
        if (index < 0 || index >= fragments.length || index == currentIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            ft.hide(fragments[currentIndex]);
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fl_content, fragments[index]);
        }
        ft.commitAllowingStateLoss();
        currentIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * 载入基础参数（链接、规则文字、会员套餐、选项、版本）
     */
    public static void getBaseDatas() {
        RequestUtil.request(new GetBaseDataRequest(), BaseDataResponse.class, new RequestInterface<BaseDataResponse>() {
            @Override
            public void onReceivedData(BaseDataResponse response) {
                if (response != null && "200".equals(response.procRespCode)) {
                    mBaseData = response;
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }

    /**
     * 未读消息数：isAdd 为 true 时在已存的数上累加，否则直接设为 totalUnMsgNum
     */
    public static void setUnReadMsgView(int totalUnMsgNum, boolean isAdd) {
        int total = totalUnMsgNum;
        if (isAdd) {
            try {
                total += Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.UNREADMSG));
            } catch (NumberFormatException e) {
                // 未存过
            }
        }
        CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG, String.valueOf(total));
        showCount(unReadMsgTv, total);
    }

    /**
     * 买家、卖家订单的新消息数
     */
    public static void setOrderNewMsgCountView(int orderCount) {
        showCount(orderCountTv, orderCount);
    }

    private static void showCount(final TextView tv, final int count) {
        if (tv == null) {
            return;
        }
        tv.post(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                tv.setText(String.valueOf(count));
            }
        });
    }

    /**
     * 定位：设备的位置写入 LAT/LOT，所在城市写入 CITY_HOME（发布鸽友圈选位置、附近排序用）；没有定位权限时先申请
     */
    private void locate() {
        if (!PermissionCheckUtil.checkPermissions(this, LOCATION_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, REQUEST_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                savePosition(location);
            }
        };
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                savePosition(last);
            }
            manager.requestLocationUpdates(provider, 60 * 1000, 100, listener);
        }
    }

    private void savePosition(Location location) {
        CommonUtils.putString2SP(SharedPreferenceConstant.LAT, String.valueOf(location.getLatitude()));
        CommonUtils.putString2SP(SharedPreferenceConstant.LOT, String.valueOf(location.getLongitude()));
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            // 没有地址服务时保留原来的城市
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && PermissionCheckUtil.checkPermissions(this, LOCATION_PERMISSIONS)) {
            locate();
        }
    }
}
