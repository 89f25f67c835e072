/*
 * Builds the trading screen's title bar: a back button, a title, a right-hand button and a
 * tappable broker/account area that opens a drop-down popup. refreshLoginedEntrust reads the
 * stored broker accounts and the last logged-in holder, and fills the shared mTradeVo list with
 * the accounts that differ from that holder. It also sets the title and visibilities for the
 * margin, normal, option or not-logged-in states. showTradeAccountPop shows mTradeVo through one
 * of two adapters, chosen by login state, and toggles the popup; a tapped row or the bottom
 * setting entry is reported to OnPopItemClickedListener. changeLookFace recolors the bar and popup
 * on a theme change, and the Parcelable part rebuilds a header from its saved context and
 * attribute set.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.Util;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Inflates its own layout into itself and builds the popup once in the constructor. Later calls
 * only refresh content, visibility and colors.
 */
public class TradeHeader extends RelativeLayout implements Parcelable{
    private static final String LOG_TAG = "Trade_Header_LOG";
    public static final int ITEM_BACK = 999;
    public static final int ITEM_DEFAULT = 0;
    public static final int ITEM_DELEGATE = 1;
    public static final int ITEM_TRADE = 11;
    public static final int ITEM_MARGIN = 12;
    public static final int ITEM_STOCK_OPTION = 13;
    public static final int ITEM_HONGKONG = 14;
    public static final int ITEM_TRADE_NEWSTOCK = 1102;
    public static final int ITEM_MORE = 4;
    private static final String CONTEXT_KEY = "context";
    private static final String ATTRIBUTESET_KEY = "attributeset";
    public static final int TRADE_HEADER_ITEM_DEFAULT = 0;
    public static final int TRADE_HEADER_ITEM_HK = 5;//港股通
    private ReturnListener mBackListener;
    private TextView mTradeTitle;
    private TextView mRightText;//最右边按钮
    private CustomTextView mTradeEntrustName;
    /** 账号 */
    private CustomTextView mTradeAccount;
    private View mTradeAccountLayout;
    private View mTradeBack;
    private View mEntrustSetLayout, mDivider;
    /**
     * Rebuilt by each refreshLoginedEntrust call that gets past the margin branch, and read by
     * both adapters and the list click handler, so list positions line up with this list. It stays
     * null until that first rebuild.
     */
    private ArrayList<TradeAccountVo> mTradeVo;
    private ListView mListView;
    private ImageView mEntrustAddImage;
    private TextView mTradeEntrustSet;
    private PopupWindow mPopupWindow;
    private RelativeLayout mPopUpView;
    private RelativeLayout mPopUpViewMenu;
    private OnChildClickedListener mOnChildClickedListener;
    private OnPopItemClickedListener mOnPopItemClickedListener;
    /**
     * Holds a font dimension converted from pixels back to density-independent units.
     */
    private float mTextSizeNormal;
    private float mTextSizeSelect;

    /**
     * Kept only so writeToParcel can store it next to attrs.
     */
    private Context context;
    private AttributeSet attrs;
    /**
     * Theme last applied by setLookFace. Null until changeLookFace first runs, so the first call
     * always applies a theme when the settings return one.
     */
    private LookFace mLookFace;
    private PopAccountListAdapter mPopAccountListAdapter;
    private PopNameListAdapter mPopNameListAdapter;

    public TradeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.trade_login_xc_title, this);
        // getDimension returns pixels, so dividing by the device density gives the size in dp. For
        // example, 28 px at density 2.0 gives 14.
        mTextSizeNormal = context.getResources().getDimension(R.dimen.font_small)
                / SettingManager.getInstance().getDensity();
        mTextSizeSelect = context.getResources().getDimension(R.dimen.font_medium)
                / SettingManager.getInstance().getDensity();
        String string = "TradeHeader构造：" +
                "mTextSizeNormal = " + mTextSizeNormal + "\t" +
                "R.dimen.font_small = " + context.getResources().getDimension(R.dimen.font_small) + "\t" +
                "SettingManager.getInstance().getDensity() = " + SettingManager.getInstance().getDensity();
        mTradeAccountLayout = findViewById(R.id.trade_account_layout);
        mTradeBack = findViewById(R.id.trade_back);
        mTradeTitle = (TextView) findViewById(R.id.trade_title);
        mRightText = (TextView) findViewById(R.id.trade_right_string);
        mTradeEntrustName = (CustomTextView) findViewById(R.id.trade_entrust_name);
        mTradeAccount = (CustomTextView) findViewById(R.id.trade_account);
        // Tapping the account area toggles the popup. Before showing it, showTradeAccountPop picks
        // the adapter that fits the current login state.
        mTradeAccountLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showTradeAccountPop();
            }
        });
        mTradeBack.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // With no listener set, the back button does nothing.
                if (mBackListener != null) {
                    mBackListener.returnListener();
                }
            }
        });
        // The popup wraps its content and is focusable, so it takes input while shown. Its
        // background is a fully transparent ColorDrawable, so only the inflated content is
        // visible.
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The popup content is inflated without a parent; the list, divider and bottom setting
        // entry below are all looked up inside it.
        mPopUpView = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.trade_title_pop_layout,
                null);
        mListView = (ListView) mPopUpView.findViewById(R.id.trade_title_list);
        mDivider = mPopUpView.findViewById(R.id.divider);
        mEntrustSetLayout = mPopUpView.findViewById(R.id.entrust_set_layout);
        mTradeEntrustSet = (TextView) mPopUpView.findViewById(R.id.trade_entrust_set);
        mEntrustAddImage = (ImageView) mPopUpView.findViewById(R.id.entrust_add_image);
        // The bottom entry reports isSetting true with null mode and account, then closes the
        // popup. The same callback covers both adding an account and broker settings.
        mEntrustSetLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mOnPopItemClickedListener != null) {
                    mOnPopItemClickedListener.OnPopItemClick(true, null, null);
                }
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fetched before the login check and used only inside it, to compare the tapped
                // row against the active holder.
                TradeLoginDataVo mLoginDataVo = DelegateLoginManager.getInstance().getLastLoginedHolder();
                if (TradeHelper.hasLogined()) {
                    String accountName = mTradeVo.get(position).getAccountName();
                    String account = mTradeVo.get(position).getAccount();
                    String mode = mTradeVo.get(position).getMode();
                    if (mOnPopItemClickedListener != null) {
                        // The mode is compared as text because rows keep the mode string from the
                        // stored account data, while the holder's trade mode is turned into a
                        // string by "" concatenation. Example: holder account A in mode 1 and a
                        // row with A in mode "0" differ, so the switch is reported.
                        if (!account.equals(mLoginDataVo.getAccount()) || !mode.equals("" + mLoginDataVo.getTradeMode())) {
                            mOnPopItemClickedListener.OnPopItemClick(false, mode, account);
                        }
                    }
                }
                // When no one is logged in, tapping a broker name row only closes the popup.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // Both adapters are created once and read mTradeVo each time they draw, so a later refresh
        // shows up without new adapters.
        mPopAccountListAdapter = new PopAccountListAdapter(getContext());
        mPopNameListAdapter = new PopNameListAdapter(getContext());
        mPopupWindow.setContentView(mPopUpView);

        mPopUpViewMenu = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.trade_title_pop_menu_layout,
                null);

        mTradeTitle.setVisibility(View.VISIBLE);

    }

    private void setLookFace() {
        // Any theme other than WHITE, including null, gets the dark colors.
        if (mLookFace == LookFace.WHITE) {
            setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));

            mPopUpView.setBackgroundColor(getResources().getColor(R.color.theme_white_bottom_bg));

            // The list selector, divider and bottom entry background follow the theme, so pressed
            // rows and separators match the popup background.
            mListView.setSelector(R.drawable.bg_white);
            mDivider.setBackgroundColor(getResources().getColor(R.color.theme_white_self_stock_press));
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.theme_white_self_stock_press)));

            mEntrustSetLayout.setBackgroundResource(R.drawable.bg_white);
        } else {
            setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));

            mPopUpView.setBackgroundColor(getResources().getColor(R.color.trade_list_normal));
            mEntrustSetLayout.setBackgroundResource(R.drawable.xc_list_item_bg);


            mListView.setSelector(R.drawable.xc_list_item_bg);
            mDivider.setBackgroundColor(getResources().getColor(R.color.trade_list_pressed));
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.trade_list_pressed)));

        }

    }

    private void showTradeAccountPop() {
        int listSize = 0;
        // When logged in, the list shows switchable accounts and the bottom entry adds an account
        // with a plus icon. Otherwise it shows broker names and the bottom entry opens broker
        // settings.
        if (TradeHelper.hasLogined()) {
            mTradeEntrustSet.setText("添加账户");
            mEntrustAddImage.setVisibility(View.VISIBLE);
            mListView.setAdapter(mPopAccountListAdapter);
            listSize = mPopAccountListAdapter.getCount();
        } else {
            mTradeEntrustSet.setText("券商设置");
            mEntrustAddImage.setVisibility(View.GONE);
            mListView.setAdapter(mPopNameListAdapter);
            listSize = mPopNameListAdapter.getCount();
        }
        // The list height is capped at five rows. With 8 entries the height is 5 × item_height and
        // the remaining rows scroll.
        if (listSize > 5) {
            listSize = 5;
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // The existing layout params object is changed in place before the popup is shown, so the
        // new height is used when the list is laid out.
        params.height = listSize * (int) getResources().getDimension(R.dimen.item_height);
        // A second tap while the popup is open closes it instead of showing it again.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(mTradeAccountLayout);
        }
    }

    public void changeLookFace() {
        // Colors are only reapplied when the settings theme differs from the one last applied.
        if (mLookFace != SettingManager.getInstance().getLookFace()) {
            mLookFace = SettingManager.getInstance().getLookFace();
            setLookFace();
        }
    }

    public TextView getRightText() {
        return mRightText;
    }

    public View getmTradeAccountLayout() {
        return mTradeAccountLayout;
    }

    public void refreshLoginedEntrust() {
        // Any open popup is closed first, because its list is about to be rebuilt.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // In this case the account area is hidden and only the margin title shows. The list is not
        // rebuilt, so mTradeVo keeps its previous content.
        if (TradeHelper.hasLogined() && TradeHelper.entrust_mode == 1 && 8606 == DzhConstCustom.getFlag()) {
            //添加融资融券的相关状态刷新
            mTradeAccountLayout.setVisibility(View.GONE);
            mTradeTitle.setText("融资融券");
            mRightText.setVisibility(View.VISIBLE);
            mTradeTitle.setVisibility(View.VISIBLE);
        } else {
            TradeLoginDataVo mLoginDataVo = DelegateLoginManager.getInstance().getLastLoginedHolder();
            mTradeVo = new ArrayList<TradeAccountVo>();
            // Each stored row is read by column: column 0 is the mode, column 2 the account and
            // column 6, when present, the display name.
            if (DelegateDataBase.ENTRUST_ACCOUNTS != null && DelegateDataBase.ENTRUST_ACCOUNTS.length > 0) {
                // 做券商列表
                for (int i = 0; i < DelegateDataBase.ENTRUST_ACCOUNTS.length; i++) {
                    String name = "";
                    // Rows with 7 or more columns supply a name; shorter rows start from an empty
                    // name.
                    if (DelegateDataBase.ENTRUST_ACCOUNTS[i].length > 6) {
                        name = DelegateDataBase.ENTRUST_ACCOUNTS[i][6];
                    }
                    // Mode "1" rows get the margin tag appended, so a margin account and a normal
                    // account with the same number can be told apart.
                    if (DelegateDataBase.ENTRUST_ACCOUNTS[i][0].equals("1")) {
                        name += "【融】";
                    }
                    String account = DelegateDataBase.ENTRUST_ACCOUNTS[i][2];
                    String mode = DelegateDataBase.ENTRUST_ACCOUNTS[i][0];
                    // A row is kept only if its account or mode differs from the active holder, so
                    // the current account never offers itself as a switch target. When there is no
                    // holder, no row is added and the list stays empty.
                    if (mLoginDataVo != null && (!mLoginDataVo.getAccount().equals(account)
                            || !("" + mLoginDataVo.getTradeMode()).equals(mode))) {
                        TradeAccountVo vo = new TradeAccountVo();
                        vo.setAccount(account);
                        vo.setAccountName(name);
                        vo.setMode(mode);
                        mTradeVo.add(vo);
                    }
                }
                if (TradeHelper.hasLogined()) {
                    if (mLoginDataVo != null) {
                        // Trade mode 1 adds the margin tag after the login name, the same as the
                        // list rows.
                        if (mLoginDataVo.getTradeMode() == 1) {
                            mTradeEntrustName.setText(TradeLoginUtil.LoginName + "【融】");
                        } else {
                            mTradeEntrustName.setText(TradeLoginUtil.LoginName);
                        }
                        // This is the same preference the account adapter checks; when set, the
                        // header and the list rows both show the account through Util.hideContent.
                        if (SharedPreferencesUtil.getInstance(context).getBoolean("IS_PROTECT_ACCOUNT", false)) {
                            mTradeAccount.setText(Util.hideContent(mLoginDataVo.getAccount()));
                        } else {
                            mTradeAccount.setText(mLoginDataVo.getAccount());
                        }
                        mTradeAccount.setVisibility(View.VISIBLE);
                    }
                    mTradeAccountLayout.setVisibility(View.VISIBLE);
                    mTradeBack.setVisibility(View.GONE);
                    // Entrust mode 0 is normal trading, 1 margin and 2 options. Any other value
                    // leaves the title text unchanged.
                    if (TradeHelper.entrust_mode == 0) {
                        mTradeTitle.setText("普通交易");
                        mRightText.setVisibility(View.VISIBLE);
                        mTradeTitle.setVisibility(View.VISIBLE);
                    } else if (TradeHelper.entrust_mode == 1) {
                        mTradeTitle.setText("融资融券");
                        mRightText.setVisibility(View.VISIBLE);
                        mTradeTitle.setVisibility(View.VISIBLE);
                    } else if (TradeHelper.entrust_mode == 2) {
                        mTradeTitle.setText("期权");
                        mRightText.setVisibility(View.VISIBLE);
                        mTradeTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The not-logged-in state clears the account text and hides both the account
                    // area and the right button.
                    mTradeTitle.setText("交易登录");
                    mTradeTitle.setVisibility(View.VISIBLE);
                    mTradeEntrustName.setText("未登录");
                    mTradeAccount.setText("");
                    mTradeAccount.setVisibility(View.GONE);
                    mTradeAccountLayout.setVisibility(View.GONE);
                    mRightText.setVisibility(View.GONE);
                    // The back button shows only when the build allows it on the login screen and
                    // at least one logged-in entry exists to go back to.
                    if (DzhConstCustom.isShowBackBtnOnLoginScreen() && DelegateLoginManager.getInstance().getLoginedList() != null
                            && DelegateLoginManager.getInstance().getLoginedList().size() > 0) {
                        mTradeBack.setVisibility(View.VISIBLE);
                    } else {
                        mTradeBack.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no stored broker accounts at all, only the login title stays visible.
                mTradeTitle.setText("交易登录");
                mTradeTitle.setVisibility(View.VISIBLE);
                mTradeAccountLayout.setVisibility(View.GONE);
                mTradeBack.setVisibility(View.GONE);
                mRightText.setVisibility(View.GONE);
            }
        }
    }

    public interface OnChildClickedListener {
        public boolean OnChildClick(int index);
    }

    public interface ReturnListener {
        public void returnListener();
    }

    /**
     * isSetting is true for the bottom entry, with null mode and account. Otherwise mode and
     * account name the row the user wants to switch to.
     */
    public interface OnPopItemClickedListener {
        public boolean OnPopItemClick(boolean isSetting, String mode, String account);
    }

    public void setBackClickListener(ReturnListener listener) {
        mBackListener = listener;
    }

    public void setChildClickedListener(OnChildClickedListener listener) {
        mOnChildClickedListener = listener;
    }

    public void setPopItemClickedListener(OnPopItemClickedListener listener) {
        mOnPopItemClickedListener = listener;
    }

    /**
     * Draws switchable accounts, with name and account, for the logged-in popup.
     */
    public class PopAccountListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public PopAccountListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the popup can open before the first refresh.
            if (mTradeVo == null) {
                return 0;
            } else {
                return mTradeVo.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (mTradeVo == null) {
                return null;
            } else {
                return mTradeVo.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.trade_account_switch_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (CustomTextView) convertView.findViewById(R.id.entrust_name);
                viewHolder.accountText = (CustomTextView) convertView.findViewById(R.id.entrust_account);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Text colors are set on every bind, not only on inflation, so recycled rows follow a
            // theme change.
            if (mLookFace != null && mLookFace == LookFace.WHITE) {
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                viewHolder.accountText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
            } else {
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.white_color));
                viewHolder.accountText.setTextColor(getResources().getColor(R.color.white_color));
            }
            viewHolder.nameText.setText(mTradeVo.get(position).getAccountName());
            // The account is masked whenever the protect-account preference is on, the same as the
            // header.
            if (SharedPreferencesUtil.getInstance(context).getBoolean("IS_PROTECT_ACCOUNT", false)) {
                viewHolder.accountText.setText(Util.hideContent(mTradeVo.get(position).getAccount()));
            } else {
                viewHolder.accountText.setText(mTradeVo.get(position).getAccount());
            }
            return convertView;
        }

        public class ViewHolder {
            public CustomTextView nameText;
            public CustomTextView accountText;

            private ViewHolder() {}
        }
    }

    /**
     * Draws broker names only, for the not-logged-in popup. Each row hides the account layout and
     * shows a single label.
     */
    public class PopNameListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public PopNameListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mTradeVo.size();
        }

        @Override
        public Object getItem(int position) {
            if (mTradeVo == null) {
                return null;
            } else {
                return mTradeVo.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.trade_title_pop_item, null);
                viewHolder = new ViewHolder();
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.entrust_layout);
                // Visibility is set only when a row is inflated; recycled rows keep it because
                // every row of this adapter uses the same arrangement.
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.label = (TextView) convertView.findViewById(R.id.entrust_set);
                viewHolder.label.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.label.setText(mTradeVo.get(position).getAccountName());
            return convertView;
        }

        public class ViewHolder {
            public LinearLayout layout;
            public TextView label;

            private ViewHolder() {}
        }
    }

    /**
     * One popup entry. mode stays a string, as read from column 0 of the stored account row.
     */
    public class TradeAccountVo {
        public String accountName;
        public String account;
        public String mode;

        public String getAccount() {
            return account;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getMode() {
            return mode;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

    }

    /**
     * Restoring reads the map written by writeToParcel and calls the two-argument constructor, so
     * the result is a freshly inflated header. Listeners, theme and the account list are not
     * carried over.
     */
    public static final Parcelable.Creator<TradeHeader> CREATOR = new Creator<TradeHeader>() {

        public TradeHeader[] newArray(int size) {
            return new TradeHeader[size];
        }

        public TradeHeader createFromParcel(Parcel in) {
            HashMap map = in.readHashMap(HashMap.class.getClassLoader());
            return new TradeHeader((Context) map.get(CONTEXT_KEY), (AttributeSet) map.get(ATTRIBUTESET_KEY));
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the context and attribute set are stored, under the same two keys that
        // createFromParcel reads back.
        HashMap<String, Object> datas = new HashMap<String, Object>();
        datas.put(CONTEXT_KEY, context);
        datas.put(ATTRIBUTESET_KEY, attrs);
        dest.writeMap(datas);
    }

}
