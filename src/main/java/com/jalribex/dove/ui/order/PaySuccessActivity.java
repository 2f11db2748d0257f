/*
 * Shows the paid amount from the "money" extra. The complete button and the back key both leave
 * for a follow-up screen. The target is the activity named by the "class" extra, which receives a
 * flag, a shooting id and a ShootEntity built from this intent's extras; if that name is missing
 * or fails to load, OrderListActivity opens with no extras. Result 100 is then set and this screen
 * finishes.
 */
package com.jalribex.dove.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmedex.network.entity.ShootEntity;
import com.jalribex.dove.R;

public class PaySuccessActivity extends AppCompatActivity implements View.OnClickListener {
    private int type = 0;
    //动态获取要跳转的Activity
    private Class aimClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    public void initWidget() {
        setContentView(R.layout.activity_paysuccess);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        TextView payMoney = findViewById(R.id.payTv);
        String money = getIntent().getStringExtra("money");
        payMoney.setText(money + "元");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same exit as the complete button; the method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handerClick();
        }
        return false;
    }

    private void handerClick() {
        // Every path reaches paySuccess through here with null, so the "shootingId" extra and
        // ShootEntity.shootingId are null.
        paySuccess(null);
    }


    private void getShootingId() {

    }


    private void paySuccess(String shootingId) {
        try {
            String className = getIntent().getStringExtra("class");
            if (!TextUtils.isEmpty(className)) {
                // A name that cannot be loaded is only logged, which leaves aimClass null so the
                // fallback below is used.
                aimClass = Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (aimClass != null) {
            Intent intent = new Intent(PaySuccessActivity.this, aimClass);
            intent.putExtra("flag", true);
            intent.putExtra("shootingId", shootingId);
            ShootEntity shootEntity = new ShootEntity();
            shootEntity.shootingId = shootingId;
            shootEntity.productImage = getIntent().getStringExtra("imageUrl");
            // The starting count is 0 when "userNum" is absent.
            shootEntity.startNum = getIntent().getIntExtra("userNum", 0);
            intent.putExtra("model", shootEntity);
            startActivity(intent);
        } else {
            Intent intent = new Intent(PaySuccessActivity.this, OrderListActivity.class);
            startActivity(intent);
        }
        // Result code 100 is set before finish so that it is delivered to a caller that started
        // this screen for a result.
        setResult(100);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complete) {
            handerClick();
        }
    }
}
