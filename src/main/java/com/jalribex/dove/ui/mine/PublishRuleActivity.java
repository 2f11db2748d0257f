/*
 * Shows one of two rule pages, chosen by the "flag" intent extra. A flag of 0, or no flag, gives
 * the publishing-rules layout. A flag of 1 gives the half-price rules as HTML-formatted text plus
 * a row of certification images fetched from the server. Each image opens its H5 link in
 * WebViewActivity, and the back button finishes the activity.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.network.response.user.AuthInfoBean;
import com.fenmedex.network.response.user.GetAuthInfoResponse;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.publish.WebViewActivity;

import java.util.ArrayList;

public class PublishRuleActivity extends BaseActivity {
    TextView mContentView;
    LinearLayout authInfoLaout;
    @Override
    public void initWidget() {
        // A flag other than 0 or 1 sets no layout in this method.
        int flag=getIntent().getIntExtra("flag",0);
        if (flag == 0){
            setContentView(R.layout.activity_publish_rule);
            setTitle("发布规范");
        }else if (flag == 1){
            setContentView(R.layout.activity_hunter_rule);
            setTitle("半价规则说明");
            mContentView=(TextView)findViewById(R.id.contentTv);
            String content = "1.线上猎物： <br/> 在“猎物”里，“开启赛场”或者“参与比赛”，待倒计时结束后请快速点击屏幕，你有60秒的点击时间，点击结束后，系统会记录下你的点击次数，在猎场结束时得出第一名，并全额退款，免费得商品。你可以到“购买订单”里查看到该猎场。（在付款后的48小时内，商家给每位参与者发货）<br/> " +
                    "<br/>2.线下猎物： <br/> 在“猎物商家”购买商品时，打开首页右上角的“扫描器”，扫描店家二维码，进入店家主页，选购商品（比赛方式与线上猎物相同）<br/> " +
                    "<br/>3.“历史回放”里，是已经完成的“猎场”，你可以点开自己参与的猎场，然后点开其它“参与者”的头像，进入其主页，询问彼此点击数量 <br/><br/> " +
                    "<font color=\"#1434F7\">4.给“第一名”退款的费用，由猎物公司负责，与商家无关，商家只负责收款发货。</font><br/>";

            // Html.fromHtml turns the <br/> tags into line breaks and the font tag into colored
            // text.
            mContentView.setText(Html.fromHtml(content));

            authInfoLaout=findViewById(R.id.authInfoLaout);
            // authInfoLaout has to be found before this call, since the response adds views into
            // it.
            getAuthInfo();


        }

        findViewById(R.id.btn_back).setOnClickListener(this);



    }
    /**
     * Sends a GET with no parameters. On success one view per AuthInfoBean is added on the UI
     * thread. A null item list adds nothing, and errors and failed responses are ignored.
     */
    private void getAuthInfo(){
        RequestManager.builder().setResponse(GetAuthInfoResponse.class)
                .setRequestListener(new RequestInterface<GetAuthInfoResponse>() {
                    @Override
                    public void onReceivedData(GetAuthInfoResponse response) {
                        if (response!=null&&response.succeeded()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<AuthInfoBean> mList=response.getItem();
                                    if (mList==null)
                                        return;
                                    for(AuthInfoBean bean:mList){
                                        authInfoLaout.addView(getAutnImgView(bean));
                                    }

                                }
                            });

                        }

                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                    }
                }).requestByGet(null);

    }

    /**
     * Builds an image view with 100×100 pixel layout params, a 10 pixel left margin and weight 1.
     * It loads the bean's image with Glide and opens the bean's H5 URL on tap.
     */
    private ImageView getAutnImgView(AuthInfoBean bean){
        ImageView imageView=new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100,100);
        lp.leftMargin=10;
        lp.weight=1;
        Glide.with(this).load(bean.getImage()).into(imageView);
        imageView.setLayoutParams(lp);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoH5(bean.getH5Url());

            }
        });
        return imageView;

    }

    /**
     * Starts WebViewActivity with the page address in the "url" extra.
     */
    public void gotoH5(String url){
        Intent intent=new Intent(this,WebViewActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }


}
