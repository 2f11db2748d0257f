/*
 * Lists the user's addresses, showing name, phone and a full address joined from province, city,
 * district and street. Each row offers edit and delete actions. Edit opens AddAddressActivity with
 * the Address and the update_address act as extras. Delete asks for confirmation in a
 * MaterialDialog, then sends a DelAddress request; on a "200" reply it removes the entry from the
 * list and refreshes the view. The adapter works on the list object it was given, so removals also
 * show in the caller's list.
 */
package com.jalribex.dove.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.network.entity.Address;
import com.fenmedex.network.request.user.DelAddress;
import com.fenmedex.network.response.BaseBean;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.ui.mine.AddAddressActivity;
import com.jalribex.dove.utils.RequestUtil;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 地址列表适配器
 */
public class AddressListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list, held by reference; getCount, getView and DelAddress all read or change it
     * directly.
     */
    private ArrayList<Address> addresses;
    /**
     * Reassigned on every delete tap; the dialog's button handlers dismiss whatever dialog this
     * field holds when they run.
     */
    MaterialDialog mMaterialDialog;


    private OnAddressDelListener onAddressDelListener;

    public AddressListAdapter(Context mContext, ArrayList<Address> addresses) {
        this.addresses = addresses;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the Address, so row data must be taken from the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View conView, ViewGroup viewGroup) {
        // Looked up before view recycling so the click handlers below capture this row's Address
        // and position.
        final Address address = addresses.get(i);
        Holder mHolder;
        // Child views are inflated and cached in a Holder only for a new row; a recycled row
        // reuses the Holder stored as its tag.
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_address_item, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            mHolder.tv_phone = (TextView) conView.findViewById(R.id.tv_phone);
            mHolder.tv_detail = (TextView) conView.findViewById(R.id.tv_detail);
            mHolder.tvEdit = (TextView) conView.findViewById(R.id.tv_edit);
            mHolder.tvDel = (TextView) conView.findViewById(R.id.tv_del);

            mHolder.iv_default = (ImageView) conView.findViewById(R.id.iv_selected);

            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        mHolder.tv_name.setText(address.getName());
        mHolder.tv_phone.setText(address.getMobile());
        mHolder.tv_detail.setText(address.getProvinceName()+address.getCityName()+address.getDistrictName()+address.getAddress());
        // Every row gets the same unselected drawable; no per-address flag is read here.
        mHolder.iv_default.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cb_address_inselect));
        mHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                intent.putExtra("address",address);
                intent.putExtra("act","update_address");
                mContext.startActivity(intent);
            }
        });
        // Listeners are set again on each bind so a recycled view acts on the address it now
        // shows.
        mHolder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog = new MaterialDialog(mContext)
                        .setTitle("提示")
                        .setMessage("确定删除该地址")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the position captured at bind time; DelAddress turns it
                                // into an Address at once.
                                DelAddress(i);
                                mMaterialDialog.dismiss();

                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });


                mMaterialDialog.show();
            }
        });
        return conView;
    }




    private void DelAddress(final int i) {

        DelAddress request = new DelAddress();
        // The position is resolved now and the entry is later removed by object, so the intended
        // address is removed even if the list shifts while the request is pending.
        final Address target = addresses.get(i);
        request.userAddressId = target.getId() + "";

        RequestUtil.request(request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean item) {
                ((Activity) (mContext)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a "200" code removes the entry. Any other code, like a request
                        // error, shows the retry toast and leaves the list unchanged.
                        if (item != null && item.procRespCode.equals("200")) {
                            addresses.remove(target);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, "删除失败请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                ((Activity) (mContext)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "删除失败请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void DefaultAddress(int i, final String id, String type) {

    }

    public void setOnAddressDelListener(OnAddressDelListener onAddressDelListener) {
        this.onAddressDelListener = onAddressDelListener;
    }

    class Holder {
        TextView tv_name, tv_detail, tv_phone, tvEdit, tvDel;
        ImageView iv_default;
    }
    public interface OnAddressDelListener {

        public void onDeled(String id);

        public void onDefault(int id);
    }

}
