package com.android.dazhihui.ui.delegate.screen.trade.vote;

import com.android.dazhihui.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;

/**
 * The shareholder meetings open to online voting, to pick one and vote: the meeting list of the
 * online voting.
 */
public class VoteShareholderMeeting extends VoteShareholderMeetingChioceScreen {
}
