/*
 * Shows one paged news list. refresh() fetches the column address, handleResponse decodes the
 * KxNewsVo reply into mNews, and the adapter draws that same object. The scroll listener calls
 * loadMore() for the address that nextUrl builds from the reply's header. Two request fields keep
 * the two loads apart: a reply to mRequest replaces the list, and a reply to mMoreRequest appends
 * to it. Read marks and closed advert positions are static, so every instance shares them; the
 * read marks are loaded from SharedPreferences on first use.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.model.stock.KxNewsVo;
import com.android.dazhihui.ui.model.stock.adapter.NewsAdapter;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One column of the news page (NewsListRight): the news list at the column's address, newest
 * first, with the next page loaded when the list is scrolled to its end.
 * <p>
 * The list is the JSON of {@link KxNewsVo} ({"header": {"next": ...}, "data": [items]}); the next
 * page is header.next — a full address, or a file name replacing the last part of the column's
 * address. Rows are drawn by NewsAdapter.KxNewsAdapter, which marks read news
 * ({@link #isHaveLooked}/{@link #putHaveLooked}, kept on the device) and removes closed adverts
 * ({@link #removeAd}: an advert position closed once stays out of the lists).
 */
public class NewsListFragment extends BaseFragment {
    /**
     * Name of the SharedPreferences file that holds the read ids under the key "ids".
     */
    public static final String PREFS = "news_looked";
    /**
     * Cap on the number of stored read ids; once the cap is reached, the oldest id is evicted
     * before a new one is added.
     */
    private static final int MAX_LOOKED = 500;

    /**
     * Built lazily by looked() and guarded by the class lock through the synchronized static
     * methods. It is a LinkedHashSet so that iteration runs from oldest to newest insertion, which
     * lets putHaveLooked evict the oldest id.
     */
    private static Set<String> sLooked;
    /**
     * Advert positions closed in this process. They are held in memory only, so they last until
     * the process ends.
     */
    private static final Set<Integer> sRemovedAds = new HashSet<>();

    private int mType;
    private String mUrl;
    private String mName;
    /**
     * When false, the list loads only through refresh() or setNeedRefesh, not when the view is
     * created.
     */
    private boolean mAutoLoad = true;
    private boolean mShowAds = true;
    private int mPosition;
    private int mAdsPcode;
    /**
     * Set by setNeedRefesh while the page is not showing; onResume clears it and reloads once.
     */
    private boolean mNeedRefresh;

    /**
     * The adapter is built with this instance, so handleResponse changes its data list in place.
     */
    private final KxNewsVo mNews = new KxNewsVo();
    private NewsAdapter.KxNewsAdapter mAdapter;
    private HttpRequest mRequest;
    /**
     * A pending next-page request. While it is non-null, loadMore sends nothing, because the
     * scroll listener fires many times while the list end is visible.
     */
    private HttpRequest mMoreRequest;
    /**
     * Address of the next page. It is null when the last decoded reply named none, and then paging
     * stops.
     */
    private String mNextUrl;
    private TextView mEmpty;

    /**
     * The column settings go into the arguments bundle and are read back in onCreate, so they
     * survive the fragment being recreated.
     */
    public static NewsListFragment newInstance(int type, String url, String name, boolean autoLoad, boolean showAds) {
        NewsListFragment f = new NewsListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("url", url);
        b.putString("name", name);
        b.putBoolean("autoLoad", autoLoad);
        b.putBoolean("showAds", showAds);
        f.setArguments(b);
        return f;
    }

    // ---------------------------------------------------------------- read marks

    private static synchronized Set<String> looked() {
        // The first call reads the stored ids. If there is no application instance, the set starts
        // empty, and because sLooked is then non-null it is not read again in this process.
        if (sLooked == null) {
            sLooked = new LinkedHashSet<>();
            Context c = DzhApplication.getAppInstance();
            if (c != null) {
                SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                // The stored set has no order, so after a restart the eviction order follows
                // whatever order that set iterates in.
                sLooked.addAll(sp.getStringSet("ids", new HashSet<String>()));
            }
        }
        return sLooked;
    }

    /** Whether the news {@code id} has been opened. */
    public static synchronized boolean isHaveLooked(String id) {
        // A null id counts as not read.
        return id != null && looked().contains(id);
    }

    /** Marks the news {@code id} as opened (kept across restarts, the last few hundred ids). */
    public static synchronized void putHaveLooked(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Set<String> set = looked();
        // Removing first and then adding moves a repeated id to the newest end. This keeps it from
        // being evicted next and from counting twice against the cap.
        set.remove(id);
        // Example: with 500 ids stored and a new id arriving, the iterator's first (oldest) id is
        // removed, leaving 499, and the add brings the count back to 500.
        if (set.size() >= MAX_LOOKED) {
            Iterator<String> it = set.iterator();
            it.next();
            it.remove();
        }
        set.add(id);
        Context c = DzhApplication.getAppInstance();
        if (c != null) {
            // Every call saves a HashSet copy of the whole set, written asynchronously through
            // apply().
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putStringSet("ids", new HashSet<>(set)).apply();
        }
    }

    /** The advert position {@code pcode} was closed: its adverts are left out from now on. */
    public static synchronized void removeAd(int pcode) {
        sRemovedAds.add(pcode);
    }

    /**
     * handleResponse checks this through isRemovedPcode to skip adverts of closed positions.
     */
    public static synchronized boolean isAdRemoved(int pcode) {
        return sRemovedAds.contains(pcode);
    }

    // ---------------------------------------------------------------- page

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setAdsPcode(int pcode) {
        mAdsPcode = pcode;
    }

    /** Asks for a reload the next time the page is shown. */
    public void setNeedRefesh(boolean need) {
        mNeedRefresh = need;
        // When the page is already on screen, it reloads at once; otherwise onResume does the
        // reload later.
        if (need && isResumed() && !isHidden()) {
            refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mType = b.getInt("type");
            mUrl = b.getString("url");
            mName = b.getString("name");
            // Both flags default to true when the key is missing.
            mAutoLoad = b.getBoolean("autoLoad", true);
            mShowAds = b.getBoolean("showAds", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = ScreenKit.page(c, null);
        mEmpty = ScreenKit.emptyView(c, "暂无资讯");
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        ListView list = new ListView(c);
        // The adapter shares mNews and also handles item clicks.
        mAdapter = new NewsAdapter.KxNewsAdapter(c, mName, mNews);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(mAdapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // This is true on every scroll callback while the last row is visible, including
                // callbacks during layout. The total > 0 check keeps an empty list from asking for
                // more, and loadMore's guards turn repeated calls into at most one request.
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
        ScreenKit.fill(root, list);
        // changeLookFace recolours mRootView, the base-class field.
        mRootView = root;
        if (mAutoLoad) {
            refresh();
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one request for a reload causes one reload.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Without a column address nothing is requested, and the list stays as it is.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Dropping the pending next-page request makes handleResponse ignore its reply, because it
        // is then neither mRequest nor mMoreRequest. So a page of the old list is never appended
        // to the refreshed one.
        mMoreRequest = null;
        mRequest = new HttpRequest();
        mRequest.setUrl(mUrl);
        registRequestListener(mRequest);
        sendRequest(mRequest);
    }

    private void loadMore() {
        // Nothing is sent when there is no next page or a next page is already in flight.
        if (TextUtils.isEmpty(mNextUrl) || mMoreRequest != null) {
            return;
        }
        mMoreRequest = new HttpRequest();
        mMoreRequest.setUrl(mNextUrl);
        registRequestListener(mMoreRequest);
        sendRequest(mMoreRequest);
    }

    /** Address of the page after {@code current} named by header.next, or null. */
    static String nextUrl(String current, String next) {
        // A missing next name, or no current address to resolve against, ends paging.
        if (TextUtils.isEmpty(next) || current == null) {
            return null;
        }
        if (next.startsWith("http://") || next.startsWith("https://")) {
            return next;
        }
        int slash = current.lastIndexOf('/');
        // When the current address has no '/', base is empty and only the file name is returned.
        String base = slash >= 0 ? current.substring(0, slash + 1) : "";
        return base + (next.endsWith(".json") ? next : next + ".json");
    }

    @Override
    public void handleResponse(IRequest request, IResponse response) {
        // The check uses the request object itself, so a reply to a request that has been replaced
        // or forgotten matches neither field and is dropped below.
        boolean more = request == mMoreRequest;
        if ((request != mRequest && !more) || !(response instanceof HttpResponse)) {
            return;
        }
        if (more) {
            // The field is cleared before decoding. If decoding then fails, mNextUrl is unchanged,
            // so the next scroll to the end asks for the same page again.
            mMoreRequest = null;
        }
        byte[] content = ((HttpResponse) response).getContent();
        // mAdapter is null until onCreateView has run.
        if (content == null || mAdapter == null) {
            return;
        }
        KxNewsVo vo;
        try {
            // Any decoding failure leaves both the list and mNextUrl as they were.
            vo = KxNewsVo.decode(new String(content, "UTF-8").trim());
        } catch (Exception e) {
            return;
        }
        if (vo == null) {
            return;
        }
        if (!more) {
            // A fresh load replaces the list; a next page appends to it.
            mNews.data.clear();
        }
        if (vo.data != null) {
            for (KxNewsVo.KxItem item : vo.data) {
                // An advert is dropped when the column hides adverts or when its position has been
                // closed. An advert without advertData is kept when adverts are shown.
                if (item.isAdvert && (!mShowAds || (item.advertData != null && isRemovedPcode(item.advertData.pcode)))) {
                    continue;
                }
                mNews.data.add(item);
            }
        }
        if (vo.header != null) {
            // The header from the last reply that carried one is kept.
            mNews.header = vo.header;
        }
        String requested = ((HttpRequest) request).getUrl();
        // A relative next name resolves against the address just requested, so page 3 is found
        // from page 2's address. A reply without a header or without next sets mNextUrl to null.
        mNextUrl = nextUrl(requested, vo.header != null ? vo.header.next : null);
        mAdapter.notifyDataSetChanged();
        // The empty view also shows when every item of the reply was a filtered advert.
        mEmpty.setVisibility(mNews.data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A pcode that is null or is not a decimal integer makes parseInt throw, and such a pcode
     * never counts as closed.
     */
    private static boolean isRemovedPcode(String pcode) {
        try {
            return isAdRemoved(Integer.parseInt(pcode));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // mRootView stays null until onCreateView has run.
        if (mRootView != null) {
            mRootView.setBackgroundColor(ScreenKit.backgroundColor());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
