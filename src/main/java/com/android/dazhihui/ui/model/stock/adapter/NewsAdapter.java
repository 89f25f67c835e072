/*
 * Holds several list adapters for news screens, each binding a different value object to recycled
 * rows through view-holder classes stored as view tags. KxNewsAdapter mixes articles and adverts
 * from one KxNewsVo list, picking the row layout per item and loading images through DzhLruCache.
 * It keeps a per-adapter read-state cache next to NewsListFragment's shared one, and on click it
 * opens the article or advert target or removes a closed advert. AdsAdapter and KxAdsAdapter fill
 * a ViewFlow carousel by interleaving headline items with an advert list, and they stay empty
 * until refresh is called. The remaining adapters bind stock news, new-stock listings, my-stock
 * news and self-selected stock news. The static getTypeName supplies the type label that
 * SelfStockAdapter shows.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.controller.AdvertisementController;
import com.android.dazhihui.ui.model.stock.AdvertVo.AdvItem;
import com.android.dazhihui.ui.model.stock.AdvertVo.AdvertData;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.JsonNewsItem;
import com.android.dazhihui.ui.model.stock.KxNewsVo;
import com.android.dazhihui.ui.model.stock.KxNewsVo.ImageUrl;
import com.android.dazhihui.ui.model.stock.KxNewsVo.KxItem;
import com.android.dazhihui.ui.model.stock.KxNewsVo.NewsStock;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.model.stock.NewsXgfxVo;
import com.android.dazhihui.ui.model.stock.StockNewItem;
import com.android.dazhihui.ui.model.stock.StockNewsVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.NewsListFragment;
import com.android.dazhihui.ui.screen.stock.NewsSpecialReportScreen;
import com.android.dazhihui.ui.widget.AutoLineTextView;
import com.android.dazhihui.ui.widget.NewsStockView;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.ui.widget.image.DzhLruCache;
import com.android.dazhihui.ui.widget.image.DzhLruCache.ImageLoadListener;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.torvetor.news.NewsDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsAdapter {

	/**
	 * Maps the type codes 0 to 6 to fixed display labels. Any other code returns null, which
	 * SelfStockAdapter turns into an empty string. For example, code 4 yields "公司公告".
	 */
	private static String getTypeName(int type) {
		String typeName = null;
		switch (type) {
		case 0:
			typeName = "个股资讯";
			break;
		case 1:
			typeName = "信息地雷";
			break;
		case 2:
			typeName = "研究报告";
			break;
		case 3:
			typeName = "公司新闻";
			break;
		case 4:
			typeName = "公司公告";
			break;
		case 5:
			typeName = "舆情";
			break;
		case 6:
			typeName = "通信社新闻";
			break;
		}
		return typeName;
	}

	/**
	 * Backs a list whose rows are the entries of kxNewsVo.data, where each KxItem is either an
	 * advert (isAdvert) or an article, each with its own layout. The same object is also the
	 * list's click listener, so binding, read-state tracking and navigation share its fields.
	 */
	public static class KxNewsAdapter extends BaseAdapter implements OnItemClickListener {

		private Context context;
		private KxNewsVo kxNewsVo;
		/**
		 * Set to true on every item click and cleared only through setClickItemPause. Callers poll
		 * it with isClickItemPause.
		 */
		private boolean clickItemPause = false;
		/**
		 * Decoded once in the constructor and passed as the placeholder to every image load in
		 * this adapter.
		 */
		private Bitmap loadiingBitmap;
		private String titleName;
		/**
		 * Caches read state per item id for this adapter. setZixunItem fills it lazily from
		 * NewsListFragment.isHaveLooked, onItemClick sets entries to true, and clearLooked empties
		 * it so the next bind queries the shared state again.
		 */
		private HashMap<String, Boolean> haveLookedMap = new HashMap<String, Boolean>();

		public KxNewsAdapter(Context context, String titleName, KxNewsVo vo) {
			this.context = context;
			this.kxNewsVo = vo;
			this.titleName = titleName;
			loadiingBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.news_def_ico);
		}

		/**
		 * Call this after the shared read state changes elsewhere; otherwise rows keep the colour
		 * from their cached entry.
		 */
		public void clearLooked() {
			haveLookedMap.clear();
		}

		@Override
		public int getCount() {
			// A null data list gives zero rows rather than an exception.
			if (kxNewsVo.data != null)
				return kxNewsVo.data.size();

			return 0;
		}

		@Override
		public KxItem getItem(int position) {
			// A negative position or missing data yields null, which onItemClick then ignores.
			if (kxNewsVo.data == null || position < 0) {
				return null;
			}
			return kxNewsVo.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reads the flag directly, so it relies on data being non-null and the position being one
		 * getCount reported.
		 */
		private boolean isAd(int position) {
			return kxNewsVo.data.get(position).isAdvert;
		}

		/**
		 * Compared with item.imageType in setAdItem. Either value can also be overridden by
		 * specific pcode values.
		 */
		public static final int TYPE_IMAGE_SMALL = 2;// 小图
		public static final int TYPE_IMAGE_BIG = 1;// 上大图

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The adapter reports the default single view type, so a recycled view may belong to
			// the other row kind. Checking the holder class on the tag and inflating a fresh row
			// when it does not match keeps the holder casts in setAdItem and setZixunItem valid.
			if (isAd(position)) {
				if (convertView == null) {
					convertView = findAdComponent(parent);
				}
				if (convertView.getTag() instanceof Holder) {
					convertView = findAdComponent(parent);
				}
				setAdItem(position, convertView);
			} else {
				if (convertView == null) {
					convertView = findZiXunComponent(parent);
				}
				if (convertView.getTag() instanceof AdHolder) {
					convertView = findZiXunComponent(parent);
				}
				setZixunItem(position, convertView);
			}
			return convertView;
		}

		/**
		 * Inflates the advert row without attaching it, since the list adds it itself. Its
		 * children are captured once in an AdHolder stored as the tag, and getView uses that tag
		 * to recognise the row kind.
		 */
		private View findAdComponent(ViewGroup parent) {
			AdHolder holder = new AdHolder();

			View convertView = LayoutInflater.from(context).inflate(R.layout.ui_news_kx_ad_item, parent, false);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.rightImg);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.ll_ads = convertView.findViewById(R.id.ll_ads);
			holder.iv_ad1 = (ImageView) convertView.findViewById(R.id.iv_ad1);
			holder.iv_ad2 = (ImageView) convertView.findViewById(R.id.iv_ad2);
			holder.iv_ad3 = (ImageView) convertView.findViewById(R.id.iv_ad3);
			holder.iv_big = (ImageView) convertView.findViewById(R.id.iv_big);
			holder.close_ad = (ImageView) convertView.findViewById(R.id.close_ad);
			holder.ll_iv = convertView.findViewById(R.id.ll_iv);
			convertView.setTag(holder);
			return convertView;
		}

		/**
		 * Builds the article row the same way, storing a Holder whose class tells getView that
		 * this is an article row.
		 */
		private View findZiXunComponent(ViewGroup parent) {
			Holder holder = new Holder();
			View convertView = LayoutInflater.from(
					context).inflate(R.layout.ui_news_kx_item, parent, false);

			holder.image = (ImageView) convertView.findViewById(R.id.newsLeftImg);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.news_time = (TextView) convertView
					.findViewById(R.id.news_time);
			holder.news_yuedu = (TextView) convertView
					.findViewById(R.id.news_yuedu);
			holder.news_biaozhi = (TextView) convertView
					.findViewById(R.id.news_biaozhi);
			holder.news_summary = (TextView) convertView.findViewById(R.id.news_summary);
			holder.news_comment = (TextView) convertView.findViewById(R.id.news_comment);
			holder.ll_stock = convertView.findViewById(R.id.ll_stock);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.stock1 = (NewsStockView) convertView.findViewById(R.id.stock1);
			holder.stock2 = (NewsStockView) convertView.findViewById(R.id.stock2);
			holder.stock3 = (NewsStockView) convertView.findViewById(R.id.stock3);
			holder.blank = convertView.findViewById(R.id.blank);
			holder.ll_iv = convertView.findViewById(R.id.ll_iv);
			holder.ll_center_iv = convertView.findViewById(R.id.ll_center_iv);
			holder.iv_zx0 = (ImageView) convertView.findViewById(R.id.iv_zx0);
			holder.iv_zx1 = (ImageView) convertView.findViewById(R.id.iv_zx1);
			holder.iv_zx2 = (ImageView) convertView.findViewById(R.id.iv_zx2);
			convertView.setTag(holder);
			return convertView;
		}

		/**
		 * Chooses one of three advert layouts from imageType and pcode, then sets the close
		 * button. pcode is parsed with Integer.parseInt, so a non-numeric pcode throws out of
		 * getView.
		 */
		private void setAdItem(int position, View convertView) {
			KxItem item = kxNewsVo.data.get(position);
			AdHolder holder = (AdHolder) convertView.getTag();
			int pcode = Integer.parseInt(item.advertData.pcode);
			boolean ssp = item.advertData.ssp;
			if (TextUtils.isEmpty(item.title)) {
				holder.news_title.setVisibility(View.GONE);
			} else {
				holder.news_title.setVisibility(View.VISIBLE);
				holder.news_title.setText(item.title);
			}
			// Assumes advList holds at least one AdvItem; only the first one is used for styling.
			AdvItem advItem = item.advertData.advList.get(0);
			// colour is a hex string without the leading '#'. A null or malformed value makes
			// Color.parseColor throw, and the title falls back to #333333.
			try {
				holder.news_title.setTextColor(Color.parseColor("#" + advItem.colour));
			} catch (Exception e) {
				holder.news_title.setTextColor(Color.parseColor("#333333"));
			}
			// Runs after the advert colour step, so the colour the title ends with comes from the
			// read state checked here.
			if (NewsListFragment.isHaveLooked(item.id)) {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
			} else {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title));
			}
			int type = item.imageType;
			// The small-image layout is checked first, so an item matching both conditions, for
			// example imageType 1 with pcode 160, gets the right-hand thumbnail. The thumbnail and
			// its container are hidden when img is empty.
			if ((type == TYPE_IMAGE_SMALL) || pcode == 160 || pcode == 163 || pcode == 173) {
				holder.ll_ads.setVisibility(View.GONE);
				holder.iv_big.setVisibility(View.GONE);
				if (TextUtils.isEmpty(item.img)) {
					holder.rightImage.setVisibility(View.GONE);
					holder.ll_iv.setVisibility(View.GONE);
				} else {
					holder.rightImage.setVisibility(View.VISIBLE);
					holder.ll_iv.setVisibility(View.VISIBLE);
					restAdRightImage(holder);
					DzhLruCache.getInstance(context).loadImage(item.img, holder.rightImage, loadiingBitmap, null, 0, 0);
				}
			} else if (type == TYPE_IMAGE_BIG || pcode == 161 || pcode == 164 || pcode == 174) {
				holder.rightImage.setVisibility(View.GONE);
				holder.ll_iv.setVisibility(View.GONE);
				holder.ll_ads.setVisibility(View.GONE);
				if (TextUtils.isEmpty(item.img)) {
					holder.iv_big.setVisibility(View.GONE);
				} else {
					holder.iv_big.setVisibility(View.VISIBLE);
					resetAdBigImage(holder, 640, 220);
					DzhLruCache.getInstance(context).loadImage(item.img, holder.iv_big, loadiingBitmap, null, 0, 0);
				}
			}
			else if (pcode == 159 || pcode == 162 || pcode == 172 ) {
				holder.rightImage.setVisibility(View.GONE);
				holder.ll_iv.setVisibility(View.GONE);
				holder.ll_ads.setVisibility(View.VISIBLE);
				holder.iv_big.setVisibility(View.GONE);
				DzhLruCache.getInstance(context).loadImage(item.imgs[0], holder.iv_ad1,loadiingBitmap, null, 0, 0);
				DzhLruCache.getInstance(context).loadImage(item.imgs[1], holder.iv_ad2,loadiingBitmap, null, 0, 0);
				DzhLruCache.getInstance(context).loadImage(item.imgs[2], holder.iv_ad3,loadiingBitmap, null, 0, 0);
			}

			// Only closetype "1", "2" or "3" shows a close button. Its listener captures this item
			// so that a click removes exactly it, even after positions shift.
			String closetype = item.advertData.closetype;
			if (!TextUtils.isEmpty(closetype) && (closetype.equals("1") || closetype.equals("2") || closetype.equals("3"))) {
				holder.close_ad.setVisibility(View.VISIBLE);
				holder.close_ad.setOnClickListener(new AdCloseClickListener(item));
			} else {
				holder.close_ad.setVisibility(View.GONE);
			}
		}

		/**
		 * Rows are recycled, so the summary is hidden and the title reset to two lines before the
		 * branches below decide what to show.
		 */
		private void setZixunItem(int position, View convertView) {
			Holder holder = (Holder) convertView.getTag();
			final KxItem item = kxNewsVo.data.get(position);
			holder.news_summary.setVisibility(View.GONE);
			holder.news_title.setMaxLines(2);
			boolean flag = false;
			// The three-image layout is used only when img is non-empty and imgList holds exactly
			// two entries, both with non-empty urls. img then fills the first slot and the two
			// list urls fill the others.
			if (item.imgList != null && item.imgList.size() == 2 && !TextUtils.isEmpty(item.img)) {
				ImageUrl url0 = item.imgList.get(0);
				if (url0 != null && !TextUtils.isEmpty(url0.imgurl)) {
					ImageUrl url1 = item.imgList.get(1);
					if (url1 != null && !TextUtils.isEmpty(url1.imgurl)) {
						flag = true;
					}
				}
			}

			if (flag) {
				holder.ll_center_iv.setVisibility(View.VISIBLE);
				holder.ll_iv.setVisibility(View.GONE);
				DzhLruCache.getInstance(context).loadImage(item.img, holder.iv_zx0, loadiingBitmap, null, 0, 0);
				DzhLruCache.getInstance(context).loadImage(item.imgList.get(0).imgurl, holder.iv_zx1, loadiingBitmap,
						null, 0, 0);
				DzhLruCache.getInstance(context).loadImage(item.imgList.get(1).imgurl, holder.iv_zx2, loadiingBitmap,
						null, 0, 0);
			} else {
				holder.ll_center_iv.setVisibility(View.GONE);
				// When there is no image, the summary takes that space. The title then drops to
				// one line so the two together keep the row height.
				if (TextUtils.isEmpty(item.img)) {
					holder.image.setImageBitmap(null);
					holder.image.setVisibility(View.GONE);
					holder.ll_iv.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(item.summary)) {
						holder.news_summary.setVisibility(View.VISIBLE);
						holder.news_summary.setText(item.summary);
						holder.news_title.setMaxLines(1);
					} else {
						holder.news_summary.setVisibility(View.GONE);
					}
				} else {
					holder.image.setVisibility(View.VISIBLE);
					holder.ll_iv.setVisibility(View.VISIBLE);
					resetZixunImageParams(holder);
					DzhLruCache.getInstance(context).loadImage(item.img, holder.image, loadiingBitmap, null, 0, 0);
				}
			}

			holder.news_title.setText(item.title);
			// The first bind of an id asks NewsListFragment and stores the answer, so later binds
			// of the same id skip that call.
			Boolean haveLook=haveLookedMap.get(item.id);
			if(haveLook==null){
				haveLook=NewsListFragment.isHaveLooked(item.id);
				haveLookedMap.put(item.id,haveLook);
			}
			if (haveLook) {
				holder.news_title.setTextColor(context.getResources().getColor(
						R.color.zixun_title_haslook));
				holder.news_summary.setTextColor(context.getResources().getColor(
						R.color.zixun_title_haslook));
			} else {
				// Unread colours are fixed values here, unlike the resource colours used for read
				// items and in the other adapters.
				holder.news_title.setTextColor(Color.parseColor("#333333"));
				holder.news_summary.setTextColor(Color.parseColor("#777777"));
			}

			String otime = Functions.handleTimeFormat(item.otime);
			holder.news_time.setText(otime);
			if (!TextUtils.isEmpty(item.resType)) {
				holder.news_biaozhi.setVisibility(View.VISIBLE);
				holder.news_biaozhi.setText(item.resType);
				// The special-topic label gets red text on a red background. Every other resType
				// gets blue 0xFF3F83CF on a blue background.
				if (item.resType.equals("专题")) {
					holder.news_biaozhi.setTextColor(context.getResources().getColor(R.color.red));
					holder.news_biaozhi.setBackgroundResource(R.drawable.news_kx_sign_red_bg);
				} else {
					holder.news_biaozhi.setTextColor(0xFF3F83CF);
					holder.news_biaozhi.setBackgroundResource(R.drawable.news_kx_sign_blue_bg);
				}
			} else {
				holder.news_biaozhi.setVisibility(View.GONE);
			}
			// The view count and its divider are shown together and hidden together when views is
			// empty or exactly "0". For example, "120" shows "120阅读".
			if (TextUtils.isEmpty(item.views) || item.views.equals("0")) {
				holder.news_yuedu.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.news_yuedu.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				holder.news_yuedu.setText(item.views + "阅读");
			}
			setStockView(holder, item);

		}

		/**
		 * Fills up to three stock slots from item.stock and clears the unused ones so recycled
		 * rows don't show stale stocks. With five stocks, slots 1 to 3 get entries 0 to 2. The
		 * blank spacer appears only when there are no stocks.
		 */
		private void setStockView(Holder holder, KxItem item) {
			int size = item.stock == null ? 0 : item.stock.size();
			holder.ll_stock.setVisibility(View.VISIBLE);
			if (size == 0) {
				holder.ll_stock.setVisibility(View.GONE);
				holder.stock1.setNewsStock(null);
				holder.stock2.setNewsStock(null);
				holder.stock3.setNewsStock(null);
			} else if (size == 1) {
				holder.stock1.setNewsStock(item.stock.get(0));
				holder.stock2.setNewsStock(null);
				holder.stock3.setNewsStock(null);
			} else if (size == 2) {
				holder.stock1.setNewsStock(item.stock.get(0));
				holder.stock2.setNewsStock(item.stock.get(1));
				holder.stock3.setNewsStock(null);
			} else {
				holder.stock1.setNewsStock(item.stock.get(0));
				holder.stock2.setNewsStock(item.stock.get(1));
				holder.stock3.setNewsStock(item.stock.get(2));
			}
			// 占位
			if (size == 0) {
				holder.blank.setVisibility(View.VISIBLE);
			} else {
				holder.blank.setVisibility(View.GONE);
			}
		}

		/**
		 * Width is the screen width minus 30dp, and height is px2 * width / px using integer
		 * division. For example, a width of 1050 with 640:220 gives 231000 / 640 = 360. A zero
		 * ratio returns before the division. Existing params are changed only when the size
		 * differs, which avoids a needless relayout. The cast expects the image's parent to be a
		 * LinearLayout.
		 */
		private void resetAdBigImage(AdHolder holder, int px, int px2) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int width = metrics.widthPixels - Functions.dip2px(context, 15 * 2);
			if (px * px2 == 0)
				return;
			int height = px2 * width / px;
			LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) holder.iv_big.getLayoutParams();
			if (lps == null) {
				lps = new LinearLayout.LayoutParams(width, height);
				lps.bottomMargin = Functions.dip2px(context, 10);
				holder.iv_big.setScaleType(ScaleType.FIT_XY);
			} else {
				if (lps.height == height && lps.width == width)
					return;
				lps.height = height;
				lps.width = width;
			}
			holder.iv_big.setLayoutParams(lps);
		}
		
		
		/**
		 * The thumbnail takes a third of the screen width minus 34dp at a 228:150 ratio. For
		 * example, a 1080 px screen where 34dp is 102 px gives 978 / 3 = 326 wide and 150 * 326 /
		 * 228 = 214 high. The scale type is set only when new params are created.
		 */
		private void restAdRightImage(AdHolder holder) {
			LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) holder.rightImage.getLayoutParams();

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int width = metrics.widthPixels - Functions.dip2px(context, 17 * 2);
			width = width / 3;

			int px = 228;
			int px2 = 150;
			int height = px2 * width / px;
			if (lps == null) {
				lps = new LinearLayout.LayoutParams(width, height);
				holder.rightImage.setScaleType(ScaleType.CENTER_CROP);
			} else {
				if (lps.height == height && lps.width == width)
					return;
				lps.height = height;
				lps.width = width;
			}
			holder.rightImage.setLayoutParams(lps);
		}

		/**
		 * Uses the same sizing as restAdRightImage but applies it to the article's left image, so
		 * both row kinds show equal thumbnails.
		 */
		private void resetZixunImageParams(Holder holder) {
			LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) holder.image.getLayoutParams();

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int width = metrics.widthPixels - Functions.dip2px(context, 17 * 2);
			width = width / 3;

			int px = 228;
			int px2 = 150;
			int height = px2 * width / px;
			if (lps == null) {
				lps = new LinearLayout.LayoutParams(width, height);
				holder.image.setScaleType(ScaleType.CENTER_CROP);
			} else {
				if (lps.height == height && lps.width == width)
					return;
				lps.height = height;
				lps.width = width;
			}
			holder.image.setLayoutParams(lps);
		}

		/** 点击事件监听 ListView */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The pause flag is set before anything else, even when the item turns out to be null.
			// The item is fetched through parent.getAdapter(), so the click position is resolved
			// by whatever adapter the list actually holds.
			clickItemPause = true;
			KxItem item = (KxItem) parent.getAdapter().getItem(position);

			if (item == null)
				return;
			// An advert click jumps to the first AdvItem's callurl. closetype 5 then records the
			// close in AdvertisementController's in-memory map, and 4 or 6 saves a closed date
			// through PreferencesManager. In both cases the item is removed from the list. A
			// non-numeric closetype is caught and skips removal.
			if (item.isAdvert) {
				if (item.advertData == null || item.advertData.advList == null ||
						item.advertData.advList.size() == 0)
					return;
				AdvItem advItem = item.advertData.advList.get(0);
				if (advItem == null)
					return;
				LinkageJumpUtil.gotoPageAdv(advItem.callurl, context, advItem.countid, null);
				try {
					AdvertData advertData = item.advertData;
					int closeType = Integer.parseInt(advertData.closetype);
					// The close key is vs followed by pcode, joined as strings.
					// AdCloseClickListener builds the same key, so both paths mark the same
					// advert.
					String closeKey = advertData.vs + advertData.pcode;
					if (closeType == 5) {
						AdvertisementController.getInstance().advertClose.put(closeKey, true);
						kxNewsVo.data.remove(item);
						notifyDataSetChanged();
					} else if (closeType == 4 || closeType == 6) {
						PreferencesManager.getInstance().saveAdvertClosedDate(closeKey);
						kxNewsVo.data.remove(item);
						notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			} else {
				// The first open of an article marks it read both in NewsListFragment and in the
				// local cache, then refreshes the list so the title recolours.
				if (!NewsListFragment.isHaveLooked(item.id)) {

					NewsListFragment.putHaveLooked(item.id);
					haveLookedMap.put(item.id, true);
					notifyDataSetChanged();
				}

				String countId = String.valueOf(item.countid);
				String nI = item.id;

				// Sends a user-action statistic with the item id and countid. countId is parsed as
				// an int when non-empty, so a non-numeric value throws here.
				if ((countId != null && !countId.isEmpty()) || (nI != null && !nI.isEmpty()))
					Functions.statisticsUserAction(nI, countId != null && !countId.isEmpty() ? Integer.parseInt(countId) : 0);

				// Type "2" opens the special-report screen with the url. Otherwise a url ending in
				// ".json" opens the native detail screen, and any other url opens the in-app
				// browser with titleName as its title. item.url must be non-null on these paths.
				if ("2".equals(item.type)) {
					Intent intent = new Intent(context, NewsSpecialReportScreen.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", item.url);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					if (item.url.endsWith(".json")) {
						NewsDetailActivity.start(context, item.url, nI, item.title, titleName,
								item.source, item.summary, "", item.advTypeShare);
					} else {
						Intent intent = new Intent(context, BrowserActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("nexturl", item.url);
						mBundle.putString("names", titleName);
						intent.putExtras(mBundle);
						context.startActivity(intent);
					}
				}
			}
		}

		/**
		 * Exposes the click flag that onItemClick sets, for the list's owner to read and reset.
		 */
		public boolean isClickItemPause() {
			return clickItemPause;
		}

		public void setClickItemPause(boolean clickItemPause) {
			this.clickItemPause = clickItemPause;
		}

		public KxNewsVo getKxNewsVo() {
			return kxNewsVo;
		}

		/**
		 * Holds the article row's views, found once in findZiXunComponent. Its class on the tag
		 * also marks the row as an article for getView.
		 */
		public static class Holder {
			public ImageView image;
			public TextView news_title;
			public TextView news_time;
			public TextView news_yuedu;
			public TextView news_biaozhi;
			public TextView news_summary;
			public TextView news_comment;
			public View ll_stock;
			public View ll_center_iv;
			public View ll_iv;
			public View divider;
			public NewsStockView stock1;
			public NewsStockView stock2;
			public NewsStockView stock3;
			public View blank;
			public ImageView iv_zx0;
			public ImageView iv_zx1;
			public ImageView iv_zx2;
		}

		/**
		 * Holds the advert row's views. Its class on the tag marks the row as an advert for
		 * getView.
		 */
		public static class AdHolder {
			public TextView news_title;// 广告标题
			public ImageView rightImage;// 右侧图片
			public View ll_ads;// 底部*3的线性布局
			public ImageView iv_ad1;// 底部广告1
			public ImageView iv_ad2;// 底部广告2
			public ImageView iv_ad3;// 底部广告3
			public ImageView iv_big;// 顶部一张大图
			public ImageView close_ad;// 关闭广告
			/**
			 * Container of rightImage, shown and hidden together with it.
			 */
			public View ll_iv;
		}

		/**
		 * An inner, non-static class so it can remove its item from kxNewsVo and call
		 * notifyDataSetChanged on the enclosing adapter.
		 */
		public class AdCloseClickListener implements OnClickListener {

			private final KxItem kxItem;

			public AdCloseClickListener(KxItem kxItem) {
				this.kxItem = kxItem;
			}

			@Override
			public void onClick(View v) {
				// 处理广告移除操作
				kxNewsVo.data.remove(kxItem);
				// Also tells NewsListFragment to drop the advert by its numeric pcode. A
				// non-numeric pcode is ignored, and the local removal still happens.
				try {
					NewsListFragment.removeAd(Integer.parseInt(kxItem.advertData.pcode));
				} catch (Exception e) {
				}
				notifyDataSetChanged();
				// closetype 2 or 5 records the close in memory, and any other number saves a
				// closed date. Because the close button appears only for "1" to "3", a click here
				// stores "2" in memory and persists "1" and "3". Parse failures skip recording.
				try {
					AdvertData advertData = kxItem.advertData;
					int closeType = Integer.parseInt(advertData.closetype);
					String closeKey = advertData.vs + advertData.pcode;
					if (closeType == 2 || closeType == 5) {
						AdvertisementController.getInstance().advertClose.put(closeKey, true);
					} else {
						PreferencesManager.getInstance().saveAdvertClosedDate(closeKey);
					}
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Feeds a ViewFlow carousel with JpNewsVo headlines interleaved with a separate advert list.
	 * The list stays empty until refresh is called.
	 */
	public static class AdsAdapter extends BaseAdapter {
		private Context context;
		private ViewFlow mViewFlow;
		private JpNewsVo mDataVo;
		/**
		 * Rebuilt from scratch on every refresh, and the only source for getCount, getItem and
		 * getView.
		 */
		private List<NewsVo> adsList = new ArrayList<NewsVo>();
		/**
		 * Stored as given, so changes the caller makes to this list appear at the next refresh.
		 */
		public List<NewsVo> avdList113;

		public AdsAdapter(Context context, ViewFlow mViewFlow, JpNewsVo mDataVo, List<NewsVo> avdList) {
			this.context = context;
			this.mViewFlow = mViewFlow;
			this.mDataVo = mDataVo;
			this.avdList113 = avdList;
		}

		/**
		 * 广告轮播，只有设定广告轮播时调用。
		 */
		public void carouselAdvert(AdvertData advertData) {
			// Auto-play starts only when playstyle is "1". intervals is in seconds and converted
			// to milliseconds, so "5" becomes 5000. A non-numeric interval throws.
			if (advertData != null && advertData.playstyle.equals("1")) {
				int intervals = Integer.parseInt(advertData.intervals) * 1000;
				mViewFlow.startAutoCarousel(intervals);
			}
		}

		/**
		 * 停止广告。
		 */
		public void stopCarousel() {
			// Stops the ViewFlow's auto-play. A later carouselAdvert or refresh with advert data
			// can restart it.
			mViewFlow.stopAutoCarousel();
		}

		public JpNewsVo getmDataVo() {
			return mDataVo;
		}

		/**
		 * 重新设置轮播。
		 */
		public void refresh(AdvertData advertData) {
			// Interleaves the two sources index by index, headline first. For headlines H0, H1, H2
			// and adverts A0, the order is H0, A0, H1, H2. The carousel returns to the first page
			// when there is content, the view is notified, and auto-play restarts only when advert
			// data is given.
			adsList.clear();

			List<NewsVo> dataList = mDataVo.getHeadList();
			int maxSize = dataList.size() > avdList113.size() ? dataList.size() : avdList113.size();
			for (int i = 0; i < maxSize; i++) {
				if (dataList.size() > i) {
					adsList.add(dataList.get(i));
				}
				if (avdList113.size() > i) {
					adsList.add(avdList113.get(i));
				}
			}
			if (adsList.size() > 0) {
				mViewFlow.setSelection(0);
			}
			notifyDataSetChanged();
			if (advertData != null) {
				carouselAdvert(advertData);
			}

		}

		@Override
		public int getCount() {
			// Counts the interleaved list built by refresh, so the count is zero before the first
			// refresh.
			return adsList.size();
		}

		@Override
		public Object getItem(int position) {
			return adsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: inflate and tag on the first use, then reuse the tag. The
			// image is loaded by url without a placeholder, and the title text is set on every
			// bind.
			HeaderNews holder;
			if (convertView == null) {
				holder = new HeaderNews();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_head_image_item, parent, false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.headImage);
				holder.textView = (TextView) convertView.findViewById(R.id.headText);
				convertView.setTag(holder);
			} else {
				holder = (HeaderNews) convertView.getTag();
			}
			NewsVo vo = adsList.get(position);
			String imageUrl = vo.getImgUrl();
			DzhLruCache.getInstance(context).loadImage(imageUrl, holder.imageView);
			holder.textView.setText(vo.getTitle());
			return convertView;
		}

		/**
		 * Views of one carousel page, kept as the tag of the inflated page.
		 */
		public class HeaderNews {
			public ImageView imageView;
			public TextView textView;
		}
	}

	/**
	 * Works like AdsAdapter but uses KxNewsVo header bigImgNews as the headline source. Page
	 * height follows the image's aspect ratio, taken either from each item's imgpx or from the
	 * downloaded image bounds.
	 */
	public static class KxAdsAdapter extends BaseAdapter {

		private List<KxItem> adsList = new ArrayList<KxItem>();
		public List<KxItem> avdList113;

		private Context context;
		private ViewFlow mViewFlow;
		private KxNewsVo mDataVo;

		/**
		 * Static, so all instances share it. It maps image url to a weak reference to the decoded
		 * bitmap, letting a bitmap be reused while something else still holds it. Entries are
		 * never removed, even after their bitmaps are collected.
		 */
		private static final Map<String, WeakReference<Bitmap>> map = new HashMap<String, WeakReference<Bitmap>>();

		public KxAdsAdapter(Context context, ViewFlow mViewFlow, KxNewsVo mDataVo, List<KxItem> avdList) {
			this.context = context;
			this.mViewFlow = mViewFlow;
			this.mDataVo = mDataVo;
			this.avdList113 = avdList;
		}

		/**
		 * 广告轮播，只有设定广告轮播时调用。
		 */
		public void carouselAdvert(AdvertData advertData) {
			if (advertData != null && advertData.playstyle.equals("1")) {
				int intervals = Integer.parseInt(advertData.intervals) * 1000;
				mViewFlow.startAutoCarousel(intervals);
			}
		}

		/**
		 * 停止广告。
		 */
		public void stopCarousel() {
			mViewFlow.stopAutoCarousel();
		}

		public KxNewsVo getmDataVo() {
			return mDataVo;
		}

		/**
		 * 重新设置轮播。
		 */
		public void refresh(AdvertData advertData) {
			adsList.clear();

			// Raw list, so each element is cast to KxItem when added and must be one.
			List dataList = mDataVo.header.bigImgNews;
			int maxSize = dataList.size() > avdList113.size() ? dataList.size() : avdList113.size();
			for (int i = 0; i < maxSize; i++) {
				if (dataList.size() > i) {
					adsList.add((KxItem) dataList.get(i));
				}
				if (avdList113.size() > i) {
					adsList.add(avdList113.get(i));
				}
			}
			if (adsList.size() > 0) {
				mViewFlow.setSelection(0);
			}
			notifyDataSetChanged();
			if (advertData != null) {
				carouselAdvert(advertData);
			}

		}

		@Override
		public int getCount() {
			return adsList.size();
		}

		@Override
		public Object getItem(int position) {
			return adsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HeaderNews holder;
			if (convertView == null) {
				holder = new HeaderNews();

				convertView = LayoutInflater.from(context).inflate(R.layout.news_kuaixun_head_image_item, parent, false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.headImage);
				holder.textView = (TextView) convertView.findViewById(R.id.headText);
				convertView.setTag(holder);
			} else {
				holder = (HeaderNews) convertView.getTag();
			}
			// A negative position returns the page without binding any data.
			if (position < 0)
				return convertView;

			KxItem item = adsList.get(position);
			// When no item carries imgpx, the image loads normally and AdImageLoadListener sets
			// the height from the real image bounds. Otherwise the height comes from imgpx and the
			// raw bytes are decoded in the callback below.
			boolean isAllEmpty = allEmpty();
			if (isAllEmpty) {
				DzhLruCache.getInstance(context).loadImage(item.img, holder.imageView, null, new AdImageLoadListener(holder.imageView), 0,
						0);
			} else {
				resetViewParams(holder.imageView, item.imgpx);
				final ImageView imageView = holder.imageView;
				DzhLruCache.getInstance(context).loadData(item.img, new ImageLoadListener() {
					
					@Override
					public void loadOver(String url, byte[] data) {
						Bitmap bitmap = null;
						if (!TextUtils.isEmpty(url)) {
							WeakReference<Bitmap> ref = map.get(url);
							if (ref != null) {
								bitmap = ref.get();
							}
							if (bitmap == null && data != null) {
								bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
								if (bitmap != null) {
									map.put(url, new WeakReference<Bitmap>(bitmap));
								}
							}
						} else if (data != null) {
							bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						}
						imageView.setImageBitmap(bitmap);
					}
				});
			}

			holder.textView.setText(item.title);

			return convertView;
		}

		/**
		 * Returns true when no item has imgpx, and also when the list is empty.
		 */
		private boolean allEmpty() {
			boolean isAllEmpty = true;
			for (KxItem item : adsList) {
				if (item.imgpx != null) {
					isAllEmpty = false;
					break;
				}
			}
			return isAllEmpty;
		}

		/**
		 * Registers each image view once, then sizes every registered view to h = w * py2 / px2,
		 * so all carousel pages share one height. For example, a width of 1080 with imgpx
		 * {"640","300"} gives 1080 * 300 / 640 = 506. An unparseable size, or a view with zero
		 * width before layout, returns without resizing. px needs at least two entries.
		 */
		private void resetViewParams(ImageView iv, String[] px) {
			if (!list.contains(iv))
				list.add(iv);
			if (px == null)
				return;
			int px2 = 0;
			int py2 = 0;
			try {
				px2 = Integer.parseInt(px[0]);
				py2 = Integer.parseInt(px[1]);
			} catch (NumberFormatException e) {
			}
			int w = iv.getWidth();
			if (px2 == 0 || py2 == 0 || w == 0)
				return;

			int h = w * py2 / px2;
			for (int i = 0; i < list.size(); i++) {
				ImageView iv2 = list.get(i);
				ViewGroup.LayoutParams lps = iv2.getLayoutParams();
				if (lps == null) {
					lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
					iv2.setLayoutParams(lps);
				} else {
					if (lps.height == h)
						continue;

					lps.height = h;
					iv2.setLayoutParams(lps);
				}
			}
		}

		/**
		 * Every image view passed to resetViewParams is kept here for the adapter's lifetime, so a
		 * new ratio reaches pages already created.
		 */
		private ArrayList<ImageView> list = new ArrayList<ImageView>();

		public class HeaderNews {
			public ImageView imageView;
			public TextView textView;
		}

		/**
		 * Sets the view height from the downloaded image's aspect ratio. A bounds-only decode
		 * reads the size without allocating a bitmap. For example, a view 1080 wide and a 750x300
		 * image give 1080 * 300 / 750 = 432. A zero dimension returns early, and params are
		 * changed only when the height differs.
		 */
		public class AdImageLoadListener implements ImageLoadListener {

			private ImageView imageView;

			public AdImageLoadListener(ImageView iv) {
				imageView = iv;
			}

			@Override
			public void loadOver(String url, byte[] data) {
				if (imageView != null && data != null) {
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, op);

					if (op.outHeight * op.outWidth == 0) {
						return;
					}
					int height = imageView.getWidth() * op.outHeight / op.outWidth;
					ViewGroup.LayoutParams lps = imageView.getLayoutParams();
					if (lps == null) {
						lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
						imageView.setLayoutParams(lps);
					} else {
						if (lps.height == height)
							return;
						lps.height = height;
						imageView.setLayoutParams(lps);
					}
				}
			}
		}
	}

	/**
	 * Binds StockNewsVo news into rows themed by LookFace, which defaults to BLACK. It also
	 * carries an opaque extra object for its owner.
	 */
	public static class StockNewsAdapter extends BaseAdapter {

		private Context context;
		private StockNewsVo mStockNewsVo;

		private LookFace mLookFace = LookFace.BLACK;
		// 额外的数据
		private Object mExtralData;

		public StockNewsAdapter(Context context, StockNewsVo stockNewsVo) {
			this.context = context;
			this.mStockNewsVo = stockNewsVo;
		}

		/**
		 * A null theme is ignored. A new theme triggers a rebind so every visible row picks up the
		 * new background and colours.
		 */
		public void changeLookFace(LookFace l) {
			if (l != null) {
				mLookFace = l;
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// A null value object gives zero rows. Otherwise getNews() must return a non-null
			// list.
			if (mStockNewsVo == null) {
				return 0;
			}
			return mStockNewsVo.getNews().size();
		}

		@Override
		public Object getItem(int position) {
			return mStockNewsVo.getNews().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class Holder {
			public ImageView newsLeftImg;
			public TextView newsTitle;
			public TextView news_summary;
			public AutoLineTextView newsBottom;
		}

		/** 获取 type 对应的string */
		private String getTypeString(int type) {
			// Looks up the label for a type code in the value object's own type table, not in
			// getTypeName.
			return mStockNewsVo.getTypes().get(type);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				// Inflating with a null parent drops the layout params declared on the layout's
				// root.
				convertView = LayoutInflater.from(context).inflate(R.layout.ui_news_item, null);
				convertView.setBackgroundResource(R.drawable.theme_black_item_stock_news_bg);
				holder.newsLeftImg = (ImageView) convertView.findViewById(R.id.newsLeftImg);
				holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
				holder.news_summary = (TextView) convertView.findViewById(R.id.news_summary);
				holder.newsBottom = (AutoLineTextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The background is reapplied on every bind because a recycled row may have been
			// styled for the other theme.
			if (mLookFace == LookFace.WHITE) {
				convertView.setBackgroundResource(R.drawable.theme_white_item_stock_news_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.theme_black_item_stock_news_bg);
			}
			StockNewItem item = mStockNewsVo.getNews().get(position);
			String summary = item.getSummary();
			holder.newsTitle.setVisibility(View.VISIBLE);
			holder.newsTitle.setText(item.getTitle());
			// The white theme uses colour resources, while the black theme uses fixed ARGB values.
			// In both, read items get a dimmer title and summary.
			if (mLookFace == LookFace.WHITE) {
				if (NewsListFragment.isHaveLooked(item.getId())) {
					holder.newsTitle.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
					holder.news_summary.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
				} else {
					holder.newsTitle.setTextColor(context.getResources().getColor(R.color.zixun_title));
					holder.news_summary.setTextColor(context.getResources().getColor(R.color.zixun_summary));
				}

			} else {
				if (NewsListFragment.isHaveLooked(item.getId())) {
					holder.newsTitle.setTextColor(0xffb4bdce);
					holder.news_summary.setTextColor(0xffb4bdce);
				} else {
					holder.newsTitle.setTextColor(0xffffffff);
					holder.news_summary.setTextColor(0xff808080);
				}
			}

			if (summary == null || summary.isEmpty()) {
				holder.news_summary.setVisibility(View.GONE);
			} else {
				holder.news_summary.setVisibility(View.VISIBLE);
				holder.news_summary.setText(summary);
			}
			String newsImgUrl = item.getImg();
			if (newsImgUrl == null || newsImgUrl.isEmpty()) {
				holder.newsLeftImg.setImageBitmap(null);
				holder.newsLeftImg.setVisibility(View.GONE);
			} else {
				holder.newsLeftImg.setVisibility(View.VISIBLE);
				DzhLruCache.getInstance(context).loadImage(newsImgUrl, holder.newsLeftImg, R.drawable.news_default_img);
			}

			// 时间
			String time = item.getOtime();
			// Each bind resets the bottom text to two lines and hides its resource-type mark,
			// since the view is recycled.
			holder.newsBottom.lines = 2;// 默认2行
			holder.newsBottom.showResType(false);
			String typeStr = getTypeString(item.getType());
			// Strips the first and last characters of the label, so "[X]" becomes "X". A non-null
			// label needs at least two characters.
			typeStr = typeStr != null ? typeStr.substring(1, typeStr.length() - 1) : "";
			String endStr;
			// Type 2 puts the source before the label and formats time with handleTimeFormat3.
			// Other types show only the label and the handleTimeFormat time.
			if (item.getType() == 2) {

				String ti = Functions.handleTimeFormat3(time);

				endStr = item.getSource() + "      " + typeStr + "     " + ti;
			} else {
				endStr = typeStr + "     " + Functions.handleTimeFormat(time);
			}
			holder.newsBottom.setEndText(endStr,
					context.getResources().getDimensionPixelSize(R.dimen.font12),
					context.getResources().getColor(R.color.zixun_time));

			return convertView;
		}

		public StockNewsVo getmStockNewsVo() {
			return mStockNewsVo;
		}

		/**
		 * Opaque data kept for the adapter's owner. The adapter itself never reads it.
		 */
		public void setExtraData(Object data) {
			mExtralData = data;
		}

		public Object getExtraData() {
			return mExtralData;
		}

	}

	/**
	 * Binds new-stock rows showing name and two dates. getItem returns null and every id is 0, so
	 * callers must read entries through getXgfaList.
	 */
	public static class NewStockAdapter extends BaseAdapter {
		private List<NewsXgfxVo> xgfaList;
		public Context context;

		public NewStockAdapter(Context context, List<NewsXgfxVo> xgfaList) {
			this.context = context;
			this.xgfaList = xgfaList;
		}

		@Override
		public int getCount() {
			if (xgfaList == null) {
				return 0;
			}
			return xgfaList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public List<NewsXgfxVo> getXgfaList() {
			return xgfaList;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class Holder {
			private TextView stockName;
			private TextView sgr;
			private TextView ssr;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(
						context).inflate(R.layout.new_stock_item, null);
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				holder.sgr = (TextView) convertView.findViewById(R.id.sgr);
				holder.ssr = (TextView) convertView.findViewById(R.id.ssr);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Each row shows the stock name and two date strings taken directly from the item.
			NewsXgfxVo item = xgfaList.get(position);
			holder.stockName.setText(item.getGpmc());
			holder.sgr.setText(item.getOipsdate());
			holder.ssr.setText(item.getLdate());
			return convertView;
		}

	}

	/**
	 * Binds JpNewsVo data-list news with read colouring, image, time, label, view count and up to
	 * three stocks. getCount needs mDataVo and its data list to be non-null.
	 */
	public static class MyStockInfoAdapter extends BaseAdapter {

		public Context context;
		public JpNewsVo mDataVo;

		public MyStockInfoAdapter(Context context, JpNewsVo dataVo) {
			this.mDataVo = dataVo;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mDataVo.getDataList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public JpNewsVo getmDataVo() {
			return mDataVo;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class Holder {
			public LinearLayout layout_img;
			public ImageView newsLeftImg;
			public TextView newsTitle;
			public TextView news_summary;
			public TextView news_time;
			public View diliver;
			public TextView news_biaozhi;
			public TextView news_yuedu;
			public LinearLayout ll_stock;
			public NewsStockView stock1;
			public NewsStockView stock2;
			public NewsStockView stock3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ui_json_news_item, null);
				holder.layout_img = (LinearLayout) convertView.findViewById(R.id.ll_iv);
				holder.newsLeftImg = (ImageView) convertView.findViewById(R.id.newsLeftImg);
				holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
				holder.news_summary = (TextView) convertView.findViewById(R.id.news_summary);
				holder.news_biaozhi = (TextView) convertView.findViewById(R.id.news_biaozhi);
				holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
				holder.diliver = convertView.findViewById(R.id.divider);
				holder.news_yuedu = (TextView) convertView.findViewById(R.id.news_yuedu);
				holder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
				holder.stock1 = (NewsStockView) convertView.findViewById(R.id.stock1);
				holder.stock2 = (NewsStockView) convertView.findViewById(R.id.stock2);
				holder.stock3 = (NewsStockView) convertView.findViewById(R.id.stock3);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			NewsVo vo = mDataVo.getDataList().get(position);
			String summary = vo.getContent();
			holder.newsTitle.setVisibility(View.VISIBLE);
			holder.newsTitle.setText(vo.getTitle());
			holder.newsTitle.setMaxLines(2);
			if (NewsListFragment.isHaveLooked(vo.getId())) {
				holder.newsTitle.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
			} else {
				holder.newsTitle.setTextColor(context.getResources().getColor(R.color.zixun_title));
			}
			// A visible summary limits the title to one line so the row keeps its height.
			if (summary == null || summary.isEmpty()) {
				holder.news_summary.setVisibility(View.GONE);
			} else {
				holder.news_summary.setVisibility(View.VISIBLE);
				holder.news_summary.setText(summary);
				holder.newsTitle.setMaxLines(1);
			}

			String newsImgUrl = vo.getImgUrl();
			if (newsImgUrl == null || newsImgUrl.isEmpty()) {
				holder.layout_img.setVisibility(View.GONE);
				holder.newsLeftImg.setImageBitmap(null);
				holder.newsLeftImg.setVisibility(View.GONE);
			} else {
				holder.layout_img.setVisibility(View.VISIBLE);
				holder.newsLeftImg.setVisibility(View.VISIBLE);
				DzhLruCache.getInstance(context).loadImage(newsImgUrl, holder.newsLeftImg, R.drawable.news_default_img);
			}
			// 时间
			String time = Functions.handleTimeFormat(vo.getTime());
			holder.news_time.setText(time);

			// When there is no resType label, the origin text is appended to the time instead.
			if (TextUtils.isEmpty(vo.getResType())) {
				holder.news_biaozhi.setVisibility(View.GONE);
				holder.news_time.setText(time + "      " + vo.getOrigins());
			} else {
				holder.news_biaozhi.setVisibility(View.VISIBLE);
				holder.news_biaozhi.setText(vo.getResType());
			}
			if (TextUtils.isEmpty(vo.getViews()) || vo.getViews().equals("0")) {
				holder.news_yuedu.setVisibility(View.GONE);
				holder.diliver.setVisibility(View.GONE);
			} else {
				holder.news_yuedu.setVisibility(View.VISIBLE);
				holder.diliver.setVisibility(View.VISIBLE);
				holder.news_yuedu.setText(vo.getViews() + "阅读");
			}
			// Fills stock slots for zero to three stocks, hiding the stock bar when there are
			// none.
			ArrayList<NewsStock> stockList = vo.stock;
			int size = stockList == null ? 0 : stockList.size();
			holder.ll_stock.setVisibility(View.VISIBLE);
			if (size == 0) {
				holder.ll_stock.setVisibility(View.GONE);
				holder.stock1.setNewsStock(null);
				holder.stock2.setNewsStock(null);
				holder.stock3.setNewsStock(null);
			} else if (size == 1) {
				holder.stock1.setNewsStock(stockList.get(0));
				holder.stock2.setNewsStock(null);
				holder.stock3.setNewsStock(null);
			} else if (size == 2) {
				holder.stock1.setNewsStock(stockList.get(0));
				holder.stock2.setNewsStock(stockList.get(1));
				holder.stock3.setNewsStock(null);
			} else if (size == 3) {
				holder.stock1.setNewsStock(stockList.get(0));
				holder.stock2.setNewsStock(stockList.get(1));
				holder.stock3.setNewsStock(stockList.get(2));
			}
			return convertView;
		}
	}

	/**
	 * Binds self-selected stock news into the shared news row, with the title above and a bottom
	 * line of stock name, type and time.
	 */
	public static class SelfStockAdapter extends BaseAdapter {

		public Context context;
		private ArrayList<JsonNewsItem> mineStockNewsList;

		public SelfStockAdapter(Context context, ArrayList<JsonNewsItem> mineStockNewsList) {
			this.mineStockNewsList = mineStockNewsList;
			this.context = context;
		}


		@Override
		public int getCount() {
			if (mineStockNewsList != null) {
				return mineStockNewsList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mineStockNewsList != null && mineStockNewsList.size() > position) {
				return mineStockNewsList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class Holder {
			public TextView news_title;
			public AutoLineTextView mTitle;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ui_news_item, null);
				holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
				holder.mTitle = (AutoLineTextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// A position beyond the list returns the recycled view as it is, without binding.
			if (mineStockNewsList.size() <= position) {
				return convertView;
			}
			JsonNewsItem item = mineStockNewsList.get(position);


			String stockName = item.getStockname();
			holder.news_title.setVisibility(View.VISIBLE);
			holder.news_title.setSingleLine(false);
			holder.news_title.setMaxLines(2);
			holder.news_title.setText(item.getTitle());
			if (NewsListFragment.isHaveLooked(item.getId())) {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
			} else {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title));
			}
			holder.mTitle.lines = 2;// 默认2行
			// The type string is parsed as an int, so a non-numeric value throws. The label is
			// wrapped in brackets, and an unknown code gives an empty string. For example, "2"
			// gives "[研究报告]".
			String typeStr = getTypeName(Integer.parseInt(item.getType()));
			typeStr = typeStr != null ? "[" + typeStr + "]" : "";


			// The bottom line is the stock name, the bracketed type and the formatted time,
			// separated by three spaces, drawn in the 12-size font and time colour.
			String endStr = stockName + "   " + typeStr + "   " + Functions.handleTimeFormat(item.getOtime());
			holder.mTitle.setEndText(endStr,
					context.getResources().getDimensionPixelSize(R.dimen.font12),
					context.getResources().getColor(R.color.zixun_time));

			return convertView;
		}

		public ArrayList<JsonNewsItem> getMineStockNewsList() {
			return mineStockNewsList;
		}
	}
}
