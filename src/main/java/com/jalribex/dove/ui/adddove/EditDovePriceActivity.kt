/*
 * Lets the user change the expected price of one item. A caller starts it for a result, passing
 * the current price and item id as extras, and the screen shows that price in an edit field. The
 * edit button checks the input and sends a price-change request through RequestUtil. A response
 * whose procRespCode is "200" sets RESULT_OK and finishes the screen; an error or any other
 * response shows a failure toast and keeps the screen open for another try.
 */
package com.jalribex.dove.ui.adddove

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.fenmedex.network.request.dove.DoveEditPriceRequest
import com.fenmedex.network.response.BaseBean
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.ui.order.MyProductActivity
import com.jalribex.dove.utils.RequestUtil

class EditDovePriceActivity : FragmentActivity() {

    companion object {
        /**
         * The cast requires context to be an Activity; any other Context throws
         * ClassCastException. The extra keys "price" and "doveInfoId" must match the ones onCreate
         * and editPrice read back.
         */
        fun gotoEditDovePriceActivity(context: Context, price: String, doveInfoId: String) {
            val intent: Intent = Intent(context, EditDovePriceActivity::class.java)
            intent.putExtra("price", price)
            intent.putExtra("doveInfoId", doveInfoId)
            (context as Activity).startActivityForResult(
                intent,
                MyProductActivity.REQUESTRESULT_EDIT_PRICE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setHalfTransparent(this)
        setContentView(R.layout.activity_edit_dove_price)
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and can
        // tell that nothing changed.
        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_edit).setOnClickListener {
            editPrice()
        }
        findViewById<EditText>(R.id.priceEt).setText(intent.getStringExtra("price").toString())
        findViewById<TextView>(R.id.tv_title).setText("修改期望价格")
    }

    private fun editPrice() {
        // Empty text, or text that does not parse as a number, gets the prompt. Zero is accepted
        // and only negatives are rejected.
        val priceValue = findViewById<EditText>(R.id.priceEt).text.toString().toFloatOrNull()
        if (priceValue == null) {
            PromptUtil.showToastCenter(this, "请输入期望价格")
            return
        }
        if (priceValue < 0) {
            PromptUtil.showToastCenter(this, "输入的价格不能小于0")
            return
        }
        var doveEditPriceRequest: DoveEditPriceRequest = DoveEditPriceRequest()
        // The field text is sent as typed, not the parsed float, so "12.50" goes out as "12.50"
        // rather than "12.5".
        doveEditPriceRequest.bazaarAmount =
            findViewById<EditText>(R.id.priceEt).text.toString()
        doveEditPriceRequest.doveInfoId = intent.getStringExtra("doveInfoId").toString()


        RequestUtil.request(
            this,
            doveEditPriceRequest,
            BaseBean::class.java,
            object : RequestInterface<BaseBean?> {
                // On a request failure the screen stays open with its input intact, so the user
                // can press edit again.
                override fun onErrorData(error: ErrorResponse?) {
                    PromptUtil.showToastCenter(this@EditDovePriceActivity, "修改失败，可重试或者联系客服")
                }

                override fun onReceivedData(data: BaseBean?) {
                    // Success needs a non-null body whose procRespCode is exactly "200". setResult
                    // comes before finish so the caller's onActivityResult for
                    // REQUESTRESULT_EDIT_PRICE sees RESULT_OK.
                    if (data != null && data?.procRespCode == "200") {
                        PromptUtil.showToastCenter(this@EditDovePriceActivity, "修改成功")
                        this@EditDovePriceActivity.setResult(RESULT_OK)
                        this@EditDovePriceActivity.finish()
                    } else {
                        PromptUtil.showToastCenter(this@EditDovePriceActivity, "修改失败，可重试或者联系客服")
                    }

                }

            })
    }
}
