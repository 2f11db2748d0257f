/*
 * Opens the camera as soon as the screen is built and decodes a QR code from the returned photo. A
 * friend code opens that user's home page and closes the screen. A receive code shows a payment
 * panel, and anything else shows a toast and closes. The panel sends amount, payer, payee and pay
 * password as one transfer request, closing on response code "200". receiveUserInfoId carries the
 * payee from the scan result to the pay button.
 */
package com.jalribex.dove.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.network.request.user.UserTransferRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.widget.dialog.PromptUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.mine.ShouActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

/**
 * 扫一扫：拍下二维码，好友码打开对方主页，收款码向对方转账
 */
public class QrCodeActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; results for other codes are left to the
     * superclass.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * The text after this prefix is passed on as a user id.
     */
    private static final String FRIEND_PREFIX = "ScanType01,";

    /**
     * Set only when a receive code was scanned, which is also the only path that makes the pay
     * panel visible.
     */
    private String receiveUserInfoId;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_qr_code);
        setTitle("扫一扫");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // Without an output Uri, the capture intent returns only a small thumbnail Bitmap in the
        // "data" extra, and that thumbnail is what gets decoded.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled capture or a result without extras closes the screen.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            finish();
            return;
        }
        String code = decode((Bitmap) data.getExtras().get("data"));
        if (code != null && code.startsWith(FRIEND_PREFIX)) {
            // For example, "ScanType01,123" opens the home page of id "123".
            UserUtils.gotoHomePageActivity(this, code.substring(FRIEND_PREFIX.length()));
            finish();
        } else if (code != null && code.startsWith(ShouActivity.CODE_PREFIX)) {
            // The receiver id is cut out the same way, using the prefix defined by ShouActivity.
            receiveUserInfoId = code.substring(ShouActivity.CODE_PREFIX.length());
            ((TextView) findViewById(R.id.tv_receiver)).setText("向鸽市号 " + receiveUserInfoId + " 付款");
            findViewById(R.id.ll_pay).setVisibility(View.VISIBLE);
        } else {
            PromptUtil.showToastCenter(this, "不是本应用的二维码");
            finish();
        }
    }

    /**
     * 用 zxing 从照片中读出二维码内容，读不出时返回 null
     */
    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, width × height entries, in the form RGBLuminanceSource takes.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer reduces the luminance to black and white; QRCodeReader throws when
            // it finds no readable code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_pay) {
            transfer();
        }
    }

    private void transfer() {
        String amount = ((EditText) findViewById(R.id.et_amount)).getText().toString().trim();
        String payPassword = ((EditText) findViewById(R.id.et_pay_psd)).getText().toString().trim();
        // Checks run in this order: empty amount, empty password, then unparseable amount; the
        // first failure shows its toast and stops.
        if (TextUtils.isEmpty(amount)) {
            PromptUtil.showToastCenter(this, "请输入金额");
            return;
        }
        if (TextUtils.isEmpty(payPassword)) {
            PromptUtil.showToastCenter(this, "请输入支付密码");
            return;
        }
        UserTransferRequest request = new UserTransferRequest();
        try {
            // Text such as "12a" fails to parse and shows a toast instead of sending.
            request.amount = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            PromptUtil.showToastCenter(this, "请输入正确的金额");
            return;
        }
        request.receiveUserInfoId = receiveUserInfoId;
        // The payer is always the logged-in user.
        request.disbursementUserInfoId = UserUtils.getUserId();
        request.payPassword = payPassword;
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                // Only response code "200" counts as paid; otherwise the server's description is
                // shown, or a generic message when the response is null.
                if (response != null && "200".equals(response.procRespCode)) {
                    PromptUtil.showToastCenter(QrCodeActivity.this, "付款成功");
                    finish();
                } else {
                    PromptUtil.showToastCenter(QrCodeActivity.this, response != null ? response.procRespDesc : "付款失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToastCenter(QrCodeActivity.this, "网络异常，付款失败");
            }
        });
    }
}
