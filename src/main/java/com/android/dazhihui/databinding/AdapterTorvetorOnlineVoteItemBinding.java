/*
 * Looks up the code, name, start-time and end-time text views of one
 * adapter_torvetor_online_vote_item view and keeps them with its ConstraintLayout root. inflate
 * creates the view tree and hands it to bind. bind can also be called alone on a view tree that
 * already exists; either way the four lookups happen once, when the binding is built.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

/**
 * Binds the four text views of adapter_torvetor_online_vote_item. Every field is non-null once bind
 * returns, because bind throws rather than build a partial binding.
 */
public final class AdapterTorvetorOnlineVoteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView code;

  @NonNull
  public final AppCompatTextView endTime;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView startTime;

  private AdapterTorvetorOnlineVoteItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView code, @NonNull AppCompatTextView endTime,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView startTime) {
    this.rootView = rootView;
    this.code = code;
    this.endTime = endTime;
    this.name = name;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTorvetorOnlineVoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no layout params for the root, and nothing is attached,
    // so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTorvetorOnlineVoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView runs before bind, so if bind throws, the new view stays attached to parent with no
    // binding returned.
    View root = inflater.inflate(R.layout.adapter_torvetor_online_vote_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTorvetorOnlineVoteItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // The ids are tried in the order code, end_time, name, start_time, and the first one not found
    // ends the search. For example, if both end_time and name are absent, the exception names only
    // end_time.
    missingId: {
      id = R.id.code;
      AppCompatTextView code = (AppCompatTextView) rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.end_time;
      AppCompatTextView endTime = (AppCompatTextView) rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.start_time;
      AppCompatTextView startTime = (AppCompatTextView) rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      return new AdapterTorvetorOnlineVoteItemBinding((ConstraintLayout) rootView, code, endTime,
          name, startTime);
    }
    // getResourceName returns the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/code".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
