/*
 * Bottom action sheet that lists string options above a separate cancel button. The options array
 * belongs to the dialog and is read directly by the inner OptionsAdapter. setOptions replaces the
 * array and tells the adapter to refresh. A row tap dismisses the dialog and then gives the row
 * index and its string to OnOptionsItemSelectedListener, if one is set. The cancel button only
 * dismisses.
 */
package com.jalribex.dove.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.utils.util.WindowUtil;
import com.jalribex.dove.R;

public class iOSOptionsDialog extends Dialog {

    ListView list_options;
    Button bt_cancel;

    public iOSOptionsDialog(Context context) {
        super(context, R.style.style_trans_dialog);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_options, null);
        // The fields must be bound here, before bt_cancel and list_options are used below.
        ButterKnife.bind(this, view);
        setContentView(view);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.window_anim_upin_downout);
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenW = WindowUtil.getWindowWidth(context);
        // The width is 95% of the window width, so a 1080 px window gives 1080 × 0.95 = 1026 px.
        // The int cast drops any fraction.
        lp.width = (int) (((double) screenW) * .95d);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // OptionsAdapter is an inner class, so it reads this dialog's options field directly.
        list_options.setAdapter(optionsAdapter = new OptionsAdapter(getContext()));
        list_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();

                if (onOptionsItemSelectedListener != null) {
                    // id comes from getItemId, which returns the position, so it can index options
                    // directly.
                    onOptionsItemSelectedListener.onItemSelected((int) id, options[(int) id]);
                }
            }
        });
    }

    /**
     * Null or empty text keeps the label already on the button.
     */
    public iOSOptionsDialog setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            bt_cancel.setText(text);
        }
        return this;
    }

    private OptionsAdapter optionsAdapter;
    /**
     * Shared with OptionsAdapter. It is null until setOptions is called, and a null array shows an
     * empty list.
     */
    private String[] options;

    public void setOptions(String[] data) {
        this.options = data;
        // The array has already been replaced, so the adapter only needs to be told to redraw.
        optionsAdapter.setData();
    }

    private OnOptionsItemSelectedListener onOptionsItemSelectedListener;

    public interface OnOptionsItemSelectedListener {
        void onItemSelected(int position, String option);
    }

    public OnOptionsItemSelectedListener getOnOptionsItemSelectedListener() {
        return onOptionsItemSelectedListener;
    }

    public void setOnOptionsItemSelectedListener(OnOptionsItemSelectedListener onOptionsItemSelectedListener) {
        this.onOptionsItemSelectedListener = onOptionsItemSelectedListener;
    }

    /**
     * Inner class whose tv_title field is filled by the generated binder.
     */
    class ViewHolder {

        TextView tv_title;

        protected ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    class OptionsAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public OptionsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (options == null) {
                return 0;
            }
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ios_options, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The background depends on where the row sits. A single row gets the all-corners
            // selector; otherwise the first row gets top, the last gets bottom, and any row
            // between gets mid. With 3 options, rows 0, 1 and 2 get top, mid and bottom. The
            // background is set on every call because a recycled row may carry another row's
            // background.
            if (options.length == 1) {
                convertView.setBackgroundResource(R.drawable.selector_corner_item);
            } else if (position == 0) {
                convertView.setBackgroundResource(R.drawable.selector_top_item);
            } else if (position == options.length - 1) {
                convertView.setBackgroundResource(R.drawable.selector_bottom_item);
            } else {
                convertView.setBackgroundResource(R.drawable.selector_mid_item);
            }

            holder.tv_title.setText(options[position]);

            return convertView;
        }

        /**
         * Takes no argument because the adapter reads the dialog's options field, which setOptions
         * has already replaced.
         */
        public void setData() {
            notifyDataSetChanged();
        }
    }

}
