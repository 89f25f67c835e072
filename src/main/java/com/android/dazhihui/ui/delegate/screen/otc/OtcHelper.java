/*
 * Holds the type codes for the off-exchange screens and the request code for institution queries.
 * It also checks whether the off-exchange menu array in resources contains the account-opening
 * entry, looked up through the current activity.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.app.Activity;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.delegate.Interface.HelperInterface;

public class OtcHelper implements HelperInterface
{
	/**场外开户*/
	public static final int TYPE_OTC_OPEN					= 0x1001;
	/**场外注销*/
	public static final int TYPE_OTC_CANCEL					= 0x1002;
	
	/**机构查询*/
	public static final int OTC_INSTITUTION_QUERY 			= 0X3262;
	
	public static boolean isHaveOtcOpenAccount()
	{
		Activity activity=PushManager.getInstance().getCurrentActivity();
		String[] items=activity.getResources().getStringArray(R.array.OTCMenu);
		
		for (String item : items)
		{
			// Returns true on the first item equal to the account-opening string, and false when
			// the array is empty or nothing matches.
			if (item.equals(PushManager.getInstance().getCurrentActivity().getResources().getString(R.string.HZ_OTCKH)))
			{
				return true;
			}
		}
		return false;
	}
}
