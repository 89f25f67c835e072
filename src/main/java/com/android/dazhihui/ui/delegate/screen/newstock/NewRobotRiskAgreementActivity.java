/*
 * Shows a service agreement whose text arrives in the "content" intent extra and lets the user
 * accept it. The button sends an 18018 request, but only when a trade login exists. A successful
 * reply shows its message, opens NewRobotTabActivity and closes this screen; a failed reply leaves
 * the user here with a toast. Header child clicks come back through OnChildClick, where tag 0
 * closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class NewRobotRiskAgreementActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator,DzhHeader.OnChildClickedListener{

    private TextView mTvContent;
    private DzhHeader mTitleView;
    /**
     * Null when the intent has no extras, in which case the text view is set to null and shows
     * nothing.
     */
    private String mContent;
    private Button mBtn;
    /**
     * Latest agreement request; handleResponse ignores any reply that is not this exact object.
     */
    private TradeNioRequest request_18018;
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.riskagreement_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            mContent = extras.getString("content");
        }
        mTitleView = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mTitleView.create(this, this);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvContent.setText(mContent);
        mBtn = (Button) findViewById(R.id.btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRiskAgreement(NewRobotRiskAgreementActivity.this);
            }
        });

    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = "打新机器人服务协议";
        // Sets this activity as the header listener, so header child clicks reach OnChildClick.
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.mTitleView = title;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only a child tagged 0 is handled, and it closes the screen; other tags do nothing, and
        // the method always returns false.
        switch ((Integer) v.getTag()) {
            case 0:
                NewRobotRiskAgreementActivity.this.finish();
                break;
        }
        return false;
    }
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if(request == request_18018) {
            TradePack tradePack = ((TradeNioResponse)response)
                    .getTradePack();
            // When existDB rejects the pack, a generic connection-failure toast is shown instead
            // of any server message.
            if(TradePack.existDB(tradePack, this)) {

                DataHolder dataHolder = DataHolder.getFrom(tradePack
                        .getData());
                if(dataHolder.isOK()){
                    // The success text is field "1208" of row 0. The tab screen is then opened,
                    // and finish() keeps back navigation from returning to the agreement.
                    Toast toast = Toast.makeText(this, dataHolder.getString(0, "1208"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    startActivity(NewRobotTabActivity.class);
                    finish();
                }else {
                    Toast toast = Toast.makeText(this, dataHolder.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }else {
                Toast toast = Toast.makeText(this, "　　连接失败，请重试。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }

        }
    }
    /**
     * 同意服务协议
     */
    private void send18018(){
        // Without a trade login, nothing is sent and the user gets no feedback.
        if(!TradeHelper.hasLogined()) {
            return;
        }

        DataHolder dataHolder = TradeHelper.getDataHolder("18018");
        TradePack[] mTradePacks = {new TradePack(dataHolder.getData())};
        request_18018 = new TradeNioRequest(mTradePacks);
        request_18018.setRequestListener(this);
        sendRequest(request_18018, true);
    }

    /**
     * Static entry point that the button's click listener uses to send the agreement request.
     */
    public static void requestRiskAgreement(NewRobotRiskAgreementActivity activity) {
        activity.send18018();
    }
}
