package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen.MessageSystemDetailScreen;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Message centre: the messages pushed to the user, in three tabs picked by the byte extra
 * "type": {@link #TYPE_SELF_STOCK} (0) watch-list and new-stock messages,
 * {@link #TYPE_WARN} (1) price warnings, {@link #TYPE_MY_MESSAGE} (2) public messages.
 * Messages come from PushManager and the list follows new pushes. A message with a stock opens
 * its chart, one with a link opens the link, a public message without one opens its text
 * (MessageSystemDetailScreen). The warnings tab also lists the user's price alerts as the push
 * server keeps them ({@link MessageWarnListFragment}: edit, delete).
 */
public class MessageCenterList extends BaseActivity implements PushManager.PushMessageListener {
    public static final String EXTRA_TYPE = "type";
    public static final byte TYPE_SELF_STOCK = 0;
    public static final byte TYPE_WARN = 1;
    public static final byte TYPE_MY_MESSAGE = 2;
    private static final String[] TAB_NAMES = {"自选股", "预警", "我的消息"};

    /** One row: title, text, time and where a click leads. */
    static final class Row {
        String title;
        String text;
        long time;
        String code;
        String name;
        String url;
        /** A public message: without a link it opens its own text. */
        boolean plain;
    }

    private byte mType = TYPE_SELF_STOCK;
    private final List<Row> mRows = new ArrayList<>();
    private RowAdapter mAdapter;
    private TextView mEmpty;
    private ListView mList;
    private FrameLayout mAlerts;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getByte(EXTRA_TYPE, TYPE_SELF_STOCK);
        }
        if (mType < 0 || mType > TYPE_MY_MESSAGE) {
            mType = TYPE_SELF_STOCK;
        }
        LinearLayout page = ScreenKit.page(this, ScreenKit.header(this, "消息中心"));
        RadioGroup tabs = new RadioGroup(this);
        tabs.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            RadioButton b = new RadioButton(this);
            b.setId(i + 1);
            b.setText(TAB_NAMES[i]);
            b.setTextColor(ScreenKit.textColor());
            tabs.addView(b, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        tabs.check(mType + 1);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mType = (byte) (checkedId - 1);
                reload();
            }
        });
        page.addView(tabs);
        mAlerts = new FrameLayout(this);
        mAlerts.setId(android.R.id.tabcontent);
        ScreenKit.fill(page, mAlerts);
        ListView list = new ListView(this);
        mList = list;
        mAdapter = new RowAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(mRows.get(position));
            }
        });
        mEmpty = ScreenKit.emptyView(this, "暂无消息");
        page.addView(mEmpty);
        ScreenKit.fill(page, list);
        setContentView(page);
        PushManager.getInstance().addPushMessageListener(this);
        reload();
    }

    /** Rows of the current tab, newest first. */
    void reload() {
        mRows.clear();
        mRows.addAll(collect(mType));
        java.util.Collections.sort(mRows, new java.util.Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                return Long.compare(b.time, a.time);
            }
        });
        mAdapter.notifyDataSetChanged();
        boolean alerts = mType == TYPE_WARN;
        mAlerts.setVisibility(alerts ? View.VISIBLE : View.GONE);
        if (alerts && getSupportFragmentManager().findFragmentById(mAlerts.getId()) == null) {
            getSupportFragmentManager().beginTransaction().add(mAlerts.getId(), new MessageWarnListFragment())
                    .commitAllowingStateLoss();
        }
        mEmpty.setVisibility(mRows.isEmpty() && !alerts ? View.VISIBLE : View.GONE);
        mList.setVisibility(mRows.isEmpty() && alerts ? View.GONE : View.VISIBLE);
    }

    static List<Row> collect(byte type) {
        PushManager pm = PushManager.getInstance();
        List<Row> rows = new ArrayList<>();
        if (type == TYPE_SELF_STOCK) {
            addTemplates(rows, pm.getUnReadSelfStockMessage());
            addTemplates(rows, pm.getUnReadNewStockMessage());
        } else if (type == TYPE_WARN) {
            List<PushManager.WarnMessage> list = pm.getUnReadWarnMessage();
            if (list != null) {
                for (PushManager.WarnMessage m : list) {
                    Row r = new Row();
                    r.title = m.name != null ? m.name + " " + (m.code != null ? m.code : "") : "预警";
                    r.text = m.message;
                    r.time = m.pushTime;
                    r.code = m.code;
                    r.name = m.name;
                    rows.add(r);
                }
            }
        } else {
            List<PushManager.PublicMessage> list = pm.getUnReadPublicMessage();
            if (list != null) {
                for (PushManager.PublicMessage m : list) {
                    // A public message's "code" holds its title (PushManager), not a stock.
                    Row r = new Row();
                    r.title = !TextUtils.isEmpty(m.code) ? m.code : !TextUtils.isEmpty(m.name) ? m.name : "消息";
                    r.text = m.message;
                    r.time = m.pushTime;
                    r.url = m.param != null && m.param.startsWith("http") ? m.param : null;
                    r.plain = true;
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    private static void addTemplates(List<Row> rows, List<PushManager.TemplateMessage> list) {
        if (list == null) {
            return;
        }
        for (PushManager.TemplateMessage m : list) {
            Row r = new Row();
            r.title = !TextUtils.isEmpty(m.name) ? m.name : "自选股消息";
            r.text = !TextUtils.isEmpty(m.message) ? m.message : m.msg;
            r.time = m.pushTime;
            r.code = m.code;
            r.name = m.name;
            r.url = m.url;
            rows.add(r);
        }
    }

    private void open(Row row) {
        if (!TextUtils.isEmpty(row.code)) {
            Bundle bundle = new Bundle();
            bundle.putString("code", row.code);
            bundle.putString("name", row.name);
            StockVo vo = new StockVo(row.name != null ? row.name : "", row.code, -1, false);
            LinkageJumpUtil.gotoStockChart(this, vo, bundle);
        } else if (!TextUtils.isEmpty(row.url)) {
            LinkageJumpUtil.gotoPageAdv(row.url, this, null, null);
        } else if (row.plain) {
            Intent intent = new Intent(this, MessageSystemDetailScreen.class);
            intent.putExtra("title", TAB_NAMES[TYPE_MY_MESSAGE]);
            intent.putExtra("name", row.title);
            intent.putExtra("time", row.time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(row.time)) : "");
            intent.putExtra("des", row.text);
            startActivity(intent);
        }
    }

    @Override
    public void pushMessage(byte msgType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    @Override
    public void updateMessageStatus(byte msgType) {
        pushMessage(msgType);
    }

    @Override
    public void onDestroy() {
        PushManager.getInstance().removePushMessageListener(this);
        super.onDestroy();
    }

    private final class RowAdapter extends BaseAdapter {
        private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Row getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView t = convertView instanceof TextView ? (TextView) convertView
                    : ScreenKit.row(MessageCenterList.this, "");
            Row r = getItem(position);
            String time = r.time > 0 ? mFormat.format(new Date(r.time)) : "";
            t.setText(r.title + "    " + time + "\n" + (r.text != null ? r.text : ""));
            return t;
        }
    }
}
