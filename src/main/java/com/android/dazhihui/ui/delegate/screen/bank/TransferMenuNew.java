/*
 * Runs the bank–securities transfer screen: a ViewPager holding bank-to-securities,
 * securities-to-bank and query pages, plus an optional fourth menu page, under a tab strip. init
 * calls goToList, which inflates the layout, builds the fragment list, wires the pager, tabs and
 * page listener, then asks the trade server for the linked bank accounts. handleResponse picks out
 * that reply by request identity. It fills parallel per-row lists (account names, main flags,
 * capital, bank codes, currency types) and pushes the labelled bank list into the drop-downs of
 * the first three pages. Selecting a page refreshes that page and sets or clears the window's
 * secure flag.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.network.packet.TradeNioRequest;
import com.android.dazhihui.network.packet.TradeNioResponse;
import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePack;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.magicIndicator.view.ColorTransitionPagerTitleView;
import com.android.dazhihui.ui.widget.magicIndicator.view.CommonNavigator;
import com.android.dazhihui.ui.widget.magicIndicator.view.CommonNavigatorAdapter;
import com.android.dazhihui.ui.widget.magicIndicator.view.IPagerIndicator;
import com.android.dazhihui.ui.widget.magicIndicator.view.IPagerTitleView;
import com.android.dazhihui.ui.widget.magicIndicator.view.LinePagerIndicator;
import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.trade.bankstocktransfer.StockToBankFragmentNew;

import java.util.ArrayList;

public class TransferMenuNew extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    public static final String NEED_BANKFUNDPASS = "3";
    public static final String NEED_BANKPASS = "1";
    public static final String NEED_FUNDPASS = "2";
    public static final String NO_ANYPASS = "0";
    private TradeNioRequest bankInfoRequest;
    /**
     * Bank codes, one per row of the last non-empty bank-list reply and indexed like banks; until
     * such a reply arrives it is null, which onPageSelected treats as "bank list not loaded yet".
     */
    public String[] bank_symbol;
    /**
     * Drop-down labels, each a bank name followed by its currency in parentheses, rebuilt on every
     * non-empty bank-list reply.
     */
    public ArrayList<String> banks;
    private int count;
    /**
     * Last bank-list reply that reported OK; dh holds the latest parsed reply even when that reply
     * reports a failure.
     */
    public DataHolder data;
    private DataHolder dh;
    private ArrayList<Fragment> fragments;
    /**
     * mAccountCapital, mAccountMain and mAccountNames run parallel to banks: entry i of each holds
     * a column value from row i of the reply.
     */
    public ArrayList<String> mAccountCapital;
    public ArrayList<String> mAccountMain;
    public ArrayList<String> mAccountNames;
    private Fragment mBankToStockFragment;
    /**
     * Whether the extra fourth page is enabled for entrust_mode 0 and for entrust_mode 1;
     * initFragments overwrites both from resources before initData reads them.
     */
    private Boolean isMoreFunctionsPt = true;
    private Boolean isMoreFunctionsMargin = false;
    private ArrayList<View> mList = new ArrayList();
    private Fragment mStockToBankFragment;
    private DzhHeader mTitleView;
    private Fragment mTransferQueryFragment;
    /**
     * Currency labels indexed by a row's money-type code; handleResponse clamps codes outside 0..2
     * to 0 before indexing.
     */
    private String[] btype = {"人民币", "美元", "港币"};
    public int[] retMoneyTypes = null;
    /**
     * Default tab titles that initData replaces; the tab count comes from this array, while the
     * page count comes from fragments.
     */
    private String[] sTitle = {"银行转证券", "证券转银行", "查询", "更多"};
    private ViewPager mViewPager;

    /**
     * Static accessors that the anonymous adapters and listeners below use to reach the enclosing
     * activity's private fields.
     */
    public static ArrayList fragmentsOf(TransferMenuNew transferMenuNew) {
        return transferMenuNew.fragments;
    }

    public static String[] titlesOf(TransferMenuNew transferMenuNew) {
        return transferMenuNew.sTitle;
    }

    public static ViewPager viewPagerOf(TransferMenuNew transferMenuNew) {
        return transferMenuNew.mViewPager;
    }

    /**
     * Must run after initFragments, because it sizes the pager from fragments and reads the flags
     * that initFragments sets.
     */
    private void initData() {
        FragmentPagerAdapter fragmentPagerAdapter;
        // Uses the same condition that makes initFragments add the fourth page, so the four-title
        // menu is chosen exactly when a fourth page exists.
        if ((this.isMoreFunctionsPt && TradeHelper.entrust_mode == 0) || (this.isMoreFunctionsMargin && TradeHelper.entrust_mode == 1)) {
            this.sTitle = getResources().getStringArray(R.array.TradeYZZZ_MORE_Menu);
        } else if (DzhConstCustom.getFlag() == 8704) {
            this.sTitle = new String[]{"银行转证券", "证券转银行", "转账流水查询"};
        } else if (DzhConstCustom.getFlag() == 8635 || DzhConstCustom.getFlag() == 8646) {
            this.sTitle = new String[]{"银行转证券", "证券转银行", "转账查询"};
        } else {
            this.sTitle = getResources().getStringArray(R.array.TradeYZZZ_Menu);
        }
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return TransferMenuNew.fragmentsOf(TransferMenuNew.this).size();
            }

            @Override
            public Fragment getItem(int position) {
                // An out-of-range position yields null rather than throwing.
                if (position < 0 || position >= TransferMenuNew.fragmentsOf(TransferMenuNew.this).size()) {
                    return null;
                }
                return (Fragment) TransferMenuNew.fragmentsOf(TransferMenuNew.this).get(position);
            }
        };
        this.mViewPager.setAdapter(fragmentPagerAdapter);
        // With the limit equal to the page count, every page stays within the offscreen range, so
        // none is torn down when the user switches tabs.
        this.mViewPager.setOffscreenPageLimit(this.fragments.size());
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TransferMenuNew.titlesOf(TransferMenuNew.this) == null ? 0 : TransferMenuNew.titlesOf(TransferMenuNew.this).length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(TransferMenuNew.this.getResources().getColor(R.color.transfer_money_tab_text));
                simplePagerTitleView.setSelectedColor(TransferMenuNew.this.getResources().getColor(R.color.transfer_money_tab_select_text));
                simplePagerTitleView.setText(TransferMenuNew.titlesOf(TransferMenuNew.this)[index]);
                // Each tab gets an equal share of the screen width; four titles on a
                // 1080-pixel-wide screen give each tab 270 pixels.
                simplePagerTitleView.setWidth(SettingManager.getInstance().getScreenWidth() / TransferMenuNew.titlesOf(TransferMenuNew.this).length);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per tab, so tapping tab k moves the pager to page k.
                        TransferMenuNew.viewPagerOf(TransferMenuNew.this).setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setRoundRadius(5.0f);
                linePagerIndicator.setColors(TransferMenuNew.this.getResources().getColor(R.color.transfer_money_tab_select_text));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Page 2 is the query page. If the bank list has not arrived yet, the bank query
                // is re-sent and the method returns without asking the query page for data, and it
                // also skips the window-flag code below. Page 1 gets its capital refreshed on each
                // selection.
                if (position == 2) {
                    if (TransferMenuNew.this.retMoneyTypes == null || TransferMenuNew.this.bank_symbol == null) {
                        TransferMenuNew.this.sendQueryBank();
                        return;
                    }
                    ((TradeQueryFragment) TransferMenuNew.fragmentsOf(TransferMenuNew.this).get(2)).sendFirstRequest();
                } else if (position == 1) {
                    ((StockToBankFragmentNew) TransferMenuNew.fragmentsOf(TransferMenuNew.this).get(1)).UpdateCaptial();
                }
                // The two transfer pages are kept secure (no screenshots) unless screen recording is allowed
                if (position == 0 || position == 1) {
                    if (!TradeHelper.isRecordScreenOpen()) {
                        // FLAG_SECURE blocks screenshots
                        // and recording of the window while a transfer page is showing.
                        TransferMenuNew.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        return;
                    }
                    return;
                }
                // Only pages 2 and above reach this line, because the branch above returns for
                // pages 0 and 1.
                TransferMenuNew.this.getWindow().clearFlags(8192);
            }
        };
        this.mViewPager.addOnPageChangeListener(pageChangeListener);
        // The secure flag for the starting page is applied directly below rather than left to the
        // page listener.
        this.mViewPager.setCurrentItem(0);
        if (!TradeHelper.isRecordScreenOpen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // mAccountCapital is always replaced with a new list, while the name and main-flag lists
        // are created only when absent and otherwise keep their contents until the next reply.
        this.mAccountCapital = new ArrayList<>();
        if (this.mAccountNames == null) {
            this.mAccountNames = new ArrayList<>();
        }
        if (this.mAccountMain == null) {
            this.mAccountMain = new ArrayList<>();
        }
    }

    /**
     * Builds the page list in a fixed order: 0 bank-to-securities, 1 securities-to-bank, 2 query,
     * and an optional 3 menu. handleResponse and onPageSelected cast pages by these positions, so
     * the order must stay as it is.
     */
    private void initFragments() {
        this.fragments = new ArrayList<>();
        this.mBankToStockFragment = new BankToStockFragment();
        this.mStockToBankFragment = new StockToBankFragmentNew();
        this.mTransferQueryFragment = new TradeQueryFragment();
        Bundle bundle = new Bundle();
        // The query page is configured through its arguments with a category code.
        bundle.putInt("category", 11124);
        this.mTransferQueryFragment.setArguments(bundle);
        this.fragments.add(restoredOr(0, this.mBankToStockFragment));
        this.fragments.add(restoredOr(1, this.mStockToBankFragment));
        this.fragments.add(restoredOr(2, this.mTransferQueryFragment));
        // These resource flags decide both whether the fourth page is added here and which title
        // array initData picks.
        this.isMoreFunctionsPt = getResources().getBoolean(R.bool.TradeYZZZ_PT_PlusVisiblity);
        this.isMoreFunctionsMargin = getResources().getBoolean(R.bool.TradeYZZZ_RZRQ_PlusVisiblity);
        if ((this.isMoreFunctionsPt && TradeHelper.entrust_mode == 0) || (this.isMoreFunctionsMargin && TradeHelper.entrust_mode == 1)) {
            this.fragments.add(restoredOr(3, new BankMoreMenu()));
        }
    }

    /**
     * FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager id>:<position>".
     * After the activity is recreated, the fragment manager's existing instance is reused, so the
     * list holds the same objects the pager displays instead of detached new ones.
     */
    private Fragment restoredOr(int position, Fragment fresh) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.transfer_content_page + ":" + position);
        return restored != null ? restored : fresh;
    }

    @Override
    public boolean OnChildClick(View v) {
        // A child tagged 0 closes the screen; any other tag does nothing, and false is returned in
        // every case.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.mTitleView.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
        titleObjects.style = 40;
        titleObjects.mTitle = context.getResources().getString(R.string.ttradetransfer);
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.mTitleView = title;
    }

    /**
     * The order matters: the layout must be set before views are looked up, and the fragments must
     * exist before initData sizes the pager. The bank query goes out last, so its reply finds the
     * pages in place.
     */
    public void goToList() {
        setContentView(R.layout.transfermenu_layout_new);
        this.mTitleView = (DzhHeader) findViewById(R.id.addTitle);
        this.mTitleView.create(this, this);
        this.mViewPager = (ViewPager) findViewById(R.id.transfer_content_page);
        initFragments();
        initData();
        sendQueryBank();
        super.setTitle("银证转账");
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        super.handleResponse(request, response);
        TradePack resp = ((TradeNioResponse) response).getTradePack();
        // A reply to the bank query that carries no trade pack shows an error message; processing
        // then still continues to the existDB check.
        if (resp == null && request == this.bankInfoRequest) {
            showMessage("获取可转账银行列表失败，请返回重试。");
        }
        if (TradePack.existDB(resp, this)) {
            // Matched by identity, so only the reply to the most recent sendQueryBank call is
            // processed here.
            if (request == this.bankInfoRequest) {
                this.dh = DataHolder.getFrom(resp.getData());
                if (this.dh.isOK()) {
                    this.data = this.dh;
                    this.count = this.data.getRowCount();
                    // A non-empty reply replaces banks, retMoneyTypes and bank_symbol with arrays
                    // sized to the row count, and empties the three account lists before refilling
                    // them row by row.
                    if (this.count > 0) {
                        this.banks = new ArrayList<>();
                        this.retMoneyTypes = new int[this.count];
                        this.bank_symbol = new String[this.count];
                        // removeAll of the list itself empties it in place, so the same list
                        // object is kept.
                        if (this.mAccountNames != null) {
                            this.mAccountNames.removeAll(this.mAccountNames);
                        }
                        if (this.mAccountMain != null) {
                            this.mAccountMain.removeAll(this.mAccountMain);
                        }
                        if (this.mAccountCapital != null) {
                            this.mAccountCapital.clear();
                        }
                        for (int i = 0; i < this.count; i++) {
                            String accountName = this.dh.getString(i, "1017");
                            String bankName = Functions.nonNull(this.dh.getString(i, "1187")).trim();
                            String mainFlag = Functions.nonNull(this.dh.getString(i, "1415"));
                            String capital = Functions.nonNull(this.dh.getString(i, "1079"));
                            this.bank_symbol[i] = this.dh.getString(i, "1186");
                            this.retMoneyTypes[i] = this.dh.getInt(i, "1028");
                            // A money-type code outside the label range falls back to 0; a row
                            // reporting code 5 is treated as 人民币.
                            if (this.retMoneyTypes[i] < 0 || this.retMoneyTypes[i] >= this.btype.length) {
                                this.retMoneyTypes[i] = 0;
                            }
                            this.mAccountNames.add(accountName);
                            this.mAccountMain.add(mainFlag);
                            // For a row whose bank name is " X " with money type 1, the trimmed
                            // label becomes "X (美元)".
                            this.banks.add(bankName + " (" + this.btype[this.retMoneyTypes[i]] + ")");
                            this.mAccountCapital.add(capital);
                        }
                        ((BankToStockFragment)this.fragments.get(0)).mBankName_one.setDropDownListData(this.banks, 0, true);
                        ((StockToBankFragmentNew)this.fragments.get(1)).dropEtBank.setDropDownListData(this.banks, 0, true);
                        ((TradeQueryFragment)this.fragments.get(2)).mBankName_three.setDropDownListData(this.banks, 0, true);
                        return;
                    }
                    ((BankToStockFragment)this.fragments.get(0)).mBankName_one.setText("");
                    ((StockToBankFragmentNew)this.fragments.get(1)).dropEtBank.setText("");
                    ((TradeQueryFragment)this.fragments.get(2)).mBankName_three.setText("");
                    return;
                }
                // A reply that is not OK shows the server's message and leaves data and the bank
                // lists unchanged.
                showMessage(this.dh.getMessage());
            }
        }
    }

    @Override
    public void handleTimeout(IRequest request) {
        super.handleTimeout(request);
        // The toast is shown for a timeout on any request, not only the bank query.
        Toast.makeText(this, "请求超时......", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        goToList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search screen opens, and the key is still passed to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing unless a trade login exists. It builds a single-pack request from the "11130"
     * template, registers this activity as its listener and stores it in bankInfoRequest, which
     * lets handleResponse recognise the reply.
     */
    public void sendQueryBank() {
        if (TradeHelper.hasLogined()) {
            DataHolder packDH = TradeHelper.getDataHolder("11130");
            TradePack[] trans = new TradePack[1];
            trans[0] = new TradePack(packDH.getData());
            this.bankInfoRequest = new TradeNioRequest(trans);
            registRequestListener(this.bankInfoRequest);
            sendRequest(this.bankInfoRequest, true);
        }
    }
}
