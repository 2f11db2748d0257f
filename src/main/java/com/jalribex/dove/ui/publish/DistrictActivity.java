/*
 * Lists the districts under one city and returns the chosen one to the caller. The city and
 * province come in as intent extras, and getCity fetches the city's children at level 3 into
 * `districts`, which backs both the adapter and the tap handler. A tap writes the combined area
 * name, the district id, the province id and the district name into the launching intent, then
 * finishes with result code 100. That is the code ProvinceActivity.onActivityResult looks for.
 */
package com.jalribex.dove.ui.publish;

import android.content.Intent;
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

public class DistrictActivity extends BaseActivity {
    private ListView lv_list;
    private ProVinceAdapter adapter;
    private ArrayList<CityExpBeanList> districts;
    private String cityName;
    private String cityId;
    private String provinceName;
    private String provinceId;
    private int cityType;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_province);
        cityType = getIntent().getIntExtra("cityType", 1);
        setTitle("地区");
        findViewById(R.id.ib_right).setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning the launching intent, not a new one, sends every extra the caller set
                // (province and city names, ids, cityType) back along with the new ones.
                Intent i = getIntent();
                // Names are joined with no separator, e.g. "A" + "B" + "C" gives "ABC". A missing
                // province or city extra is joined as the text "null".
                i.putExtra("area", provinceName + cityName + districts.get(position).getName());
                // The id goes in as a String because the receiving side reads "areaId" with
                // getStringExtra.
                i.putExtra("areaId", String.valueOf(districts.get(position).getId()));
                i.putExtra("provinceId", provinceId);
                i.putExtra("district", districts.get(position).getName());
                setResult(100, i);
                finish();
            }
        });

        // These extras must be read before getCity runs, because the request takes cityId as its
        // parent id.
        provinceName = getIntent().getStringExtra("provinceName");
        cityName = getIntent().getStringExtra("cityName");
        cityId = getIntent().getStringExtra("cityId");
        provinceId = getIntent().getStringExtra("provinceId");

        getCity();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ib_right:
                finish();
                break;
        }
    }

    private void getCity() {
        GetCityDataRequest request = new GetCityDataRequest();
        request.parentId = cityId;
        // Level 3 with the city id as parent selects that city's children. ProvinceActivity uses
        // level 1 for the top of the chain.
        request.levelType = 3;
        RequestUtil.request(request, ProvinceResponse.class, new RequestInterface<ProvinceResponse>() {
            @Override
            public void onReceivedData(ProvinceResponse response) {
                // Only a non-null response with code "200" fills the list. Any other code leaves
                // the list empty with no message.
                if (response != null && response.getProcRespCode().equals("200")) {
                    districts = (ArrayList<CityExpBeanList>) response.getCityExpBeanList();
                    // The adapter is attached through runOnUiThread, so the view is touched on the
                    // UI thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Adapter and click handler share the same `districts` list, so a row
                            // position indexes the matching entry.
                            adapter = new ProVinceAdapter(DistrictActivity.this, districts, R.color.black);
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
                        Toast.makeText(DistrictActivity.this, "获取地区列表失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
