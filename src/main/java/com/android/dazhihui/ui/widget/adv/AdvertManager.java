/*
 * Keeps the adverts of one screen and passes lifecycle events to them. Pause unregisters the
 * controller listener and pauses each advert. Resume registers the listener again, resumes each
 * advert and rechecks it. Destroy destroys and clears them all. While the listener is registered,
 * a controller update runs checkAdvert on every advert.
 */
package com.android.dazhihui.ui.widget.adv;

import com.android.dazhihui.ui.controller.AdvertisementController;

import java.util.ArrayList;
import java.util.List;

public class AdvertManager {
	private List<IAdvert> mAdverts = new ArrayList<IAdvert>();

	private void checkAllAdvertListener() {
		for (int i = 0; i < mAdverts.size(); i++) {
			mAdverts.get(i).checkAdvert();
		}
	}

	public void addAdvert(IAdvert adv) {
		// contains uses equals, so an advert already in the list is not added twice.
		if (!mAdverts.contains(adv)) {
			mAdverts.add(adv);
			// The same listener object is registered for each newly added advert and again on
			// every resume.
			AdvertisementController.getInstance().addAdvertUpdateListener(advertUpdateListener );
		}
	}

	public void removeAdvert(IAdvert adv) {
		if (mAdverts.contains(adv)) {
			mAdverts.remove(adv);
		}
	}

	public void advertOnPause() {
		AdvertisementController.getInstance().removeAdvertUpdateListener(advertUpdateListener);
		for (int i = 0; i < mAdverts.size(); i++) {
			mAdverts.get(i).onPauseAdvert();
		}
	}

	public void advertOnDestroy() {
		for (int i = 0; i < mAdverts.size(); i++) {
			mAdverts.get(i).onDestroyAdvert();
		}
		mAdverts.clear();
	}

	public void advertOnResume() {
		AdvertisementController.getInstance().addAdvertUpdateListener(advertUpdateListener);
		for (int i = 0; i < mAdverts.size(); i++) {
			IAdvert adv = mAdverts.get(i);
			adv.onResumeAdvert();
			// An AdvertView with skipResumeCheck set is resumed without a recheck.
			if (adv instanceof AdvertView) {
				if (!((AdvertView) adv).skipResumeCheck) {

					adv.checkAdvert();
				}
			} else {
				adv.checkAdvert();
			}
		}
	}

	public AdvertisementController.AdvertUpdateListener advertUpdateListener = new AdvertisementController.AdvertUpdateListener() {
		@Override
		public void AdvertUpdate() {
			AdvertManager.triggerCheckAll(AdvertManager.this);
		}
	};

	public static void triggerCheckAll(AdvertManager am) {
		am.checkAllAdvertListener();
	}

	public void advertOnHiddenChanged(boolean hidden) {
		// Hiding the screen acts as a pause and showing it as a resume.
		if (hidden) {
			advertOnPause();
		} else {
			advertOnResume();
		}
	}

	/**
	 * Exits every AdvertView whose group matches the given one.
	 */
	public void onClickCloseAdvertGroup(int imgeIndex) {
		for (IAdvert advert : mAdverts) {
			// Other adverts are left alone, and matching views stay in the list after exiting.
			if (advert instanceof AdvertView) {
				if (((AdvertView) advert).groupId == imgeIndex) {

					((AdvertView) advert).onExitAdvert();

				}
			}
		}
	}
}
