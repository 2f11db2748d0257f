/*
 * Collects a six-entry payment password from an on-screen keypad and passes it to
 * SetPaypsdActivity2. A key tap reaches onClick, which maps the view id to a KeyboardEnum.
 * parseActionType then appends to or trims mList, and updateUi repaints the six boxes from it. On
 * the sixth entry the values are joined and sent on with the incoming code extra. A result of 10
 * coming back is passed up to this activity's caller before it finishes.
 */
package com.jalribex.dove.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.entity.KeyboardEnum;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;

import java.util.ArrayList;

/**
 * widgetClick is left empty; every click arrives through onClick from the generated binder.
 */
public class SetPaypsdActivity1 extends BaseActivity {

    /**
     * The fields are package-private so the generated binder can assign them, and they stay null
     * until ButterKnife.bind runs in onCreate.
     */
    Button btnBack;
    TextView tvType;
    TextView payBox1;
    TextView payBox2;
    TextView payBox3;
    TextView payBox4;
    TextView payBox5;
    TextView payBox6;
    TextView paySure;
    LinearLayout payInput;
    ImageView payKeyboardOne;
    ImageView payKeyboardTwo;
    ImageView payKeyboardThree;
    ImageView payKeyboardFour;
    ImageView payKeyboardFive;
    ImageView payKeyboardSex;
    ImageView payKeyboardSeven;
    ImageView payKeyboardEight;
    ImageView payKeyboardNine;
    ImageView payKeyboardSpace;
    ImageView payKeyboardZero;
    ImageView payKeyboardDel;
    LinearLayout keyboard;
    /**
     * mList holds the entered key values in tap order; parseActionType keeps its size between 0
     * and 6, and updateUi reads it.
     */
    private ArrayList<String> mList = new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_check_paypsd);
        setTitle("支付密码");
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the content view already set, so the layout from initWidget must be in
        // place by this point; tvType on the next line is null until this bind runs.
        ButterKnife.bind(this);
        tvType.setText("请设置" + getResources().getString(R.string.app_name) + "支付密码,用于支付验证");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button finishes without calling setResult, so the caller gets no result
            // code 10 from this path.
            case R.id.btn_back:
                finish();
                break;
            case R.id.pay_keyboard_eight:
                parseActionType(KeyboardEnum.eight);
                break;
            case R.id.pay_keyboard_five:
                parseActionType(KeyboardEnum.five);
                break;
            case R.id.pay_keyboard_four:
                parseActionType(KeyboardEnum.four);
                break;
            case R.id.pay_keyboard_nine:
                parseActionType(KeyboardEnum.nine);
                break;
            case R.id.pay_keyboard_one:
                parseActionType(KeyboardEnum.one);
                break;
            case R.id.pay_keyboard_seven:
                parseActionType(KeyboardEnum.seven);
                break;
            case R.id.pay_keyboard_sex:
                parseActionType(KeyboardEnum.sex);
                break;
            case R.id.pay_keyboard_three:
                parseActionType(KeyboardEnum.three);
                break;
            case R.id.pay_keyboard_two:
                parseActionType(KeyboardEnum.two);
                break;
            case R.id.pay_keyboard_zero:
                parseActionType(KeyboardEnum.zero);
                break;
            case R.id.pay_keyboard_del:
                parseActionType(KeyboardEnum.del);
                break;
        }
    }

    /**
     * 解析输入类型
     *
     * @param keyboard
     */
    private void parseActionType(KeyboardEnum keyboard) {
        // Adds only while fewer than 6 entries exist, so a seventh tap is ignored; a delete on an
        // empty list is ignored too. A type that is neither add nor delete changes nothing. For
        // example, entries 1, 2 followed by del leave just 1, and updateUi blanks the second box.
        if (keyboard.getType() == KeyboardEnum.ActionEnum.add) {//添加
            if (mList.size() < 6) {
                mList.add(keyboard.getValue());
                updateUi();
            }
        } else if (keyboard.getType() == KeyboardEnum.ActionEnum.delete) {//删除
            if (mList.size() > 0) {
                mList.remove(mList.size() - 1);
                updateUi();
            }
        }
    }

    /**
     * 更新显示
     */
    private void updateUi() {
        // Every branch writes all six boxes: box k shows entry k-1 when k is at most the size, and
        // the rest are cleared, so a delete also blanks the box it vacated. With size 3, boxes 1
        // to 3 show entries 0 to 2 and boxes 4 to 6 are empty.
        if (mList.size() == 0) {
            payBox1.setText("");
            payBox2.setText("");
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 1) {
            payBox1.setText(mList.get(0));
            payBox2.setText("");
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 2) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 3) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 4) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText("");
            payBox6.setText("");
        } else if (mList.size() == 5) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText(mList.get(4));
            payBox6.setText("");
        } else if (mList.size() == 6) {
            payBox1.setText(mList.get(0));
            payBox2.setText(mList.get(1));
            payBox3.setText(mList.get(2));
            payBox4.setText(mList.get(3));
            payBox5.setText(mList.get(4));
            payBox6.setText(mList.get(5));
            // The entries are joined in order, so taps 1, 2, 3, 4, 5, 6 give "123456". mList is
            // not cleared, so after a return a further digit is ignored and a delete brings the
            // size back to 5.
            String payValue = "";
            for (int i = 0; i < mList.size(); i++) {
                payValue += mList.get(i);
            }
            Intent intent = new Intent(this, SetPaypsdActivity2.class);
            intent.putExtra("psd", payValue);
            // The SMS code that verified the user goes on with the password to UpdatePayPsd.
            intent.putExtra("code", getIntent().getStringExtra("code"));
            // Request code 0 is passed, but onActivityResult does not check it and looks only at
            // the result code.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 is acted on: it is forwarded with setResult(10) so this screen's own
        // caller sees it, and then this screen closes. Any other result leaves the screen open
        // with its six entries.
        if (resultCode == 10) {
            setResult(10);
            finish();
        }
    }
}
