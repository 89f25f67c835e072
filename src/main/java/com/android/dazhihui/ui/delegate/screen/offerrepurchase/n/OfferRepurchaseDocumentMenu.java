/*
 * Shows the names of the documents passed in the "document" extra, a parcelable list of
 * OfferRepurchaseQueryMenu.SignDocument. Tapping an entry that has a non-empty url opens
 * BrowserActivity on it. listName and documents are filled in the same order, so a list position
 * indexes both. With no extras or no list, the screen shows an empty list.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.Context;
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

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.List;

/**
 * 要约回购-文档列表
 */
public class OfferRepurchaseDocumentMenu extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    private String[] listName; // 菜单名
    /**
     * Same order as listName; onItemClick relies on this to map a tapped position back to its
     * document.
     */
    private List<OfferRepurchaseQueryMenu.SignDocument> documents;
    private LayoutInflater inflate;// 用于从XML中构建View
    private DzhHeader mCustomTitle;// 头部
    
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.offerrepurchase_query_layout);
        initViews();
    }

    private void initViews() {
        mCustomTitle = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mCustomTitle.create(this, this);
        inflate = LayoutInflater.from(this);
        getMenuListNames();
        MOnItemClickListener menuListener = new MOnItemClickListener();
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new MyAdapter(listName));
        list.setOnItemClickListener(menuListener);
    }
    
    private void getMenuListNames(){
       // Starting with an empty array keeps the adapter non-null when extras or the document list
       // are absent.
       listName = new String[0]; 
       if (getIntent().getExtras() != null) {
        documents = getIntent().getExtras().getParcelableArrayList("document");
        if (documents != null) {
            listName = new String[documents.size()];
            for (int i = 0; i < documents.size(); i++) {
                listName[i] = documents.get(i).name;
            }
        }
       }
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        mCustomTitle.changeLookFace();
    }

    @Override
    public void getTitle(DzhHeader header) {
        mCustomTitle = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.mTitle = getResources().getString(R.string.OfferRepurchaseMenu_HYCX);
        titleObjects.style = 40;
        titleObjects.mListener = this;
        
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0 is handled, by closing the screen; this header has no refresh action, and the
        // method always returns false.
        int id = (Integer) v.getTag();
        if (id == 0) {// 左边logo按钮
            finish();
        } 
        return false;
    }
    
    public class MyAdapter extends BaseAdapter {
        private String[] listname;
        public MyAdapter(String[] listname) {
            this.listname = listname;
        }

        @Override
        public int getCount() {
            return listname.length;
        }

        @Override
        public Object getItem(int position) {
            return listname[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Each row view and its holder are built once and then reused, so only the text is
                // set on each bind.
                convertView = inflate.inflate(R.layout.ui_expandable_child4, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.child_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(listname[position]);
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView titleView;
    }
    
    /**
     * list视图，点击监听器
     */
    public class MOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // documents is non-null whenever a row exists, because listName is only non-empty when
            // the list was read from the extras.
            OfferRepurchaseQueryMenu.SignDocument document = documents.get(position);
            // Entries with a null or empty url do nothing when tapped.
            if(!TextUtils.isEmpty(document.url)){
                Intent intent = new Intent(OfferRepurchaseDocumentMenu.this, BrowserActivity.class);
                Bundle mBundle = new Bundle();
                // Passes the document name and url to BrowserActivity under the keys "names" and
                // "nexturl".
                mBundle.putString("names", document.name);
                mBundle.putString("nexturl", document.url);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    }
}
