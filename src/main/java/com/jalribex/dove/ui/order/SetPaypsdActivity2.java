/*
 * Confirms a six-digit payment password: the user re-enters the digits on an on-screen keypad, and
 * the entry is compared with the password passed in through the intent extra "psd". Key taps reach
 * onClick, which sends digit and delete keys through parseActionType into mList, the single list
 * of entered digits; updateUi mirrors that list into six display boxes. The confirm button joins
 * the list into one string. On a match it sends the password through UpdatePayPsd and, on success,
 * returns result code 10 and closes; a mismatch clears the entry. Views must be bound before any
 * click, since every handler uses the bound fields.
 */
package com.jalribex.dove.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.entity.KeyboardEnum;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.task.UpdatePayPsd;

import java.util.ArrayList;

public class SetPaypsdActivity2 extends BaseActivity {

    /**
     * Entered digits in order, as the strings from KeyboardEnum.getValue. Its size, 0 to 6, drives
     * both the display and whether confirm goes ahead.
     */
    private ArrayList<String> mList = new ArrayList<>();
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
    Button btn_psd_ok;

    /**
     * Password to match, read once in initWidget from the "psd" extra. It is null when the extra
     * is absent, and then no entry can match, since equals(null) is false.
     */
    String psdFirst;

    /**
     * Rebuilt from mList on each confirm press, so text left from an earlier attempt never affects
     * the comparison.
     */
    String payValue = "";

    /**
     * Sets the layout, sets the title to "payment password" and reads the first password. The
     * layout set here must be in place before ButterKnife.bind in onCreate runs, or the required
     * view lookups fail.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_check_paypsd);
        setTitle("支付密码");
        psdFirst = getIntent().getStringExtra("psd");
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * bind comes after super.onCreate and before the setText and setVisibility calls, which would
     * throw on null fields otherwise. The prompt text asks the user to enter the password again to
     * confirm, and the confirm button is made visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        tvType.setText("请再次输入密码以确认");
        btn_psd_ok.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        // Digit keys are ignored once six digits are held. parseActionType repeats that limit, so
        // the check here only skips the call.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.pay_keyboard_one:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.one);
                break;
            case R.id.pay_keyboard_two:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.two);
                break;
            case R.id.pay_keyboard_three:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.three);
                break;
            case R.id.pay_keyboard_four:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.four);
                break;
            case R.id.pay_keyboard_five:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.five);
                break;
            case R.id.pay_keyboard_sex:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.sex);
                break;
            case R.id.pay_keyboard_seven:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.seven);
                break;
            case R.id.pay_keyboard_eight:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.eight);
                break;
            case R.id.pay_keyboard_nine:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.nine);
                break;
            case R.id.pay_keyboard_zero:
                if (mList.size() != 6)
                    parseActionType(KeyboardEnum.zero);
                break;
            // Delete needs no size guard here because parseActionType ignores it when the list is
            // empty.
            case R.id.pay_keyboard_del:
                parseActionType(KeyboardEnum.del);
                break;
            case R.id.btn_psd_ok:
                // Example: digits 1, 2, 3, 4, 5, 6 build payValue "123456", which must equal
                // psdFirst exactly. With fewer than six digits, confirm only shows a prompt asking
                // for a 6-digit password.
                if (mList.size() == 6) {
                    payValue = "";
                    for (int i = 0; i < mList.size(); i++) {
                        payValue = payValue + mList.get(i);
                    }
                    if (payValue.equals(psdFirst)) {
                        UpdatePayPsd checkPaypsd=new UpdatePayPsd(this);
                        // Sends psdFirst, which equals the entered value at this point; the
                        // callback reports either outcome.
                        checkPaypsd.UpdateOrder(psdFirst, new UpdatePayPsd.UpdateResult() {
                            @Override
                            public void onSuccess() {
                                PromptUtil.showToast(SetPaypsdActivity2.this,"支付密码设置成功");
                                // Result code 10 is what the calling screen receives when the
                                // password was stored.
                                setResult(10);
                                finish();
                            }

                            @Override
                            public void onFailed() {
                                // On failure the screen stays open with all six digits still
                                // entered, so pressing confirm again retries.
                                PromptUtil.showToast(SetPaypsdActivity2.this,"网络错误,请稍后再试");
                            }
                        });

                    } else {
                        // On a mismatch the prompt says the passwords differ. mList, payValue and
                        // all six boxes are reset, which matches what updateUi shows for an empty
                        // list.
                        PromptUtil.showToast(this, "密码不一致,请重新输入");
                        payValue = "";
                        mList.clear();
                        payBox1.setText("");
                        payBox2.setText("");
                        payBox3.setText("");
                        payBox4.setText("");
                        payBox5.setText("");
                        payBox6.setText("");
                    }
                } else {
                    PromptUtil.showToast(this, "请设置一个6位密码");
                }

                break;
        }
    }


    /**
     * For add-type keys, appends the key's value while fewer than six digits are held. For
     * delete-type keys, removes the last digit when any remain. Any other action type is ignored,
     * and the display is refreshed only when the list changed.
     */
    private void parseActionType(KeyboardEnum type) {
        if (type.getType() == KeyboardEnum.ActionEnum.add) {
            if (mList.size() < 6) {
                mList.add(type.getValue());
                updateUi();
            }
        } else if (type.getType() == KeyboardEnum.ActionEnum.delete) {
            if (mList.size() > 0) {
                mList.remove(mList.size() - 1);
                updateUi();
            }
        }
    }

    /**
     * Shows entry i in box i+1 and blanks the rest. For example, with the three digits "4", "0",
     * "9", boxes 1 to 3 show them and boxes 4 to 6 are empty. A size outside 0 to 6 would leave
     * the boxes unchanged, but parseActionType never lets the list grow past six.
     */
    private void updateUi() {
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
        }

    }
}
