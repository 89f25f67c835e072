package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.IDzhBottom;
import com.torvetor.event.TypeFaceEvent;
import com.torvetor.home.HomeBottomLayout;
import com.torvetor.home.set.TypeFaceManager;

/**
 * 主界面的标签容器：上方显示当前标签页，下方为底部标签栏（首页、行情、资讯、交易、我的）。
 * 标签页由 {@link FragmentStack} 创建（大字版时为对应的大字页面），切换时隐藏上一页、显示新页。
 * 标签号为 FragmentStack 的常量（第 n 个标签为 (n-1) &lt;&lt; 28）。
 */
public class MainContainer extends BaseFragment implements View.OnClickListener {

	private static final String KEY_TAB = "TAB_ID";
	private static final String KEY_INDEX = "fragment_index";
	private static final String KEY_SUB_INDEX = "fragment_sub_index";
	private static final int[] BUTTON_IDS = {R.id.bottom_menu_button_1, R.id.bottom_menu_button_2,
			R.id.bottom_menu_button_3, R.id.bottom_menu_button_4, R.id.bottom_menu_button_5};

	private final FragmentStack fragmentStack = new FragmentStack();
	private HomeBottomLayout mBottomLayout;
	private int currentTab = -1;
	private int tabIndex;
	private int tabSubIndex;
	private int pendingTab;
	private BaseFragment currentFragment;
	private boolean currentElder;
	private boolean showPending;
	private int pendingShows;

	public MainContainer() {
		this(FragmentStack.HOME_PAGE_TAB, 0, 0);
	}

	public MainContainer(int tabId, int tabIndex, int tabSubIndex) {
		this.pendingTab = tabId;
		this.tabIndex = tabIndex;
		this.tabSubIndex = tabSubIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
		if (state != null) {
			pendingTab = state.getInt(KEY_TAB, pendingTab);
			tabIndex = state.getInt(KEY_INDEX, tabIndex);
			tabSubIndex = state.getInt(KEY_SUB_INDEX, tabSubIndex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(inflater.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout content = new FrameLayout(inflater.getContext());
		content.setId(R.id.fragment_container);
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mBottomLayout = new HomeBottomLayout(inflater.getContext());
		mBottomLayout.showDzhBottomTab();
		mBottomLayout.setOnBottomClickListener(this);
		root.addView(mBottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mRootView = root;
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LookFace face = SettingManager.getInstance().getLookFace();
		if (face != null) {
			mBottomLayout.changeLookFace(face);
		}
		int tab = currentTab == -1 ? pendingTab : currentTab;
		currentTab = -1;
		switchPage(tab, null, tabIndex, tabSubIndex);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_TAB, currentTab == -1 ? pendingTab : currentTab);
		outState.putInt(KEY_INDEX, tabIndex);
		outState.putInt(KEY_SUB_INDEX, tabSubIndex);
	}

	/** 底部标签的点击。 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			if (v.getId() == BUTTON_IDS[i]) {
				switchPage(tabIdOf(i), null, 0, 0);
				return;
			}
		}
	}

	/** 第 position 个底部标签的标签号。 */
	private static int tabIdOf(int position) {
		return position << 28;
	}

	/** 标签号对应的底部位置。 */
	private static int positionOf(int tabId) {
		return (tabId >>> 28) & 0xf;
	}

	/**
	 * Shows the page of tabId (a FragmentStack constant), passing it the sub-page index and
	 * sub-index. Before the view exists the switch is kept and done when it is created.
	 */
	public void switchPage(int tabId, Bundle bundle, int index, int subIndex) {
		tabIndex = index;
		tabSubIndex = subIndex;
		if (!isAdded() || mBottomLayout == null) {
			pendingTab = tabId;
			return;
		}
		boolean elder = TypeFaceManager.INSTANCE.isElderTypeFace();
		BaseFragment target = fragmentStack.getFragment(tabId);
		if (target == null) {
			target = fragmentStack.getFragment(FragmentStack.HOME_PAGE_TAB);
			tabId = FragmentStack.HOME_PAGE_TAB;
		}
		if (bundle != null) {
			target.setBundle(bundle);
		}
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (currentFragment != null && currentFragment != target) {
			currentFragment.beforeHidden();
			ft.hide(currentFragment);
		}
		String tag = "main_tab_" + tabId + (elder ? "_elder" : "");
		if (!target.isAdded()) {
			Fragment old = fm.findFragmentByTag(tag);
			if (old != null && old != target) {
				ft.remove(old);
			}
			ft.add(R.id.fragment_container, target, tag);
		} else {
			ft.show(target);
		}
		int shows = target.getShowCount();
		ft.commitNowAllowingStateLoss();
		boolean changed = currentFragment != target;
		currentFragment = target;
		currentTab = tabId;
		currentElder = elder;
		target.setSubFragmentIndex(index, subIndex);
		// A page added while this container's own view is being made has no view yet; it is shown in onResume.
		// A switch to the page already shown (a screen sending the user back to it) shows it again; a page
		// that showed itself while its view was made is not shown twice.
		showPending = changed && target.getView() == null;
		pendingShows = shows;
		if (target.getView() != null && target.getShowCount() == shows) {
			showPage(target);
		}
		mBottomLayout.selectedIndex(positionOf(tabId));
	}

	/** Shows a page in the current skin (a page takes the skin from its host; its own mLookFace only tells what it was given). */
	private void showPage(BaseFragment page) {
		LookFace face = SettingManager.getInstance().getLookFace();
		if (face != null) {
			page.changeLookFace(face);
		}
		page.show();
	}

	/** 当前标签号。 */
	public int getCurrentTab() {
		return currentTab == -1 ? pendingTab : currentTab;
	}

	public int getTabIndex() {
		return tabIndex;
	}

	public int getTabSubIndex() {
		return tabSubIndex;
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public IDzhBottom getMBottomLayout() {
		return mBottomLayout;
	}

	/** 在首页标签时返回键由主界面处理（退出提示），其余标签先回到首页。 */
	public boolean isStackTop() {
		return getCurrentTab() == FragmentStack.HOME_PAGE_TAB;
	}

	@Override
	public void onBackPressed() {
		switchPage(FragmentStack.HOME_PAGE_TAB, null, 0, 0);
	}

	/** 短线精灵开关改变：刷新首页。 */
	public void changeShortThread() {
		BaseFragment home = fragmentStack.getFragment(FragmentStack.HOME_PAGE_TAB);
		if (home != null && home.isAdded()) {
			home.refresh();
		}
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		if (mBottomLayout != null && lookFace != null) {
			mBottomLayout.changeLookFace(lookFace);
		}
		if (currentFragment != null) {
			currentFragment.changeLookFace(lookFace);
		}
	}

	/** 长辈版开关改变（TypeFaceManager 发出）：当前标签换成该字体下的页面。 */
	@Override
	public void onTypeFaceChange(TypeFaceEvent event) {
		super.onTypeFaceChange(event);
		if (currentFragment != null && currentElder != TypeFaceManager.INSTANCE.isElderTypeFace()) {
			switchPage(currentTab, null, tabIndex, tabSubIndex);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (showPending && currentFragment != null && currentFragment.getView() != null) {
			showPending = false;
			if (currentFragment.getShowCount() == pendingShows) {
				showPage(currentFragment);
			}
		}
		if (currentFragment != null && currentElder != TypeFaceManager.INSTANCE.isElderTypeFace()) {
			switchPage(currentTab, null, tabIndex, tabSubIndex);
		}
	}
}
