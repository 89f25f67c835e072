/*
 * Settings screen with one on/off switch per push-notification category, where each tap writes
 * straight into the SettingManager singleton. init inflates the layout and wires the header and
 * all seven switches to this activity. It then hides rows whose DzhConstCustom feature flag is off
 * and paints each switch from its stored flag. onClick flips a stored flag and its switch image
 * together, and two categories also send an immediate 0/1 request. onResume repaints those two
 * switches, and onStop sends the combined push settings packet whenever the screen stops.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * A single activity instance acts as the header's title source, the header button listener and the
 * click listener for every switch, so onClick tells the switches apart by view identity.
 */
public class MessageCenterSettingScreen extends BaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener, View.OnClickListener
{
	private DzhHeader mDzhHeader;
	private ImageView mSelfStockToggleView;
	private ImageView mPublicMessageToggleView;
	private ImageView mWarnStockToggleView;
	private ImageView mSelfStockWarnToggleView;
	private ImageView mNewStockToggleView;
	private ImageView mCloudStrategyView;
	private ImageView mLotteryToggleView;
	private SettingManager mSettingMgr = SettingManager.getInstance();
	/**
	 * Holds the most recently built phone-number prompt; each call to
	 * warnTelephoneFirstAlertDialog replaces it, and the dialog's own buttons reach it again
	 * through getDialog.
	 */
	private Dialog mDialog;
	private View cloudStrategyView;
	private View selfStockView;
	private View stockWarnView;
	private View publicNewsView;
	private View cloudStrategyNotice;
	private View publicNewsNotice;
	private View stockWarnNotice;
	private View selfStockNews;
	private View selfStockNewsNotice;
	private View selfStockNotice;
	private View newStockView;
	private View newStockNotice;
	@Override
	public boolean OnChildClick(View v)
	{
		// Expects every header button to carry an Integer tag; tag 0 closes the screen, and any
		// other tag does nothing but is still reported as handled by returning true.
		int id = (Integer)v.getTag();
		switch (id)
		{
		case 0:
			finish();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Left empty because the title text and style are supplied through createTitleObj instead.
	 */
	@Override
	public void getTitle(DzhHeader header)
	{

	}

	@Override
	public void changeLookFace(LookFace face)
	{
		// The base class is updated before the null check, so base styling still runs for a null
		// face; mDzhHeader is null until init assigns it, hence the guards.
		super.changeLookFace(face);
		if (face == null)
		{
			return ;
		}
		switch (face)
		{
		case BLACK:
			if (mDzhHeader != null)
			{
				mDzhHeader.changeLookFace(face);
			}
			break;
		case WHITE:
			if (mDzhHeader != null)
			{
				mDzhHeader.changeLookFace(face);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.message_center_setting);

		mDzhHeader = (DzhHeader) findViewById(R.id.title);
		mSelfStockToggleView = (ImageView) findViewById(R.id.setting_self_stock_toggle);
		mWarnStockToggleView = (ImageView) findViewById(R.id.setting_warn_stock_toggle);
		mPublicMessageToggleView = (ImageView) findViewById(R.id.setting_public_message_toggle);
		mLotteryToggleView = (ImageView) findViewById(R.id.setting_lottery_toggle);
		mSelfStockWarnToggleView = (ImageView) findViewById(R.id.setting_warn_zixuan_toggle);
		mNewStockToggleView = (ImageView) findViewById(R.id.setting_new_stock_toggle);
		mCloudStrategyView = (ImageView) findViewById(R.id.setting_cloud_strategy_toggle);
		cloudStrategyView = findViewById(R.id.rl_cloud_strategy);
		cloudStrategyNotice = findViewById(R.id.tv_cloud_strategy_notice);
		publicNewsNotice = findViewById(R.id.tv_public_news_notice);
		stockWarnNotice = findViewById(R.id.tv_stock_warn_notice);
		selfStockNews = findViewById(R.id.rl_self_stock_news);
		selfStockNewsNotice = findViewById(R.id.tv_self_stock_news_notice);
		selfStockView = findViewById(R.id.rl_self_stock);
		stockWarnView = findViewById(R.id.rl_stock_warn);
		publicNewsView = findViewById(R.id.rl_public_news);
		selfStockNotice = findViewById(R.id.tv_self_stock_notice);
		newStockView = findViewById(R.id.rl_new_stock);
		newStockNotice = findViewById(R.id.tv_new_stock_notice);

		// The activity is passed for both arguments; because it implements TitleCreator,
		// createTitleObj is what fills in the title.
		mDzhHeader.create(this, this);

		mDzhHeader.setOnHeaderButtonClickListener(this);
		mSelfStockToggleView.setOnClickListener(this);
		mWarnStockToggleView.setOnClickListener(this);
		mPublicMessageToggleView.setOnClickListener(this);
		mLotteryToggleView.setOnClickListener(this);
		mSelfStockWarnToggleView.setOnClickListener(this);
		mNewStockToggleView.setOnClickListener(this);
		mCloudStrategyView.setOnClickListener(this);
		// Each gated block either paints its switch or hides the row plus its notice text. The
		// zixuan warning switch shows on only when the stored flag is true and a phone number is
		// known, e.g. flag true with no number paints off while the stored flag stays true.
		if(DzhConstCustom.isSupportSelfTransactionPush())
		{
			if(mSettingMgr.ismZiXuanStockWarnPush()==true&&TradeHelper.isHasTelephoneNum()==true)
			{
				mSelfStockWarnToggleView.setImageResource(R.drawable.setting_switch_on);
			}else
			{
				mSelfStockWarnToggleView.setImageResource(R.drawable.setting_switch_off);
			}
		}else
		{
			selfStockView.setVisibility(View.GONE);
			selfStockNotice.setVisibility(View.GONE);
		}
		if(DzhConstCustom.isSupportStockWarnPush())
		{
			if(mSettingMgr.isStockWarnPush()==true)
			{
				mWarnStockToggleView.setImageResource(R.drawable.setting_switch_on);
			}else
			{
				mWarnStockToggleView.setImageResource(R.drawable.setting_switch_off);
			}
		}else
		{
			stockWarnNotice.setVisibility(View.GONE);
			stockWarnView.setVisibility(View.GONE);
		}
		if(DzhConstCustom.isSupportPublicNewsPush())
		{
			if(mSettingMgr.isPublishMsgPush()==true)
			{
				mPublicMessageToggleView.setImageResource(R.drawable.setting_switch_on);
			}else
			{
				mPublicMessageToggleView.setImageResource(R.drawable.setting_switch_off);
			}
		}else
		{
			publicNewsNotice.setVisibility(View.GONE);
			publicNewsView.setVisibility(View.GONE);
		}
		if(DzhConstCustom.isSupportNewStockFirstOpenPush())
		{
			if(mSettingMgr.ismNewStockPush()==true)
			{
				mNewStockToggleView.setImageResource(R.drawable.setting_switch_on);
			}else
			{
				mNewStockToggleView.setImageResource(R.drawable.setting_switch_off);
			}
		}else
		{
			newStockView.setVisibility(View.GONE);
			newStockNotice.setVisibility(View.GONE);
		}
		// These three switches have no feature flag and are always painted from their stored
		// values.
		if (mSettingMgr.isSelfStockPush())
		{
			mSelfStockToggleView.setImageResource(R.drawable.setting_switch_on);
		} else
		{
			mSelfStockToggleView.setImageResource(R.drawable.setting_switch_off);
		}
		if (mSettingMgr.isLotteryPush())
		{
			mLotteryToggleView.setImageResource(R.drawable.setting_switch_on);
		} else
		{
			mLotteryToggleView.setImageResource(R.drawable.setting_switch_off);
		}
		if (mSettingMgr.isCloudStrategyPush())
		{
			mCloudStrategyView.setImageResource(R.drawable.setting_switch_on);
		} else
		{
			mCloudStrategyView.setImageResource(R.drawable.setting_switch_off);
		}
		// Runs after painting, so the hidden cloud-strategy switch still reflects its stored flag
		// and stays wired; hiding the row only makes it unreachable.
		cloudStrategyView.setVisibility(View.GONE);//将推送屏蔽
		cloudStrategyNotice.setVisibility(View.GONE);
		selfStockNews.setVisibility(View.GONE);
		selfStockNewsNotice.setVisibility(View.GONE);

	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObj)
	{
		titleObj.style = 40;
		// Title text comes from the push_setting string resource; the header reads these fields
		// when it builds the bar.
		titleObj.mTitle = this.getString(R.string.push_setting);
	}

	@Override
	public void onClick(View v)
	{
		// At most one branch runs. Each branch reads the stored flag and writes its opposite, then
		// repaints, so the image follows the stored value rather than the previous image.
		if(v==mSelfStockWarnToggleView)
		{

			// Without a phone number the prompt is shown and the stored flag is left untouched, so
			// the switch cannot be turned on or off until login.
			if(TradeHelper.isHasTelephoneNum()==false)//没有获取手机号
			{
				warnTelephoneFirstAlertDialog("自选预警需要登录手机号后才能收到通知哦！");
				return ;
			}
			// Besides the local flag, this category is reported to the server at once, with 0 for
			// off and 1 for on.
			if(mSettingMgr.ismZiXuanStockWarnPush())
			{
				mSettingMgr.setmZiXuanStockWarnPush(false);
				mSelfStockWarnToggleView.setImageResource(R.drawable.setting_switch_off);
				SettingManager.getInstance().sendZiXuanYuJingPushSetting(0);
			}else
			{
				mSettingMgr.setmZiXuanStockWarnPush(true);
				mSelfStockWarnToggleView.setImageResource(R.drawable.setting_switch_on);
				SettingManager.getInstance().sendZiXuanYuJingPushSetting(1);
			}
		}else if(v==mNewStockToggleView)
		{
			// Same pattern as the zixuan warning: local flag, image, then an immediate 0/1 request
			// through sendXinGuTiXingPushSetting.
			if(mSettingMgr.ismNewStockPush())
			{
				mSettingMgr.setmNewStockPush(false);
				mNewStockToggleView.setImageResource(R.drawable.setting_switch_off);
				SettingManager.getInstance().sendXinGuTiXingPushSetting(0);
			}else
			{
				mSettingMgr.setmNewStockPush(true);
				mNewStockToggleView.setImageResource(R.drawable.setting_switch_on);
				SettingManager.getInstance().sendXinGuTiXingPushSetting(1);
			}
		}else if (v == mSelfStockToggleView)
		{
			// This and the remaining categories change only the local flag; the server learns of
			// them through the packet sent in onStop.
			if (mSettingMgr.isSelfStockPush())
			{
				mSettingMgr.setSelfStockPush(false);
				mSelfStockToggleView.setImageResource(R.drawable.setting_switch_off);
			} else
			{
				mSettingMgr.setSelfStockPush(true);
				mSelfStockToggleView.setImageResource(R.drawable.setting_switch_on);
			}
		} else if (v == mWarnStockToggleView)
		{
			if (mSettingMgr.isStockWarnPush())
			{
				mSettingMgr.setStockWarnPush(false);
				mWarnStockToggleView.setImageResource(R.drawable.setting_switch_off);
			} else
			{
				mSettingMgr.setStockWarnPush(true);
				mWarnStockToggleView.setImageResource(R.drawable.setting_switch_on);
			}

		} else if (v == mPublicMessageToggleView)
		{
			if (mSettingMgr.isPublishMsgPush())
			{
				mSettingMgr.setPublishMsgPush(false);
				mPublicMessageToggleView.setImageResource(R.drawable.setting_switch_off);
			} else
			{
				mSettingMgr.setPublishMsgPush(true);
				mPublicMessageToggleView.setImageResource(R.drawable.setting_switch_on);
			}

		} else if (v == mLotteryToggleView)
		{
			if (mSettingMgr.isLotteryPush())
			{
				mSettingMgr.setLotteryPush(false);
				mLotteryToggleView.setImageResource(R.drawable.setting_switch_off);
			} else
			{
				mSettingMgr.setLotteryPush(true);
				mLotteryToggleView.setImageResource(R.drawable.setting_switch_on);
			}

		} else if (v == mCloudStrategyView)
		{
			if (mSettingMgr.isCloudStrategyPush())
			{
				mSettingMgr.setCloudStrategyPush(false);
				mCloudStrategyView.setImageResource(R.drawable.setting_switch_off);
			} else
			{
				mSettingMgr.setCloudStrategyPush(true);
				mCloudStrategyView.setImageResource(R.drawable.setting_switch_on);
			}

		}
	}

	@Override
	public void onResume()
	{
		// Only the two switches whose state can change while this screen is away are repainted,
		// e.g. a phone number becoming known after the login started from the prompt.
		super.onResume();

		if(DzhConstCustom.isSupportSelfTransactionPush()==true)
		{
			if(mSettingMgr.ismZiXuanStockWarnPush()==true&&TradeHelper.isHasTelephoneNum()==true)
			{
				mSelfStockWarnToggleView.setImageResource(R.drawable.setting_switch_on);
			}else if(DzhConstCustom.isSupportSelfTransactionPush()==true)
			{
				mSelfStockWarnToggleView.setImageResource(R.drawable.setting_switch_off);
			}
		}

		if(DzhConstCustom.isSupportNewStockFirstOpenPush()==true)
		{
			if(mSettingMgr.ismNewStockPush()==true)
			{
				mNewStockToggleView.setImageResource(R.drawable.setting_switch_on);
			}else if(DzhConstCustom.isSupportNewStockFirstOpenPush()==true)
			{
				mNewStockToggleView.setImageResource(R.drawable.setting_switch_off);
			}
		}

	}

	@Override
	public void onStop()
	{
		// Sent before super.onStop so every toggle made on this screen goes out together. This
		// also fires when the login screen opens over this one from the prompt.
		SettingManager.getInstance().sendPushSettingPacket();
		super.onStop();
	}
	/**
	 * Builds a fresh dialog showing msg. Cancel only dismisses it, while login first starts mobile
	 * login with this activity and the argument 3, then dismisses.
	 */
	public void warnTelephoneFirstAlertDialog(String msg)
	{
		mDialog = new Dialog(this, R.style.dialog_zixuan_warn);
		mDialog.setContentView(R.layout.warn_zixuan_dialog);
		Button exitCancel = (Button) mDialog.findViewById(R.id.btn_exit_cancel);
		Button exitLogin = (Button) mDialog.findViewById(R.id.btn_exit_login);

		TextView text = (TextView) mDialog.findViewById(R.id.message);
		text.setText(msg);
		exitCancel.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Dismisses whatever mDialog currently holds, which is this dialog unless a later
				// prompt replaced it.
				getDialog(MessageCenterSettingScreen.this).dismiss();
			}
		});
		exitLogin.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				TradeHelper.reEnterMobileLogin(MessageCenterSettingScreen.this, 3);
				getDialog(MessageCenterSettingScreen.this).dismiss();
			}
		});
		mDialog.show();
	}
	/**
	 * Static accessor the anonymous button listeners use to reach the screen's current dialog; it
	 * returns null before the first prompt is built.
	 */
	public static Dialog getDialog(MessageCenterSettingScreen screen)
	{
		return screen.mDialog;
	}
}
