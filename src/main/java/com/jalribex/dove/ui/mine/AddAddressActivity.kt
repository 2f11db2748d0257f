/*
 * Lets the user enter a name, phone, province/city/district and street address, either to add or
 * edit a saved address or to hand a return address back to the caller. onCreate reads the
 * "address" and "act" extras, which decide the title and the prefilled fields. Tapping the region
 * field opens ProvinceActivity, and onActivityResult stores the three region IDs and the display
 * text it sends back. saveAddress validates the four fields and then, depending on act, either
 * returns an Address in the result intent or builds an AddressBean and sends an UpdateAddress or
 * AddAddress request through RequestUtil.
 */
package com.jalribex.dove.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.fenmedex.network.entity.Address
import com.fenmedex.network.request.user.AddAddress
import com.fenmedex.network.request.user.AddressBean
import com.fenmedex.network.request.user.UpdateAddress
import com.fenmedex.network.response.BaseBean
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.utils.util.LogUtil
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.ui.publish.ProvinceActivity
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.DeviceUtils
import com.jalribex.dove.utils.RequestUtil

import java.io.Serializable

class AddAddressActivity : Activity() {
    /**
     * Region IDs are kept as strings and parsed to Int only when a request is built; they are
     * filled from the passed address on update or from the picker result.
     */
    private var cityID: String? = null
    private var areaID: String? = null
    private var provinceId: String? = null
    /**
     * Address from the "address" extra, or null when none is given; on the update path its id
     * identifies the record to change.
     */
    internal var address: Address? = null
    /**
     * Mode from the "act" extra: a value starting with "update" edits, "backExpress" returns the
     * entry without a request, and anything else adds.
     */
    internal var act: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_address)
        StatusBarUtil.setHalfTransparent(this)
        if (intent.getSerializableExtra("address") != null) {
            address = intent.getSerializableExtra("address") as Address
        }
        act = intent.getStringExtra("act")
        findViewById<TextView>(R.id.et_ssq).setOnClickListener { v -> gotoSelectCity() }
        findViewById<Button>(R.id.btn_save).setOnClickListener { v -> saveAddress() }
        findViewById<Button>(R.id.btn_back).setOnClickListener { v -> finish() }
        // This branch dereferences address, so an "update..." act must come with an "address"
        // extra.
        if (act!!.startsWith("update")) {
            val textView = findViewById<TextView>(R.id.tv_title)
            textView.text = "修改地址"
            this.provinceId = address!!.provinceId.toString()
            this.cityID = address!!.cityId.toString()
            this.areaID = address!!.districtId.toString()
        } else if ("backExpress" == act) {
            val textView = findViewById<TextView>(R.id.tv_title)
            textView.text = "填写退货地址"
        } else {
            val textView = findViewById<TextView>(R.id.tv_title)
            textView.text = "新增地址"
        }
        // Prefilling runs in any mode whenever an address was passed, independently of the title
        // branch above.
        if (address != null) {
            val name = findViewById<EditText>(R.id.et_name)
            name.setText(address!!.name)
            val phone = findViewById<EditText>(R.id.et_phone)
            phone.setText(address!!.mobile)
            val ssq = findViewById<TextView>(R.id.et_ssq)
            // The three names are joined with no separator, so province "A", city "B" and district
            // "C" show as "ABC".
            ssq.text =
                "${address!!.provinceName}${address!!.cityName}${address!!.districtName}"
            val detail = findViewById<EditText>(R.id.et_detail)
            detail.setText(address!!.address)
        }
    }

    /**
     * 选择城市
     */
    private fun gotoSelectCity() {
        val intent = Intent(
            this,
            ProvinceActivity::class.java
        )
        intent.putExtra("cityType", 3)
        // This starts the picker with request code 100, but onActivityResult checks the result
        // code for 100, so the picker must finish with result code 100 for its data to be read.
        startActivityForResult(intent, 100)
    }

    /**
     * 点击保存
     */
    private fun saveAddress() {
        // Returns before validation when a tap follows the previous one too quickly, so repeated
        // taps do not send duplicate requests.
        if (DeviceUtils.isFastClick()) return
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        val ssq = findViewById<TextView>(R.id.et_ssq).text.toString()
        val detail = findViewById<EditText>(R.id.et_detail).text.toString()
        // inputOk stops at the first empty field, so nothing is saved or sent unless all four
        // fields have text.
        if (inputOk(name, phone, ssq, detail)) {
            if ("backExpress" == act) {
                // Only name, mobile and detail are copied here; the region IDs and names are not
                // put into the returned Address.
                val address = Address()
                address.name = name
                address.mobile = phone
                address.address = detail
                // Reuses the Intent that started this activity, so the caller gets its original
                // extras back together with the new "address".
                val intent1 = intent
                intent1.putExtra("address", address as Serializable)
                setResult(Activity.RESULT_OK, intent1)
                finish()
            } else {
                if (act!!.startsWith("update")) {
                    updateAddress(name, phone)
                } else {
                    addAddress(name, phone)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 100) {
            // The IDs are overwritten before the area text is checked, so an empty area still
            // replaces them and only a toast is shown.
            areaID = data!!.getStringExtra("areaId")
            cityID = data.getStringExtra("cityId")
            provinceId = data.getStringExtra("provinceId")
            val area = data.getStringExtra("area")
            if (!TextUtils.isEmpty(area)) {
                val ssq = findViewById<TextView>(R.id.et_ssq)
                ssq.text = area
            } else {
                PromptUtil.showToast(this, "服务器异常，请重试")
            }
            LogUtil.i("省:$provinceId")
        }
    }

    private fun updateAddress(name: String, phone: String) {
        // The progress dialog stays open until one of the request callbacks closes it.
        PromptUtil.createDialog(this@AddAddressActivity).show()
        val addressBean = AddressBean()
        val et_detail = findViewById<EditText>(R.id.et_detail)
        val detail = et_detail.text.toString()
        addressBean.address = detail
        // parseInt needs numeric strings here, so the IDs must have been filled either from the
        // passed address or from the picker.
        addressBean.cityId = Integer.parseInt(cityID)
        addressBean.provinceId = Integer.parseInt(provinceId)
        addressBean.districtId = Integer.parseInt(areaID)
        // The owner ID comes from the MEMBER_ID shared preference, which must parse as an integer.
        addressBean.userInfoId =
            Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))
        addressBean.name = name
        addressBean.mobile = phone
        // Apart from the request type, this line is the only difference from addAddress: it
        // carries the existing record id.
        addressBean.id = address!!.id

        val request = UpdateAddress()
        request.userAddressBean = addressBean
        RequestUtil.request(request, BaseBean::class.java, object : RequestInterface<BaseBean> {
            // Only a non-null response closes the dialog and finishes the screen; unlike
            // addAddress, this path sets no result code.
            override fun onReceivedData(t: BaseBean?) {
                t?.run {
                    // Closing the dialog and finishing are posted with runOnUiThread rather than
                    // done directly in the callback.
                    this@AddAddressActivity.runOnUiThread {
                        PromptUtil.closeProgressDialog()
                        this@AddAddressActivity.finish()
                    }
                }
            }

            // On error the screen stays open with the entered values, so the user can tap save
            // again.
            override fun onErrorData(errorResponse: ErrorResponse) {
                this@AddAddressActivity.runOnUiThread {
                    PromptUtil.closeProgressDialog()
                    PromptUtil.showToast(this@AddAddressActivity, "服务器异常，请重试")
                }
            }

        })
    }

    private fun addAddress(name: String, phone: String) {
        PromptUtil.createDialog(this@AddAddressActivity).show()
        val addressBean = AddressBean()
        val et_detail = findViewById<EditText>(R.id.et_detail)
        val detail = et_detail.text.toString()
        addressBean.address = detail
        addressBean.cityId = Integer.parseInt(cityID)
        addressBean.provinceId = Integer.parseInt(provinceId)
        addressBean.districtId = Integer.parseInt(areaID)
        addressBean.userInfoId =
            Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))
        addressBean.name = name
        addressBean.mobile = phone

        val request = AddAddress()
        request.userAddressBean = addressBean
        RequestUtil.request(request, BaseBean::class.java, object : RequestInterface<BaseBean> {
            override fun onReceivedData(t: BaseBean?) {
                t?.run {
                    this@AddAddressActivity.runOnUiThread {
                        PromptUtil.closeProgressDialog()
                        // RESULT_OK tells the caller that a new address was stored.
                        this@AddAddressActivity.setResult(Activity.RESULT_OK)
                        this@AddAddressActivity.finish()
                    }
                }
            }

            override fun onErrorData(errorResponse: ErrorResponse) {
                this@AddAddressActivity.runOnUiThread {
                    PromptUtil.closeProgressDialog()
                    PromptUtil.showToast(this@AddAddressActivity, "服务器异常，请重试")
                }
            }

        })
    }

    /**
     * 验证输入
     */
    private fun inputOk(
        name: String, phone: String,
        ssq: String, detail: String
    ): Boolean {
        // TextUtils.isEmpty only treats null or zero length as empty, so a whitespace-only value
        // passes; checks run in form order and report one field per tap.
        if (TextUtils.isEmpty(name)) {
            PromptUtil.showToast(this, "请输入姓名")
            return false
        }
        if (TextUtils.isEmpty(phone)) {
            PromptUtil.showToast(this, "请输入手机号码")
            return false
        }
        if (TextUtils.isEmpty(ssq)) {
            PromptUtil.showToast(this, "请选择省市区")
            return false
        }
        if (TextUtils.isEmpty(detail)) {
            PromptUtil.showToast(this, "请输入详细地址")
            return false
        }
        return true
    }
}
