package com.android.dazhihui.ui.delegate.screen.trade.vote;

import com.android.dazhihui.ui.delegate.screen.vote.VoteMainScreen;

/**
 * Voting on the motions of a shareholder meeting ("votecode", "num" from VoteCodeChoice): the
 * voting screen of the online voting.
 */
public class VoteScreen extends VoteMainScreen {
}
