package com.android.dazhihui.ui.delegate.screen.setplan;

import android.os.Bundle;

/**
 * Shares held in plans (份额查询): the plan holding query (SETPLAN_FUNCTION_HODLE_QUERY) in the plan
 * query screen.
 */
public class SetPlanCaptialShare extends SetPlanQueryActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        extras.putInt("id_Mark", SetPlanManager.SETPLAN_FUNCTION_HODLE_QUERY);
        extras.putInt("mark_type", 1);
        getIntent().putExtras(extras);
        super.init(savedInstanceState);
    }
}
