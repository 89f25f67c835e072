/*
 * Settings screen with one master switch and sixteen per-item switches, each an ImageView that
 * shows an on or off drawable. All switch state lives in the ShortThreadManager singleton: the
 * activity reads it to choose each image and writes the flipped value back when a switch is
 * clicked. init wires every view to the one onClick listener, paints the master switch, calls
 * updateView for the sixteen item images, and applies the theme last. Each item click flips one
 * manager flag and then calls updateView, so every image is redrawn from the stored state. Six
 * items (dbmr, dbmc, ydmp buy and sell, mdfd buy and sell) change only when the user is logged in
 * and getLevel2Limit returns true.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

/**
 * Implements View.OnClickListener itself, so every clickable view registered in init routes to the
 * single onClick method, which branches on the view id.
 */
public class ShortThreadSettingActivity extends BaseActivity implements View.OnClickListener{
	public ImageView settingSwitch;
	public ImageView dbmrSwitch;
	public ImageView dbmcSwitch;
	public ImageView ydmpBuySwitch;
	public ImageView ydmpSellSwitch;
	public ImageView hjfsSwitch;
	public ImageView jsxdSwitch;
	public ImageView jgchSwitch;
	public ImageView jgthSwitch;
	public ImageView jgchChartSwitch;
	public ImageView jgthChartSwitch;
	public ImageView fzdtbSwitch;
	public ImageView dkzdtbSwitch;
	public ImageView mdfdBuySwitch;
	public ImageView mdfdSellSwitch;
	public ImageView lszsSwitch;
	public ImageView dyzsSwitch;
	/**
	 * Public and reassigned from getInstance() on every updateView call; onClick does not use it
	 * and calls getInstance() each time instead.
	 */
	public ShortThreadManager shortThreadManager;

	/**
	 * Assigned only in init; changeLookFace recolours it, so the header tint needs init to have
	 * run.
	 */
	private RelativeLayout header;
	/**
	 * Left header button; clicking it finishes the activity.
	 */
	private View mFinishActicity;
	private View about;
	
	/**
	 * Lets the base class apply the theme first, then sets the header background. A null face
	 * returns early, and any face other than BLACK or WHITE leaves the header colour unchanged.
	 */
	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		if(face == null){
			return ;
		}
		switch (face) {
		case BLACK:
			header.setBackgroundColor(getResources().getColor(R.color.menutem_bg_color));
			break;
		case WHITE:
			header.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order matters here: setContentView must run before any findViewById, and every listener must
	 * be attached before the images are painted from manager state.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.short_thread_setting_activity);
		header = (RelativeLayout) findViewById(R.id.header);
		mFinishActicity = findViewById(R.id.head_menu_left);
		mFinishActicity.setOnClickListener(this);
		about=findViewById(R.id.about);
		about.setOnClickListener(this);
		
		// The master switch is painted separately below because updateView does not touch it, and
		// its click branch sets its own image.
		settingSwitch = (ImageView) findViewById(R.id.setting_sw);
		settingSwitch.setOnClickListener(this);
		
		dbmrSwitch = (ImageView) findViewById(R.id.dbmr_sw);
		dbmcSwitch = (ImageView) findViewById(R.id.dbmc_sw);
		ydmpBuySwitch = (ImageView) findViewById(R.id.ydmp_buy_sw);
		ydmpSellSwitch = (ImageView) findViewById(R.id.ydmp_sell_sw);
		hjfsSwitch = (ImageView) findViewById(R.id.hjfs_sw);
		jsxdSwitch = (ImageView) findViewById(R.id.jsxd_sw);
		jgchSwitch = (ImageView) findViewById(R.id.jgch_sw);
		jgthSwitch = (ImageView) findViewById(R.id.jgth_sw);
		jgchChartSwitch = (ImageView) findViewById(R.id.jgch_chart_sw);
		jgthChartSwitch = (ImageView) findViewById(R.id.jgth_chart_sw);
		fzdtbSwitch = (ImageView) findViewById(R.id.fzdtb_sw);
		dkzdtbSwitch = (ImageView) findViewById(R.id.dkzdtb_sw);
		mdfdBuySwitch = (ImageView) findViewById(R.id.mdfd_buy_sw);
		mdfdSellSwitch = (ImageView) findViewById(R.id.mdfd_sell_sw);
		lszsSwitch = (ImageView) findViewById(R.id.lszs_sw);
		dyzsSwitch = (ImageView) findViewById(R.id.dyzs_sw);
		
		dbmrSwitch.setOnClickListener(this);
		dbmcSwitch.setOnClickListener(this);
		ydmpBuySwitch.setOnClickListener(this);
		ydmpSellSwitch.setOnClickListener(this);
		hjfsSwitch.setOnClickListener(this);
		jsxdSwitch.setOnClickListener(this);
		jgchSwitch.setOnClickListener(this);
		jgthSwitch.setOnClickListener(this);
		jgchChartSwitch.setOnClickListener(this);
		jgthChartSwitch.setOnClickListener(this);
		fzdtbSwitch.setOnClickListener(this);
		dkzdtbSwitch.setOnClickListener(this);
		mdfdBuySwitch.setOnClickListener(this);
		mdfdSellSwitch.setOnClickListener(this);
		lszsSwitch.setOnClickListener(this);
		dyzsSwitch.setOnClickListener(this);
		
		// Shows the stored master state at start-up. On a first run it shows whatever
		// getMShortThreadSwitchOn returns by default.
		if(ShortThreadManager.getInstance().getMShortThreadSwitchOn()){
			settingSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			settingSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		updateView();

		// Run last so that header has already been found; passes the base class's current
		// mLookFace.
		changeLookFace(mLookFace);
	}

	/**
	 * Repaints all sixteen item images from the manager, not just the one that changed. That keeps
	 * each image matched to the stored flag even if a setter changed other flags as well. Each
	 * flag maps true to the on drawable and false to the off drawable.
	 */
	private void updateView(){
		shortThreadManager = ShortThreadManager.getInstance();
		if(shortThreadManager.isDbmr()){
			dbmrSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			dbmrSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isDbmc()){
			dbmcSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			dbmcSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isYdmpBuy()){
			ydmpBuySwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			ydmpBuySwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isYdmpSell()){
			ydmpSellSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			ydmpSellSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isHjfs()){
			hjfsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			hjfsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isJsxd()){
			jsxdSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			jsxdSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isJgch()){
			jgchSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			jgchSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isJgth()){
			jgthSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			jgthSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		
		if(shortThreadManager.isJgchChart()){
			jgchChartSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			jgchChartSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isJgthChart()){
			jgthChartSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			jgthChartSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		
		if(shortThreadManager.isFzdtb()){
			fzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			fzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		
		if(shortThreadManager.isDkzdtb()){
			dkzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			dkzdtbSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		
		if(shortThreadManager.isMdfdBuy()){
			mdfdBuySwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			mdfdBuySwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isMdfdSell()){
			mdfdSellSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			mdfdSellSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		
		if(shortThreadManager.isLszs()){
			lszsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			lszsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
		if(shortThreadManager.isDyzs()){
			dyzsSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
		}else{
			dyzsSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
		}
	}

	/**
	 * Every branch reads the current flag, stores its inverse and refreshes the images. A click
	 * whose id matches no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.setting_sw) {
			// b is the new value, not the current one. For example, with the master switch off, b
			// becomes true, the on image is shown, action 20378 is recorded, and then true is
			// stored. Turning it off records 20374 instead.
			boolean b = !ShortThreadManager.getInstance().getMShortThreadSwitchOn();
			if(b){
				settingSwitch.setImageResource(R.drawable.dzh_setting_switch_on);
				Functions.statisticsUserAction("", 20378);
			}else{
				settingSwitch.setImageResource(R.drawable.dzh_setting_switch_off);
				Functions.statisticsUserAction("", 20374);
			}
			ShortThreadManager.getInstance().setMShortThreadSwitchOn(b);

		} else if (id == R.id.head_menu_left) {
			finish();
		} else if (id == R.id.dbmr_sw) {
			// Both checks must pass or the click is ignored: the flag stays as it was and
			// updateView is not called, so the image keeps showing the old state.
			if (UserManager.getInstance().isLogin()) {
				// getLevel2Limit is called statically, not on the instance, and acts only as a
				// yes-or-no gate for this toggle.
				if (ShortThreadManager.getLevel2Limit()) {
					boolean b = ShortThreadManager.getInstance().isDbmr();
					b = !b;
					ShortThreadManager.getInstance().setDbmr(b);
					updateView();
				}
			}
		} else if (id == R.id.dbmc_sw) {
			if (UserManager.getInstance().isLogin()) {
				if (ShortThreadManager.getLevel2Limit()) {
					boolean b = ShortThreadManager.getInstance().isDbmc();
					b = !b;
					ShortThreadManager.getInstance().setDbmc(b);
					updateView();
				}
			}
		} else if (id == R.id.ydmp_buy_sw) {
			if (UserManager.getInstance().isLogin()) {
				if (ShortThreadManager.getLevel2Limit()) {
					boolean b = ShortThreadManager.getInstance().isYdmpBuy();
					b = !b;
					ShortThreadManager.getInstance().setYdmpBuy(b);
					updateView();
				}
			}
		} else if (id == R.id.ydmp_sell_sw) {
			if (UserManager.getInstance().isLogin()) {
				if (ShortThreadManager.getLevel2Limit()) {
					boolean b = ShortThreadManager.getInstance().isYdmpSell();
					b = !b;
					ShortThreadManager.getInstance().setYdmpSell(b);
					updateView();
				}
			}
		} else if (id == R.id.mdfd_buy_sw) {
			// Same login and getLevel2Limit gate as the dbmr, dbmc and ydmp branches.
			if (UserManager.getInstance().isLogin()) {
				if (ShortThreadManager.getLevel2Limit()) {
					boolean b = ShortThreadManager.getInstance().isMdfdBuy();
					b = !b;
					ShortThreadManager.getInstance().setMdfdBuy(b);
					updateView();
				}
			}
		} else if (id == R.id.mdfd_sell_sw) {
			if (UserManager.getInstance().isLogin()) {
				if (ShortThreadManager.getLevel2Limit()) {
					boolean b = ShortThreadManager.getInstance().isMdfdSell();
					b = !b;
					ShortThreadManager.getInstance().setMdfdSell(b);
					updateView();
				}
			}
		} else if (id == R.id.hjfs_sw) {
			// From here on, switches toggle with no login or getLevel2Limit check.
			boolean b = ShortThreadManager.getInstance().isHjfs();
			b = !b;
			ShortThreadManager.getInstance().setHjfs(b);
			updateView();
		} else if (id == R.id.jsxd_sw) {
			boolean b = ShortThreadManager.getInstance().isJsxd();
			b = !b;
			ShortThreadManager.getInstance().setJsxd(b);
			updateView();
		} else if (id == R.id.jgch_sw) {
			boolean b = ShortThreadManager.getInstance().isJgch();
			b = !b;
			ShortThreadManager.getInstance().setJgch(b);
			updateView();
		} else if (id == R.id.jgth_sw) {
			boolean b = ShortThreadManager.getInstance().isJgth();
			b = !b;
			ShortThreadManager.getInstance().setJgth(b);
			updateView();
		} else if (id == R.id.jgch_chart_sw) {
			boolean b = ShortThreadManager.getInstance().isJgchChart();
			b = !b;
			ShortThreadManager.getInstance().setJgchChart(b);
			updateView();
		} else if (id == R.id.jgth_chart_sw) {
			boolean b = ShortThreadManager.getInstance().isJgthChart();
			b = !b;
			ShortThreadManager.getInstance().setJgthChart(b);
			updateView();
		}else if (id == R.id.fzdtb_sw) {
			boolean b = ShortThreadManager.getInstance().isFzdtb();
			b = !b;
			ShortThreadManager.getInstance().setFzdtb(b);
			updateView();
		}else if (id == R.id.dkzdtb_sw) {
			boolean b = ShortThreadManager.getInstance().isDkzdtb();
			b = !b;
			ShortThreadManager.getInstance().setDkzdtb(b);
			updateView();
		}else if (id == R.id.lszs_sw) {
			boolean b = ShortThreadManager.getInstance().isLszs();
			b = !b;
			ShortThreadManager.getInstance().setLszs(b);
			updateView();
		}else if (id == R.id.dyzs_sw) {
			boolean b = ShortThreadManager.getInstance().isDyzs();
			b = !b;
			ShortThreadManager.getInstance().setDyzs(b);
			updateView();
		}
	}

}
