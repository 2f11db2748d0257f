/*
 * Lists the current user's freight templates and lets the user create a new one in
 * NoBaoyouActivity. Templates are fetched once in onCreate, and the adapter also gets the
 * "freightModelId" string the caller passed, or "" when none was given. When NoBaoyouActivity
 * returns RESULT_OK for request code 1, its new template id is passed back to this activity's
 * caller as the result, and the activity finishes. widgetClick and initWidget are empty, so all
 * wiring happens in onCreate.
 */
package com.jalribex.dove.ui.publish

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.fenmedex.network.request.order.FreightModelsRequest
import com.fenmedex.network.response.order.FreightModel
import com.fenmedex.network.response.order.FreightModelsResponse
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseActivity
import com.jalribex.dove.ui.adapter.FreightListAdapter
import com.jalribex.dove.ui.mine.NoBaoyouActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import kotlinx.android.synthetic.main.activity_freight_list.*

class FreightModelListActivity : BaseActivity() {
    override fun widgetClick(v: View?) {
    }

    override fun initWidget() {
    }

    var freightModels: ArrayList<FreightModel> = ArrayList()

     var freightListAdapter: FreightListAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_freight_list)

        StatusBarUtil.setHalfTransparent(this)
        // Loaded only here, not on resume, so the list is not refreshed when returning to this
        // screen.
        getFreightModelList()
        btn_back.setOnClickListener {
            finish()
        }
        setTitle("运费模版列表")
        btn_add.setOnClickListener {
            val intent = Intent(this, NoBaoyouActivity::class.java)
            // Request code 1 is matched in onActivityResult, which forwards the new template's id.
            startActivityForResult(intent, 1)

        }

    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1) {
            var i = Intent()
            // The id is read as an Int with default 0, so a missing extra is returned as 0.
            i.putExtra("freightModelId", data!!.getIntExtra("freightModelId", 0))
            setResult(RESULT_OK, i)
            finish()
        }
    }

    private fun getFreightModelList() {

        var request = FreightModelsRequest()
        // Unlike the address request, the user id is passed through as a string without parsing.
        request.userInfoId = UserUtils.getUserId()


        RequestUtil.request(request,
                FreightModelsResponse::class.java,
                object : RequestInterface<FreightModelsResponse> {
                    override fun onErrorData(error: ErrorResponse?) {
                    }

                    override fun onReceivedData(response: FreightModelsResponse?) {
                        // Returns early for a null response or a list that is not an ArrayList,
                        // and onErrorData does nothing, so either way no list is shown.
                        freightModels = response?.doveInfoFreightTemplateExpBeanList as? ArrayList<FreightModel> ?: return
                        runOnUiThread {
                            // Id of the template currently selected by the caller, if any
                            var freightModelId = intent.getStringExtra("freightModelId")
                            // TextUtils.isEmpty is true for null as well as "", so the adapter
                            // always gets a non-null id.
                            if (TextUtils.isEmpty(freightModelId)) {
                                freightModelId=""
                            }
                            freightListAdapter = FreightListAdapter(this@FreightModelListActivity, freightModels,freightModelId)
                            lv_address.adapter = freightListAdapter
                        }
                    }

                })
    }
}
