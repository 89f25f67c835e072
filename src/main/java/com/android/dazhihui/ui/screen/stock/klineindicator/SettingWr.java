/*
 * Screen for editing the single parameter of the WR indicator held by KChartParamManager, shown
 * both as an EditText and as a SeekBar. init builds the views, attaches a MyTextWatcher and the
 * seek listener, then gotoRefreshSet loads wrParams and fills both widgets. The text box and the
 * bar mirror each other through an offset of 2 between value and progress, and each accepted
 * change is written back with setWRParams. The reset button restores the defaults in the manager
 * and reloads them the same way.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 设置威廉指标
 *
 */
public class SettingWr extends BaseActivity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{

    /**
     * Progress is the parameter minus 2, so progress 0 stands for the value 2.
     */
    private  SeekBar  	seekBar1;

    private EditText	value1;
    private View		header;
    private View 		mFinishActicity;
    private View 		reset;
    /**
     * Both are loaded in gotoRefreshSet and shared by the watcher and the seek listener; only
     * index 0 of wrParams is read or written here, and each save passes the whole array back to
     * the manager.
     */
    public KChartParamManager chartParamManager=null;
    public int[] wrParams=null;

    /**
     * Static accessor through which MyTextWatcher reaches the bar of its outer activity.
     */
    public static SeekBar getSeekBar(SettingWr activity) {
        return activity.seekBar1;
    }


    @Override
    public void changeLookFace(LookFace lookFace) {
        // header is only assigned in init, so the null checks cover theme changes that arrive
        // before it; themes other than WHITE and BLACK leave the header color as it is.
        super.changeLookFace(lookFace);
        if (lookFace == null)
            return;
        switch (lookFace) {
            case WHITE:
                if (header != null) {
                    header.setBackgroundColor(getResources().getColor(
                            R.color.theme_white_head_bg_color));
                }
                break;
            case BLACK:
                if (header != null) {
                    header.setBackgroundColor(getResources().getColor(
                            R.color.theme_black_head_bg_color));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取参数并刷新输入框和进度条
     */
    private void gotoRefreshSet(){
        chartParamManager= KChartParamManager.getInstance();
        if (chartParamManager==null) return;
        wrParams=chartParamManager.getWRParams();
        // A null array leaves both widgets untouched, and an empty array skips the fill as well.
        if(wrParams==null ){
            return;
        }
        else
        {
            int count=wrParams.length;
            if(count>=1) {
                // Setting the text fires MyTextWatcher, which clamps and saves the value; the bar
                // is then set from the loaded value, e.g. 14 gives progress 12.
                value1.setText("" + wrParams[0]);
                seekBar1.setProgress(wrParams[0] - 2);
           }
        }
    }
    /** 重置 */
    private void reset() {
        chartParamManager= KChartParamManager.getInstance();
        if (chartParamManager==null){
            return;
        }
        // Defaults are restored in the manager first and then reread, so the widgets show them.
        chartParamManager.resetWRParams();
        gotoRefreshSet();
    }

    /**
     * 输入框内容变化时限定取值范围，同步到 SeekBar 并保存参数
     *
     */
    public class MyTextWatcher implements TextWatcher
    {
        private EditText mEditText;
        private int mMin=0;
        private int mMax=0;
        /**
         * seekBar is a code chosen by the caller; only 1 is handled, mapping to wrParams[0] and
         * seekBar1.
         */
        private int  seekBar=0;
        private int current;

        public MyTextWatcher(EditText eText, int min, int max,int seekBar)
        {
            mEditText = eText;
            mMin = min;
            mMax = max;
            this.seekBar=seekBar;
        }
        @Override
        public void afterTextChanged(Editable s) {
            try
            {
                System.out.println("s = " + s);

                if (mEditText == null) return;

                // Text that is empty or not a number makes Integer.valueOf throw; the catch
                // ignores it and nothing is saved.
                current = Integer.valueOf(s.toString());
                // Values below mMin are raised before saving, but the box keeps the typed text;
                // values above mMax also rewrite the box, which re-enters this method with the
                // clamped text, so typing 150 with a max of 100 saves 100.
                if (mMin > current)
                {
                    current = mMin;
                }
                if (mMax < current)
                {
                    current = mMax;
                    mEditText.setText("" + mMax);
                }
                mEditText.setSelection(mEditText.getText().length());
                switch (this.seekBar){
                    case 1:
                        wrParams[0]=current;
                        // setProgress called from code reports fromUser as false, so
                        // onProgressChanged does not write the text back and the two listeners do
                        // not loop.
                        SettingWr.getSeekBar(SettingWr.this).setProgress(wrParams[0] - 2);
                        break;
                }
                chartParamManager.setWRParams(wrParams);
            }
            catch (Exception e)
            {
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }
    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void init(Bundle savedInstanceState){
        setContentView(R.layout.setting_wr_activity);
        header = (View) findViewById(R.id.header);
        mFinishActicity = (View)findViewById(R.id.head_menu_left);
        reset=findViewById(R.id.reset);

        mFinishActicity.setOnClickListener(this);
        reset.setOnClickListener(this);

        seekBar1=(SeekBar)findViewById(R.id.seekBar1);


        value1=(EditText)findViewById(R.id.value1);
        // The range of 2 to 100 matches the bar offset: the value 2 is progress 0.
        value1.addTextChangedListener(new MyTextWatcher(value1, 2, 100, 1));

        seekBar1.setOnSeekBarChangeListener(this);

        // Runs after the listeners are attached, so filling the widgets also goes through the
        // watcher.
        gotoRefreshSet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_menu_left:
                finish();
                break;
            case R.id.reset:
                reset();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.seekBar1:
                // Only user drags are taken, e.g. progress 20 becomes 22; updating the text then
                // runs the watcher, which saves the value.
                if (!fromUser) break;
                wrParams[0]=progress+2;
                value1.setText(""+wrParams[0]);
                value1.setSelection(value1.getText().length());
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        chartParamManager= KChartParamManager.getInstance();
        if (chartParamManager==null){
            return;
        }
        // Saves once more when the drag ends, after fetching the manager again.
        chartParamManager.setWRParams(wrParams);
    }

}
