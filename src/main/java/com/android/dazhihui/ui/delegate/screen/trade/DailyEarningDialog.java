/*
 * A dialog that lists clickable, underlined document titles above a confirm button and a cancel
 * button, and passes every click to a single callback object. onCreate sets the layout and then
 * calls init, which binds the buttons, builds the title rows and sizes the window. The callback
 * must be set before the user taps anything, because each click handler calls it directly.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;

public class DailyEarningDialog extends Dialog {
    private LinearLayout mProtocolLayout;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private String[] documentsName;
    private String cancelBtnText;
    private String confirmBtnText;
    private ClickLsitenerInterface mClickLsitenerInterface;

    /**
     * The names and button texts are only stored here. No view is touched until onCreate runs
     * init.
     */
    public DailyEarningDialog(Context context, String[] documentsName, String confirmBtnText, String cancelBtnText) {
        super(context);
        this.documentsName = documentsName;
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }


    public void setClickLsitenerInterface(ClickLsitenerInterface clickLsitenerInterface) {
        this.mClickLsitenerInterface = clickLsitenerInterface;
    }

    /**
     * The content view must already be set, because every lookup here goes through it. onCreate
     * makes sure of that.
     */
    public void init() {
        mProtocolLayout = findViewById(R.id.protocol_layout);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mCancelBtn = findViewById(R.id.cancel_btn);
        mConfirmBtn.setText(confirmBtnText);
        mCancelBtn.setText(cancelBtnText);
        mConfirmBtn.setOnClickListener(new clickLsitener());
        mCancelBtn.setOnClickListener(new clickLsitener());
        protocalBook();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 90% of the screen width, and the cast drops the fraction. For example, a
        // 1080-pixel screen gives 972 and a 1081-pixel screen gives 972 too.
        lp.width = (int) (SettingManager.getInstance().getScreenWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.color.white_color);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_earning_dialog_layout);

        init();

    }


    /**
     * A null array adds no rows. Otherwise each name becomes one row, in array order. The layout
     * is never cleared, so a second call appends a duplicate set of rows.
     */
    public void protocalBook() {
        if (documentsName != null) {
            for (int i = 0, len = documentsName.length; i < len; i++) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(18);
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.contract_color));
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.getPaint().setAntiAlias(true);
                textView.setText(documentsName[i]);
                textView.setClickable(true);
                // Each listener captures its own copy of the loop index, so tapping the third
                // title reports 2.
                int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mClickLsitenerInterface.clickText(position);
                    }
                });
                textView.setPadding(20, 10, 20, 0);
                mProtocolLayout.addView(textView);
            }
        }
    }


    public class clickLsitener implements View.OnClickListener {

        private clickLsitener() {
        }

        @Override
        public void onClick(View view) {
            // Only the two button ids trigger the callback. A click from any other view does
            // nothing.
            switch (view.getId()) {
                case R.id.confirm_btn:
                    mClickLsitenerInterface.doConfirm();
                    break;
                case R.id.cancel_btn:
                    mClickLsitenerInterface.doCancel();
                    break;

            }


        }
    }

    public interface ClickLsitenerInterface {
        void doConfirm();

        void doCancel();

        /**
         * The position is the index of the tapped title in the names array given to the
         * constructor.
         */
        void clickText(int position);

    }
}
