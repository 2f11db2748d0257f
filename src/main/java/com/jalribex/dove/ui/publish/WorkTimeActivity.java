/*
 * Lets the user pick a start and end time for each of seven days and returns them to the caller.
 * initWidget wires fourteen time TextViews and, if the launching Intent carries a "times" map,
 * fills them from it. Each tap on a time field sends that field to the shared picker through
 * showDialog. On confirm, widgetClick reads all fourteen texts back into the map under keys "1" to
 * "7", each a two-item list of start then end, and returns it with result code 9.
 */
package com.jalribex.dove.ui.publish;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkTimeActivity extends BaseActivity {

    /**
     * Paired start and end fields for days 1 to 7; the digit in each name matches the map key
     * these fields are read from on entry and written to on confirm.
     */
    private TextView tv_1_start,tv_1_end,tv_2_start,tv_2_end,tv_3_start,tv_3_end,tv_4_start,tv_4_end,
            tv_5_start,tv_5_end,tv_6_start,tv_6_end,tv_7_start,tv_7_end;
    /**
     * Created on the first time-field tap and reused for every later tap, so all fields share one
     * picker instance.
     */
    private DateTimePickDialogUtil dateTimePicKDialog;
    //HashMap存放一周的工作时间，以"1"~"7"为键分别存放一周中每天的开始和结束时间
    private HashMap<String,ArrayList<String>> times = new HashMap<>();
    /**
     * One list per day, filled on confirm with that day's start text then end text and stored in
     * times under the matching key.
     */
    private ArrayList<String> week1 = new ArrayList<>();
    private ArrayList<String> week2 = new ArrayList<>();
    private ArrayList<String> week3 = new ArrayList<>();
    private ArrayList<String> week4 = new ArrayList<>();
    private ArrayList<String> week5 = new ArrayList<>();
    private ArrayList<String> week6 = new ArrayList<>();
    private ArrayList<String> week7 = new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_work_time);
        setTitle("工作时间");

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);

        tv_1_start = (TextView) findViewById(R.id.tv_1_start);
        tv_1_end = (TextView) findViewById(R.id.tv_1_end);
        tv_2_start = (TextView) findViewById(R.id.tv_2_start);
        tv_2_end = (TextView) findViewById(R.id.tv_2_end);
        tv_3_start = (TextView) findViewById(R.id.tv_3_start);
        tv_3_end = (TextView) findViewById(R.id.tv_3_end);
        tv_4_start = (TextView) findViewById(R.id.tv_4_start);
        tv_4_end = (TextView) findViewById(R.id.tv_4_end);
        tv_5_start = (TextView) findViewById(R.id.tv_5_start);
        tv_5_end = (TextView) findViewById(R.id.tv_5_end);
        tv_6_start = (TextView) findViewById(R.id.tv_6_start);
        tv_6_end = (TextView) findViewById(R.id.tv_6_end);
        tv_7_start = (TextView) findViewById(R.id.tv_7_start);
        tv_7_end = (TextView) findViewById(R.id.tv_7_end);

        tv_1_start.setOnClickListener(this);
        tv_1_end.setOnClickListener(this);
        tv_2_start.setOnClickListener(this);
        tv_2_end.setOnClickListener(this);
        tv_3_start.setOnClickListener(this);
        tv_3_end.setOnClickListener(this);
        tv_4_start.setOnClickListener(this);
        tv_4_end.setOnClickListener(this);
        tv_5_start.setOnClickListener(this);
        tv_5_end.setOnClickListener(this);
        tv_6_start.setOnClickListener(this);
        tv_6_end.setOnClickListener(this);
        tv_7_start.setOnClickListener(this);
        tv_7_end.setOnClickListener(this);

        // Replaces the empty default map with whatever the caller passed, which may be null; the
        // confirm branch of widgetClick creates a fresh map in that case.
        HashMap<String,ArrayList<String>> h = (HashMap<String, ArrayList<String>>) getIntent().getSerializableExtra("times");
        times = h;
        // When a map is passed in, every key from "1" to "7" must be present with at least two
        // entries, index 0 shown as the start and index 1 as the end; a missing key or a shorter
        // list throws here.
        if (h != null){
            tv_1_start.setText(times.get("1").get(0));
            tv_1_end.setText(times.get("1").get(1));

            tv_2_start.setText(times.get("2").get(0));
            tv_2_end.setText(times.get("2").get(1));

            tv_3_start.setText(times.get("3").get(0));
            tv_3_end.setText(times.get("3").get(1));

            tv_4_start.setText(times.get("4").get(0));
            tv_4_end.setText(times.get("4").get(1));

            tv_5_start.setText(times.get("5").get(0));
            tv_5_end.setText(times.get("5").get(1));

            tv_6_start.setText(times.get("6").get(0));
            tv_6_end.setText(times.get("6").get(1));

            tv_7_start.setText(times.get("7").get(0));
            tv_7_end.setText(times.get("7").get(1));
        }
    }

    @Override
    public void widgetClick(View v) {
        // Back closes the screen without setting a result, each time field passes its own TextView
        // to showDialog, and only the confirm button builds and returns the map.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        case R.id.tv_1_start:
            showDialog(tv_1_start);
            break;
        case R.id.tv_1_end:
            showDialog(tv_1_end);
            break;
        case R.id.tv_2_start:
            showDialog(tv_2_start);
            break;
        case R.id.tv_2_end:
            showDialog(tv_2_end);
            break;
        case R.id.tv_3_start:
            showDialog(tv_3_start);
            break;
        case R.id.tv_3_end:
            showDialog(tv_3_end);
            break;
        case R.id.tv_4_start:
            showDialog(tv_4_start);
            break;
        case R.id.tv_4_end:
            showDialog(tv_4_end);
            break;
        case R.id.tv_5_start:
            showDialog(tv_5_start);
            break;
        case R.id.tv_5_end:
            showDialog(tv_5_end);
            break;
        case R.id.tv_6_start:
            showDialog(tv_6_start);
            break;
        case R.id.tv_6_end:
            showDialog(tv_6_end);
            break;
        case R.id.tv_7_start:
            showDialog(tv_7_start);
            break;
        case R.id.tv_7_end:
            showDialog(tv_7_end);
            break;
            case R.id.btn_sure:
                // Covers a launch without a "times" extra, where initWidget left this field null.
                if (times == null){
                    times = new HashMap<>();
                }
                // Texts are read back exactly as displayed, so a field never picked keeps whatever
                // the layout or the incoming map gave it, and each put replaces any list the
                // caller passed for that key.
                week1.add(tv_1_start.getText().toString());
                week1.add(tv_1_end.getText().toString());
                times.put("1",week1);

                week2.add(tv_2_start.getText().toString());
                week2.add(tv_2_end.getText().toString());
                times.put("2",week2);

                week3.add(tv_3_start.getText().toString());
                week3.add(tv_3_end.getText().toString());
                times.put("3",week3);

                week4.add(tv_4_start.getText().toString());
                week4.add(tv_4_end.getText().toString());
                times.put("4",week4);

                week5.add(tv_5_start.getText().toString());
                week5.add(tv_5_end.getText().toString());
                times.put("5",week5);

                week6.add(tv_6_start.getText().toString());
                week6.add(tv_6_end.getText().toString());
                times.put("6",week6);

                week7.add(tv_7_start.getText().toString());
                week7.add(tv_7_end.getText().toString());
                times.put("7",week7);

                // The map goes back as a Serializable extra under "times", the same key read on
                // entry, so the caller can pass it straight back in next time; the caller must
                // match result code 9.
                Intent i = new Intent();
                i.putExtra("times",times);
                setResult(9,i);
                finish();
                break;
        }
    }

    /**
     * Hands the tapped TextView to the shared picker util; the listener set afterwards has an
     * empty body, and this method itself never writes to tv_show.
     */
    private void showDialog(TextView tv_show){
        if (dateTimePicKDialog == null){
            dateTimePicKDialog = new DateTimePickDialogUtil(this);
        }
        dateTimePicKDialog.TimePicKDialog(tv_show);
        dateTimePicKDialog.setOntimeChooseListener(new DateTimePickDialogUtil.OntimeChooseListener() {
            @Override
            public void onTimeChoosed(String time) {
            }
        });
    }
}
