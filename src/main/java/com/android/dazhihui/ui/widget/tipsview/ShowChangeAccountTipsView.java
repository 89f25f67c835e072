package com.android.dazhihui.ui.widget.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

/**
 * Full-screen tip overlay built from view_show_change_account_tips; its confirm button reports
 * back through the sure listener.
 */
public class ShowChangeAccountTipsView extends BaseTipsView {

    private static final String TAG = ShowChangeAccountTipsView.class.getSimpleName();//当前类名

    /**
     * The key is the simple class name, so renaming the class also changes the key of this tip.
     */
    private static final String UNIQUE_KEY = TAG;// 当前类名，用作唯一标识

    private ImageView mImgClose;//关闭按钮

    private Button mBtnSure;


    @Override
    public String getUniquekey() {
        return UNIQUE_KEY;
    }

    /**
     * Instantiates a new prompt layout.
     *
     * @param context the context
     */
    public ShowChangeAccountTipsView(Context context) {
        super(context);
        // Every constructor runs init, so the content is built once whichever constructor the
        // inflater uses.
        init();
    }

    /**
     * Instantiates a new prompt layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ShowChangeAccountTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new prompt layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public ShowChangeAccountTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inits the view.
     */
    private void init() {
        initLayoutParams();
        initBase();
        addContentView();
    }

    /**
     * Inits the layout params.
     */
    private void initLayoutParams() {
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.setOrientation(LinearLayout.VERTICAL);
        // Fills the parent both ways; vertical orientation stacks the inflated content top to
        // bottom.
        this.setLayoutParams(llParam);
    }


    /**
     * 将内容view添加到父布局中
     */
    private void addContentView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so it gets layout params for this parent and is then added
        // exactly once.
        View contentView = inflater.inflate(R.layout.view_show_change_account_tips, this, false);

        mBtnSure = (Button) contentView.findViewById(R.id.btn_sure);
        mBtnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the button does nothing.
                if (null != sureListener) {
                    sureListener.onSure(ShowChangeAccountTipsView.this);
                }
            }
        });

        ShowChangeAccountTipsView.this.addView(contentView);
    }


}
