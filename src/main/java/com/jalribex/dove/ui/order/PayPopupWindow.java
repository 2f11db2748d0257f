/*
 * Shows a dialog at the bottom of the screen where the buyer picks a quantity of a DoveInfo item,
 * capped by its sale count, and passes that number to a PaySelectInterface callback. The
 * constructor stores the item and its unit price. showWindow must run before show, because it
 * inflates the layout, binds the views and sets the window size, gravity and animation. The text
 * field holds the quantity that counts: each button reads it through readNumber and does not rely
 * on currentNum.
 */
package com.jalribex.dove.ui.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.widget.dialog.PromptUtil;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.ui.mine.ViewPagerActivity;

import java.util.ArrayList;

public class PayPopupWindow extends Dialog implements View.OnClickListener {

    private Context context;
    private PaySelectInterface mInterface;
    /**
     * Updated from the field at the start of each add or subtract click before it is changed.
     */
    private int currentNum = 1;

    TextView subtractBtn;
    TextView addBtn;
    EditText numberTv;
    TextView countTv;
    TextView priceTv;
    double mPrice;
    DoveInfo mDoveInfo;
    ImageView mHeadView;

    public PayPopupWindow(Context cx, DoveInfo detail, PaySelectInterface callBack) {
        super(cx, R.style.CustomTransDialog);
        context = cx;
        mInterface = callBack;
        mDoveInfo = detail;
        // The unit price shown in the header; nothing here multiplies it by the chosen quantity.
        mPrice = detail.getBazaarAmount();
    }

    public void showWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay, null);
        countTv = (TextView) view.findViewById(R.id.kucunTv);
        numberTv = (EditText) view.findViewById(R.id.numberTv);
        addBtn = (TextView) view.findViewById(R.id.addBtn);
        subtractBtn = (TextView) view.findViewById(R.id.subtractBtn);
        priceTv = (TextView) view.findViewById(R.id.priceTv);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.deleteBtn).setOnClickListener(this);
        view.findViewById(R.id.productImage).setOnClickListener(this);
        addBtn.setOnClickListener(this);
        subtractBtn.setOnClickListener(this);
        mHeadView = view.findViewById(R.id.productImage);
        setTopContent();
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_up_down_animation);
    }

    private void setTopContent() {
        priceTv.setText("¥  " + mPrice);
        countTv.setText("库存  " + mDoveInfo.getSaleNum() + "  件");
        // Glide.with(view) ties the load to the image view, and tapping that same view opens the
        // preview.
        Glide.with(mHeadView).load(mDoveInfo.getHomeImage()).into(mHeadView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // This reads the field's text rather than currentNum, so a typed value counts. It
                // must be at least 1 and is checked against stock; a value equal to stock is accepted.
                int number = readNumber();
                // Empty or non-numeric text parses to 0 and ends here, so confirm does nothing and
                // the dialog stays open.
                if (number < 1) {
                    break;
                }
                // Example with a stock of 5: 5 confirms and dismisses, while 6 shows the
                // over-limit prompt and leaves the dialog open.
                if (number > mDoveInfo.getSaleNum()) {
                    PromptUtil.showDialog(context, "已超出上架数量");
                } else {
                    mInterface.onSelect(number);
                    dismiss();
                }

                break;
            case R.id.deleteBtn:
                dismiss();
                break;
            case R.id.subtractBtn:
                // The typed value is the base, e.g. "4" becomes 3; "1", empty or negative text
                // leave the field as it is.
                currentNum = readNumber();
                if (currentNum > 1) {
                    currentNum--;
                    numberTv.setText(String.valueOf(currentNum));
                }
                break;
            case R.id.addBtn:
                currentNum = readNumber();
                // Increments only below stock: with a stock of 3, "2" becomes 3 and "3" stays; a
                // typed value already above stock is left unchanged.
                if (currentNum < mDoveInfo.getSaleNum()) {
                    currentNum++;
                    numberTv.setText(String.valueOf(currentNum));
                }
                break;
            case R.id.productImage:
                gotoPreImge();
                break;
        }
    }

    public interface PaySelectInterface {
        void onSelect(int number);
    }



    /**
     * Trims spaces, then returns 0 for text that is not a whole number, including empty text and
     * values beyond the int range.
     */
    private int readNumber() {
        try {
            return Integer.parseInt(numberTv.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Opens ViewPagerActivity with a one-image list and type 2; context must be an Activity
     * because of the cast for the transition below.
     */
    private void gotoPreImge() {
        Intent i = new Intent(context, ViewPagerActivity.class);
        ArrayList<String> imageView = new ArrayList<>();
        imageView.add(mDoveInfo.getHomeImage());

        i.putExtra("images_array", imageView);
        i.putExtra("type", 2);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
