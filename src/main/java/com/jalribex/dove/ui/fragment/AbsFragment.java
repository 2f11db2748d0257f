/*
 * Base fragment that builds its content view once per instance and reuses it whenever the view is
 * recreated. onAttach creates the view from getViewId(), or from getRootView() when that returns
 * 0, and onCreateView hands back that same view. onDestroyView detaches it from its parent so it
 * can be attached again, and onViewCreated runs the subclass's init() only the first time. It also
 * offers showDialog, a confirm/cancel dialog.
 */
package com.jalribex.dove.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.DialogViewClickListener;

public abstract class AbsFragment extends Fragment {
    /**
     * Created in onAttach and kept for the fragment's lifetime. It is null before then, or when
     * neither getViewId nor getRootView provides a view.
     */
    public View view;
    protected boolean isInited;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ViewGroup getView() {
        return (ViewGroup) super.getView();
    }

    /**
     * Subclasses return a layout id here, or leave it at 0 and override getRootView instead.
     */
    protected int getViewId() {
        return 0;
    }

    protected View getRootView(Context context) {
        return null;
    }

    protected View findViewById(int id) {
        return view != null ? view.findViewById(id) : null;
    }

    protected abstract void init();

    /**
     * If view is still null, the fragment has no view, so onViewCreated, and with it init(), is
     * not called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        if (view == null) {
            if (getViewId() == 0) {
                view = getRootView(activity);
            } else {
                view = View.inflate(activity, getViewId(), null);
            }
        }
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the view is removed from its old container here;
        // otherwise returning it again from onCreateView would fail when it is re-added.
        if (view == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true marks every context menu selection as handled here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInited) {
            isInited = true;
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Cancel only dismisses the dialog; confirm dismisses it and then calls the listener with 1,
     * so listener must be non-null.
     */
    public void showDialog(String msg, String btnText, DialogViewClickListener listener) {
        Dialog customDialog = new Dialog(getActivity());
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);
        TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) customDialog.findViewById(cn.jiguang.imui.R.id.tv_cancel);
        TextView tv_msg = (TextView) customDialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        tv_cancel.setText("取消");
        tv_confirm.setText(btnText);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                listener.OnClickListener(1);
            }
        });
        customDialog.show();
    }
}
