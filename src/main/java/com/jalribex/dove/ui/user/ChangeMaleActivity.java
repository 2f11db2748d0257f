/*
 * Lets the user pick a sex and returns it to the caller. The starting value comes from the KEY_SEX
 * extra, defaulting to MALE, and checks the matching radio button. Confirming writes MALE (1) or
 * FEMALE (0) into the same intent under KEY_SEX and finishes with RESULT_OK; back finishes without
 * setting a result.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;

/**
 * 性别选择
 */

public class ChangeMaleActivity extends BaseActivity {
    public static final String KEY_SEX = "key";

    public static final class Sex {
        public static final int MALE = 1;
        public static final int FEMALE = 0;
    }

    RadioGroup radioGroup;
    RadioButton rbMale;
    RadioButton rbFemale;

    // 默认是男
    private int male = Sex.MALE;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_male);
        male = getIntent().getIntExtra(KEY_SEX, Sex.MALE);
        setTitle("性别");
        radioGroup = (RadioGroup) findViewById(R.id.sexRadioGroup);
        rbFemale = (RadioButton) findViewById(R.id.femaleRadio);
        rbMale = (RadioButton) findViewById(R.id.maleRadio);
        // Any value other than FEMALE, including unknown ones, checks the male button.
        if (male == Sex.FEMALE) {
            rbFemale.setChecked(true);
        } else {
            rbMale.setChecked(true);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                Intent i = getIntent();
                // The launching intent is reused, so its other extras go back to the caller as
                // well.
                i.putExtra(KEY_SEX, rbMale.isChecked() ? Sex.MALE : Sex.FEMALE);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
