/*
 * Caches the item view's TextView with id text, so the indicator adapter can style it and attach
 * clicks without repeated lookups.
 */
package com.android.dazhihui.common.indicator;

import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.common.baseAdapters.BaseViewHolder;

public class ViewHolder extends BaseViewHolder {
    public TextView textView;

    public ViewHolder(View view) {
        super(view);
        textView = itemView.findViewById(R.id.text);
    }
}
