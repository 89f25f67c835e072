/*
 * Gives empty bodies for five ApproriatenessListener callbacks, so a subclass overrides only the
 * events it cares about. The class is abstract, so it is used only through a subclass.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

/**
 * 适当性接口的实现
 */
public abstract class ApproriatenessListenerImpl implements
		ApproriatenessManager.ApproriatenessListener {

	@Override
	public void approriatenessFailByError(String message) {

	}

	@Override
	public void approriatenessFailByNetwork() {

	}

	@Override
	public void approriatenessShowRequestDialog() {

	}

	@Override
	public void approriatenessDismissRequestDialog() {

	}

	@Override
	public void approriatenessSuccess(String message) {

	}

}
