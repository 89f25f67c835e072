/*
 * Subclasses the trade fragment activity base and overrides its page-id fragment factory, which
 * reads the launching intent's extras.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class DeclareFragmentActivity extends TradeBaseFragmentActivity {
	@Override
	public BaseFragment createFragment(int pageId) {
	 getIntent().getExtras();
	 throw null;
	}
}
