/*
 * Main activity that hosts a drawer pager holding a settings fragment on the left page and a tab
 * container fragment on the main page. init configures the system bars and loads shared configs.
 * It then builds or reuses both fragments by tag, adds them in one transaction, and schedules an
 * update and bulletin check after 2 s and a window measurement after 1 s. A tab position made of
 * TAB_ID, fragment_index and fragment_sub_index travels from launch extras, new intents and saved
 * state into mainContainer.switchPage. The update check leads into the bulletin dialogs, and every
 * bulletin path ends by sending the new-stock request. The class also handles double-press exit,
 * routing of activity results, one-time tip popups and a delayed crash-log upload.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.DispatchManager;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.network.HttpUtil;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.storage.database.DelegateDataBase;
import com.android.dazhihui.storage.database.MarketDataBase;
import com.android.dazhihui.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.util.RedirectService;
import com.android.dazhihui.ui.delegate.util.RedirectServiceData;
import com.android.dazhihui.ui.model.stock.GGTConfigManager;
import com.android.dazhihui.ui.model.stock.GlobalConfigManager;
import com.android.dazhihui.ui.model.stock.MenuManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.FragmentStack;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhDrawerPager;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.ui.widget.dzhrefresh.RefeshWordsManager;
import com.android.dazhihui.util.DownloadUtil;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.DzhLog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.JsonRequestUtils;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.android.dazhihui.util.SharedPreferencesUtil;
import com.android.dazhihui.util.UserHeaderManage;
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.skin.TorvetorSkinManager;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.torvetor.trade.xiaolei.BackgroundLoginManager;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives look-face and short-thread callbacks from the settings fragment and forwards them to
 * the tab container.
 */
public class MainScreen extends BaseActivity
		implements SystemSetingScreen.OnChangeLookFaceListener, SettingFragment.onChangeShortThreadListener {

	/**
	 * Stays null until ensureMainContainer runs, which is why the lifecycle and callback methods
	 * below check it before use.
	 */
	public MainContainer mainContainer;

	/**
	 * Holds the time of the last back press that showed the exit hint. It starts at 0, so the
	 * first press is always more than 2500 ms after it and only shows the hint.
	 */
	private long firstTimeOfClickBackKey;

	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
	// 设置管理
	private SettingManager mSettingMgr = SettingManager.getInstance();
	// 配置管理
	private DispatchManager dispatchManager = DispatchManager.getInstance();
	private AlertDialog mUpdateAlertDialog;
	/**
	 * Set on the first run of mNotifyTask so the update and bulletin check happens at most once
	 * per activity instance, even if the task is posted again.
	 */
	private boolean mUpdateHandle = false;

	/**
	 * Always holds a SettingFragment, either a fresh one or one restored under its class-name tag,
	 * and it is cast back to that type wherever it is used.
	 */
	private Fragment mLeftMenuFragment;

	private DzhDrawerPager mDzhDrawerPaper;

	/**
	 * Implemented by a web view host to get the result of a file picker. It receives every
	 * activity result whose request code is not 13, 14 or 15.
	 */
	public interface FileChooserListener {
		void fileChooser(int requestCode, int resultCode, Intent data);
	}

	// webview 文件选择器
	private FileChooserListener mFileChooserListener;
	/**
	 * Created lazily by initPopupWindow and reused for both tip layouts, each call replacing its
	 * content view.
	 */
	private PopupWindow mPopupWindow;
	private UserHeaderManage uploadImgManage;

	/**
	 * Flips the drawer to its other page and records a user-action statistic for the toggle.
	 */
	public void changeLeftMenu() {
		mDzhDrawerPaper.scrollAnother();
		Functions.statisticsUserAction("", 20220);
	}

	@Override
	public void changeStatusBar(LookFace form) {
	}

	@Override
	public boolean supportSkinChange() {
		return true;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// 沉浸式状态栏适配
		ImmersionBar immersionBar = ImmersionBar.with(this).transparentStatusBar();
		// In the new market style the navigation bar takes the dark background color when the
		// current skin is 1, and the light one otherwise.
		if (DzhConstCustom.isSupportNewMarketStyle()) {
			// 设置底部导航栏颜色,需要沉浸式状态栏框架初始化在前
			immersionBar
					.navigationBarColor(
						TorvetorSkinManager.getCurrentSkin() == 1 ? R.color.main_bottom_background_color_black : R.color.main_bottom_background_color)
					.autoNavigationBarDarkModeEnable(true);
		}
		immersionBar.init();

		// Marks the app as running in the shared settings before any configuration starts loading.
		mSettingMgr.SetAppRunning(true);

		MenuManager.getInstance().loadMenuConfig(this);
		MenuManager.getInstance().loadNewsMenuConfig(this);
		GlobalConfigManager.getInstace().loadGlobalMenuConfig();
		GGTConfigManager.getInstace().loadGGTMenuConfig();
		JsonRequestUtils.getInstance().sendJsonRequest();
		RefeshWordsManager.getInstance().loadWords(this);
		//获取用户设置的字体
		TypeFaceManager.INSTANCE.getCurTypeFace();

		// Must run before the fragment transaction below, which reads mainContainer.isAdded().
		ensureMainContainer();

		// After recreation the FragmentManager may already hold a restored SettingFragment under
		// its tag. Reusing it avoids adding a second copy, and both listeners are set again on
		// either instance.
		if (mLeftMenuFragment == null) {
			mLeftMenuFragment = getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getSimpleName());
			if (mLeftMenuFragment == null) {
				mLeftMenuFragment = new SettingFragment();
			}
			(( SettingFragment) mLeftMenuFragment).setOnChangeLookFaceListener(this);
			(( SettingFragment) mLeftMenuFragment).setOnChangeShortThreadListener(this);
		}
		// The layout must be inflated before the drawer is looked up. The transaction later
		// targets the left_container and main_container views it contains.
		setContentView(R.layout.main_screen);
		mDzhDrawerPaper = (DzhDrawerPager) findViewById(R.id.dzh_drager_layout);
		// Each time the drawer settles, the settings fragment's shown index is reset to 0 and a
		// tracking event is sent: 1 for page 0 and 2 for page 1.
		mDzhDrawerPaper.setDrawerObserver(new DzhDrawerPager.DrawerObserver() {
			@Override
			public void onScrollChange() {
				((SettingFragment) mLeftMenuFragment).setShowIndex(0);
				if(mDzhDrawerPaper.getCurrentPage() == 0){
					((SettingFragment) mLeftMenuFragment).buryPointSettingFragment(1);
				}else if(mDzhDrawerPaper.getCurrentPage() == 1){
					((SettingFragment) mLeftMenuFragment).buryPointSettingFragment(2);
				}
			}
		});

		mDzhDrawerPaper.postDelayed(mNotifyTask, 2000);

		// Measures the window only while no bottom-area height is stored yet, that is while it is
		// still 0. The 1 s delay lets layout finish, so the visible frame has real values.
		mDzhDrawerPaper.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (SettingManager.getInstance().getSystemBottomAreaheight() == 0) {
					windowInit();
				}
			}
		}, 1000);
		FragmentManager manager = getSupportFragmentManager();

		FragmentTransaction transaction = manager.beginTransaction();
		// The isAdded checks stop restored fragments from being added twice.
		// commitAllowingStateLoss lets the commit go through even if state was already saved.
		if (!mLeftMenuFragment.isAdded()) {
			transaction.add(R.id.left_container, mLeftMenuFragment, mLeftMenuFragment.getClass().getSimpleName());
		}
		if (!mainContainer.isAdded()) {
			transaction.add(R.id.main_container, mainContainer, mainContainer.getClass().getSimpleName());
		}
		transaction.commitAllowingStateLoss();

		String msg = "MainScreen init remind update=" + mSettingMgr.getRemindUpdate();

		// Deep-link extras from a launch are handed to gotoLive, which acts only on data
		// containing "homepage".
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			String tempData = mBundle.getString("myLiveData");
			Uri uri = mBundle.getParcelable("myLiveUri");
			gotoLive(uri, tempData);
		}

		uploadLog();

		// When the configured default-screen window applies, the activity jumps to that tab, index
		// and sub-index instead of staying on the launch tab.
		if(SettingDefaultScreenUtil.isInSettingTime()){
			switchPage(SettingDefaultScreenUtil.getSwitchPage(),null,SettingDefaultScreenUtil.getPageTabIndex(),0);
		}

		// A skin change rebuilds the immersion bar so the navigation bar color follows the new
		// skin, using the same rule as at startup.
		registerSkinChangeListener(new QMUISkinManager.OnSkinChangeListener() {
			@Override
			public void onSkinChange(QMUISkinManager skinManager, int oldSkin, int newSkin) {
				if (DzhConstCustom.isSupportNewMarketStyle()) {
					ImmersionBar.with(MainScreen.this).transparentStatusBar()
							.navigationBarColor(newSkin == 1 ? R.color.main_bottom_background_color_black : R.color.main_bottom_background_color)
							.autoNavigationBarDarkModeEnable(true)
							.init();
				}
			}
		});
	}

	/**
	 * Reuses a container restored under its tag. Otherwise it builds one from the launch extras,
	 * defaulting to the home tab with index 0 and sub-index 0; for example, extras {TAB_ID: 3,
	 * fragment_index: 1} give MainContainer(3, 1, 0). If the extras request an external trade
	 * jump, the jump runs now and the extras are not given to the container as arguments.
	 */
	public void ensureMainContainer() {
		if (mainContainer == null) {
			String tag = MainContainer.class.getSimpleName();
			FragmentManager fm = getSupportFragmentManager();
			mainContainer = (MainContainer) fm.findFragmentByTag(tag);
			if (mainContainer == null) {
				int tabId = FragmentStack.HOME_PAGE_TAB;
				int tabIndex = 0;
				int tabSubIndex = 0;
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					tabId = extras.getInt("TAB_ID", FragmentStack.HOME_PAGE_TAB);
					tabIndex = extras.getInt("fragment_index", 0);
					tabSubIndex = extras.getInt("fragment_sub_index", 0);
				}
				mainContainer = new MainContainer(tabId, tabIndex, tabSubIndex);
				if (TradeHelper.isJump2TradeFromOut(extras)) {
					TradeHelper.jump2TradeFromOut(MainScreen.this, extras);
				} else {
					mainContainer.setArguments(extras);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the tab position saved by onSaveInstanceState, but only when the container
		// already exists at this point.
		if (savedInstanceState != null && mainContainer != null) {
			int tabId = savedInstanceState.getInt("TAB_ID", FragmentStack.HOME_PAGE_TAB);
			int fragmentIndex = savedInstanceState.getInt("fragment_index", 0);
			int fragmentSubIndex = savedInstanceState.getInt("fragment_sub_index", 0);
			mainContainer.switchPage(tabId, null, fragmentIndex, fragmentSubIndex);
		}
		// A pending push URL opens in BrowserActivity with NEW_TASK and CLEAR_TOP, without a title
		// or refresh on becoming visible.
		if (!TextUtils.isEmpty(PushManager.getInstance().getPushUrl())) {
			Bundle bundle = new Bundle();
			bundle.putString("nexturl", PushManager.getInstance().getPushUrl());
			bundle.putBoolean("isNeedVisibleRefresh", false);
			bundle.putBoolean("ISSHOWTITLE", false);
			Intent intent = new Intent();
			intent.setClass(this, BrowserActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (XlSmHelper.getInstance().isBackgroundLoginEnabled()) {
			BackgroundLoginManager.INSTANCE.startBackgroundLogin();
		}
	}

	@Override
	public void onDestroy() {
		// The tips popup is dismissed while the window still exists, and the app-exit hook runs
		// before super.onDestroy.
		hideTheTipsPop();
		DzhApplication.getAppInstance().onExitApp();
		super.onDestroy();
	}

	/**
	 * Stores screen metrics in SettingManager. rect.top from the visible display frame is taken as
	 * the status area height, and display height minus rect.bottom as the bottom area height; for
	 * example, display 1920 with rect.bottom 1794 gives 126.
	 */
	@Override
	public void windowInit() {
		getWindow().findViewById(android.R.id.content);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		SettingManager.getInstance().setSystemStatusAreaHeight(rect.top);
		if (getWindow().findViewById(android.R.id.content) != null) {
			getWindow().findViewById(android.R.id.content).getTop();
		}
		int bottomAreaHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight() - rect.bottom;
		SettingManager.getInstance().setSystemBottomAreaheight(bottomAreaHeight);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SettingManager.getInstance().setDensity(metrics.density);
		// 可用高度 = 屏幕高度 - 状态栏 - 底部区域，宽取两者较小值，高取较大值
		int usableHeight = metrics.heightPixels - rect.top - bottomAreaHeight;
		SettingManager.getInstance().setScreenWidth(metrics.widthPixels > usableHeight ? usableHeight : metrics.widthPixels);
		SettingManager.getInstance().setScreenHeight(metrics.widthPixels <= usableHeight ? usableHeight : metrics.widthPixels);
	}

	@Override
	public void onChangeLookFace() {
		// Reads the look face from settings into mLookFace, which the tips popup checks, before
		// passing it to the container.
		mLookFace = SettingManager.getInstance().getLookFace();
		if (mainContainer != null)
			mainContainer.changeLookFace(SettingManager.getInstance().getLookFace());
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		// Unlike onChangeLookFace, this path also lets the base activity and the settings fragment
		// update their appearance.
		super.changeLookFace(lookFace);

		if (mainContainer != null)
			mainContainer.changeLookFace(SettingManager.getInstance().getLookFace());
		if(mLeftMenuFragment != null){
			(( SettingFragment) mLeftMenuFragment).setLookFace();
		}
	}

	@Override
	public void changeShortThread() {
		if (mainContainer != null)
			mainContainer.changeShortThread();
	}

	/**
	 * A forced upgrade downloads at once and skips the bulletin. An optional upgrade shows the
	 * bulletin first, then skips the reminder if the foreground activity is a BulletScreen or if
	 * the stored UPDATE_NOT_HINT equals the offered version. With no update, old APK files are
	 * deleted before the bulletin is shown.
	 */
	private Runnable mNotifyTask = new Runnable() {
		@Override
		public void run() {
			if (mUpdateHandle) {
				return;
			}
			mUpdateHandle = true;
			if (dispatchManager.isNeedUpdate()) {
				DownloadUtil downloadUtil = DownloadUtil.getInstance();
				if (dispatchManager.isNeedForceUpgrade()) {
					// 强制升级
					downloadUtil.downloadApk(true, false, null);
					return;
				} else {
					showBulletDialog();
					if (PushManager.getInstance().getCurrentActivity() instanceof BulletScreen) {
						return;
					}
					// 版本忽略提示
					if (SharedPreferencesUtil.getInstance(MainScreen.this).getString("UPDATE_NOT_HINT").equals(dispatchManager.getUpdateVersion())) {
						return;
					}

					// 提醒升级
					downloadUtil.downloadApk(false, false, null);
				}
			} else {
				//如果版本是最高版本，则删除apk文件
				deletedApkFile();
				showBulletDialog();
			}
		}
	};

	/**
	 * Deletes only regular files directly inside the APK folder. Subfolders and their contents are
	 * left alone, and a failed delete is ignored.
	 */
	private void deletedApkFile() {
		String apkDirectory = DzhLog.checkOrCreateLocalApkFolder();
		File file = new File(apkDirectory);
		if (file.exists() && file.isDirectory()) {
			// 拿到根目录下的所有文件
			if (file.listFiles() != null) {
				for (File currentFile : file.listFiles()) {
					// 判断是否为文件，是：删除，否：跳过，略过文件夹
					if (currentFile.isFile()) {
						currentFile.delete();
					}
				}
			}
		}
	}

	private void gotoLive(Uri uri, String result1) {
		if (uri != null) {
			String scheme = uri.getHost();
			System.out.println("gq----host:" + scheme);
			System.out.println("gq----dataString:" + result1);
			if (TextUtils.isEmpty(result1)) {
				return;
			}
			if (result1.contains("homepage")) {
				String[] temp = result1.split("myurl=");
				if (temp != null && temp.length > 1) {
					LinkageJumpUtil.gotoPageAdv(temp[1], MainScreen.this, null, null);
				}
			}

		}

	}

	private void showBulletDialog() {
		if (isFinishing()) {
			return;
		}
		// 静态版本发送首页json请求
		if (DzhConstCustom.isStaticHomePage()) {
			showGongGaoFromProtocol1000Request();
			return;
		}

		final DispatchBean.Notice notice = dispatchManager.getNotice();
		// The web notice dialog is used only when the dispatch config has a notice and allows
		// popping it. Otherwise the text bulletin path decides what to show.
		if (dispatchManager.getNotice() == null || !dispatchManager.isPopupBulletDialog()) {
			showGongGaoFromProtocol1000Request();
		} else {
			LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
			MyWebVeiw webveiw = (MyWebVeiw) dialogView.findViewById(R.id.webview);
			webveiw.loadUrl(notice.getUrl());

			BaseDialog baseDialog = new BaseDialog();
			baseDialog.setTitle("公告");
			baseDialog.setContentView(dialogView);
				// "Don't remind today" stores today's date plus the notice id under Time in the
				// isToday preferences. Like the confirm button, it then sends the new-stock
				// request.
				baseDialog.setCancel("当日不再提示", new BaseDialog.DialogListener() {

					@Override
					public void onListener() {
						SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
						String tempDate = dateformat.format(new Date());
						tempDate += "," + notice.getId();
						SharedPreferences isToday = getSharedPreferences("isToday", MODE_PRIVATE);
						isToday.edit().putString("Time", tempDate).commit();
						dispatchManager.sendNewStockInfoRequest();
					}
				});
				baseDialog.setCancelable(false);
			baseDialog.setCancelTextColor(0xff777777);
			baseDialog.setConfirmTextColor(0xff3D77F0);
			baseDialog.setConfirm("确定", new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					dispatchManager.sendNewStockInfoRequest();
				}
			});
			// If showing the dialog throws IllegalStateException, the new-stock request is still
			// sent, so that request does not depend on the dialog appearing.
			try {
				baseDialog.show(this);
			} catch (IllegalStateException ex) {
				dispatchManager.sendNewStockInfoRequest();
			}

		}
	}

	/**
	 * Shows the text bulletin only when it is non-empty and has not been dismissed today, as
	 * checked by getIsAllowShow. Every exit, whether confirm, dismiss-for-today or nothing shown,
	 * sends the new-stock request.
	 */
	private void showGongGaoFromProtocol1000Request() {
		String bulletinWords = mSettingMgr.getBulletinWords();
		if (!TextUtils.isEmpty(bulletinWords) && getIsAllowShow()) {

			final BaseDialog bulletinDialog = new BaseDialog();
			bulletinDialog.setTitle("公告");

			// Removes every '$' character; replaceAll needs the escaped regex because '$' is
			// special.
			String noticeWord = bulletinWords.replaceAll("\\$", "");

			TextView view = new TextView(this);
			// The auto-link mask makes setText turn web URLs into URLSpans, which the block below
			// reads.
			view.setAutoLinkMask(Linkify.WEB_URLS);
			view.setTextColor(getResources().getColor(R.color.black));
			view.setPadding((int) getResources().getDimension(R.dimen.dip20),
					(int) getResources().getDimension(R.dimen.dip20),
					(int) getResources().getDimension(R.dimen.dip10),
					(int) getResources().getDimension(R.dimen.dip10));
			view.setText(noticeWord);
			CharSequence vText = view.getText();
			if (vText instanceof Spannable) {
				int end = vText.length();
				Spannable sp = (Spannable) view.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				// The builder copies the text with its spans, so clearSpans removes the default
				// URLSpans. Each URL is then spanned again with MyURLSpan over the same start and
				// end, which sends clicks through LinkageJumpUtil.
				SpannableStringBuilder style = new SpannableStringBuilder(vText);
				style.clearSpans();
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				view.setText(style);
			}

			bulletinDialog.setContentView(view);

			bulletinDialog.setConfirm("确定", new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					/* 发送新股日历请求 */
					dispatchManager.sendNewStockInfoRequest();
					if (bulletinDialog != null) {
						bulletinDialog.dismiss();
					}
				}

			});
			bulletinDialog.setCancel("当日不再提示", new BaseDialog.DialogListener() {

				@Override
				public void onListener() {
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
					String tempDate = dateformat.format(new Date());
					// Stores "yyyy-MM-dd,home json" under HomeTime. getIsAllowShow compares the
					// part before the comma with today.
					tempDate += ",home json";
					SharedPreferences isToday = getSharedPreferences("isToday", MODE_PRIVATE);
					isToday.edit().putString("HomeTime", tempDate).commit();
					dispatchManager.sendNewStockInfoRequest();
					if (bulletinDialog != null) {
						bulletinDialog.dismiss();
					}
				}
			});

			bulletinDialog.setCancelable(false);
			bulletinDialog.setCancelTextColor(0xff777777);
			bulletinDialog.setConfirmTextColor(0xff3D77F0);
			bulletinDialog.show(this);
		} else {
			// 不显示公告时也需要发送新股日历请求
			dispatchManager.sendNewStockInfoRequest();
		}
	}

	/**
	 * Clickable span that opens its URL through LinkageJumpUtil instead of the default URL
	 * handler.
	 */
	public class MyURLSpan extends ClickableSpan {
		private String mUrl;

		public MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			LinkageJumpUtil.openUrl(MainScreen.this, mUrl, "");
		}
	}

	/**
	 * Returns true when HomeTime is empty or its date part, the text before the first comma,
	 * differs from today. It returns false only after a dismissal on the same calendar day. Only
	 * HomeTime is read, not the Time key written by the web notice dialog.
	 */
	private boolean getIsAllowShow() {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = dateformat.format(new Date());
		SharedPreferences isToday = getSharedPreferences("isToday", MODE_PRIVATE);
		String oldDate = isToday.getString("HomeTime", "");
		if (TextUtils.isEmpty(oldDate)) {
			return true;
		}
		String[] OldTime = oldDate.split(",");
		if (!OldTime[0].equals(currentDate)) {
			return true;
		} else {
			return false;
		}
	}

	private void showRemindUpdateDialog() {
		if (mSettingMgr.getRemindUpdate() && mSettingMgr.getRemindUpdateAgain() == 0) {
			ScrollView dialog = (ScrollView) getLayoutView(R.layout.update_layout);
			final TextView tx01 = (TextView) dialog.findViewById(R.id.update_tx01);
			final TextView tx02 = (TextView) dialog.findViewById(R.id.update_tx02);
			final TextView tx03 = (TextView) dialog.findViewById(R.id.update_tx03);
			final View cancel_menu = dialog.findViewById(R.id.update_cancel_menu);
			final View ok_menu = dialog.findViewById(R.id.update_ok_menu);
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.update_cb);
			if (mSettingMgr.getRemindUpdateAgain() == 1) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			tx01.setText(getString(R.string.nowversion) + mSettingMgr.getVersion());
			tx02.setText(getString(R.string.newversion) + mSettingMgr.getNewVersion());
			tx03.setText(mSettingMgr.getUpdateWords());
			cancel_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mUpdateAlertDialog != null) {
						mUpdateAlertDialog.dismiss();
					}
					setRemindUpdateAgain(cb.isChecked());
				}
			});
			ok_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mUpdateAlertDialog != null) {
						mUpdateAlertDialog.dismiss();
					}
					confirmUpdate();
					setRemindUpdateAgain(cb.isChecked());
				}
			});
			if (mUpdateAlertDialog != null) {
				mUpdateAlertDialog.dismiss();
			}
			mUpdateAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_dialog_Transparent)).setView(dialog).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					setRemindUpdateAgain(cb.isChecked());
				}
			}).create();
			if (!isFinishing()) {
				mUpdateAlertDialog.show();
			}
		}
	}

	private void confirmUpdate() {
	}

	private void setRemindUpdateAgain(boolean isremind) {
		if (isremind) {
			mSettingMgr.setRemindUpdateAgain(1);
		} else {
			mSettingMgr.setRemindUpdateAgain(0);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// While the container has pages above its stack base, back is handed to it. Only at the
		// base does the exit logic run.
		if (mainContainer != null && !mainContainer.isStackTop()) {
			mainContainer.onBackPressed();
		} else {
			if (isFinishing())
				return;
			long secondTimeOfClickBackKey = System.currentTimeMillis();
			// Exit needs two presses within 2500 ms. A press at t=10000 shows the hint and a press
			// at 12000 exits. A press at 13500 instead shows the hint again and becomes the new
			// start point.
			if (secondTimeOfClickBackKey - firstTimeOfClickBackKey <= 2500) {
				try {
					super.onBackPressed();
					DzhApplication.getAppInstance().onExitApp();
				} catch (Exception e) {
				}
			} else {
				firstTimeOfClickBackKey = secondTimeOfClickBackKey;
				showShortToast(R.string.hint_exit);
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restores the tab position using the same three keys that onSaveInstanceState writes.
		if (savedInstanceState != null && mainContainer != null) {
			int tabIndex = savedInstanceState.getInt("TAB_ID", FragmentStack.HOME_PAGE_TAB);
			int fragmentIndex = savedInstanceState.getInt("fragment_index", 0);
			int fragmentSubIndex = savedInstanceState.getInt("fragment_sub_index", 0);
			mainContainer.switchPage(tabIndex, null, fragmentIndex, fragmentSubIndex);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys match the launch extras read by ensureMainContainer and onNewIntent, so one
		// position format is used for launching, new intents and restoring.
		if (mainContainer != null) {
			outState.putInt("TAB_ID", mainContainer.getCurrentTab());
			outState.putInt("fragment_index", mainContainer.getTabIndex());
			outState.putInt("fragment_sub_index", mainContainer.getTabSubIndex());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//记录页面浏览时长
		DzhApplication.getAppInstance().buryPointWebScreen(1);
		//暂停后台登录
		if (DzhConstCustom.getFlag() == 8704) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			RedirectServiceData data = new RedirectServiceData(null, null, bundle, -1, 5040);
			RedirectService.getIntent(data);
		}
	}

	@Override
	public void onResume() {
		// Each resume brings the drawer back to the main page and makes the container's bottom
		// layout visible.
		mDzhDrawerPaper.scrollToMainPage(false);
		setUIForProfitStatistics();
		super.onResume();
		//恢复后台登录
		if (DzhConstCustom.getFlag() == 8704) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			RedirectServiceData data = new RedirectServiceData(null, null, bundle, -1, 5040);
			RedirectService.getIntent(data);
		} else if (DzhConstCustom.getFlag() == 8663) {
			if (!SharedPreferencesUtil.getInstance(MainScreen.this).getBoolean2("YLXXSUCCESS", true)) {
				String version = MarketDataBase.getInstance().getString("YSXY_VERSION");
				if (!TextUtils.isEmpty(version)) {
					Bundle bundle = new Bundle();
					bundle.putString("version", version);
					RedirectServiceData data = new RedirectServiceData(null, null, bundle, 0, 5029);
					RedirectService.getIntent(data);
				}
			}
		}
		// Posted to run as a later main-thread message. Tab 0 calls setShowInActivity(false) and
		// every other tab calls it with true.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				MainContainer mainContainer = getMainContainer();
				if (mainContainer != null) {
					int currentIndex = mainContainer.getCurrentTab();
					if (currentIndex == 0) {
						setShowInActivity(false);
					} else {
						setShowInActivity(true);
					}

				}
			}
		});
		// 记录页面浏览时长
		DzhApplication.getAppInstance().buryPointWebScreen(0);

	}

	/**
	 * Makes the container's bottom layout visible if something had hidden it. It is called on
	 * resume and after every page switch.
	 */
	private void setUIForProfitStatistics() {
		if (mainContainer != null) {
			View view = (View) mainContainer.getMBottomLayout();
			if (view != null && view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle mBundle = intent.getExtras();
		// An external trade jump is handled without setIntent, so getIntent keeps the earlier
		// intent in that case.
		if (TradeHelper.isJump2TradeFromOut(mBundle)) {
			TradeHelper.jump2TradeFromOut(MainScreen.this, mBundle);
		} else {
			setIntent(intent);
			int tabId = FragmentStack.HOME_PAGE_TAB;
			int tabIndex = 0;
			int fragmentSubIndex = 0;
			if (mBundle != null) {
				String result1 = mBundle.getString("myLiveData");
				Uri uri = mBundle.getParcelable("myLiveUri");
				// Non-empty live data takes priority and returns early, so the tab fields of the
				// same extras are not used. Without extras the switch goes to the home tab at
				// index 0.
				if (!TextUtils.isEmpty(result1)) {
					gotoLive(uri, result1);
					return;
				}
				tabId = mBundle.getInt("TAB_ID", FragmentStack.HOME_PAGE_TAB);
				tabIndex = mBundle.getInt("fragment_index", 0);
				fragmentSubIndex = mBundle.getInt("fragment_sub_index", 0);
			}
			switchPage(tabId, mBundle, tabIndex, fragmentSubIndex);
		}
	}

	public MainContainer getMainContainer() {
		return mainContainer;
	}

	/**
	 * Forwards the switch to the container when it exists and always brings the bottom layout
	 * back.
	 */
	public void switchPage(int tabIndex, Bundle bundle, int index, int subIndex) {
		if (mainContainer != null)
			mainContainer.switchPage(tabIndex, bundle, index, subIndex);

		setUIForProfitStatistics();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 13、14、15 交给头像上传处理，其余交给文件选择器
		if (requestCode == 13 || requestCode == 14 || requestCode == 15) {
			if (uploadImgManage != null) {
				uploadImgManage.onActivityResult(requestCode, resultCode, intent);
			}
		} else {
			if (mFileChooserListener != null) {
				mFileChooserListener.fileChooser(requestCode, resultCode, intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * loc 0 and loc 1 each show their tip once, remembered by a flag in the MainScreenTips
	 * preferences, and any other loc returns. The flag is written before the popup is shown. Any
	 * exception while building or showing the popup is swallowed.
	 */
	public void showTheTipsPop(int loc, int xy[], int offset) {
		try {
			if (isFinishing()) {
				return;
			}
			SharedPreferences spf = getSharedPreferences("MainScreenTips", MODE_PRIVATE);
			RelativeLayout layout = new RelativeLayout(this);
			ImageView backgroundImg = new ImageView(this);

			if (loc == 0) {
				if (spf.getBoolean("showShiBaZiXunTip", false)) {
					return;
				}
				if (mLookFace == LookFace.WHITE) {
					backgroundImg.setImageDrawable(getResources().getDrawable(R.drawable.shiba_zixun_tip_white));
				} else {
					backgroundImg.setImageDrawable(getResources().getDrawable(R.drawable.shiba_zixun_tip_black));
				}

				RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip205), getResources().getDimensionPixelOffset(R.dimen.dip157));

				// This tip is pinned to the parent bottom and offset from the left by xy[0]
				// pixels.
				infoParams.leftMargin = xy[0];
				infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layout.addView(backgroundImg, infoParams);
				spf.edit().putBoolean("showShiBaZiXunTip", true).commit();
			} else if (loc == 1) {
				if (spf.getBoolean("showZiXunShiBaTip", false)) {
					return;
				}
				if (mLookFace == LookFace.WHITE) {
					backgroundImg.setImageDrawable(getResources().getDrawable(R.drawable.zixun_shiba_tip_white));
				} else {
					backgroundImg.setImageDrawable(getResources().getDrawable(R.drawable.zixun_shiba_tip_black));
				}

				RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip217), getResources().getDimensionPixelOffset(R.dimen.dip118));
				// The offset moves the tip up from the anchor: xy = {40, 600} with offset 100
				// places it 500 px from the top and 40 px from the left.
				infoParams.topMargin = xy[1] - offset;
				infoParams.leftMargin = xy[0];

				layout.addView(backgroundImg, infoParams);
				spf.edit().putBoolean("showZiXunShiBaTip", true).commit();
			} else {
				return;
			}
			if (mPopupWindow == null) {
				initPopupWindow();
			}
			// Tapping anywhere on the tip layout dismisses the popup.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			// The popup covers the whole drawer pager with a dimmed background: a half-transparent
			// color resource in the white look, and 0x40000000 otherwise.
			mPopupWindow.setHeight(mDzhDrawerPaper.getHeight());
			mPopupWindow.setWidth(mDzhDrawerPaper.getWidth());
			if (mLookFace == LookFace.WHITE) {
				mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
			} else {
				mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
			}
			mPopupWindow.setContentView(layout);
			mPopupWindow.showAtLocation(mDzhDrawerPaper, Gravity.CENTER, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
			mPopupWindow.update();
		} catch (Exception e) {
		}
	}

	public void hideTheTipsPop() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			try {
				mPopupWindow.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Focusable and outside-touchable with a background set, so the popup can be dismissed by
	 * touches outside its content as well as by the layout's click listener.
	 */
	private void initPopupWindow() {
		mPopupWindow = new PopupWindow();
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
	}

	/**
	 * Finds the settings fragment through the FragmentManager tag rather than the field. Index 0
	 * refreshes it before the index is set.
	 */
	public void setCurrentItem(int index) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getSimpleName());
		if (fragment != null) {
			SettingFragment leftMenuFragment = (SettingFragment) fragment;
			//设置首页时，刷新一次首页数据
			if (index == 0) {
				leftMenuFragment.refresh();
			}
			leftMenuFragment.setShowIndex(index);
		}
	}

	public void setFileChooserListener(FileChooserListener listener) {
		mFileChooserListener = listener;
	}

	private void uploadLog() {
		// Runs only when crash upload is enabled. The main-thread delay is 30 s, and the network
		// post then runs on a new thread.
		if (DzhConstCustom.isCrashUpdateFlag) {
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String mycrash = "http://crash.example:8414/api/uploadCrashLog";
							SharedPreferences mycrashinfo = MainScreen.this.getSharedPreferences("BugFile", MainScreen.MODE_PRIVATE);
							String myLog = mycrashinfo.getString("bugInfo", "");
							if (!TextUtils.isEmpty(myLog)) {
								String myTime = mycrashinfo.getString("bugTime", "");
								StringBuffer myBuffer = new StringBuffer();
								// Builds a form body in a fixed order: security, os=1, os_version,
								// app_name, app_version, time, bugs, equipment, user_flag and tel.
								// Only bugs is URL-encoded.
								StringBuffer url = myBuffer.append("security=").append(DzhConstCustom.getFlag()).append("&os=").append(1).append("&os_version=").append(Build.VERSION.RELEASE)
										.append("&app_name=");

								String qsName = DzhConstCustom.getQsname();
								myBuffer = new StringBuffer();
								url = myBuffer.append(url).append(qsName).append("&app_version=");

								String mVersion = SettingManager.getInstance().getVersion();
								myBuffer = new StringBuffer();
								url = myBuffer.append(url).append(mVersion).append("&time=").append(myTime).append("&bugs=").append(encodeParam(myLog)).append("&equipment=")
										.append(Build.MODEL).append("&user_flag=");

								String UUID = TradeHelper.getUUID();
								myBuffer = new StringBuffer();
								url = myBuffer.append(url).append(UUID).append("&tel=");
								String[] mobile_ACCOUNT = DelegateDataBase.MOBILE_ACCOUNT;
								// tel is the first stored mobile account, or "0" when none is
								// stored.
								String TEL = "0";
								if (mobile_ACCOUNT != null && mobile_ACCOUNT.length != 0) {
									TEL = mobile_ACCOUNT[0];
								}
								myBuffer = new StringBuffer();
								url = myBuffer.append(url).append(TEL);
								String myResult = HttpUtil.sendPost(mycrash, url.toString());

								if (myResult != null && myResult.length() > 0) {
									try {
										JSONObject object = new JSONObject(myResult);
										object = object.optJSONObject("header");
										int errorStatus = object.getInt("error");
										// The stored log is removed only when header.error is 200.
										// Otherwise bugInfo stays and is sent again on a later
										// launch, while bugTime is never removed here.
										if (errorStatus == 200) {
											mycrashinfo.edit().remove("bugInfo").commit();
										}
									} catch (JSONException e) {
									}
								}
							}
						}
					}).start();
				}
			}, 30000);
		}
	}

	/**
	 * Percent-encodes the value as UTF-8, with spaces becoming '+'. If the encoding is
	 * unsupported, the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
