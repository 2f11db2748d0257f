/*
 * Lists freight templates, each row with a name, a use button and a delete button. Use returns the
 * template's id to the hosting Activity as its result and closes it. Delete opens a confirmation
 * dialog, then delFreightModel sends a delete request. On a "200" response it posts a DelModel
 * event, drops the item from the list and refreshes the rows; any other response shows a retry
 * toast. mContext is cast to Activity in several places, so this adapter needs an Activity
 * context.
 */
package com.jalribex.dove.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.network.request.order.DelFreightModelRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.order.FreightModel;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.events.DelModel;
import com.jalribex.dove.utils.RequestUtil;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

public class FreightListAdapter extends BaseAdapter {
    private ArrayList<FreightModel> freightModels;
    private Context mContext;
    private String currentFreightModelId;

    /**
     * currentFreightModelId is stored only to be sent in the DelModel event after a delete.
     */
    public FreightListAdapter(Context mContext, ArrayList<FreightModel> callList,String currentFreightModelId) {
        this.freightModels = callList;
        this.mContext = mContext;
        this.currentFreightModelId = currentFreightModelId;
    }

    @Override
    public int getCount() {
        return freightModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View conView, ViewGroup viewGroup) {
        final FreightModel freightModel = freightModels.get(i);
        Holder mHolder = null;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_freight_item, null);

            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.modelText);
            mHolder.tv_del = (TextView) conView.findViewById(R.id.delModelText);
            mHolder.tv_use = (TextView) conView.findViewById(R.id.useModelText);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }

        mHolder.tv_name.setText(freightModel.getTemplateName());
        // Listeners are set again on every getView, so a recycled row always acts on the template
        // now bound to it.
        mHolder.tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the id with Activity.RESULT_OK and closes the screen.
                // mContext must be an Activity.
                Intent i = new Intent();
                i.putExtra("freightModelId",freightModel.id);
                ((Activity)mContext).setResult(Activity.RESULT_OK,i);
                ((Activity)mContext).finish();
            }
        });
        mHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is kept in the mMaterialDialog field so both button listeners can
                // dismiss it; each delete tap replaces the stored dialog with a new one.
                mMaterialDialog = new MaterialDialog(mContext)
                        .setTitle("提示")
                        .setMessage("确定删除该运费模版吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the row index captured when this row was bound;
                                // delFreightModel turns it into the item right away.
                                delFreightModel(i);
                                mMaterialDialog.dismiss();

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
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

    /**
     * The target item is taken before the request and later removed by object, not by index, so
     * the right template goes even if rows move while the request is in progress.
     */
    private void delFreightModel(final int position) {
        DelFreightModelRequest request = new DelFreightModelRequest();
        final FreightModel target = freightModels.get(position);
        request.freightTemplateId = target.getId();
        RequestUtil.request(request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(final BaseBean response) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs a non-null response whose procRespCode equals "200"; a
                        // null response or any other code shows the failure toast and leaves the
                        // list unchanged.
                        if(response!=null&&response.procRespCode.equals("200")) {
                            // The deleted id is turned into a string ("" + id) and sent with the
                            // id given at construction, so receivers can compare the two.
                            EventBus.getDefault().post(new DelModel("" + target.getId(),currentFreightModelId));
                            freightModels.remove(target);
                            notifyDataSetChanged();
                        }else{
                            Toast.makeText(mContext, "删除失败请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {

            }
        });
    }

    /**
     * Holds the dialog currently shown, shared by the delete listener and the dialog's buttons.
     */
    MaterialDialog mMaterialDialog;
    private OnAddressDelListener onAddressDelListener;

    public interface OnAddressDelListener {
        public void onDefault(int position);

        public void onDeled(String id);
    }

    public void setOnAddressDelListener(OnAddressDelListener onAddressDelListener) {
        this.onAddressDelListener = onAddressDelListener;
    }

    class Holder {
        TextView tv_name;
        TextView tv_del,tv_use;
    }
}
