/*
 * Shows the current user's saved addresses and, on a tap, either returns the chosen address to the
 * caller or opens it in AddAddressActivity for editing. The list is fetched from the server in
 * every onResume, and also when AddAddressActivity returns RESULT_OK for request code 1. Each
 * successful fetch replaces the addresses field and builds a new AddressListAdapter on the UI
 * thread. The click handler reads addresses by the tapped position, which matches the rows because
 * the adapter is built from that same list.
 */
package com.jalribex.dove.ui.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.fenmedex.network.entity.Address
import com.fenmedex.network.request.user.GetAddressListCode
import com.fenmedex.network.response.usermodule.UserAddressListResponse
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.ui.adapter.AddressListAdapter
import com.jalribex.dove.ui.mine.AddAddressActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import kotlinx.android.synthetic.main.activity_address_list.*

class AddressListActivity : Activity() {

    // Backing list for the adapter; each successful load replaces it rather than merging into it.
    var addresses: ArrayList<Address> = ArrayList()

    var addressListAdapter: AddressListAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)

        StatusBarUtil.setHalfTransparent(this)
        btn_add.setOnClickListener {
            gotoAddress()
        }
        btn_back.setOnClickListener {
            finish()
        }
        tv_title.text = "选择收货地址"

        // The position indexes addresses directly, so it relies on the adapter showing that list
        // in the same order.
        lv_address.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            // With "flag" set the chosen address is opened for editing instead of being returned
            if (getIntent().getBooleanExtra("flag", false)) {
                intent.setClass(this@AddressListActivity, AddAddressActivity::class.java)
                // Passing Address as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("address", addresses[position])
                intent.putExtra("act", "update_address")
                startActivity(intent)
            } else {
                intent.putExtra("address", addresses[position])
                // The caller receives the chosen address under the "address" key with RESULT_OK.
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also refreshes the list after returning from the edit screen, which is
        // started without a result.
        getAddressList()
    }

    private fun gotoAddress() {
        var i = Intent(this, AddAddressActivity::class.java)
        i.putExtra("act", "add_address")
        // Request code 1 is the one onActivityResult checks before reloading.
        startActivityForResult(i, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1) {
            getAddressList()
        }
    }

    private fun getAddressList() {
        var request = GetAddressListCode()
        var userId = UserUtils.getUserId()
        // The stored user id is a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        request.userInfoId = Integer.parseInt(userId)

        RequestUtil.request(request,
                UserAddressListResponse::class.java,
                object : RequestInterface<UserAddressListResponse> {
                    override fun onErrorData(error: ErrorResponse?) {
                        // runOnUiThread posts the Toast to the main thread, or runs it at once if
                        // already there.
                        runOnUiThread {
                            Toast.makeText(this@AddressListActivity, "获取地址列表失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onReceivedData(response: UserAddressListResponse?) {
                        addresses.clear()
                        // The safe cast gives null for a null response, a null list or a list that
                        // is not an ArrayList, and the method then returns without rebuilding the
                        // adapter.
                        addresses = response?.userAddressExpBeanList as? ArrayList<Address> ?: return
                        runOnUiThread {
                            // A fresh adapter is created on every load instead of notifying the
                            // old one of changes.
                            addressListAdapter = AddressListAdapter(this@AddressListActivity, addresses)
                            lv_address.adapter = addressListAdapter
                        }
                    }

                })
    }
}
