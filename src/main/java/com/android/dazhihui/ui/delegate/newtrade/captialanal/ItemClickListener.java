package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.domain.EmptyAccountData;

/**
 * Opens the trades of the emptied position that was tapped in EmptyStockActivity. The position
 * travels under the same extra key that EmptyStockMsgActivity reads.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final EmptyStockActivity activity;

    public ItemClickListener(EmptyStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof EmptyAccountData)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("", (EmptyAccountData) item);
        Intent intent = new Intent(activity, EmptyStockMsgActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
