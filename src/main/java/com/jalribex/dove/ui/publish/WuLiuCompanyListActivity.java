/*
 * Shows the logistics companies fetched from the server as a list sorted by pinyin, with a letter
 * side bar, and returns the one the user taps. initViews sets up the views and the row-click
 * handler, opens a progress dialog and starts getLogistics. The response callback appends
 * companies to SourceDateList, then setDataSource tags each with an index letter, sorts the list
 * and attaches the adapter. Touching a side-bar letter jumps to that letter's first row, and a row
 * tap returns its entity under "logistics" with RESULT_OK.
 */
package com.jalribex.dove.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedex.network.entity.LogisticsEntity;
import com.fenmedex.network.request.order.GetLogisticsCompanyRequest;
import com.fenmedex.network.response.user.GetLogisticsResponse;
import com.fenmedex.utils.util.CharacterParser;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.LogisticsAdapter;
import com.jalribex.dove.utils.PinyinComparator;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WuLiuCompanyListActivity extends BaseActivity{

    private LogisticsAdapter adapter;
    private Context context = this;
    private PinyinComparator<LogisticsEntity> pinyinComparator;
    private CharacterParser characterParser;
    //汉字与拼音的转换类，

    private List<LogisticsEntity> SourceDateList = new ArrayList<>();
    //存储所有的物流公司，

    private SideBar sideBar;

    private ListView sortListView;
    //ListView的引用，

    private TextView dialog;
    //联动的那个对话框，

    private String pinyin;
    //暂存拼音的

    private String sortString;
    //暂存首字母的

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_company_list);
        setTitle("物流公司");

        findViewById(R.id.back).setOnClickListener(this);

        initViews();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);

        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent();
                // position indexes SourceDateList, the list sorted in setDataSource and then
                // handed to the adapter, so it picks the entity at the tapped row in that sorted
                // order.
                i.putExtra("logistics",(Serializable) SourceDateList.get(position));
                setResult(RESULT_OK,i);
                finish();
            }
        });

        // This progress dialog is closed in both callbacks of getLogistics, whether the request
        // succeeds, returns a non-200 code or fails outright.
        PromptUtil.createDialog(this).show();
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator<>();

        getLogistics();
        //获取物流公司列表并显示，

    }

    private void getLogistics() {
        GetLogisticsCompanyRequest request = new GetLogisticsCompanyRequest();
        RequestUtil.request(this, request, GetLogisticsResponse.class, new RequestInterface<GetLogisticsResponse>() {
            @Override
            public void onReceivedData(GetLogisticsResponse response) {
                // Only a non-null response with code "200" counts as success; a success with a
                // null company list still runs setDataSource on the current list, which leaves the
                // screen empty if nothing was ever added.
                if (response != null && response.procRespCode.equals("200")){
                    if (response.logisticsCompanyBeanList != null){
                        SourceDateList.addAll(response.logisticsCompanyBeanList);
                    }
                    setDataSource();
                }else{
                    PromptUtil.showToast(WuLiuCompanyListActivity.this,"获取物流公司失败，请重试");
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(WuLiuCompanyListActivity.this,"获取物流公司失败，请重试");
                PromptUtil.closeProgressDialog();
            }
        });
    }

    private void setDataSource(){
        for (int i = 0; i < SourceDateList.size(); i++) {
            // 汉字转换成拼音
            pinyin = characterParser.getSelling(SourceDateList.get(i).logisticsCompany);
            // Only the first character of the pinyin decides the section, and it is upper-cased
            // before the letter check.
            sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                SourceDateList.get(i).sortLetters= sortString.toUpperCase();
            } else {
                // Worked case: pinyin starting with "z" gives sortString "Z", which matches and
                // becomes the section; pinyin starting with "5" stays "5", fails the match and is
                // filed under "#".
                SourceDateList.get(i).sortLetters = "#";
            }
        }

        // With an empty list neither the side-bar listener nor the adapter is set, so the list
        // stays blank and side-bar touches do nothing.
        if (SourceDateList.size() > 0){
            // 设置SideBar触屏的监听
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // Ignores touches that arrive before the adapter exists or while it holds no
                    // rows.
                    if (adapter == null || adapter.getCount() == 0) {
                        return;
                    }
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // A result of -1 means no row carries that letter, so the list is left where
                    // it is.
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            });

            //对物流公司按拼音进行排序，
            Collections.sort(SourceDateList, pinyinComparator);
            // Sorting runs before the adapter is built, so section lookups and row positions both
            // follow the sorted order.
            adapter = new LogisticsAdapter(context, SourceDateList);
            sortListView.setAdapter(adapter);
        }
    }
}
