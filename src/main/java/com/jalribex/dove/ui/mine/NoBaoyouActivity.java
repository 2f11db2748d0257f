/*
 * Lets the user mark provinces that are excluded from free shipping, enter a shipping fee for each
 * one, name the set and save it as a freight template. On creation it fetches the province list
 * and hands it to the list adapter. It then keeps count in step with each row's isChoosed flag,
 * through the select-all row and single row taps. The complete button drops chosen rows that have
 * no fee and opens a naming dialog. Confirming the dialog posts the template and, on success,
 * returns its id to the caller under "freightModelId" and finishes.
 */
package com.jalribex.dove.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.network.entity.city.CityExpBeanList;
import com.fenmedex.network.entity.dove.DoveInfoTransportationBean;
import com.fenmedex.network.request.basedata.GetCityDataRequest;
import com.fenmedex.network.request.order.AddFreightModelRequest;
import com.fenmedex.network.response.ProvinceResponse;
import com.fenmedex.network.response.order.AddFreightResponse;
import com.fenmedex.utils.util.InputMethodUtils;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.StatusBarUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.ui.adapter.NoBaoyouAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class NoBaoyouActivity extends BaseActivity implements AdapterItemViewClickListener, View.OnClickListener {
    Button btnBack;
    TextView btnRightTv;
    ListView lvList;
    RelativeLayout rlSelectAll;
    CheckBox cbSelectAll;
    Button completeBtn;
    /**
     * Created on the first notifyAdapter call and reused after that; row taps come back through
     * OnClickListener.
     */
    private NoBaoyouAdapter adapter;
    /**
     * Number of provinces marked chosen. Select-all sets it to the list size or 0, row taps move
     * it by one, and the complete button lowers it for each chosen row left without a fee.
     * Completion refuses to go on while it is 0.
     */
    private int count;
    /**
     * Stays null until the province request succeeds. Every handler that walks this list, except
     * select-all, assumes it has been loaded.
     */
    private ArrayList<CityExpBeanList> provinceList = null;
    /**
     * The latest template-name dialog, kept so that a successful save can dismiss it before the
     * activity finishes.
     */
    private Dialog nameDialog;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_no_baoyou);
        StatusBarUtil.setHalfTransparent(this);
        setTitle("设置运费");
        btnBack = findViewById(R.id.btn_back);
        btnRightTv = findViewById(R.id.btn_right_tv);
        completeBtn = findViewById(R.id.completeBtn);
        lvList = findViewById(R.id.lv_list);
        cbSelectAll = findViewById(R.id.cb_select_all);
        rlSelectAll = findViewById(R.id.rl_select_all);
        // Only these three views get click listeners here, and onClick tells them apart by view
        // id.
        btnBack.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        rlSelectAll.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a result from request code 1 on unchanged as this screen's own result. A missing
        // extra gives template id 0.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int templateId=data.getIntExtra("freightModelId",0);
            selectFreight(templateId);
        }

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Makes the select-all row clickable. On the first call it builds the adapter with
     * provinceList and this activity as the row-tap listener; later calls only refresh it. It then
     * syncs the select-all checkbox from the rows, so provinceList must already be loaded.
     */
    private void notifyAdapter(){
        rlSelectAll.setClickable(true);
        if (adapter == null) {
            //创建适配器
            adapter = new NoBaoyouAdapter(NoBaoyouActivity.this,provinceList,R.color.gray_normal);
            adapter.setOnItemClick(this);
            lvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        setSelectAll();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWidget();
        // On a fresh instance the field starts null, so the province request is sent and
        // notifyAdapter runs from its callback.
        if (provinceList == null) {
            initProvinceDatas();
        }else {
            notifyAdapter();
        }


        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Hides the soft keyboard as soon as the user starts dragging the list; the idle
                // and fling states leave it alone.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL){
                    InputMethodUtils.hide(NoBaoyouActivity.this);
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });



    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_select_all:
                // Ignored until the provinces have loaded.
                if (provinceList == null)
                    break;
                // Flips the checkbox first and reads the new state back, so every row gets the
                // same value. For example, with 3 provinces and the box unchecked, one tap makes
                // all 3 chosen with count 3, and a second tap clears them all with count 0.
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                boolean isAll=cbSelectAll.isChecked();
                if (isAll)
                    count=provinceList.size();
                else
                    count=0;

                for(int i=0;i<provinceList.size();i++){
                    provinceList.get(i).isChoosed=isAll;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.completeBtn:
                // count stays 0 until some province is chosen, which also means provinceList is
                // loaded before the loop below walks it.
                if (count==0){
                    PromptUtil.showToast(this,"请选择不包邮地区");
                    return;
                }
                boolean isInput=false;
                // Unchosen rows lose any typed fee, and chosen rows with an empty fee are unchosen
                // and taken off count. Example: A chosen with "10", B chosen with "", C unchosen
                // with "5". C's fee is cleared, B is unchosen so count drops from 2 to 1, and A
                // sets isInput so the dialog opens.
                for(CityExpBeanList model:provinceList){
                  if (!model.isChoosed){
                      model.inputStr="";
                  }
                  if (TextUtils.isEmpty(model.inputStr)) {
                      if (model.isChoosed)
                          count--;
                      model.isChoosed=false;
                  }
                  else
                      isInput=true;
                }
                // Redraws the rows and the select-all box in their pruned state before either the
                // toast or the dialog appears.
                notifyAdapter();


                if (!isInput){
                    PromptUtil.showToast(this,"请设置不包邮地区邮费");
                }else
                    showDialog();
                break;
        }
    }

    /**
     * 请求省份列表数据
     */
    protected void initProvinceDatas()
    {
        // A response whose code is not "200" is dropped with no message, leaving provinceList
        // null.
        GetCityDataRequest request=new GetCityDataRequest();
        request.parentId="100000";
        request.levelType=1;
        RequestUtil.request(request, ProvinceResponse.class, new RequestInterface<ProvinceResponse>() {
            @Override
            public void onReceivedData(ProvinceResponse response) {
                if (response!=null&&response.getProcRespCode().equals("200")){
                    provinceList=(ArrayList<CityExpBeanList>) response.getCityExpBeanList();
                    // Goes through runOnUiThread so the adapter and checkbox are touched on the
                    // main thread, whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyAdapter();
                        }
                    });


                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToastCenter(NoBaoyouActivity.this, "获取省份失败");
                    }
                });
            }
        });

    }

    /**
     * Builds a new untitled name dialog on each call and stores it in nameDialog. Confirming with
     * an empty name only shows a toast and keeps the dialog open, while a non-empty name starts
     * the save. Cancel just dismisses the dialog.
     */
    public void showDialog() {
        final Dialog customDialog = new Dialog(this);
        nameDialog = customDialog;
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_you);
        TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) customDialog.findViewById(cn.jiguang.imui.R.id.tv_cancel);
        final EditText et_You = (EditText) customDialog.findViewById(R.id.modelNameEt);
        customDialog.findViewById(R.id.line).setVisibility(View.GONE);
        tv_cancel.setTextColor(Color.BLACK);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String name=et_You.getText().toString();
               if (!TextUtils.isEmpty(name)){
                   addFreightModel(name);
               }else{
                   PromptUtil.showToastCenter(NoBaoyouActivity.this,"请输入模版名称");
               }


            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }


    /**
     * Turns each province with a fee into a transport entry; after the complete button's pruning
     * these are the chosen rows. Fees are parsed as doubles, and one fee that fails to parse stops
     * the whole save with a toast before any request is sent. For example, fees "12" and "abc"
     * send nothing.
     */
    private void addFreightModel(String templateName) {


        List<DoveInfoTransportationBean> list = new ArrayList<>();
        for (CityExpBeanList model:provinceList) {
            if (!TextUtils.isEmpty(model.inputStr)){
                DoveInfoTransportationBean bean = new DoveInfoTransportationBean();
                // The province id is narrowed to int for the request bean.
                bean.setProvinceId((int)model.getId());
                bean.setProvinceName(model.getName());
                double expense;
                try {
                    expense = Double.parseDouble(model.getInputStr());
                } catch (NumberFormatException e) {
                    PromptUtil.showToastCenter(NoBaoyouActivity.this, "请输入正确的邮费");
                    return;
                }
                bean.setTransportationExpense(expense);
                list.add(bean);
            }

        }
        AddFreightModelRequest request = new AddFreightModelRequest();
        request.userInfoId = UserUtils.getUserId();
        request.templateName = templateName;
        request.doveInfoTransportationBeanList = list;
        RequestUtil.request(this, request, AddFreightResponse.class, new RequestInterface<AddFreightResponse>() {
            @Override
            public void onReceivedData(AddFreightResponse response) {
                // On code "200" the dialog closes and the new template id goes to selectFreight,
                // which finishes the activity. Any other code, or an error, only shows a failure
                // toast and leaves the dialog open.
                if (response != null && response.procRespCode.equals("200")) {
                    PromptUtil.showToastCenter(NoBaoyouActivity.this, "保存成功");
                    int templateId=response.freightTemplateId;
                    if (nameDialog != null)
                        nameDialog.dismiss();
                    selectFreight(templateId);
                }else {
                    PromptUtil.showToastCenter(NoBaoyouActivity.this, "保存保存失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToastCenter(NoBaoyouActivity.this, "保存保存失败");
            }
        });
    }



    /**
     * Returns templateId to the caller under "freightModelId" with RESULT_OK and closes this
     * screen. It serves both a newly saved template and a result passed on from onActivityResult.
     */
    private void selectFreight(int templateId){
        Intent intent=new Intent();
        intent.putExtra("freightModelId",templateId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Checks the box only when no row is unchosen, so an empty list shows it checked. provinceList
     * must not be null.
     */
    private void setSelectAll(){
        boolean isAll=true;
        for(int i=0;i<provinceList.size();i++){
            if (!provinceList.get(i).isChoosed){
                isAll=false;
                break;
            }
        }
        cbSelectAll.setChecked(isAll);

    }

    /**
     * Row-tap callback from the adapter; type is not used. It flips the row's isChoosed, moves
     * count by one to match, and checks select-all only when count equals the list size. For
     * example, with 3 rows and 2 chosen, tapping the third gives count 3 and a checked box.
     */
    @Override
    public void OnClickListener(int type,int position) {
        boolean isAll=false;
        if (provinceList.get(position).isChoosed) {
            count--;
            provinceList.get(position).isChoosed=false;
        }
        else{
            count++;
            provinceList.get(position).isChoosed=true;
        }
        if (count==provinceList.size()){
            isAll=true;
        }
        cbSelectAll.setChecked(isAll);
        adapter.notifyDataSetChanged();
        // The keyboard is closed after the refresh so that a tap on a row also ends any fee
        // editing.
        InputMethodUtils.hide(this);

    }


}
