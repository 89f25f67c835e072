package com.android.dazhihui.ui.delegate.screen.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Vector;

public class VoteMainScreen extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener{
    private LinearLayout mView_ljya_no;
    private LinearLayout mView_ljya;
    private DzhHeader mTitleView;
    private Button mBtnLjya_no;
    private Button mBtnLjya;
    private LinearLayout mLlOneKeyVote;
    private TextView llTopTitle;
    private ListView mListView1;
    private ListView mListView2;
    private Button mBtnSubmit;
    private LinearLayout mBtnAgree;
    private ImageView mImgAgree;
    private TextView mTvAgree;
    private LinearLayout mBtnDisagree;
    private ImageView mImgDisagree;
    private TextView mTvDisagree;
    private LinearLayout mBtnWaiver;
    private ImageView mImgWaiver;
    private TextView mTvWaiver;
    private Button mBtnSubmit2;

    private ScrollView mScrollView1;

    private LayoutInflater mInflater;
    private LayoutInflater mLayoutInflater;

    private String num;
    private String vote_code;
    private RelativeLayout mRl;

    private int type = 2; //默认非累计投票

    private int vote_num = 0;

    public boolean isSending = false; //是否正在发送投票结果数据

    private Vector<SingleVoteInfo> mSingleVoteInfos;

    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;

    private TradeNioRequest request_12880;
    private TradeNioRequest request_18412;
    private String mSelectAccount;

    private int mOneKeyVoteType = 0;//默认未选

    private ArrayList<Integer> mSendedVoteInfos;

    private boolean isShowResultDetail = false;

    private void OneKeyVote(int type) {

        mOneKeyVoteType = type;

        if (type == 0) {// 全部未选
            mImgAgree.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvAgree.setTextColor(getResources().getColor(R.color.vote_gray2));

            mImgDisagree.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvDisagree.setTextColor(getResources().getColor(R.color.vote_gray2));

            mImgWaiver.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvWaiver.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (type == 1) {// 同意
            mImgAgree.setImageResource(R.drawable.vote_radiobutton_selected);
            mTvAgree.setTextColor(getResources().getColor(R.color.vote_orange));

            mImgDisagree.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvDisagree.setTextColor(getResources().getColor(R.color.vote_gray2));

            mImgWaiver.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvWaiver.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (type == 2) {// 反对
            mImgAgree.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvAgree.setTextColor(getResources().getColor(R.color.vote_gray2));

            mImgDisagree.setImageResource(R.drawable.vote_radiobutton_selected);
            mTvDisagree.setTextColor(getResources().getColor(R.color.vote_orange));

            mImgWaiver.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvWaiver.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (type == 3) {// 弃权
            mImgAgree.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvAgree.setTextColor(getResources().getColor(R.color.vote_gray2));

            mImgDisagree.setImageResource(R.drawable.vote_radiobutton_unselected);
            mTvDisagree.setTextColor(getResources().getColor(R.color.vote_gray2));

            mImgWaiver.setImageResource(R.drawable.vote_radiobutton_selected);
            mTvWaiver.setTextColor(getResources().getColor(R.color.vote_orange));
        }

    }

    private void changeAllState(String state) {

        if (type != 2) {
            return;
        }
        int length = mSingleVoteInfos.size();
        for (int i = 0; i < length; i++) {

            if (isHasSon(mSingleVoteInfos.get(i).proposalNum)) {
                changeSonsState(mSingleVoteInfos.get(i).proposalNum, state);

            } else {
                mSingleVoteInfos.get(i).choice = state;
            }
        }

    }

    private void changeSonsState(String mam, String state) {
        if (type != 2) {
            return;
        }
        if (!isMam(mam)) {
            return;
        }

        int length = mSingleVoteInfos.size();
        for (int i = 0; i < length; i++) {
            if (isMamAndSon(mam, mSingleVoteInfos.get(i).proposalNum)) {
                mSingleVoteInfos.get(i).choice = state;
            }
        }
    }

    private void clearData() {

        vote_num = 0;
        isSending = false;

        if (type == 2) {
            mLlOneKeyVote.setVisibility(View.GONE);
            OneKeyVote(0);
        }

        if (mSingleVoteInfos != null) {
            mSingleVoteInfos.clear();
        }

        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    private void dealSubmit1() {
        vote_num = isVote();

        if (vote_num == 0) {// 弹出尚未表决的议案
            if (mSingleVoteInfos == null)
                return;
            StringBuilder sb = new StringBuilder();

            boolean isMessage = false;
            int length = mSingleVoteInfos.size();
            for (int i = 0; i < length; i++) {
                if ((isMam(mSingleVoteInfos.get(i).proposalNum) && !isAllSonChoosed(mSingleVoteInfos.get(i).proposalNum)
                        || (isMam(mSingleVoteInfos.get(i).proposalNum) && !isHasSon(mSingleVoteInfos.get(i).proposalNum) && mSingleVoteInfos.get(i).choice.equals("0")))) {
                    sb.append("\t议案" + mSingleVoteInfos.get(i).proposalNum + "\n");
                    isMessage = true;
                }
            }
            if (isMessage) {
                sb.append("尚未表决，请完成所有议案表决才能提交\n");
            } else {
                sb.append("全部已投票\n");
            }
            BaseDialog tvConfirm = new BaseDialog();
            tvConfirm.setTitle("提示");
            tvConfirm.setContent(sb.toString());
            tvConfirm.setConfirm("确定", null);
            tvConfirm.show(this);


        } else {
            BaseDialog tvConfirm = new BaseDialog();
            tvConfirm.setTitle("投票确认");
            tvConfirm.setContent("是否确认投票？");
            tvConfirm.setConfirm("确定", new BaseDialog.DialogListener() {

                @Override
                public void onListener() {
                    isSending = true;
                    showShortToast("　　投票结果正在发送中，请稍后。");
                    sendVoteResult();

                }
            });
            tvConfirm.setCancel("取消", null);
            tvConfirm.show(this);

        }
    }

    private void dealSubmit2() {
        boolean isDealSubmit2Right = false;
        boolean isMessage1 = false;
        StringBuilder sb = new StringBuilder();
        final StringBuilder detail = new StringBuilder();
        int length = mSingleVoteInfos.size();
        for (int i = 0; i < length; i++) {
            if (isMam(mSingleVoteInfos.get(i).proposalNum)) {
                int num = judgePersonNumRight(mSingleVoteInfos.get(i).proposalNum);
                if (num == -1) {
                    sb.append("议案" + mSingleVoteInfos.get(i).proposalNum + "的应选人数为" + mSingleVoteInfos.get(i).electCount + ",投票人数不能超过此人数。\n");
                    isDealSubmit2Right = true;
                    isMessage1 = true;
                } else if (num == 0) {
                    sb.append("议案" + mSingleVoteInfos.get(i).proposalNum + "未表决。\n");
                    isDealSubmit2Right = true;
                } else if (num == 2) {
                    sb.append("议案" + mSingleVoteInfos.get(i).proposalNum + "的可投票数为" + mSingleVoteInfos.get(i).availableVotes + ",投票总数不能超过此票数。\n");
                    isDealSubmit2Right = true;
                    isMessage1 = true;
                }
                detail.append(mSingleVoteInfos.get(i).proposalName + "\n");
            } else {
                float voteNum = -1;
                if (!mSingleVoteInfos.get(i).voteAmount.equals("")) {
                    voteNum = Functions.parseFloat(mSingleVoteInfos.get(i).voteAmount);
                }
                if (voteNum >= 0) {
                    detail.append(mSingleVoteInfos.get(i).proposalName + ":" + voteNum + "\n");
                }
            }
        }

        vote_num = 0;
        for (int i = 0; i < length; i++) {
            if (!isMam(mSingleVoteInfos.get(i).proposalNum)) {
                if (0 <= getVoteNumTotal(mSingleVoteInfos.get(i).voteAmount)) {
                    vote_num++;
                }

            }
        }
        if (!isDealSubmit2Right) { // 运行正常，提交表决单

            cumulativeConfirmationDialog(detail);

        } else {
            BaseDialog tvConfirm = new BaseDialog();
            tvConfirm.setTitle("提示");
            tvConfirm.setContent(sb.toString());
            //弹出尚未表决的议案
            if (vote_num > 0 && !isMessage1) {
                //可以继续表决(有投票数不为0的)
                tvConfirm.setCancel("取消", null);
                tvConfirm.setConfirm("继续表决", new BaseDialog.DialogListener() {

                    @Override
                    public void onListener() {
                        cumulativeConfirmationDialog(detail);
                    }
                });
            } else {
                //不可以继续表决
                tvConfirm.setConfirm("确定", null);
            }
            tvConfirm.show(this);
        }
    }

    private void findViews() {

        mTitleView = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mBtnLjya_no = (Button) findViewById(R.id.btn_ljtp_no);
        mBtnLjya = (Button) findViewById(R.id.btn_ljtp);

        mView_ljya_no = (LinearLayout) findViewById(R.id.view_ljya_no);
        mView_ljya = (LinearLayout) findViewById(R.id.view_ljya);
        mRl = (RelativeLayout) findViewById(R.id.rl);

        mLayoutInflater = LayoutInflater.from(this);
        View v1 = mLayoutInflater.inflate(R.layout.vote_fljtp, null);
        mView_ljya_no.addView(v1);

        mScrollView1 = (ScrollView) v1.findViewById(R.id.sv);
        mLlOneKeyVote = (LinearLayout) v1.findViewById(R.id.ll_top);
        llTopTitle = (TextView) v1.findViewById(R.id.ll_top_title);
        mListView1 = (ListView) v1.findViewById(R.id.listview);
        mBtnSubmit = (Button) v1.findViewById(R.id.btn_submit);

        mBtnAgree = (LinearLayout) v1.findViewById(R.id.btn_agree);
        mImgAgree = (ImageView) v1.findViewById(R.id.img_agree);
        mTvAgree = (TextView) v1.findViewById(R.id.tv_agree);

        mBtnDisagree = (LinearLayout) v1.findViewById(R.id.btn_disagree);
        mImgDisagree = (ImageView) v1.findViewById(R.id.img_disagree);
        mTvDisagree = (TextView) v1.findViewById(R.id.tv_disagree);

        mBtnWaiver = (LinearLayout) v1.findViewById(R.id.btn_waiver);
        mImgWaiver = (ImageView) v1.findViewById(R.id.img_waiver);
        mTvWaiver = (TextView) v1.findViewById(R.id.tv_waiver);

        //累计投票
        View v2 = mLayoutInflater.inflate(R.layout.vote_ljtp, null);
        mView_ljya.addView(v2);
        mListView2 = (ListView) mView_ljya.findViewById(R.id.listview);

        mBtnSubmit2 = (Button) mView_ljya.findViewById(R.id.btn_submit);

    }

    private int getAvaNum(String num) {
        if (isMam(num)) {
            return 0;
        } else {
            int len = mSingleVoteInfos.size();
            for (int i = 0; i < len; i++) {
                if (isMamAndSon(mSingleVoteInfos.get(i).proposalNum, num)) {
                    if (mSingleVoteInfos.get(i).availableVotes.equals("")) {
                        return 0;
                    }
                    return (int) Float.parseFloat(mSingleVoteInfos.get(i).availableVotes);
                }
            }
            return 0;
        }

    }

    private float getVoteNum(String num) {
        if (num.equals("")) {
            return 0;
        }
        return Functions.parseFloat(num);
    }

    private float getVoteNumTotal(String num) {
        //输入值为空时返回-1
        if (TextUtils.isEmpty(num)) {
            return -1;
        }

        return Functions.parseFloat(num);
    }

    private void initData() {

        mTitleView.create(this, this);
        mInflater = LayoutInflater.from(this);

        OneKeyVote(0);

        mBtnLjya_no.setTextColor(getResources().getColor(R.color.vote_blue2));
        mBtnLjya_no.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
        mBtnLjya.setTextColor(getResources().getColor(R.color.vote_black));
        mBtnLjya.setBackgroundDrawable(null);

        mView_ljya_no.setVisibility(View.VISIBLE);
        mView_ljya.setVisibility(View.GONE);

        mListView1.setDivider(null);
        Bundle extras = getIntent().getExtras();
        num = extras.getString("num");
        vote_code = extras.getString("votecode");
        mSelectAccount = extras.getString("account");

        if (DzhConstCustom.getFlag() == 8617) {
            isShowResultDetail = true;
        }

    }

    private boolean isAllSonChoosed(String mam) {
        if (type != 2) {
            return false;
        }
        if (!isMam(mam)) {
            return false;
        }
        int length = mSingleVoteInfos.size();
        for (int i = 0; i < length; i++) {
            if (isMamAndSon(mam, mSingleVoteInfos.get(i).proposalNum)) {
                if (mSingleVoteInfos.get(i).choice.equals("0")) {
                    return false;
                }
            }
        }

        return true;

    }

    private boolean isHasSon(String num) {
        if (!isMam(num)) {
            return false;
        }
        for (int i = 0, length = mSingleVoteInfos.size(); i < length; i++) {
            if (isMamAndSon(num, mSingleVoteInfos.get(i).proposalNum)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMam(String num) {

        float number = Float.parseFloat(num);
        int inum = (int) number;

        if (inum == number) {
            return true;
        }

        return false;

    }

    private boolean isMamAndSon(String mam, String son) {

        if (isMam(mam) && !isMam(son)) {
            if ((int) Float.parseFloat(mam) == (int) Float.parseFloat(son)) {
                return true;
            }
        }

        return false;
    }

    private int isVote() {
        if (mSingleVoteInfos == null)
            return 0;

        int length = mSingleVoteInfos.size();
        int vote_num = 0;
        for (int i = 0; i < length; i++) {
            if (!isHasSon(mSingleVoteInfos.get(i).proposalNum)) {
                if (mSingleVoteInfos.get(i).choice.equals("0")) {
                    return 0;
                } else {
                    vote_num++;
                }
            }
        }

        return vote_num;
    }

    /**
     * 累计投票中检查母议案下各子议案的投票
     *
     * @param currMam 母议案编号
     * @return -1:投票人数超过应选人数, 0:子议案均未填写票数, 2:总票数超过可投票数, 1:其他
     */
    private int judgePersonNumRight(String currMam) {

        float votedCount = 0;
        float zeroCount = 0;
        float currMamVoteNum = 0;
        float currAvaNum = 0;
        float totalVoteNum = 0;
        int size = mSingleVoteInfos.size();
        for (int i = 0; i < size; i++) {
            if (mSingleVoteInfos.get(i).proposalNum.equals(currMam)) {
                //取母议案应选人数
                if (mSingleVoteInfos.get(i).electCount.equals("")) {
                    currMamVoteNum = 0;
                } else {
                    currMamVoteNum = Functions.parseFloat(mSingleVoteInfos.get(i).electCount);
                }
                //可投票数为空或为1时不做检查
                if (mSingleVoteInfos.get(i).availableVotes.equals("")
                        || Functions.parseFloat(mSingleVoteInfos.get(i).availableVotes) == 1.0f) {
                    return 1;
                }
                currAvaNum = Functions.parseFloat(mSingleVoteInfos.get(i).availableVotes);
            }
            //统计已填写票数的子议案
            if (isMamAndSon(currMam, mSingleVoteInfos.get(i).proposalNum)
                    && !TextUtils.isEmpty(mSingleVoteInfos.get(i).voteAmount)) {
                float voteNum = Functions.parseFloat(mSingleVoteInfos.get(i).voteAmount);
                if (voteNum > 0) {
                    ++votedCount;
                    totalVoteNum += Functions.parseFloat(mSingleVoteInfos.get(i).voteAmount);
                } else if (voteNum == 0) {
                    ++zeroCount;
                }
            }
        }
        if (votedCount == 0 && zeroCount == 0) {
            return 0;
        } else if (votedCount > currMamVoteNum) {
            return -1;
        } else if (totalVoteNum > currAvaNum) {
            return 2;
        } else {
            return 1;
        }
    }


    private void registerListener() {

        onclickListener onclick = new onclickListener();
        mBtnLjya_no.setOnClickListener(onclick);
        mBtnLjya.setOnClickListener(onclick);
        onclickListener2 onclick2 = new onclickListener2();
        mBtnSubmit.setOnClickListener(onclick2);
        mBtnAgree.setOnClickListener(onclick2);
        mBtnDisagree.setOnClickListener(onclick2);
        mBtnWaiver.setOnClickListener(onclick2);
        mBtnSubmit2.setOnClickListener(onclick2);
    }

    public void cumulativeConfirmationDialog(final StringBuilder detail) {

        detail.append("\t是否投票?");

        BaseDialog tvConfirm = new BaseDialog();
        tvConfirm.setTitle("投票确认");
        tvConfirm.setContent(detail.toString());
        tvConfirm.setConfirm("确定", new BaseDialog.DialogListener() {

            @Override
            public void onListener() {
                isSending = true;
                showShortToast("　　投票结果正在发送中，请稍后。");
                sendVoteResult();
                adapter2.notifyDataSetChanged();

            }
        });
        tvConfirm.setCancel("取消", null);
        tvConfirm.show(this);


    }

    private void sendVoteInfo() {
        if (num == null) {
            return;
        }
        if (!TradeHelper.hasLogined()) {

            return;
        }

        DataHolder holder = TradeHelper.getDataHolder("12882")
                .setString("6075", num).setInt("6077", type).setString("1026", "1")
                .setString("2315", "0").setString("1036", vote_code);

        TradePack[] request = {new TradePack(holder.getData())};
        request_12880 = new TradeNioRequest(request);
        registRequestListener(request_12880);
        sendRequest(request_12880, true);
    }

    private void sendVoteResult() {
        if (num == null || mSingleVoteInfos == null || mSingleVoteInfos.size() == 0) {
            isSending = false;
            return;
        }
        if (!TradeHelper.hasLogined()) {
            isSending = false;
            return;
        }
        if (isShowResultDetail) {
            if (mSendedVoteInfos == null) {
                mSendedVoteInfos = new ArrayList<Integer>();
            }
            mSendedVoteInfos.clear();
        }

        StringBuffer sb = new StringBuffer();
        if (vote_num > 0) {
            sb.append("21000").append("=").append(vote_num + "").append("\u0001");
            if (type == 2) {

                int times = 0;
                for (int i = 0; i < mSingleVoteInfos.size(); i++) {

                    if (!isHasSon(mSingleVoteInfos.get(i).proposalNum)) {

                        if (isHasSon(mSingleVoteInfos.get(i).proposalNum) || !mSingleVoteInfos.get(i).choice.equals("0")) {

                            sb.append("21002").append("=").append(times + "").append("\u0001");
                            sb.append("1021").append("=").append(mSingleVoteInfos.get(i).marketType).append("\u0001");
                            sb.append("1019").append("=").append(mSingleVoteInfos.get(i).account).append("\u0001");
                            sb.append("6075").append("=").append(mSingleVoteInfos.get(i).mamCode).append("\u0001");
                            sb.append("6076").append("=").append(mSingleVoteInfos.get(i).proposalNum).append("\u0001");
                            sb.append("6077").append("=").append(String.valueOf(mSingleVoteInfos.get(i).voteMode)).append("\u0001");
                            sb.append("1026").append("=").append(type == 2 ? mSingleVoteInfos.get(i).choice : "").append("\u0001");
                            sb.append("1040").append("=").append(type == 1 ? mSingleVoteInfos.get(i).voteAmount : "").append("\u0001");
                            sb.append("1036").append("=").append(mSingleVoteInfos.get(i).validFlag).append("\u0001");
                            sb.append("1800").append("=").append(mSingleVoteInfos.get(i).assetBalance).append("\u0001");

                            if (isShowResultDetail) {
                                mSendedVoteInfos.add(i);
                            }
                            sb.append("21003").append("=").append(times + "").append("\u0001");

                            if (times == vote_num - 1) {

                                sb.append("21001").append("=").append(vote_num + "").append("\u0001");
                                break;
                            }

                            times++;
                        }
                    }
                }
            } else if (type == 1) {

                int times = 0;
                for (int i = 0; i < mSingleVoteInfos.size(); i++) {
                    if (!isMam(mSingleVoteInfos.get(i).proposalNum)) {

                        if (isMam(mSingleVoteInfos.get(i).proposalNum) || !(getVoteNumTotal(mSingleVoteInfos.get(i).voteAmount) < 0)) {
                            sb.append("21002").append("=").append(times + "").append("\u0001");
                            sb.append("1021").append("=").append(mSingleVoteInfos.get(i).marketType).append("\u0001");
                            sb.append("1019").append("=").append(mSingleVoteInfos.get(i).account).append("\u0001");
                            sb.append("6075").append("=").append(mSingleVoteInfos.get(i).mamCode).append("\u0001");
                            sb.append("6076").append("=").append(mSingleVoteInfos.get(i).proposalNum).append("\u0001");
                            sb.append("6077").append("=").append(String.valueOf(mSingleVoteInfos.get(i).voteMode)).append("\u0001");
                            sb.append("1026").append("=").append(type == 2 ? mSingleVoteInfos.get(i).choice : "").append("\u0001");
                            sb.append("1040").append("=").append(type == 1 ? mSingleVoteInfos.get(i).voteAmount : "").append("\u0001");
                            sb.append("1036").append("=").append(mSingleVoteInfos.get(i).validFlag).append("\u0001");
                            sb.append("1800").append("=").append(mSingleVoteInfos.get(i).assetBalance).append("\u0001");

                            sb.append("21003").append("=").append(times + "").append("\u0001");
                            if (isShowResultDetail) {
                                mSendedVoteInfos.add(i);
                            }

                            if (times == vote_num - 1) {

                                sb.append("21001").append("=").append(vote_num + "").append("\u0001");
                                break;
                            }
                            times++;
                        }
                    }
                }
            }

            DataHolder dataHolder = TradeHelper.getDataHolder("18412");

            if (sb.toString().length() != 0) {
                dataHolder.setExtraData(sb.toString());
            }

            TradePack package1 = new TradePack(dataHolder.getData());
            TradePack[] packs = {package1};
            request_18412 = new TradeNioRequest(packs);
            registRequestListener(request_18412);
            sendRequest(request_18412, true);
        } else {
            isSending = false;
        }


    }

    private void setFljtpVoteItemShow(ViewHolder1 holder, String choice) {

        if (choice.equals("1")) {
            holder.imgAgree.setImageResource(R.drawable.vote_radiobutton_selected);
            holder.tvAgree.setTextColor(getResources().getColor(R.color.vote_orange));

            holder.imgDisagree.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvDisagree.setTextColor(getResources().getColor(R.color.vote_gray2));

            holder.imgWaiver.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvWaiver.setTextColor(getResources().getColor(R.color.vote_gray2));

        } else if (choice.equals("2")) {

            holder.imgAgree.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvAgree.setTextColor(getResources().getColor(R.color.vote_gray2));

            holder.imgDisagree.setImageResource(R.drawable.vote_radiobutton_selected);
            holder.tvDisagree.setTextColor(getResources().getColor(R.color.vote_orange));

            holder.imgWaiver.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvWaiver.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (choice.equals("3")) {
            holder.imgAgree.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvAgree.setTextColor(getResources().getColor(R.color.vote_gray2));

            holder.imgDisagree.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvDisagree.setTextColor(getResources().getColor(R.color.vote_gray2));

            holder.imgWaiver.setImageResource(R.drawable.vote_radiobutton_selected);
            holder.tvWaiver.setTextColor(getResources().getColor(R.color.vote_orange));
        } else {
            holder.imgAgree.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvAgree.setTextColor(getResources().getColor(R.color.vote_gray2));

            holder.imgDisagree.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvDisagree.setTextColor(getResources().getColor(R.color.vote_gray2));

            holder.imgWaiver.setImageResource(R.drawable.vote_radiobutton_unselected);
            holder.tvWaiver.setTextColor(getResources().getColor(R.color.vote_gray2));
        }

    }

    //在投票结果中显示是否单议案话票成功.
    private void showVoteResultDetailDialog(DataHolder holder) {
        int num = holder.getRowCount();

        if (num > 0 && mSendedVoteInfos != null && mSendedVoteInfos.size() == num) {
            String result = holder.getString(0, "1273");

            if (DzhConstCustom.getFlag() == 8617) {

                if (mSendedVoteInfos == null || num != mSendedVoteInfos.size()) {
                    return;
                }

                String message = result + "\n";

                SpannableStringBuilder ssb = new SpannableStringBuilder(message);

                for (int i = 0; i < num; i++) {

                    String resultFlag = holder.getString(i, "6146");
                    String msg = holder.getString(i, "6147");

                    if (resultFlag.equals("0")) {

                        String str = "议案" + mSingleVoteInfos.get(mSendedVoteInfos.get(i)).proposalNum + "投票失败\n原因：" + msg + "\n";
                        ssb.append(str);
                        ssb.setSpan(new ForegroundColorSpan(Color.RED), message.length(), message.length() + str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        message = message + str;

                    } else if (resultFlag.equals("1")) {

                        String str = "议案" + mSingleVoteInfos.get(mSendedVoteInfos.get(i)).proposalNum + "投票成功\n备注信息：" + msg + "\n";
                        ssb.append(str);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4691ee")), message.length(), message.length() + str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        message = message + str;
                    }
                }

                BaseDialog tvConfirm = new BaseDialog();
                tvConfirm.setTitle("投票结果");
                tvConfirm.setContent(ssb);
                tvConfirm.setCancelable(false);
                tvConfirm.setConfirm("确定", null);
                tvConfirm.show(this);

            }
        }
    }

    private String toVoteName(String vote) {
        if (vote.equals("1")) {
            return "同意";
        } else if (vote.equals("2")) {
            return "反对";
        } else if (vote.equals("3")) {
            return "弃权";
        } else if (vote.equals("4")) {
            return "已表决";
        } else {
            return "未表决";
        }

    }

    @Override
    public boolean OnChildClick(View view) {

        int index = (Integer) view.getTag();

        switch (index) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects data) {
        data.style = 40;
        data.mTitle = "投票表决";
        data.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader view) {
        mTitleView = view;
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request == request_12880) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, this)) {
                Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            DataHolder holder = DataHolder.getFrom(pack.getData());

            if (holder.getFunc() == null)
                return;
            if (!holder.isOK()) {
                Toast toast = Toast.makeText(this, holder.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            int count = holder.getRowCount();
            if (count == 0) {

                if (type == 2) {
                    mScrollView1.setBackgroundResource(R.drawable.norecord);
                } else {
                    mListView2.setBackgroundResource(R.drawable.norecord);
                }
                return;
            } else {
                mScrollView1.setBackgroundColor(getResources().getColor(R.color.vote_bg));
                mListView2.setBackgroundColor(getResources().getColor(R.color.vote_bg));

            }
            if (mSingleVoteInfos != null) {
                mSingleVoteInfos.clear();
            }

            mSingleVoteInfos = new Vector<SingleVoteInfo>();
            for (int i = 0; i < count; i++) {

                SingleVoteInfo info = new SingleVoteInfo();

                info.proposalName = holder.getString(i, "2529") == null ? "" : holder.getString(i, "2529").trim();
                info.voteMode = holder.getString(i, "6077") == null ? "" : holder.getString(i, "6077").trim();
                info.mamCode = holder.getString(i, "6075") == null ? "" : holder.getString(i, "6075").trim();
                info.proposalNum = holder.getString(i, "6076") == null ? "" : holder.getString(i, "6076").trim();
                info.electCount = holder.getString(i, "2531") == null ? "" : holder.getString(i, "2531").trim();
                info.stockClaim = holder.getString(i, "1946") == null ? "" : holder.getString(i, "1946").trim();
                if (Functions.nonNull(info.stockClaim).length() == 0) {
                    info.stockClaim = "0";
                }
                info.proposer = holder.getString(i, "1739") == null ? "" : holder.getString(i, "1739").trim();
                info.marketType = holder.getString(i, "1021") == null ? "" : holder.getString(i, "1021").trim();
                info.account = holder.getString(i, "1019") == null ? "" : holder.getString(i, "1019").trim();


                if (info.account.equals("")) {// 没有股东账号时使用传入的账号或按账号类型匹配

                    if (!TextUtils.isEmpty(mSelectAccount)) {
                        info.account = mSelectAccount;
                    } else {
                        //按账号类型匹配，标记为1的账号优先
                        for (int j = TradeHelper.STOCK_ACCOUNTS.length - 1; j >= 0; j--) {
                            if (TradeHelper.STOCK_ACCOUNTS[j][0].equals(info.marketType)) {
                                String code = TradeHelper.STOCK_ACCOUNTS[j][2];
                                if (code != null && code.equals("1")) {
                                    info.account = TradeHelper.STOCK_ACCOUNTS[j][1];
                                    break;
                                } else {
                                    info.account = TradeHelper.STOCK_ACCOUNTS[j][1];
                                }

                            }

                        }
                    }
                }


                info.validFlag = holder.getString(i, "1036") == null ? "" : holder.getString(i, "1036").trim();
                info.availableVotes = holder.getString(i, "1462") == null ? "" : holder.getString(i, "1462").trim();
                info.assetBalance = holder.getString(i, "1800") == null ? "" : holder.getString(i, "1800").trim();
                info.choice = "0";//投票状态
                info.voteAmount = "";

                //非累计投票中编号含100的议案显示为顶部标题，不加入列表
                if (type == 2 && info.proposalNum.contains("100")
                        && ("2".equals(holder.getString(i, "1021"))
                        || "4".equals(holder.getString(i, "1021"))
                        || "8".equals(holder.getString(i, "1021")))) {
                    llTopTitle.setText(info.proposalNum + " " + info.proposalName);
                    continue;
                }


                mSingleVoteInfos.add(info);
            }
            if (type == 2) {

                mLlOneKeyVote.setVisibility(View.VISIBLE);

                if (adapter1 == null) {
                    adapter1 = new MyAdapter1();
                    mListView1.setAdapter(adapter1);
                } else {
                    adapter1.notifyDataSetChanged();
                    mListView1.scrollTo(0, 0);
                }

                scrollHandler.postDelayed(scrollToTop, 100);

            } else {
                if (adapter2 == null) {
                    mListView2.setDivider(null);
                    adapter2 = new MyAdapter2();
                    mListView2.setAdapter(adapter2);
                } else {
                    adapter2.notifyDataSetChanged();
                    mListView2.scrollTo(0, 0);
                }
            }

        } else if (request == request_18412) {
            TradePack pack = ((TradeNioResponse) response).getTradePack();
            if (!TradePack.existDB(pack, this))
                return;
            DataHolder holder = DataHolder.getFrom(pack.getData());
            String funcid = holder.getFunc();
            int num = holder.getRowCount();

            if (funcid == null)
                return;
            if (!holder.isOK()) {

                promptTrade(holder.getMessage());

            } else {

                if (num > 0) {

                    String message = holder.getString(0, "1273");

                    if (isShowResultDetail && mSendedVoteInfos != null && num == mSendedVoteInfos.size()) {
                        showVoteResultDetailDialog(holder);
                    } else if (message != null) {
                        promptTrade(message);
                    }
                }

            }

            clearData();
            sendVoteInfo();

        }


    }

    // 收到消息后把非累计投票列表滚动到顶部
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scrollHandler.post(scrollToTop);
        }
    };

    public Runnable scrollToTop = new Runnable() {
        @Override
        public void run() {
            mScrollView1.scrollTo(0, 0);
        }
    };

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);

        isSending = false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.vote_main_screen_layout);
        findViews();

        initData();
        registerListener();
        sendVoteInfo();

    }

    @Override
    public void netException(IRequest request, Exception e) {
        super.netException(request, e);

        isSending = false;
    }

    public class SingleVoteInfo {
        public String proposalName;// 议案名称
        public String voteMode;// 议案表决方式
        public String mamCode;// 母议案编码
        public String proposalNum;// 议案编号
        public String electCount;// 母议案应选人数
        public String stockClaim;// 股权要求
        public String proposer;// 议案提出人
        public String marketType;// 账号类型
        public String account;// 股东账号
        public String validFlag;// 议案有效性标志
        public String availableVotes;// 可投票数
        public String assetBalance;// 资产余额
        public String choice;// 是否同意,反对或弃权 0位未填写，
        public String voteAmount;// 累计投票的票数
    }

    public class MyAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return mSingleVoteInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mSingleVoteInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder2 holder = null;
            MTextWatcher watcher;
            if (convertView == null) {

                convertView = getInflater(VoteMainScreen.this).inflate(R.layout.vote_litp_item, null);
                holder = new ViewHolder2();
                holder.llTitle = (LinearLayout) convertView.findViewById(R.id.ll_title);
                holder.tvItemNum = (TextView) convertView.findViewById(R.id.tv_item_num);
                holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
                holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.tvItemName = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.tvVoteRule = (TextView) convertView.findViewById(R.id.tv_vote_rule);
                holder.etVote = (EditText) convertView.findViewById(R.id.et_vote);

                watcher = new MTextWatcher();
                holder.etVote.addTextChangedListener(watcher);
                convertView.setTag(holder);
                convertView.setTag(holder.etVote.getId(), watcher);
            } else {
                holder = (ViewHolder2) convertView.getTag();
                watcher = (MTextWatcher) convertView.getTag(holder.etVote.getId());
            }

            if (mSingleVoteInfos == null || mSingleVoteInfos.size() <= position) {
                return convertView;
            }
            holder.tvItemNum.setText(mSingleVoteInfos.get(position).proposalNum);
            holder.tvItemName.setText(mSingleVoteInfos.get(position).proposalName);
            watcher.setPosition(position);

            if (isMam(mSingleVoteInfos.get(position).proposalNum)) {
                holder.llTitle.setVisibility(View.VISIBLE);
                holder.llItem.setVisibility(View.GONE);
                holder.tvTitleName.setText(mSingleVoteInfos.get(position).proposalNum + " " + mSingleVoteInfos.get(position).proposalName);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.vote_blue2));
                SpannableStringBuilder spannableStringBuilder;
                if (DzhConstCustom.getFlag() == 8661) {
                    String s = "应选人数" + mSingleVoteInfos.get(position).electCount + "人(可投票数=持仓*应选数)";
                    spannableStringBuilder = new SpannableStringBuilder(s);
                    int index = s.indexOf(mSingleVoteInfos.get(position).electCount + "人");
                    spannableStringBuilder.setSpan(span, index, index + mSingleVoteInfos.get(position).electCount.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String s = "应选人数" + mSingleVoteInfos.get(position).electCount + "人 可投票数" + mSingleVoteInfos.get(position).availableVotes + "票";
                    spannableStringBuilder = new SpannableStringBuilder(s);

                    int indexE = s.indexOf(mSingleVoteInfos.get(position).electCount + "人");
                    int lengthE = mSingleVoteInfos.get(position).electCount.length();
                    int indexK = s.indexOf(mSingleVoteInfos.get(position).availableVotes + "票");
                    int lengthK = mSingleVoteInfos.get(position).availableVotes.length();
                    ForegroundColorSpan spanD = new ForegroundColorSpan(getResources().getColor(R.color.vote_blue3));
                    spannableStringBuilder.setSpan(span, indexE,
                            indexE + lengthE,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(spanD, indexK,
                            indexK + lengthK,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.tvVoteRule.setText(spannableStringBuilder);
            } else {
                holder.llTitle.setVisibility(View.GONE);
                holder.llItem.setVisibility(View.VISIBLE);
                holder.etVote.setEnabled(true);
                holder.etVote.setText(mSingleVoteInfos.get(position).voteAmount);
                if (isSending) {
                    holder.etVote.setEnabled(false);
                }
            }

            return convertView;
        }
    }

    public class ViewHolder2 {
        public LinearLayout llTitle;
        public TextView tvTitleName;
        public TextView tvVoteRule;
        public LinearLayout llItem;
        public TextView tvItemNum;
        public TextView tvItemName;
        public EditText etVote;

        private ViewHolder2() {
        }
    }

    public class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return mSingleVoteInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mSingleVoteInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder1 holder = null;
            onClickListener1 listener;
            if (convertView == null) {

                convertView = getInflater(VoteMainScreen.this).inflate(R.layout.vote_fljtp_item, null);
                holder = new ViewHolder1();
                holder.llDivider = (LinearLayout) convertView.findViewById(R.id.ll_divier);
                holder.llChoose = (LinearLayout) convertView.findViewById(R.id.ll_choose);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

                holder.llBtnAgree = (LinearLayout) convertView.findViewById(R.id.btn_agree);
                holder.imgAgree = (ImageView) convertView.findViewById(R.id.img_agree);
                holder.tvAgree = (TextView) convertView.findViewById(R.id.tv_agree);

                holder.llBtnDisagree = (LinearLayout) convertView.findViewById(R.id.btn_disagree);
                holder.imgDisagree = (ImageView) convertView.findViewById(R.id.img_disagree);
                holder.tvDisagree = (TextView) convertView.findViewById(R.id.tv_disagree);

                holder.llBtnWaiver = (LinearLayout) convertView.findViewById(R.id.btn_waiver);
                holder.imgWaiver = (ImageView) convertView.findViewById(R.id.img_waiver);
                holder.tvWaiver = (TextView) convertView.findViewById(R.id.tv_waiver);

                listener = new onClickListener1();
                holder.llBtnAgree.setOnClickListener(listener);
                holder.llBtnDisagree.setOnClickListener(listener);
                holder.llBtnWaiver.setOnClickListener(listener);
                convertView.setTag(holder);
                convertView.setTag(holder.llBtnAgree.getId(), listener);
            } else {
                holder = (ViewHolder1) convertView.getTag();
                listener = (onClickListener1) convertView.getTag(holder.llBtnAgree.getId());
            }

            if (mSingleVoteInfos == null || mSingleVoteInfos.size() <= position) {
                return convertView;
            }

            holder.tvName.setText(mSingleVoteInfos.get(position).proposalNum + " " + mSingleVoteInfos.get(position).proposalName);
            listener.setPosition(position);
            listener.setHolderView(holder);

            if (isMam(mSingleVoteInfos.get(position).proposalNum) && isHasSon(mSingleVoteInfos.get(position).proposalNum)) {

                holder.llChoose.setVisibility(View.GONE);
                holder.llDivider.setVisibility(View.GONE);
                return convertView;
            } else {

                if (isMam(mSingleVoteInfos.get(position).proposalNum)) {
                    holder.llDivider.setVisibility(View.VISIBLE);
                } else {
                    holder.llDivider.setVisibility(View.GONE);
                }

                holder.llChoose.setVisibility(View.VISIBLE);
                String vote = mSingleVoteInfos.get(position).choice;

                setFljtpVoteItemShow(holder, vote);

            }

            return convertView;

        }

    }

    /**
     * 非累计投票列表项中的表决按钮
     */
    public class onClickListener1 implements View.OnClickListener {
        public int position;
        public ViewHolder1 holder;

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (isSending) {

                showShortToast("　　投票结果仍在发送中，请稍后。");
                return;
            }

            if (id == R.id.btn_agree) {
                if (mOneKeyVoteType != 0 && mOneKeyVoteType != 1) {
                    runOneKeyVote(VoteMainScreen.this, 0);
                }
                if (isMamOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum) && isHasSonOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum)) {
                    changeSonsStateOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum, "1");

                } else {
                    mSingleVoteInfos.get(position).choice = "1";
                }
                setFljtpItemShow(VoteMainScreen.this, holder, "1");

            } else if (id == R.id.btn_disagree) {
                if (mOneKeyVoteType != 0 && mOneKeyVoteType != 2) {
                    runOneKeyVote(VoteMainScreen.this, 0);
                }
                if (isMamOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum) && isHasSonOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum)) {
                    changeSonsStateOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum, "2");

                } else {
                    mSingleVoteInfos.get(position).choice = "2";
                }
                setFljtpItemShow(VoteMainScreen.this, holder, "2");

            } else if (id == R.id.btn_waiver) {
                if (mOneKeyVoteType != 0 && mOneKeyVoteType != 3) {
                    runOneKeyVote(VoteMainScreen.this, 0);
                }
                if (isMamOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum) && isHasSonOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum)) {
                    changeSonsStateOf(VoteMainScreen.this, mSingleVoteInfos.get(position).proposalNum, "3");

                } else {
                    mSingleVoteInfos.get(position).choice = "3";
                }
                setFljtpItemShow(VoteMainScreen.this, holder, "3");

            }

        }

        public void setHolderView(ViewHolder1 holder) {
            this.holder = holder;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * 一键表决及提交按钮
     */
    public class onclickListener2 implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.btn_a_key_vote) {
                if (mSingleVoteInfos == null || mSingleVoteInfos.size() == 0) {
                    return;
                }
                if (!isSending) {

                } else {
                    showShortToast("　　投票结果仍在发送中，请稍后。");
                    return;
                }

            } else if (id == R.id.btn_agree) {
                changeAllStateOf(VoteMainScreen.this, "1");
                runOneKeyVote(VoteMainScreen.this, 1);
                getAdapter1(VoteMainScreen.this).notifyDataSetChanged();
            } else if (id == R.id.btn_disagree) {
                changeAllStateOf(VoteMainScreen.this, "2");
                runOneKeyVote(VoteMainScreen.this, 2);
                getAdapter1(VoteMainScreen.this).notifyDataSetChanged();
            } else if (id == R.id.btn_waiver) {
                changeAllStateOf(VoteMainScreen.this, "3");
                runOneKeyVote(VoteMainScreen.this, 3);
                getAdapter1(VoteMainScreen.this).notifyDataSetChanged();
            } else if (id == R.id.btn_submit) { // 点击确定按钮，提交投票信息

                if (mSingleVoteInfos == null || mSingleVoteInfos.size() == 0) {
                    return;

                } else {
                    if (!isSending) {

                    } else {
                        showShortToast("　　投票结果仍在发送中，请稍后。");
                        return;
                    }
                }

                if (getType(VoteMainScreen.this) == 2) { //非累计投票
                    runDealSubmit1(VoteMainScreen.this);
                } else {
                    runDealSubmit2(VoteMainScreen.this);
                }

            }

        }

    }

    public class MTextWatcher implements TextWatcher {

        public int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mSingleVoteInfos.get(position).voteAmount = s.toString();
        }
    }

    /**
     * 非累计投票和累计投票切换
     */
    public class onclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.btn_ljtp_no) {
                setType(VoteMainScreen.this, 2); // 非累计投票
                getBtnLjyaNo(VoteMainScreen.this).setTextColor(getResources().getColor(R.color.vote_blue2));
                getBtnLjyaNo(VoteMainScreen.this).setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                getBtnLjya(VoteMainScreen.this).setTextColor(getResources().getColor(R.color.vote_black));
                getBtnLjya(VoteMainScreen.this).setBackgroundDrawable(null);

                getViewLjyaNo(VoteMainScreen.this).setVisibility(View.VISIBLE);
                getViewLjya(VoteMainScreen.this).setVisibility(View.GONE);
            } else if (id == R.id.btn_ljtp) {
                setType(VoteMainScreen.this, 1); // 累计投票
                getBtnLjyaNo(VoteMainScreen.this).setTextColor(getResources().getColor(R.color.vote_black));
                getBtnLjyaNo(VoteMainScreen.this).setBackgroundDrawable(null);
                getBtnLjya(VoteMainScreen.this).setTextColor(getResources().getColor(R.color.vote_blue2));
                getBtnLjya(VoteMainScreen.this).setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);

                getViewLjyaNo(VoteMainScreen.this).setVisibility(View.GONE);
                getViewLjya(VoteMainScreen.this).setVisibility(View.VISIBLE);

            }
            runClearData(VoteMainScreen.this);
            runSendVoteInfo(VoteMainScreen.this);

        }

    }

    public static Button getBtnLjyaNo(VoteMainScreen voteMainScreen) {
        return voteMainScreen.mBtnLjya_no;
    }

    public static Button getBtnLjya(VoteMainScreen voteMainScreen) {
        return voteMainScreen.mBtnLjya;
    }

    public static LinearLayout getViewLjyaNo(VoteMainScreen voteMainScreen) {
        return voteMainScreen.mView_ljya_no;
    }

    public static LinearLayout getViewLjya(VoteMainScreen voteMainScreen) {
        return voteMainScreen.mView_ljya;
    }

    public static int getType(VoteMainScreen voteMainScreen) {
        return voteMainScreen.type;
    }

    public static int setType(VoteMainScreen voteMainScreen, int type) {
        return voteMainScreen.type = type;
    }

    public static void setFljtpItemShow(VoteMainScreen voteMainScreen, ViewHolder1 holder, String vote) {
        voteMainScreen.setFljtpVoteItemShow(holder, vote);
    }

    public static MyAdapter1 getAdapter1(VoteMainScreen Object) {
        return Object.adapter1;
    }

    public static MyAdapter2 getAdapter2(VoteMainScreen Object) {
        return Object.adapter2;
    }

    public static Vector getSingleVoteInfos(VoteMainScreen voteMainScreen) {
        return voteMainScreen.mSingleVoteInfos;
    }

    public static LayoutInflater getInflater(VoteMainScreen voteMainScreen) {
        return voteMainScreen.mInflater;
    }

    public static int getOneKeyVoteType(VoteMainScreen voteMainScreen) {
        return voteMainScreen.mOneKeyVoteType;
    }

    public static void runOneKeyVote(VoteMainScreen voteMainScreen, int type) {
        voteMainScreen.OneKeyVote(type);
    }

    public static void changeAllStateOf(VoteMainScreen voteMainScreen, String state) {
        voteMainScreen.changeAllState(state);
    }

    public static boolean isMamOf(VoteMainScreen voteMainScreen, String mam) {
        return voteMainScreen.isMam(mam);
    }

    public static boolean isHasSonOf(VoteMainScreen voteMainScreen, String num) {
        return voteMainScreen.isHasSon(num);
    }

    public static void changeSonsStateOf(VoteMainScreen voteMainScreen, String mam, String state) {
        voteMainScreen.changeSonsState(mam, state);
    }

    public static void runClearData(VoteMainScreen voteMainScreen) {
        voteMainScreen.clearData();
    }

    public static void runDealSubmit1(VoteMainScreen voteMainScreen) {
        voteMainScreen.dealSubmit1();
    }

    public static void runDealSubmit2(VoteMainScreen voteMainScreen) {
        voteMainScreen.dealSubmit2();
    }

    public static ScrollView getScrollView1(VoteMainScreen voteMainScreen) {
        return voteMainScreen.mScrollView1;
    }

    public static void runSendVoteInfo(VoteMainScreen voteMainScreen) {
        voteMainScreen.sendVoteInfo();
    }

    public static void runSendVoteResult(VoteMainScreen voteMainScreen) {
        voteMainScreen.sendVoteResult();
    }

    public class ViewHolder1 {
        public LinearLayout llDivider;
        public LinearLayout llChoose;
        public TextView tvName;
        public LinearLayout llBtnAgree;
        public ImageView imgAgree;
        public TextView tvAgree;
        public LinearLayout llBtnDisagree;
        public ImageView imgDisagree;
        public TextView tvDisagree;
        public LinearLayout llBtnWaiver;
        public ImageView imgWaiver;
        public TextView tvWaiver;

        private ViewHolder1() {
        }

    }

}
