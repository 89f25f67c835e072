/*
 * Activity that loads an investment style questionnaire with one trade request and shows the
 * answer in a ListView. The first returned row becomes the introduction text and every later row a
 * question with up to five options. handleResponse turns rows into StyleQuestion objects in
 * styleItems; StyleAdapter renders them, and OptionClickListener changes the selection flags and
 * refreshes the list. A response whose request is null is treated as a result message, shown as a
 * toast before the screen finishes. onReload requests again only while no questions are held.
 */
package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.screen.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.screen.NewTradeBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class InvestmentStyleTest extends NewTradeBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.LookFaceListener, ReloadHelper.ReloadListener {
    public LayoutInflater inflater;
    public TextView introduceView;
    public ListView listView;
    public DzhHeader header;
    /**
     * The request whose response fills the list; handleResponse compares by identity against it.
     */
    public TradeNioRequest pendingRequest;
    /**
     * Shared by the response parser, the adapter and the click listeners, which all address
     * questions by list position.
     */
    public ArrayList<StyleQuestion> styleItems;
    public StyleAdapter adapter;

    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.investment_style_test_layout);
        this.header = (DzhHeader) findViewById(R.id.main_header);
        this.introduceView = (TextView) findViewById(R.id.tv_introduce);
        this.listView = (ListView) findViewById(R.id.listview);
        this.header.setup(this, this);
        this.inflater = LayoutInflater.from(this);
        // Created before the adapter is attached, so getCount returns 0 until data arrives.
        this.styleItems = new ArrayList<>();
        this.listView.setDivider(null);
        this.adapter = new StyleAdapter();
        this.listView.setAdapter(this.adapter);
        // Sent last, after the list, adapter and header are ready to receive the response.
        requestQuestions();
    }

    public void netException(IRequest baseRequest, Exception exception) {
        super.netException(baseRequest, exception);
    }

    public void handleTimeout(IRequest baseRequest) {
        super.handleTimeout(baseRequest);
    }

    public void handleResponse(IRequest baseRequest, IResponse response) {
        super.handleResponse(baseRequest, response);
        TradePack packet = ((TradeNioResponse) response).getTradePack();
        if (TradePack.existDB(packet, this)) {
            DataHolder parser = DataHolder.getFrom(packet.getData());
            if (baseRequest == this.pendingRequest) {
                if (parser.isOK()) {
                    // With no rows, neither the introduction nor any question is set and the list
                    // stays empty.
                    int rowCount = parser.getRowCount();
                    if (rowCount > 0) {
                        this.introduceView.setText(Functions.normalizeText(parser.getString(0, "")));
                    }
                    // Row 0 holds the introduction, the other rows hold the questions
                    for (int i = 1; i < rowCount; i++) {
                        int type = parser.getInt(i, "");
                        String title = Functions.normalizeText(parser.getString(i, "1356"));
                        String subTitle = parser.getString(i, "1357");
                        // Null fields become empty strings, so the adapter's equals check and
                        // setText calls get a non-null value.
                        if (subTitle == null) {
                            subTitle = "";
                        }
                        String content = parser.getString(i, "");
                        if (content == null) {
                            content = "";
                        }
                        String remark = parser.getString(i, "");
                        if (remark == null) {
                            remark = "";
                        }
                        String note = parser.getString(i, "");
                        if (note == null) {
                            note = "";
                        }
                        // Decides how many of the five option slots the adapter shows.
                        int optionCount = parser.getInt(i, "");
                        // Five slots are always allocated, whatever optionCount says.
                        String[] options = new String[5];
                        String[] optionCodes = new String[5];
                        // Every option starts unselected.
                        boolean[] selected = {false, false, false, false, false};
                        String optionA = parser.getString(i, "");
                        if (optionA == null) {
                            optionA = "";
                        }
                        options[0] = optionA;
                        String codeA = parser.getString(i, "");
                        if (codeA == null) {
                            codeA = "";
                        }
                        optionCodes[0] = codeA;
                        String optionB = parser.getString(i, "");
                        if (optionB == null) {
                            optionB = "";
                        }
                        options[1] = optionB;
                        String codeB = parser.getString(i, "");
                        if (codeB == null) {
                            codeB = "";
                        }
                        optionCodes[1] = codeB;
                        String optionC = parser.getString(i, "");
                        if (optionC == null) {
                            optionC = "";
                        }
                        options[2] = optionC;
                        String codeC = parser.getString(i, "");
                        if (codeC == null) {
                            codeC = "";
                        }
                        optionCodes[2] = codeC;
                        String optionD = parser.getString(i, "");
                        if (optionD == null) {
                            optionD = "";
                        }
                        options[3] = optionD;
                        String codeD = parser.getString(i, "");
                        if (codeD == null) {
                            codeD = "";
                        }
                        optionCodes[3] = codeD;
                        String optionE = parser.getString(i, "");
                        if (optionE == null) {
                            optionE = "";
                        }
                        options[4] = optionE;
                        String codeE = parser.getString(i, "");
                        if (codeE == null) {
                            codeE = "";
                        }
                        optionCodes[4] = codeE;
                        this.styleItems.add(new StyleQuestion(type, title, subTitle, content, remark, note, optionCount, options, optionCodes, selected));
                    }
                    this.adapter.notifyDataSetChanged();
                } else {
                    // On a failed parse only the message is shown, and nothing is added to the
                    // list.
                    showShortToast(parser.getMessage());
                }
            } else if (baseRequest == null) {
                if (!parser.isOK()) {
                    showShortToast(parser.getMessage());
                } else {
                    // The message comes from row 0 when there are rows, otherwise from the head
                    // when one exists, otherwise it is empty. An empty message shows no toast, but
                    // the screen still finishes.
                    String message = Functions.normalizeText(parser.getRowCount() > 0 ? parser.getString(0, "") : parser.getHead() == null ? "" : parser.getString(""));
                    if (!message.equals("")) {
                        showShortToast(message);
                    }
                    finish();
                }
            }
        }
    }



    public boolean OnChildClick(View view) {
        // Tag 0 finishes; any other tag is consumed with no action.
        if (((Integer) view.getTag()).intValue() != 0) {
            return true;
        }
        finish();
        return true;
    }

    /**
     * Ordinals 0 and 1 apply the look to the header in the same way; other values and null are
     * ignored.
     */
    public void changeLookFace(LookFace lookFace) {
        if (lookFace != null) {
            int ordinal = lookFace.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    DzhHeader dzhHeader = this.header;
                    if (dzhHeader != null) {
                        dzhHeader.lookFace = lookFace;
                        dzhHeader.applyLookFace();
                        return;
                    }
                    return;
                }
                return;
            }
            DzhHeader dzhHeader = this.header;
            if (dzhHeader != null) {
                dzhHeader.lookFace = lookFace;
                dzhHeader.applyLookFace();
            }
        }
    }

    public void createTitleObj(Context context, DzhHeader.HeaderTitleConfig headerTitleConfig) {
        headerTitleConfig.style = 40;
        // The title is left blank and header clicks come back to OnChildClick.
        headerTitleConfig.title = "";
        headerTitleConfig.listener = this;
    }

    /**
     * Replaces pendingRequest, so a late response to an earlier request no longer matches and is
     * ignored.
     */
    public final void requestQuestions() {
        DataHolder parser = TradeHelper.getDataHolder("");
        parser.setString("", "");
        parser.setString("", "");
        TradeNioRequest multiRequest = new TradeNioRequest(new TradePack[]{new TradePack(12, parser.getData())});
        this.pendingRequest = multiRequest;
        registRequestListener(multiRequest);
        sendRequest(this.pendingRequest, true);
    }

    /**
     * Per-row view cache; each array is indexed by option slot 0 to 4.
     */
    public class ViewHolder {
        public TextView titleView;
        public LinearLayout[] optionLayouts;
        public ImageView[] selectedIcons;
        public TextView[] optionTexts;
        public ImageView[] unselectedIcons;
    }

    /**
     * One listener exists per option slot per row view. getView rewrites rowIndex and columnIndex
     * on every bind, so a recycled view's listener always targets the question currently shown.
     */
    public class OptionClickListener implements View.OnClickListener {
        public int columnIndex;
        public int rowIndex;

        public void onClick(View view) {
            // Type 0 allows a single choice, other types toggle each option
            if (InvestmentStyleTest.this.styleItems.get(this.rowIndex).type == 0) {
                if (!InvestmentStyleTest.this.styleItems.get(this.rowIndex).selected[this.columnIndex]) {
                    InvestmentStyleTest.this.styleItems.get(this.rowIndex).selected[this.columnIndex] = true;
                }
                for (int i = 0; i < InvestmentStyleTest.this.styleItems.get(this.rowIndex).selected.length; i++) {
                    if (this.columnIndex != i) {
                        InvestmentStyleTest.this.styleItems.get(this.rowIndex).selected[i] = false;
                    }
                }
            } else if (InvestmentStyleTest.this.styleItems.get(this.rowIndex).selected[this.columnIndex]) {
                InvestmentStyleTest.this.styleItems.get(this.rowIndex).selected[this.columnIndex] = false;
            } else {
                InvestmentStyleTest.this.styleItems.get(this.rowIndex).selected[this.columnIndex] = true;
            }
            // Rebinds the whole list so the icons reflect the new flags.
            InvestmentStyleTest.this.adapter.notifyDataSetChanged();
        }
    }

    public class StyleAdapter extends BaseAdapter {
        public int getCount() {
            return InvestmentStyleTest.this.styleItems.size();
        }

        public Object getItem(int i) {
            return InvestmentStyleTest.this.styleItems.get(i);
        }

        /**
         * The id is the list position, which only holds while styleItems is only ever appended to.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            OptionClickListener[] listeners;
            ViewHolder holder;
            // A new row view gets a holder and five listeners. The listeners are stored as a keyed
            // tag under the title view's id, which meets View.setTag's need for a resource id key.
            if (view == null) {
                view = InvestmentStyleTest.this.inflater.inflate(R.layout.investment_test_layout, (ViewGroup) null);
                ViewHolder newHolder = new ViewHolder();
                newHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
                newHolder.optionLayouts = new LinearLayout[5];
                OptionClickListener[] newListeners = new OptionClickListener[5];
                for (int index = 0; index < 5; index++) {
                    newListeners[index] = new OptionClickListener();
                    newHolder.optionLayouts[index].setOnClickListener(newListeners[index]);
                }
                view.setTag(newHolder);
                view.setTag(newHolder.titleView.getId(), newListeners);
                listeners = newListeners;
                holder = newHolder;
            } else {
                // A recycled view brings back its holder and listener array from the two tags.
                holder = (ViewHolder) view.getTag();
                listeners = (OptionClickListener[]) view.getTag(holder.titleView.getId());
            }
            StyleQuestion question = InvestmentStyleTest.this.styleItems.get(i);
            // The title is followed by the subtitle when it is non-empty, then by the content.
            String titleText = question.title + "";
            if (!question.subTitle.equals("")) {
                titleText = titleText + question.subTitle + "";
            }
            holder.titleView.setText(titleText + question.content);
            // Slots at or beyond optionCount are hidden. The rest show their text and either the
            // selected or the unselected icon; with optionCount 3, slots 3 and 4 are GONE.
            for (int index = 0; index < question.options.length; index++) {
                if (index >= question.optionCount) {
                    holder.optionLayouts[index].setVisibility(View.GONE);
                } else if (question.selected[index]) {
                    holder.unselectedIcons[index].setVisibility(View.GONE);
                    holder.selectedIcons[index].setVisibility(View.VISIBLE);
                    holder.optionLayouts[index].setVisibility(View.VISIBLE);
                    holder.optionTexts[index].setVisibility(View.VISIBLE);
                    holder.optionTexts[index].setText(question.options[index]);
                } else {
                    holder.unselectedIcons[index].setVisibility(View.VISIBLE);
                    holder.selectedIcons[index].setVisibility(View.GONE);
                    holder.optionLayouts[index].setVisibility(View.VISIBLE);
                    holder.optionTexts[index].setVisibility(View.VISIBLE);
                    holder.optionTexts[index].setText(question.options[index]);
                }
            }
            // All five listeners are rebound to this position, hidden slots included.
            for (int index = 0; index < 5; index++) {
                listeners[index].columnIndex = index;
                listeners[index].rowIndex = i;
            }
            return view;
        }
    }

    @Override
    public void onReload() {
        // Reloads only when no questions are held, so answers already given survive a reload.
        ArrayList<StyleQuestion> items = this.styleItems;
        if (items == null || items.size() == 0) {
            requestQuestions();
        }
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // Replaces the header found in init with the one the header passes back.
        this.header = dzhHeader;
    }
}
