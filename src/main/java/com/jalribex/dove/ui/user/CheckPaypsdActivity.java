/*
 * Asks the user for a six-digit payment password on an on-screen keypad and shows each entered
 * digit in one of six boxes. Once the sixth digit arrives, it checks the whole password with
 * CheckPayPsd. Keypad clicks pass through onClick to parseActionType, which appends a digit to
 * mList or removes the last one, and updateUi then redraws the boxes from mList. A correct
 * password opens the screen chosen by the CheckFor extra and closes this one. A wrong password
 * clears the entry and shows a dialog whose cancel button leads to the forgot-password screen.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.entity.KeyboardEnum;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.task.CheckPayPsd;
import com.jalribex.dove.ui.order.SetPaypsdActivity1;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.util.ArrayList;

public class CheckPaypsdActivity extends BaseActivity {

    /**
     * Holds whichever Intent was started most recently; it is reassigned each time before use.
     */
    private Intent i;
    // 1: continue to set pay password, 2: continue to add card
    private int CheckFor;
    /**
     * The view fields below are written by CheckPaypsdActivity$$ViewBinder, so they stay
     * package-visible and are null after unbind.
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
     * The digits entered so far, oldest first. parseActionType keeps the size of this list between
     * 0 and 6.
     */
    private ArrayList<String> mList = new ArrayList<>();

    @Override
    public void initWidget() {
        // ButterKnife.bind in onCreate searches this layout, so the layout must be set before bind
        // runs.
        setContentView(R.layout.activity_check_paypsd);
        setTitle("验证支付密码");
        // CheckFor defaults to 0 when the extra is absent. Then no case matches after a correct
        // password, so nothing is opened and this screen stays.
        CheckFor = getIntent().getIntExtra("CheckFor", 0);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns every view field. tvType is used on the next line, so the binding has to come
        // first.
        ButterKnife.bind(this);
        tvType.setText("请输入支付密码,以验证身份");
    }


    @Override
    public void onClick(View view) {
        // Each digit key and the delete key map to their KeyboardEnum constant. Any other id
        // matches no case and the click is ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                // Closes the screen without checking anything, leaving the CheckFor target
                // unopened.
                finish();
                break;
            case R.id.pay_keyboard_one:
                parseActionType(KeyboardEnum.one);
                break;
            case R.id.pay_keyboard_two:
                parseActionType(KeyboardEnum.two);
                break;
            case R.id.pay_keyboard_three:
                parseActionType(KeyboardEnum.three);
                break;
            case R.id.pay_keyboard_four:

                parseActionType(KeyboardEnum.four);
                break;
            case R.id.pay_keyboard_five:
                parseActionType(KeyboardEnum.five);
                break;
            case R.id.pay_keyboard_sex:
                parseActionType(KeyboardEnum.sex);
                break;
            case R.id.pay_keyboard_seven:
                parseActionType(KeyboardEnum.seven);
                break;
            case R.id.pay_keyboard_eight:
                parseActionType(KeyboardEnum.eight);
                break;
            case R.id.pay_keyboard_nine:
                parseActionType(KeyboardEnum.nine);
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
     * An add action appends the key's value only while fewer than six digits are held, so a
     * seventh press is ignored. A delete action removes the last digit and does nothing on an
     * empty list. updateUi runs only when mList actually changed. For example, with five digits
     * held, pressing seven brings the size to six, and updateUi then submits the password.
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
     * Shows each held digit in box k as mList entry k-1 and blanks the remaining boxes. Only the
     * branch for size 6 also builds the password and sends it for checking.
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
            // Joins the digits in the order they were entered; for example, 1,2,3,4,5,6 becomes
            // "123456".
            String payValue = "";
            for (int i = 0; i < mList.size(); i++) {
                payValue = payValue + mList.get(i);

            }
            // A new checker is created for each attempt, and its answer arrives later through the
            // isRight callback.
            CheckPayPsd Check = new CheckPayPsd(this);
            Check.Check(payValue, new CheckPayPsd.CheckResult() {
                @Override
                public void isRight(boolean isRight) {
                    if (isRight) {
                        // A value of 1 opens SetPaypsdActivity1 and a value of 2 opens
                        // AddCardActivity, each followed by finish. Any other value does nothing.
                        switch (CheckFor) {
                            case 1:
                                i = new Intent(CheckPaypsdActivity.this, SetPaypsdActivity1.class);
                                startActivity(i);
                                finish();
                                break;
                            case 2:
                                i = new Intent(CheckPaypsdActivity.this, AddCardActivity.class);
                                startActivity(i);
                                finish();
                                break;

                        }


                    } else {

                        // Clearing both the boxes and mList together keeps the display in step
                        // with the list, so the next attempt starts from an empty entry.
                        payBox1.setText("");
                        payBox2.setText("");
                        payBox3.setText("");
                        payBox4.setText("");
                        payBox5.setText("");
                        payBox6.setText("");
                        mList.clear();
                        // Only the cancel button, labelled for a forgotten password, gets a
                        // listener here. It dismisses the dialog, opens ForgetPaypsdActivity and
                        // then closes this screen.
                        MyAlertDialog dialog = new MyAlertDialog(CheckPaypsdActivity.this);
                        dialog.setMessage("支付密码错误,请重试", 16, R.color.black, Gravity.CENTER);
                        dialog.setCancelButtonText("忘记密码");
                        dialog.setConfirmButtonText("重试");
                        dialog.setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                i = new Intent(CheckPaypsdActivity.this, ForgetPaypsdActivity.class);
                                startActivity(i);
                                finish();
                            }
                        });
                        dialog.show();

                    }
                }
            });

        }
    }
}
