/*
 * Base class for one advert slot. Its constructor posts a task on the constructing thread's Looper
 * that, after 20 ms, stores the slot code and runs a first check. checkAdvert compares the
 * controller's current data for that code with the advert held here and calls the subclass hooks
 * onShowAdvert, onUpdateAdvert or onExitAdvert.
 */
package com.android.dazhihui.ui.widget.adv;

import android.os.Handler;

import com.android.dazhihui.ui.controller.AdvertisementController;
import com.android.dazhihui.ui.model.stock.AdvertVo;

public abstract class Advert implements IAdvert {

	public int pcode;

	public AdvertVo.AdvertData advert;

	public Advert(final int code) {
		// Until this task runs, pcode is 0, so an earlier checkAdvert call looks up code 0.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pcode = code;
				checkAdvert();
			}
		}, 20);
	}

	@Override
	public void checkAdvert() {
		AdvertVo advertData = AdvertisementController.getInstance().getAdvertData();
		if (advertData != null) {
			AdvertVo.AdvertData checkAd = advertData.getAdvert(pcode);
			if (checkAd == null) {
				if (advert != null) {
					onExitAdvert();
					advert = null;
				}
			} else {
				if (this.advert == null) {
					// View types "1" and "2" need a non-empty advList; without one, nothing is
					// shown.
					if ((checkAd.viewtype.equals("1") || checkAd.viewtype
							.equals("2"))
							&& (checkAd.advList == null || checkAd.advList
									.size() == 0))
						return;
					advert = checkAd;
					onShowAdvert(checkAd);
				} else {
					// An update happens only when vs differs; the same vs triggers no callback. A
					// new version with an empty list exits the shown advert instead.
					if (!advert.vs.equals(checkAd.vs)) {
						if ((checkAd.viewtype.equals("1") || checkAd.viewtype
								.equals("2"))
								&& (checkAd.advList == null || checkAd.advList
										.size() == 0)) {
							onExitAdvert();
							advert = null;
							return;
						}
						advert = checkAd;
						onUpdateAdvert(checkAd);
					}
				}
			}
		}
	}

}
