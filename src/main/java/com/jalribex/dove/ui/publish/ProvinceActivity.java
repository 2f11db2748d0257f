/*
 * First step of the region picker. initProvinceDatas loads the level-1 entries under a fixed
 * parent id into `provinceList`, and a tap passes the chosen province name, id and the incoming
 * cityType to CityActivity for a result. When a result with code 100 comes back, onActivityResult
 * copies the area fields onto this activity's own intent and returns it with the same code.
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
import com.fenmedex.widget.utils.StatusBarUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.ProVinceAdapter;
import com.jalribex.dove.utils.RequestUtil;

import java.util.ArrayList;

public class ProvinceActivity extends BaseActivity {
    private ListView lv_list;
    private ProVinceAdapter adapter;
    /**
     * Index of the last tapped row; -1 until a row is tapped.
     */
    private int curPosition = -1;
    /**
     * Null until the first successful response replaces it with the server list, which the adapter
     * and tap handler then share.
     */
    ArrayList<CityExpBeanList> provinceList = null;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_province);

        // Makes the status bar half transparent before the list is filled.
        StatusBarUtil.setHalfTransparent(this);
        setTitle("地区");
        findViewById(R.id.ib_right).setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // The request starts before the click listener is set. The list has no adapter, and so no
        // rows, until the response arrives.
        initProvinceDatas();

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                curPosition = position;

                Intent i = new Intent(ProvinceActivity.this, CityActivity.class);
                i.putExtra("provinceName", provinceList.get(position).getName());
                // cityType is forwarded with the same default of 1 that DistrictActivity applies.
                i.putExtra("cityType", getIntent().getIntExtra("cityType", 1));
                // The id is sent as a String, matching how the next steps read ids with
                // getStringExtra.
                i.putExtra("provinceId", String.valueOf(provinceList.get(position).getId()));
                // Request code 100 is passed, but onActivityResult decides on the result code
                // alone.
                startActivityForResult(i, 100);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ib_right:
                finish();
                break;
        }
    }

    /**
     * 初始化省份数据
     */
    protected void initProvinceDatas() {
        GetCityDataRequest request = new GetCityDataRequest();
        // A fixed parent id paired with level 1 selects the top-level entries.
        request.parentId = "100000";
        request.levelType = 1;
        RequestUtil.request(request, ProvinceResponse.class, new RequestInterface<ProvinceResponse>() {
            @Override
            public void onReceivedData(ProvinceResponse response) {
                // Only code "200" fills the list. A null response or any other code leaves the
                // screen empty and silent.
                if (response != null && response.getProcRespCode().equals("200")) {
                    provinceList = (ArrayList<CityExpBeanList>) response.getCityExpBeanList();
                    // The adapter is set inside runOnUiThread so the ListView is changed on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new ProVinceAdapter(ProvinceActivity.this, provinceList, R.color.black);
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
                        Toast.makeText(ProvinceActivity.this, "获取地区列表失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. The child's fields are copied
        // onto this activity's own intent, and the province name is added from the child's intent.
        // The result then goes up with the same code 100, so the whole picker chain unwinds back
        // to the first caller.
        if (resultCode == 100) {
            // If the child finishes without setting a result, resultCode is RESULT_CANCELED (0),
            // so this branch is skipped and the province list stays open. Reusing this activity's
            // launch intent returns the caller's own extras as well.
            Intent i = getIntent();
            i.putExtra("area", data.getStringExtra("area"));
            i.putExtra("areaId", data.getStringExtra("areaId"));
            i.putExtra("cityId", data.getStringExtra("cityId"));
            i.putExtra("provinceId", data.getStringExtra("provinceId"));
            i.putExtra("district", data.getStringExtra("district"));
            i.putExtra("city", data.getStringExtra("city"));
            i.putExtra("province", data.getStringExtra("provinceName"));
            setResult(100, i);
            finish();
        }
    }
}
