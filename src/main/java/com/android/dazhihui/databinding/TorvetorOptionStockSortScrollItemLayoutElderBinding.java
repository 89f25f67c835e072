/*
 * Holds typed references to the views of one layout resource: a LinearLayout root, sixteen
 * RelativeLayout containers and sixteen AutoFitSingleTextView cells. The static inflate methods
 * inflate that layout and pass the result to bind. bind looks up every child by id in a fixed
 * order and builds an instance only when all of them are found. The first lookup that returns null
 * makes bind throw a NullPointerException naming that id's resource. Fields are final, so an
 * instance never changes after construction, and getRoot hands back the root for the caller to
 * place or reuse.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;
import com.torvetor.market.wight.AutoFitSingleTextView;

public final class TorvetorOptionStockSortScrollItemLayoutElderBinding implements ViewBinding {
    /**
     * The same view that was passed to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * rlCje is the first of sixteen RelativeLayout fields, each found under its R.id.rl_* id; a
     * successful bind guarantees all are non-null.
     */
    @NonNull
    public final RelativeLayout rlCje;

    @NonNull
    public final RelativeLayout rlCjl;

    @NonNull
    public final RelativeLayout rlHs;

    @NonNull
    public final RelativeLayout rlLb;

    @NonNull
    public final RelativeLayout rlLtsz;

    @NonNull
    public final RelativeLayout rlSj;

    @NonNull
    public final RelativeLayout rlSy;

    @NonNull
    public final RelativeLayout rlWb;

    @NonNull
    public final RelativeLayout rlZd;

    @NonNull
    public final RelativeLayout rlZde;

    @NonNull
    public final RelativeLayout rlZf;

    @NonNull
    public final RelativeLayout rlZg;

    @NonNull
    public final RelativeLayout rlZhenfu;

    @NonNull
    public final RelativeLayout rlZs;

    @NonNull
    public final RelativeLayout rlZsz;

    @NonNull
    public final RelativeLayout rlZx;

    /**
     * tvCje is the first of sixteen AutoFitSingleTextView fields, found under R.id.tv_* ids, with
     * the same non-null guarantee as the containers.
     */
    @NonNull
    public final AutoFitSingleTextView tvCje;

    @NonNull
    public final AutoFitSingleTextView tvCjl;

    @NonNull
    public final AutoFitSingleTextView tvHs;

    @NonNull
    public final AutoFitSingleTextView tvLb;

    @NonNull
    public final AutoFitSingleTextView tvLtsz;

    @NonNull
    public final AutoFitSingleTextView tvSj;

    @NonNull
    public final AutoFitSingleTextView tvSy;

    @NonNull
    public final AutoFitSingleTextView tvWb;

    @NonNull
    public final AutoFitSingleTextView tvZd;

    @NonNull
    public final AutoFitSingleTextView tvZde;

    @NonNull
    public final AutoFitSingleTextView tvZf;

    @NonNull
    public final AutoFitSingleTextView tvZg;

    @NonNull
    public final AutoFitSingleTextView tvZhenfu;

    @NonNull
    public final AutoFitSingleTextView tvZs;

    @NonNull
    public final AutoFitSingleTextView tvZsz;

    /**
     * Looked up under R.id.tv_zxj, while its neighbouring container rlZx uses R.id.rl_zx, so the
     * suffixes of the two groups do not match one for one at this last pair.
     */
    @NonNull
    public final AutoFitSingleTextView tvZxj;

    /**
     * Only bind calls this, after every lookup has succeeded. Many parameters share a type, so
     * swapping two arguments in bind's call would still compile but would put views in the wrong
     * fields; keep both argument lists in the same order.
     */
    private TorvetorOptionStockSortScrollItemLayoutElderBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlCje, @NonNull RelativeLayout rlCjl, @NonNull RelativeLayout rlHs, @NonNull RelativeLayout rlLb, @NonNull RelativeLayout rlLtsz, @NonNull RelativeLayout rlSj, @NonNull RelativeLayout rlSy, @NonNull RelativeLayout rlWb, @NonNull RelativeLayout rlZd, @NonNull RelativeLayout rlZde, @NonNull RelativeLayout rlZf, @NonNull RelativeLayout rlZg, @NonNull RelativeLayout rlZhenfu, @NonNull RelativeLayout rlZs, @NonNull RelativeLayout rlZsz, @NonNull RelativeLayout rlZx, @NonNull AutoFitSingleTextView tvCje, @NonNull AutoFitSingleTextView tvCjl, @NonNull AutoFitSingleTextView tvHs, @NonNull AutoFitSingleTextView tvLb, @NonNull AutoFitSingleTextView tvLtsz, @NonNull AutoFitSingleTextView tvSj, @NonNull AutoFitSingleTextView tvSy, @NonNull AutoFitSingleTextView tvWb, @NonNull AutoFitSingleTextView tvZd, @NonNull AutoFitSingleTextView tvZde, @NonNull AutoFitSingleTextView tvZf, @NonNull AutoFitSingleTextView tvZg, @NonNull AutoFitSingleTextView tvZhenfu, @NonNull AutoFitSingleTextView tvZs, @NonNull AutoFitSingleTextView tvZsz, @NonNull AutoFitSingleTextView tvZxj) {
        this.rootView = rootView;
        this.rlCje = rlCje;
        this.rlCjl = rlCjl;
        this.rlHs = rlHs;
        this.rlLb = rlLb;
        this.rlLtsz = rlLtsz;
        this.rlSj = rlSj;
        this.rlSy = rlSy;
        this.rlWb = rlWb;
        this.rlZd = rlZd;
        this.rlZde = rlZde;
        this.rlZf = rlZf;
        this.rlZg = rlZg;
        this.rlZhenfu = rlZhenfu;
        this.rlZs = rlZs;
        this.rlZsz = rlZsz;
        this.rlZx = rlZx;
        this.tvCje = tvCje;
        this.tvCjl = tvCjl;
        this.tvHs = tvHs;
        this.tvLb = tvLb;
        this.tvLtsz = tvLtsz;
        this.tvSj = tvSj;
        this.tvSy = tvSy;
        this.tvWb = tvWb;
        this.tvZd = tvZd;
        this.tvZde = tvZde;
        this.tvZf = tvZf;
        this.tvZg = tvZg;
        this.tvZhenfu = tvZhenfu;
        this.tvZs = tvZs;
        this.tvZsz = tvZsz;
        this.tvZxj = tvZxj;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TorvetorOptionStockSortScrollItemLayoutElderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TorvetorOptionStockSortScrollItemLayoutElderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching. With true, LayoutInflater
        // would return the parent, not the inflated root, and bind would search the wrong view.
        // The parent still supplies layout params for the root here.
        View root = inflater.inflate(R.layout.torvetor_option_stock_sort_scroll_item_layout_elder, parent, false);
        // A null parent together with attachToParent true makes parent.addView throw a
        // NullPointerException, so callers must pass a parent whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind checks the freshly inflated tree, so a layout file missing any required id fails
        // here.
        return bind(root);
    }

    @NonNull
    public static TorvetorOptionStockSortScrollItemLayoutElderBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be named in the exception.
        int id;
        // break missingId skips the return and lands on the throw with id still set to the failed
        // lookup. Example: if rl_cje and rl_cjl are found but rl_hs is absent, id equals
        // R.id.rl_hs when control reaches the resource-name lookup.
        missingId: {
            // The containers are checked before the text cells and the method stops at the first
            // failure, so the exception names only one missing view even when several are absent.
            id = R.id.rl_cje;
            RelativeLayout rlCje = rootView.findViewById(id);
            if (rlCje == null) {
                break missingId;
            }

            id = R.id.rl_cjl;
            RelativeLayout rlCjl = rootView.findViewById(id);
            if (rlCjl == null) {
                break missingId;
            }

            id = R.id.rl_hs;
            RelativeLayout rlHs = rootView.findViewById(id);
            if (rlHs == null) {
                break missingId;
            }

            id = R.id.rl_lb;
            RelativeLayout rlLb = rootView.findViewById(id);
            if (rlLb == null) {
                break missingId;
            }

            id = R.id.rl_ltsz;
            RelativeLayout rlLtsz = rootView.findViewById(id);
            if (rlLtsz == null) {
                break missingId;
            }

            id = R.id.rl_sj;
            RelativeLayout rlSj = rootView.findViewById(id);
            if (rlSj == null) {
                break missingId;
            }

            id = R.id.rl_sy;
            RelativeLayout rlSy = rootView.findViewById(id);
            if (rlSy == null) {
                break missingId;
            }

            id = R.id.rl_wb;
            RelativeLayout rlWb = rootView.findViewById(id);
            if (rlWb == null) {
                break missingId;
            }

            id = R.id.rl_zd;
            RelativeLayout rlZd = rootView.findViewById(id);
            if (rlZd == null) {
                break missingId;
            }

            id = R.id.rl_zde;
            RelativeLayout rlZde = rootView.findViewById(id);
            if (rlZde == null) {
                break missingId;
            }

            id = R.id.rl_zf;
            RelativeLayout rlZf = rootView.findViewById(id);
            if (rlZf == null) {
                break missingId;
            }

            id = R.id.rl_zg;
            RelativeLayout rlZg = rootView.findViewById(id);
            if (rlZg == null) {
                break missingId;
            }

            id = R.id.rl_zhenfu;
            RelativeLayout rlZhenfu = rootView.findViewById(id);
            if (rlZhenfu == null) {
                break missingId;
            }

            id = R.id.rl_zs;
            RelativeLayout rlZs = rootView.findViewById(id);
            if (rlZs == null) {
                break missingId;
            }

            id = R.id.rl_zsz;
            RelativeLayout rlZsz = rootView.findViewById(id);
            if (rlZsz == null) {
                break missingId;
            }

            id = R.id.rl_zx;
            RelativeLayout rlZx = rootView.findViewById(id);
            if (rlZx == null) {
                break missingId;
            }

            // The text-cell lookups follow the same pattern; a layout that has every container but
            // lacks tv_cje fails here with that id.
            id = R.id.tv_cje;
            AutoFitSingleTextView tvCje = rootView.findViewById(id);
            if (tvCje == null) {
                break missingId;
            }

            id = R.id.tv_cjl;
            AutoFitSingleTextView tvCjl = rootView.findViewById(id);
            if (tvCjl == null) {
                break missingId;
            }

            id = R.id.tv_hs;
            AutoFitSingleTextView tvHs = rootView.findViewById(id);
            if (tvHs == null) {
                break missingId;
            }

            id = R.id.tv_lb;
            AutoFitSingleTextView tvLb = rootView.findViewById(id);
            if (tvLb == null) {
                break missingId;
            }

            id = R.id.tv_ltsz;
            AutoFitSingleTextView tvLtsz = rootView.findViewById(id);
            if (tvLtsz == null) {
                break missingId;
            }

            id = R.id.tv_sj;
            AutoFitSingleTextView tvSj = rootView.findViewById(id);
            if (tvSj == null) {
                break missingId;
            }

            id = R.id.tv_sy;
            AutoFitSingleTextView tvSy = rootView.findViewById(id);
            if (tvSy == null) {
                break missingId;
            }

            id = R.id.tv_wb;
            AutoFitSingleTextView tvWb = rootView.findViewById(id);
            if (tvWb == null) {
                break missingId;
            }

            id = R.id.tv_zd;
            AutoFitSingleTextView tvZd = rootView.findViewById(id);
            if (tvZd == null) {
                break missingId;
            }

            id = R.id.tv_zde;
            AutoFitSingleTextView tvZde = rootView.findViewById(id);
            if (tvZde == null) {
                break missingId;
            }

            id = R.id.tv_zf;
            AutoFitSingleTextView tvZf = rootView.findViewById(id);
            if (tvZf == null) {
                break missingId;
            }

            id = R.id.tv_zg;
            AutoFitSingleTextView tvZg = rootView.findViewById(id);
            if (tvZg == null) {
                break missingId;
            }

            id = R.id.tv_zhenfu;
            AutoFitSingleTextView tvZhenfu = rootView.findViewById(id);
            if (tvZhenfu == null) {
                break missingId;
            }

            id = R.id.tv_zs;
            AutoFitSingleTextView tvZs = rootView.findViewById(id);
            if (tvZs == null) {
                break missingId;
            }

            id = R.id.tv_zsz;
            AutoFitSingleTextView tvZsz = rootView.findViewById(id);
            if (tvZsz == null) {
                break missingId;
            }

            id = R.id.tv_zxj;
            AutoFitSingleTextView tvZxj = rootView.findViewById(id);
            if (tvZxj == null) {
                break missingId;
            }

            // Reached only when all thirty-two lookups returned views, so no field of the new
            // instance can be null.
            return new TorvetorOptionStockSortScrollItemLayoutElderBinding((LinearLayout) rootView, rlCje,
                    rlCjl, rlHs, rlLb, rlLtsz, rlSj, rlSy, rlWb, rlZd, rlZde, rlZf, rlZg, rlZhenfu, rlZs,
                    rlZsz, rlZx, tvCje, tvCjl, tvHs, tvLb, tvLtsz, tvSj, tvSy, tvWb, tvZd, tvZde, tvZf,
                    tvZg, tvZhenfu, tvZs, tvZsz, tvZxj);
        }
        // getResourceName gives the full name in package:type/entry form, for example ending in
        // id/rl_hs for the case above. If the id is not a known resource, this call itself throws
        // Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers never receive a partly filled binding: either every field is set or this
        // exception is thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
