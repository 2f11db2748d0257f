/*
 * Second step of a region picker: lists the cities under the province id passed in. On a tap it
 * opens DistrictActivity with the province, city and cityType, and waits for its result. When that
 * screen answers with result code 100, the district fields it returns are joined with the
 * remembered city name and id. They are passed back, also under code 100, on this screen's own
 * launching intent. The chosen city is kept in fields and saved across instance-state restores, so
 * the answer can still be built after recreation.
 */
package com.jalribex.dove.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenmedex.network.entity.city.CityExpBeanList;
import com.fenmedex.network.request.basedata.GetCityDataRequest;
import com.fenmedex.network.response.ProvinceResponse;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.ProVinceAdapter;
import com.jalribex.dove.utils.RequestUtil;

import java.util.ArrayList;

public class CityActivity extends BaseActivity {


    private ListView lv_list;
    /**
     * Stays null until a load with code "200" arrives.
     */
    private ArrayList<CityExpBeanList> cities;
    private ProVinceAdapter adapter;
    private String provinceName;
    private String provinceId;
    /**
     * Read with a default of 1 and forwarded unchanged to the district screen.
     */
    private int cityType;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_province);
        cityType=getIntent().getIntExtra("cityType",1);
        setTitle("地区");
        findViewById(R.id.btn_back).setOnClickListener(this);
        lv_list= (ListView) findViewById(R.id.lv_list);
        provinceName=getIntent().getStringExtra("provinceName");
        provinceId=getIntent().getStringExtra("provinceId");
        // Runs after provinceId is read, since the request uses it as the parent id.
        getCity();

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Remembered so the chosen city is known when the district result comes back.
                curPosition=position;
                curCityName=cities.get(position).getName();
                curCityId=String.valueOf(cities.get(position).getId());
                Intent intent1=new Intent(CityActivity.this,DistrictActivity.class);
                intent1.putExtra("provinceName",provinceName);
                intent1.putExtra("cityName",cities.get(position).getName());
                intent1.putExtra("cityType",cityType);
                intent1.putExtra("cityId",String.valueOf(cities.get(position).getId()));
                intent1.putExtra("provinceId",provinceId);
                // Uses request code 100. onActivityResult checks only the result code.
                startActivityForResult(intent1,100);
            }
        });
    }
    private void getCity() {
        GetCityDataRequest request=new GetCityDataRequest();
        request.parentId=provinceId;
        request.levelType=2;
        RequestUtil.request(request, ProvinceResponse.class, new RequestInterface<ProvinceResponse>() {
            @Override
            public void onReceivedData(ProvinceResponse provinceResponse) {
                // Only code "200" fills the list. Other answers leave it empty with no message,
                // while the error callback shows a toast.
                if (provinceResponse!=null&&provinceResponse.getProcRespCode().equals("200")){
                    // Assigned on the callback thread before the UI update is posted. The cast
                    // needs the returned list to be an ArrayList.
                    cities= (ArrayList<CityExpBeanList>) provinceResponse.getCityExpBeanList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter=new ProVinceAdapter(CityActivity.this,cities,R.color.black);
                            lv_list.setAdapter(adapter);
                        }
                    });
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CityActivity.this, "获取城市列表失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId()==R.id.btn_back)
            finish();
    }

    private int curPosition;
    private String curCityName;
    private String curCityId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the chosen city's name and id so onActivityResult can still report them if this
        // screen is recreated while the district screen is open.
        super.onSaveInstanceState(outState);
        outState.putString("curCityName",curCityName);
        outState.putString("curCityId",curCityId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        curCityName=savedInstanceState.getString("curCityName");
        curCityId=savedInstanceState.getString("curCityId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled. Any other code leaves this screen open and returns
        // nothing.
        switch (resultCode){
            case 100:
                // The launching intent is reused as the result, so its own extras travel back too.
                // Its provinceId is replaced by the one from the district result.
                Intent in=getIntent();
                String area=data.getStringExtra("area");
                String areaId=data.getStringExtra("areaId");
                String provinceId=data.getStringExtra("provinceId");
                String district=data.getStringExtra("district");

                in.putExtra("area",area);
                in.putExtra("areaId",areaId);
                // City id and name come from the remembered fields, not from the district result.
                in.putExtra("cityId",curCityId);
                in.putExtra("provinceId",provinceId);
                in.putExtra("district",district);
                in.putExtra("city",curCityName);
                setResult(100,in);
                finish();
                break;
        }
    }
}
