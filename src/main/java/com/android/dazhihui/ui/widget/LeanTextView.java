/*
 * A square corner-ribbon view that shows the first item of an advertisement as short text on a red
 * band drawn at 45 degrees. checkAdvert reads ad data for pcode from the AdvertisementController
 * singleton and compares it with the held advert: it shows a new one, updates on a changed vs, or
 * exits when none is returned. onShowAdvert checks the in-memory close map and the saved close
 * date before setAdvert makes the view visible. A click opens the item's callurl and, for some
 * close types, records the close. advertState, 1 once shown and 2 otherwise, gates the statistics
 * reporting.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.PreferencesManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.controller.AdvertisementController;
import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.widget.adv.AdAction;
import com.android.dazhihui.ui.widget.adv.IAdvert;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LeanTextView extends TextView implements IAdvert{
	private AdvertVo.AdvertData advert;
	public static final String DEFAULT_TEXT =" 热销 ";
	private String text;
	private Paint paint;
	private float minTextWidth;
	private int textWidth;
	private int pcode;
	/**
	 * Only the value 1 lets statisticsUserAction report anything; onShowAdvert sets it and
	 * onExitAdvert resets it.
	 */
	private int advertState=2;//广告状态：2，初始化状态；1，广告已展示。
	private int width;//代表控件的宽度
	private int bgColor;//三角背景的颜色
	private Paint bgPaint;//背景画笔
	private int textColor;//文字的颜色
	private static final int textSize=11;
	private static final int degree=45;//旋转角度
	
	public LeanTextView(Context context) {
		super(context);
		init();
	}
	public LeanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public LeanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}



	/**
	 * Text passes when every character encodes to one byte in the default charset and there are at
	 * most 4 characters, or otherwise at most 2. For example "hot" passes, but three Chinese
	 * characters fail; null or empty text fails.
	 */
	private boolean fit(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		if (text.length() == text.getBytes().length) {//英文
			return text.length() <= 4;
		} else {//中文
			return text.length() <= 2;
		}
	}
	
	private void init() {
		bgColor= Color.parseColor("#eb1a28");
		bgPaint= new Paint();
		bgPaint.setColor(bgColor);
		
		textColor=Color.WHITE;
		setText(DEFAULT_TEXT);
		setTextSize(textSize);
		// Measured after setTextSize so the minimum width matches the 11sp paint that setAdText
		// measures against.
		minTextWidth = getPaint().measureText(DEFAULT_TEXT);
		int padding = (int) getContext().getResources().getDimension(R.dimen.dip4);
		setPadding(padding, padding, padding, padding);
		// Stays hidden until setAdvert finds text that fits.
		setVisibility(View.GONE);
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (advert!=null&&advert.advList!=null&&advert.advList.size()!=0){
					AdvertVo.AdvItem advItem=advert.advList.get(0);
					Context context;
					// Prefers an Activity context for the jump, then the root view's context, and
					// otherwise unwraps a ContextThemeWrapper.
					if(getContext() instanceof Activity)
					{
						context=getContext();
					}
					else if(getRootView()!=null && getRootView().getContext() instanceof Activity)
					{
						context=getRootView().getContext();
					}else{
						ContextThemeWrapper cw = (ContextThemeWrapper)getContext();
						context=cw.getBaseContext();
					}

					LinkageJumpUtil.gotoPageAdv(advItem.callurl,context,advItem.countid,null);
					// For these close types a click also closes the ad, storing the close state
					// before hiding.
					if(advert.closetype.equals("4")||advert.closetype.equals("5")||advert.closetype.equals("6")){
						onClickCloseAdvert();
					}
				}
			}
		});
	}
	
	private void setAdvert(AdvertVo.AdvertData advert) {
		// Only the first item's text is used; text that fails fit leaves visibility and text
		// unchanged.
		if(advert!=null && advert.advList!=null && advert.advList.size()>0){
			String adText = advert.advList.get(0).text;
			if (fit(adText)) {
				if (getVisibility() != View.VISIBLE) {
					setVisibility(View.VISIBLE);
				}
				setAdText(adText);
			}
		}
	}
	
	@Override
	public void checkAdvert(){
		AdvertVo advertInfo = AdvertisementController.getInstance().getAdvertData();
		if(advertInfo != null){
			AdvertVo.AdvertData mAd = advertInfo.getAdvert(pcode);
			if(mAd == null){
				if(this.advert!=null){
					onExitAdvert();
					this.advert = null;
				}
			}else{
				if(this.advert==null){
					// For viewtype "1" or "2" an empty list means nothing to show, so the ad is
					// not stored and a later check can try again.
					if(mAd.viewtype.equals("1")||mAd.viewtype.equals("2")){
						if(mAd.advList==null||mAd.advList.size()==0){
							return;
						}
					}
					this.advert = mAd;
					onShowAdvert(mAd);
				}else if(!this.advert.vs.equals(mAd.vs)){
					if(mAd.viewtype.equals("1")||mAd.viewtype.equals("2")){
						if(mAd.advList==null||mAd.advList.size()==0){
							onExitAdvert();
							this.advert=null;
							return;
						}
					}
					this.advert = mAd;
					onUpdateAdvert(mAd);
				}
				
			}
		}
	}
	
	
	public void setAdText(String adv){
		float width=getPaint().measureText(adv);
		// Pads evenly on both sides until the text is at least as wide as DEFAULT_TEXT; for
		// example "new" gains spaces until it reaches that width.
		while(width<minTextWidth){
			adv=" "+adv+" ";
			width=getPaint().measureText(adv);
		}
		setText(adv);
		text=adv;
		paint=getPaint();
		// The width is cached so onDraw can center the text without measuring it again.
		textWidth=(int) paint.measureText(text);
		postInvalidate();
	}
	
	
	
	@Override
	public void onClickCloseAdvert() {//先保存广告关闭状态，再调退出广告
		if (this.advert!=null){
			int closeType=Integer.parseInt(this.advert.closetype);
			String adKey = this.advert.vs + this.advert.pcode;
			switch (closeType) {
				case 2:
				// Types 2 and 5 are remembered only in the controller's in-memory map; every other
				// type saves a close date under the key vs plus pcode.
				case 5:AdvertisementController.getInstance().advertClose.put(adKey, true);break;
				default:{
					PreferencesManager.getInstance().saveAdvertClosedDate(adKey);
				}
			}
		}
		onExitAdvert();
	}
	@Override
	public void onDestroyAdvert() {
		onExitAdvert();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// super.onDraw is not called, so only this rotated band and its text appear. Rotation is
		// about (width/2, width/2), the center, because onMeasure makes the view square.
		width=getWidth();
		paint = getPaint();
		canvas.save();
		canvas.rotate(degree,width/2f,width/2f);
		// The band runs from -0.5 to 1.5 times the width, so after rotation it reaches across the
		// whole diagonal.
		canvas.drawRect(-width*0.5f,getPaddingTop()*0.95f,width*1.5f,getPaddingTop()*1.4f+getTextSize(),bgPaint);
		paint.setColor(textColor);
		// Subtracting the negative ascent puts the text's top at the top padding.
		canvas.drawText(text, (width-textWidth)/2, getPaddingTop() - paint.ascent(), paint);
		canvas.restore();

	}

	@Override
	public void onExitAdvert() {
		advert=null;
		if (getVisibility()== View.VISIBLE) {
			setVisibility(View.GONE);
		}
		advertState=2;
	}

	@Override
	public void onPauseAdvert() {

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces height to equal the measured width.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	@Override
	public void onResumeAdvert() {
		statisticsUserAction();
		if (getVisibility() == View.VISIBLE) {
			postInvalidate();
		}
	}

	@Override
	public void onShowAdvert(AdvertVo.AdvertData advert) {
		// Reads the key from this.advert, so checkAdvert must assign the field before calling this
		// method.
		String adKey = this.advert.vs + this.advert.pcode;
		// An ad whose key is in the in-memory close map is not shown again while that map holds
		// it.
		if (!AdvertisementController.getInstance().advertClose.containsKey(adKey)) {
			PreferencesManager manager = PreferencesManager.getInstance();
			if(manager.hasAdvertClosedDate(adKey)){
				// Close types 1 and 4 with a saved date never show again.
				int closeType=Integer.parseInt(this.advert.closetype);
				switch (closeType) {
					case 1:			//广告显示，关闭后不再显示，永久对用户隐藏广告
					case 4:{return;
					}
					default: {
						long closeTime = manager.getAdvertClosedDate(adKey);
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						String date = formatter.format(new Date(closeTime));
						String today = formatter.format(new Date(System.currentTimeMillis()));
						// Types 3 and 6 stay hidden only when the saved close fell on today's
						// date. For example, a type 3 ad closed yesterday shows again.
						if (!(closeType == 3 || closeType == 6) || !date.equals(today)) {//如果上次记录的时间是“本日内关闭广告”，且还是这一天，就退出;否则继续展示广告
							setAdvert(advert);
							advertState=1;
						}
						return;
					}
				}
			}
			setAdvert(advert);
			advertState=1;
		}
	}

	@Override
	public void onUpdateAdvert(AdvertVo.AdvertData advert) {
		setAdvert(advert);
	}

	public static int setPcode(LeanTextView leanTextView, int advCode) {
		leanTextView.pcode=advCode;
		return advCode;
	}

	public static AdvertVo.AdvertData getAdvert(LeanTextView leanTextView) {
		return leanTextView.advert;
	}

	public void setAdvCode(final int advCode) {
		// pcode is assigned only when the 200 ms delay ends, and checkAdvert runs right after with
		// the new code.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setPcode(LeanTextView.this,advCode);
				checkAdvert();
			}
		},200);
	}
	//用户行为统计
	public void statisticsUserAction() {
		if (advertState == 1) {
			if (advert != null && advert.advList != null && advert.advList.size() > 0) {
				ArrayList<AdAction> actions = new ArrayList<AdAction>();

				for (AdvertVo.AdvItem item : advert.advList) {
					if (!TextUtils.isEmpty(item.countid)) {
						// Reports each item that has a non-empty countid, parsed as an int, under
						// the pcode.
						Functions.statisticsUserAction(String.valueOf(pcode), Integer.parseInt(item.countid));
					}
				}
				Functions.statisticsAdAction(actions);
			}
		}
	}
}
