/*
 * Shows an auction item handed over by the launching screen and lets the user enter a bid, which
 * is sent on to payment. onCreate wires the buttons, reads the item and its exemption list from
 * the intent extras, then fills the views. The pay button compares the entered amount with the
 * item's current auction amount before starting PayActivity.
 */
package com.jalribex.dove.ui.auction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenmedex.network.entity.ExemptionModel
import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseKotlinActivity
import com.jalribex.dove.ui.order.PayActivity
import kotlinx.android.synthetic.main.activity_auction_bid.*

class AuctionBidActivity : BaseKotlinActivity() {

    // Stays null when the intent has no "doveInfo" extra, and setView then leaves the views as
    // laid out.
    var doveInfo: DoveInfo? = null
    var doveExp = ArrayList<ExemptionModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auction_bid)
        StatusBarUtil.setHalfTransparent(this)
        initClickFun()
        doveInfo = intent.getSerializableExtra("doveInfo") as DoveInfo?
        doveExp = intent.getParcelableArrayListExtra("exp")
        setView()
    }

    private fun setView(){
        if (doveInfo != null){
            var manager : RequestManager = Glide.with(this)
            manager.load(doveInfo!!.homeImage).into(productVideo)
            productDescriptionTv.setText(doveInfo!!.presentation)
            // The sale count is turned into an Int, and the unit is added directly after it with
            // no separator.
            CountTv.setText((doveInfo!!.saleNum.toInt()).toString() + doveInfo!!.goodsUnit.toString())
            currentPriceTv.setHint("请输入高于"+doveInfo!!.doveAuctionCurrentAmount + "元的价格")
        }
    }

    private fun initClickFun(){

        btn_back.setOnClickListener {
            finish()
        }

        gotoPayBtn.setOnClickListener {
            gotoPay(this)
        }
    }

    private fun gotoPay(context: Context){

        var price = currentPriceTv.text.toString()


        // Only a bid strictly above the current auction amount goes on to payment. An empty field,
        // text that is no number, or an equal bid shows the same prompt as the hint.
        val value = price.toDoubleOrNull()
        // With a current amount of 100, an entry of "100" is rejected and "100.5" is accepted.
        if (value != null && value > doveInfo!!.doveAuctionCurrentAmount){
            var intent = Intent(context,PayActivity::class.java)
            intent.putExtra("doveInfo",doveInfo)
            intent.putExtra("payType",1)
            // The parsed Double is sent, not the raw field text, along with payType 1 and the
            // exemption list read in onCreate.
            intent.putExtra("price",value)
            intent.putParcelableArrayListExtra("exp",doveExp)
            startActivity(intent)
            // Finishing removes the bid screen, so leaving payment does not return to bid entry.
            finish()
        }else{
            PromptUtil.showToast(this,"请输入高于"+doveInfo!!.doveAuctionCurrentAmount + "元的价格")
        }
    }
}
