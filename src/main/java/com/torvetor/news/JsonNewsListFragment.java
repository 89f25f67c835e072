package com.torvetor.news;

import com.android.dazhihui.ui.screen.BaseFragment;

public class JsonNewsListFragment extends BaseFragment {
}
