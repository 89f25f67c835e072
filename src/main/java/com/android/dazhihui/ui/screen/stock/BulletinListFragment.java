/*
 * Shows a paged list of bulletin notices fetched over HTTP, with pull-to-refresh at the header and
 * load-more at the footer. onCreateView wires both gestures, then initData sends the first request
 * to the bulletin URL. handleResponse decodes the body, cuts it at the first "[" and passes the
 * array's first object to parsingBulletinData, which appends that page's notices to list and keeps
 * the header for the next-page link. The isRefresh flag, set by refresh and cleared by
 * loadMoreData, decides whether list is cleared and which widget callback ends loading. Tapping a
 * row opens BrowserActivity on the notice's url.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.delegate.adapter.NoticeBean;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;
import com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView;
import com.android.dazhihui.util.DzhConstCustom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BulletinListFragment extends BaseFragment {

    private LoadAndRefreshView loadAndRefreshView;
    private ListView listView;
    private BulletinAdapter adapter;
    /**
     * Stays false for the initial load, so the first page is appended to the empty list rather
     * than clearing it.
     */
    private boolean isRefresh;
    /**
     * Header of the last parsed page, whose next value is the following page's URL; it is null
     * until a page parses, so loadMoreData sends nothing before then.
     */
    private NoticeBean.HeaderBean headerBean;
    private PageLoadTip pageLoadTip;
    /**
     * Holds only the latest request; handleResponse matches by identity, so a reply to an earlier
     * request is ignored once a newer one is sent.
     */
    private HttpRequest mBulletinRequest;
    /**
     * Notices from the most recently parsed page only.
     */
    private List<NoticeBean.Notice> pagelist;
    /**
     * All notices loaded so far. It is the adapter's data and the source for row clicks, where the
     * click position indexes it directly.
     */
    private List<NoticeBean.Notice> list = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bulletin_list_layout,null);
        loadAndRefreshView = (LoadAndRefreshView)view.findViewById(R.id.loadAndRefreshView);
        listView = (ListView)view.findViewById(R.id.listView);
        pageLoadTip = (PageLoadTip)view.findViewById(R.id.pageLoadTipNotice);
        loadAndRefreshView.setOnFooterLoadListener(new BaseRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(BaseRefreshView view, int state, int arg2) {
                loadMoreData();
            }
        });
        loadAndRefreshView.setOnHeaderRefreshListener(new BaseRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(BaseRefreshView view) {
                refresh();
            }
        });
        // Runs after the views are found, because initData sets the adapter on listView.
        initData();
        return view;
    }

    private void initData() {
        adapter = new BulletinAdapter();
        listView.setAdapter(adapter);
        sendBulletinRequest(DzhConstCustom.getBULLETIN_URL());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = list.get(position).getUrl();
                // A notice with an empty or null url makes the tap do nothing.
                if (!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    private void parsingBulletinData(JSONObject obj){
        try {
            JSONArray jsonArray = obj.getJSONArray("data");
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type so Gson builds Notice objects, not
            // maps.
            pagelist = gson.fromJson(jsonArray.toString(),new TypeToken<List<NoticeBean.Notice>>(){}.getType());
            JSONObject jsonObject = obj.getJSONObject("header");
            headerBean = gson.fromJson(jsonObject.toString(),NoticeBean.HeaderBean.class);
            // On refresh, list is cleared before the new page is added, so page one replaces the
            // old data. If parsing throws before this point, list stays unchanged and the header
            // refresh is not ended here.
            if (isRefresh){
                list.clear();
                loadAndRefreshView.onHeaderRefreshComplete(true,1);
            }
            list.addAll(pagelist);
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }
    }

    private void sendBulletinRequest(String url){
        // Each send replaces mBulletinRequest and registers this fragment as its listener before
        // sending.
        mBulletinRequest = new HttpRequest();
        mBulletinRequest.setUrl(url);
        registRequestListener(mBulletinRequest);
        sendRequest(mBulletinRequest);
    }

    /**
     * Returns the live list itself, so the adapter always reads the current data.
     */
    public static List getList(BulletinListFragment dataHomeFragment) {
        return dataHomeFragment.list;
    }
    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        if (request==mBulletinRequest){
            HttpResponse response1 = (HttpResponse)response;
            if (response1==null){
                return;
            }
            try {
                byte[] buffer = response1.getContent();
                // Example: a body of ab[{"header":{...},"data":[...]}] is cut to [{...}], and
                // element 0 holds header and data. If there is no "[", indexOf gives -1, substring
                // throws, and the catch absorbs it.
                String text = new String(buffer, "UTF-8");
                // The payload starts at the first JSON array bracket
                String jsonStr = text.substring(text.indexOf("["));
                JSONArray jsonArray = new JSONArray(jsonStr);
                parsingBulletinData(jsonArray.getJSONObject(0));
            }catch (Exception e){

            }finally {
                // Runs on success and on parse failure alike, so the load tip and footer loading
                // always end once a matching response arrives.
                pageLoadTip.cancal();
                loadAndRefreshView.onFooterLoadComplete();
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        // The flag shows which gesture started the request, so the matching widget is stopped with
        // a failure result.
        if (isRefresh){
            loadAndRefreshView.onHeaderRefreshComplete(false,2);
        }else {
            loadAndRefreshView.onFooterLoadComplete();
        }
        showShortToast("数据请求超时!");
    }

    @Override
    public void loadMoreData() {
        isRefresh=false;
        // A parsed header with an empty next link means the last page is reached. No request is
        // sent and the user sees the no-more-data toast.
        if (headerBean!=null&&TextUtils.isEmpty(headerBean.getNext())){
            pageLoadTip.cancal();
            loadAndRefreshView.onFooterLoadComplete();
            showShortToast("没有更多数据了!");
            return;
        }
        if (headerBean!=null){
            sendBulletinRequest(headerBean.getNext());
        }
    }

    @Override
    public void refresh() {
        // A refresh always restarts from the base URL, not from the stored next link.
        isRefresh=true;
        sendBulletinRequest(DzhConstCustom.getBULLETIN_URL());
    }
    @Override
    public void netException(IRequest request, Exception e) {
        // Same handling as handleTimeout, but with a network-error toast.
        if (isRefresh){
            loadAndRefreshView.onHeaderRefreshComplete(false,2);
        }else {
            loadAndRefreshView.onFooterLoadComplete();
        }
        showShortToast("网络异常!");
    }

    public class BulletinAdapter extends BaseAdapter{

        private BulletinAdapter() {}

        @Override
        public int getCount() {
            // list is set when the field is declared, so this normally returns its size.
            return getList(BulletinListFragment.this)!=null?getList(BulletinListFragment.this).size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bulletin_list_item, null);
                holder = new ViewHolder();
                ViewHolder.setTimeView(holder,(TextView)convertView.findViewById(R.id.tv_time));
                ViewHolder.setTitleView(holder,(TextView)convertView.findViewById(R.id.tv_title));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewHolder.getTitleView(holder).setText(((NoticeBean.Notice) getList(BulletinListFragment.this).get(position)).getTitle());
            ViewHolder.getTimeView(holder).setText(((NoticeBean.Notice) getList(BulletinListFragment.this).get(position)).getOtime());
            return convertView;
        }
        /**
         * Caches a row's two TextViews so recycled rows skip findViewById. The static accessors
         * read and write its private fields.
         */
        public class ViewHolder {


            private TextView tv_title;
            private TextView tv_time;

            private ViewHolder() {}

            public static TextView getTimeView(ViewHolder hoder) {
                return hoder.tv_time;
            }

            public static TextView setTimeView(ViewHolder viewHolder, TextView view) {
                viewHolder.tv_time = view;
                return view;
            }

            public static TextView getTitleView(ViewHolder viewHolder) {
                return viewHolder.tv_title;
            }

            public static TextView setTitleView(ViewHolder viewHolder, TextView view) {
                viewHolder.tv_title = view;
                return view;
            }
        }
    }


}
