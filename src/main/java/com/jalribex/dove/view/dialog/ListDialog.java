/*
 * Centered dialog that shows a list of strings and reports the position of the tapped row. The
 * constructor calls init, which inflates the layout, creates the OptionsAdapter and sets the item
 * click listener. setOptions then gives the array to the adapter, which refreshes the list. A tap
 * dismisses the dialog first and then calls OnOptionSelectedListener, if one is set.
 */
package com.jalribex.dove.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.dove.R;

public class ListDialog extends Dialog {

    private OptionsAdapter adapter;
    private OnOptionSelectedListener onOptionSelectedListener;
    private ListView lvOptions;

    public ListDialog(Context ctx) {
        super(ctx, R.style.CustomTransDialog);
        init(ctx);
    }

    /**
     * Called from the constructor, so the adapter always exists by the time setOptions runs.
     * Calling init again would build a new content view and a new adapter.
     */
    public void init(Context context) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_list_pop, null);
        setContentView(contentView);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();

        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);

        lvOptions = (ListView) contentView.findViewById(R.id.lv_options);
        // The adapter is kept in a field because setOptions later gives it the data.
        lvOptions.setAdapter(adapter = new OptionsAdapter(inflater));
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (onOptionSelectedListener != null) {
                    // position is the row index, which is also the index into the array passed to
                    // setOptions.
                    onOptionSelectedListener.onSelected(position);
                }
            }
        });
    }

    public void setOptions(String[] options) {
        adapter.setData(options);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener onOptionSelectedListener) {
        this.onOptionSelectedListener = onOptionSelectedListener;
    }


    public interface OnOptionSelectedListener {
        void onSelected(int position);
    }


    /**
     * Static, so it holds no reference to the dialog. It keeps only the inflater and the current
     * array.
     */
    static class OptionsAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private String[] options;

        public OptionsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setData(String[] options) {
            this.options = options;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null array, which is the state before setOptions, gives an empty list. getItem and
            // getView are then never asked for a position.
            if (options == null) return 0;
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
            // A row is inflated, and its holder stored as the tag, only when no recycled view is
            // offered. Otherwise the holder is read back from the recycled view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_options, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvOptions.setText(options[position]);
            return convertView;
        }

        /**
         * Filled by the generated binder with the row's R.id.tv_option TextView.
         */
        static class ViewHolder {

            TextView tvOptions;


            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
