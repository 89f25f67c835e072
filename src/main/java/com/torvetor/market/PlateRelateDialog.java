/*
 * Shows a bottom-anchored dialog listing the plates related to one stock code, and keeps that list
 * fresh by polling the server. Each row pairs a plate with the stock held in its today entry.
 * setCode stores the code and posts message 0 to the handler. The handler calls
 * sendRelatePlateRequest, which builds a 3404 request with buildGL, sends it, and posts message 0
 * again ten seconds later, so polling runs until onDestroy drops the pending message. Responses
 * for the latest request are parsed and passed to setDatas, which refills the items list that
 * PlateAdapter reads.
 */
package com.torvetor.market;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IRequestListener;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.PlateListScreen;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.util.ArrayList;
import java.util.List;

public class PlateRelateDialog extends DialogFragment {


    public ListView listView = null;
    /**
     * Backing list for PlateAdapter; setDatas replaces its contents in place, so the adapter
     * always reads this same instance.
     */
    public ArrayList<Stock3404Vo.Item> items = new ArrayList<>();
    public PlateAdapter adapter = null;
    /**
     * Code used by the polling loop; setCode replaces it, and the handler reads it each time
     * message 0 arrives.
     */
    private String code = "BI991003";
    public TextView title;
    public TextView confirm;
    public RelativeLayout root;
    public NioRequest request;
    /**
     * Message 0 is the only message handled; it triggers a request, and each request schedules the
     * next one, forming the poll loop.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == 0) {
                sendRelatePlateRequest(code);
            }
            return false;
        }
    }) {
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be removed before the content view is inflated and attached, or
        // the dialog keeps its default title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View vi = inflater.inflate(R.layout.dialog_relate_plate, container);
        listView = (ListView) vi.findViewById(R.id.listview);
        title = vi.findViewById(R.id.title);
        confirm = vi.findViewById(R.id.confirm);
        root = vi.findViewById(R.id.root);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        adapter = new PlateAdapter();
        listView.setAdapter(adapter);
        // The frame background and title colour are chosen once at view creation, so a LookFace
        // change while the dialog is open is not reflected here.
        if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
            root.setBackground(getResources().getDrawable(R.drawable.bg_black_plate));
            title.setTextColor(0xffe4e9fe);
        } else {
            root.setBackground(getResources().getDrawable(R.drawable.bg_white_plate));
            title.setTextColor(0xff333333);
        }
        return vi;
    }


    /**
     * Opens PlateListScreen for a plate, passing the code and a MarketVo built from the name and
     * isKCB under the extras "code" and "market_vo".
     */
    public void jumpPlate(String name, String code, int isKCB) {
        // A zero isKCB, an empty name, or the placeholder "--" ends the call without starting any
        // screen.
        if (isKCB == 0) {
            return;
        }
        if(TextUtils.isEmpty(name)||"--".equals(name)){
            return;
        }

        MarketVo marketVo = new MarketVo(name, false, false, isKCB);
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putParcelable("market_vo", marketVo);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PlateListScreen.class);
        startActivity(intent);
    }

    public class PlateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the hosting activity's inflater, so rows can only be bound while the fragment
            // is attached.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            ViewHolder holder;
            // A new row view gets its child views looked up once and cached in a ViewHolder tag;
            // recycled views reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.plate_relate_item, null);
                holder = new ViewHolder();
                holder.item = (LinearLayout) convertView.findViewById(R.id.item);
                holder.name_plate = (TextView) convertView.findViewById(R.id.name_plate);
                holder.name_stock = (TextView) convertView.findViewById(R.id.name_stock);
                holder.code_plate = (TextView) convertView.findViewById(R.id.code_plate);
                holder.code_stock = (TextView) convertView.findViewById(R.id.code_stock);
                holder.zf_plate = (TextView) convertView.findViewById(R.id.zf_plate);
                holder.zf_stock = (TextView) convertView.findViewById(R.id.zf_stock);
                holder.plate = (RelativeLayout) convertView.findViewById(R.id.plate);
                holder.stock = (RelativeLayout) convertView.findViewById(R.id.stock);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The bounds check leaves a recycled view showing its old content if position is past
            // the end of items.
            if (items != null && items.size() > position) {
                Stock3404Vo.Item plateItem = items.get(position);
                holder.name_plate.setText(plateItem.name);
                holder.code_plate.setText(plateItem.code);
                holder.zf_plate.setText(plateItem.zf);
                setColor(holder.zf_plate, plateItem.zf);
                // Without a today entry, the stock half shows "--" in every field; setColor maps
                // "--" to the blue colour.
                if (plateItem.today != null) {
                    holder.name_stock.setText(plateItem.today.name);
                    holder.code_stock.setText(plateItem.today.code);
                    holder.zf_stock.setText(plateItem.today.zf);
                    setColor(holder.zf_stock, plateItem.today.zf);
                } else {
                    holder.name_stock.setText("--");
                    holder.code_stock.setText("--");
                    holder.zf_stock.setText("--");
                    setColor(holder.zf_stock, "--");
                }
                // Listeners are reattached on every bind so a recycled row opens the chart for its
                // current item, not the one it first showed.
                holder.plate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (plateItem != null) {
                            StockVo stockVo = new StockVo(plateItem.name, plateItem.code, 0, false);
                            LinkageJumpUtil.gotoStockChart(getActivity(), stockVo, null);
                        }
                    }
                });
                // The stock half opens the chart only when today is present; the plate half passes
                // 0 and this half passes 1 as the third StockVo argument.
                holder.stock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (plateItem != null&&plateItem.today!=null) {
                            StockVo stockVo = new StockVo(plateItem.today.name, plateItem.today.code, 1, false);
                            LinkageJumpUtil.gotoStockChart(getActivity(), stockVo, null);

                        }
                    }
                });
                // Theme colours are reapplied on every bind because a recycled row may have been
                // styled before the theme changed.
                if (SettingManager.getInstance().getLookFace() == LookFace.BLACK) {
                    holder.item.setBackground(getResources().getDrawable(R.drawable.bg_plate_black));
                    holder.stock.setBackgroundColor(0xff20222c);
                    holder.line.setBackgroundColor(0xff494f5d);
                    holder.name_plate.setTextColor(0xffaab9d1);
                    holder.code_plate.setTextColor(0xff6b7687);
                    holder.name_stock.setTextColor(0xffaab9d1);
                    holder.code_stock.setTextColor(0xff6b7687);
                } else {
                    holder.item.setBackground(getResources().getDrawable(R.drawable.bg_plate_white));
                    holder.stock.setBackgroundColor(0xfff6f8fa);
                    holder.line.setBackgroundColor(0xffd8d7dc);
                    holder.name_plate.setTextColor(0xff555555);
                    holder.code_plate.setTextColor(0xff999999);
                    holder.name_stock.setTextColor(0xff555555);
                    holder.code_stock.setTextColor(0xff999999);
                }
            }
            return convertView;
        }

        /**
         * Only triggers a redraw from the outer items list.
         */
        public void setData(List<Stock3404Vo.Item> items) {
            this.notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public LinearLayout item;
        public TextView name_plate;
        public TextView code_plate;
        public TextView name_stock;
        public TextView code_stock;
        public TextView zf_plate;
        public TextView zf_stock;
        public RelativeLayout plate;
        public RelativeLayout stock;
        public View line;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);

    }

    /**
     * zf must be non-null, since startsWith is called on it directly. For example, "+1.25%" gets
     * the red resource, "--" or "0.00%" gets blue, and "-0.80%" falls through to green.
     */
    public void setColor(TextView text, String zf) {
        if (zf.startsWith("+")) {
            text.setTextColor(getActivity().getResources().getColor(R.color.theme_white_red_1));
        } else if (zf.equals("--") || zf.equals("0.00%")) {
            text.setTextColor(getActivity().getResources().getColor(R.color.theme_white_blue_1));
        } else {
            text.setTextColor(getActivity().getResources().getColor(R.color.theme_white_green_2));
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


    @Override
    public void onStart() {
        super.onStart();
        // The window is sized here rather than in onCreateView because the dialog window exists
        // but is only laid out by this point.
        if (getDialog() != null) {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The transparent window background lets the rounded root drawable set in onCreateView
            // show as the visible frame.
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Full screen width with wrap-content height, anchored to the bottom, makes the dialog
            // appear as a bottom sheet.
            getDialog().getWindow().setLayout(displayMetrics.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setCode(String code) {
        this.code = code;
        // Removing any pending message first means a new code restarts the cycle with one
        // immediate request instead of adding a second loop.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public int gl_type = 6095;
    public IRequestListener listener = null;

    /**
     * The listener is created lazily on the first send and reused for every later request.
     */
    private void sendRelatePlateRequest(String code) {
        if (listener == null) {
            initListener();
        }
        WrapRequest wrap = buildGL(code);
        wrap.setWhatThis("3404-股票关联板块");
        // The new request replaces the field that the listener compares against, so replies to
        // earlier requests are ignored from here on.
        request = new NioRequest(wrap);
        request.setRequestListener(listener);
        NetworkManager.getInstance().sendRequest(request);
        // Rescheduling after every send keeps exactly one pending poll, ten seconds after the
        // latest request.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 10 * 1000);
    }


    /**
     * Writes a fixed sequence of values followed by the stock code, in the widths int, long, int,
     * int, byte, byte, string; changing the order or widths changes the request body.
     */
    public WrapRequest buildGL(String code) {
        WrapRequest wrap = new WrapRequest(3404);
        // gl_type is reset to the same value written next, so the field always mirrors the last
        // request built.
        gl_type = 6095;
        wrap.writeInt(6095);
        wrap.writeLong(129);
        wrap.writeInt(0x00000000);
        wrap.writeInt(0x0000000A);
        wrap.writeByte(1);
        wrap.writeByte(0);
        wrap.writeString(code);
        return wrap;
    }

    public List<Stock3404Vo.Item> itemList = new ArrayList<>();

    public void initListener() {
        listener = new IRequestListener() {
            @Override
            public void handleResponse(IRequest request, IResponse response) {
                try {
                    // Identity comparison with the most recent request filters out late replies
                    // from requests superseded by a newer send.
                    if (request == PlateRelateDialog.this.request) {
                        NioResponse rep = (NioResponse) response;
                        if (rep == null) {
                            return;
                        }
                        NioResponse.ResponseData resposeData = rep.getData();
                        // 0x00000D4C equals 3404, matching the protocol number passed to
                        // WrapRequest in buildGL.
                        if (resposeData != null && resposeData.protocolType == 0x00000D4C/*3404*/) {
                            Stock3404Vo stock3404Vo = new Stock3404Vo();
                            // If parsing fails, setDatas is not called and the previous rows stay
                            // on screen; exceptions thrown anywhere in this handler are caught and
                            // ignored.
                            if (stock3404Vo.parse(resposeData.data)) {
                                setDatas(stock3404Vo.list);
                            }
                        }
                    }
                } catch (Exception E) {
                }
            }

            @Override
            public void handleTimeout(IRequest request) {

            }

            @Override
            public void netException(IRequest request, Exception e) {

            }
        };
    }

    /**
     * listView must already exist, because its layout params are read when more than three items
     * arrive.
     */
    public void setDatas(List<Stock3404Vo.Item> list) {
        items.clear();
        items.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // With four or more items, the list height is fixed at 350 dp, converted to pixels by
        // Functions.dip2px; with three or fewer, the height from the layout is left unchanged.
        if (items.size() > 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height= Functions.dip2px(350.0f);
            listView.setLayoutParams(layoutParams);
            listView.requestLayout();
        }
    }

    /**
     * Skips showing when the activity is null or finishing; otherwise the dialog is added under an
     * empty tag.
     */
    public void show(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            show(activity.getFragmentManager(), "");
        }
    }
}
