/*
 * Binds the system settings screen layout, a LinearLayout root holding a header widget and a
 * ListView of functions. The inflate overloads create the tree from the resource and pass it to
 * bind. bind resolves customHeader and then listview_func, and throws a NullPointerException
 * naming the first one that is absent. Otherwise it returns an instance whose fields are all
 * non-null.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class SystemSettingScreenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DzhHeader customHeader;

    @NonNull
    public final ListView listviewFunc;

    private SystemSettingScreenBinding(@NonNull LinearLayout rootView,
            @NonNull DzhHeader customHeader, @NonNull ListView listviewFunc) {
        this.rootView = rootView;
        this.customHeader = customHeader;
        this.listviewFunc = listviewFunc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemSettingScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemSettingScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given so the root gets LayoutParams suited to it, without being attached.
        // The addView below runs only if attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.system_setting_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemSettingScreenBinding bind(@NonNull View rootView) {
        int id;
        // The check order matters for the message. If both views are absent, only customHeader is
        // reported, because the block is left before listview_func is searched.
        missingId: {
            id = R.id.customHeader;
            DzhHeader customHeader = rootView.findViewById(id);
            if (customHeader == null) {
                break missingId;
            }

            id = R.id.listview_func;
            ListView listviewFunc = rootView.findViewById(id);
            if (listviewFunc == null) {
                break missingId;
            }

            // Throws ClassCastException if the tree's root is not a LinearLayout, even after both
            // children were found.
            return new SystemSettingScreenBinding((LinearLayout) rootView, customHeader, listviewFunc);
        }
        // Reached only through a break. getResourceName turns the failing numeric ID into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
