/*
 * Binds the ui_double_title layout to typed fields. inflate adds the layout into a required parent
 * and passes that parent to bind, which finds twelve views by ID below the root and stores them
 * with it in a new instance. bind checks each ID in turn and throws a NullPointerException naming
 * the resource of the first view not found, so a returned instance has every field set.
 */
package com.android.dazhihui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.dazhihui.R;

import java.util.Objects;

/**
 * Exposes the title views as public final fields; instances come only from bind, so none of them
 * is null.
 */
public final class UiDoubleTitleBinding implements ViewBinding {
    public final ImageView arrowLeft;
    public final ImageView arrowRight;
    /**
     * The view that bind searched; for instances made by inflate it is the caller's parent.
     */
    private final View rootView;
    public final FrameLayout titleContainer;
    public final LinearLayout titleContent;
    public final TextView titleCount;
    public final TextView titleFstScale;
    public final TextView titleFstYear;
    public final TextView titleFstYearEps;
    public final TextView titleLock;
    public final TextView titleSndScale;
    public final TextView titleSndYear;
    public final TextView titleSndYearEps;

    /**
     * Copies the references without checks, relying on bind to have found every one.
     */
    private UiDoubleTitleBinding(View rootView, ImageView arrowLeft, ImageView arrowRight, FrameLayout titleContainer, LinearLayout titleContent, TextView titleCount, TextView titleFstScale, TextView titleFstYear, TextView titleFstYearEps, TextView titleLock, TextView titleSndScale, TextView titleSndYear, TextView titleSndYearEps) {
        this.rootView = rootView;
        this.arrowLeft = arrowLeft;
        this.arrowRight = arrowRight;
        this.titleContainer = titleContainer;
        this.titleContent = titleContent;
        this.titleCount = titleCount;
        this.titleFstScale = titleFstScale;
        this.titleFstYear = titleFstYear;
        this.titleFstYearEps = titleFstYearEps;
        this.titleLock = titleLock;
        this.titleSndScale = titleSndScale;
        this.titleSndYear = titleSndYear;
        this.titleSndYearEps = titleSndYearEps;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static UiDoubleTitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rejects a null parent up front with the message "parent", since the layout is attached
        // to it and then searched.
        Objects.requireNonNull(parent, "parent");
        // Attaches the inflated views to parent so that bind can find them among its descendants;
        // the returned view is not used.
        inflater.inflate(R.layout.ui_double_title, parent);
        return bind(parent);
    }

    @NonNull
    public static UiDoubleTitleBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the error after the chain names the view that was
        // missing; for example, it names title_lock when the first eight views exist but that one
        // does not.
        int id = R.id.arrow_left;
        // Casts to the field's type, so a view of another class under this ID throws
        // ClassCastException instead of the missing-view error.
        ImageView arrowLeft2 = (ImageView) rootView.findViewById(id);
        if (arrowLeft2 != null) {
            id = R.id.arrow_right;
            ImageView arrowRight2 = (ImageView) rootView.findViewById(id);
            if (arrowRight2 != null) {
                id = R.id.title_container;
                FrameLayout titleContainer2 = (FrameLayout) rootView.findViewById(id);
                if (titleContainer2 != null) {
                    id = R.id.title_content;
                    LinearLayout titleContent2 = (LinearLayout) rootView.findViewById(id);
                    if (titleContent2 != null) {
                        id = R.id.title_count;
                        TextView titleCount2 = (TextView) rootView.findViewById(id);
                        if (titleCount2 != null) {
                            id = R.id.title_fst_scale;
                            TextView titleFstScale2 = (TextView) rootView.findViewById(id);
                            if (titleFstScale2 != null) {
                                id = R.id.title_fst_year;
                                TextView titleFstYear2 = (TextView) rootView.findViewById(id);
                                if (titleFstYear2 != null) {
                                    id = R.id.title_fst_year_eps;
                                    TextView titleFstYearEps2 = (TextView) rootView.findViewById(id);
                                    if (titleFstYearEps2 != null) {
                                        id = R.id.title_lock;
                                        TextView titleLock2 = (TextView) rootView.findViewById(id);
                                        if (titleLock2 != null) {
                                            id = R.id.title_snd_scale;
                                            TextView titleSndScale2 = (TextView) rootView.findViewById(id);
                                            if (titleSndScale2 != null) {
                                                id = R.id.title_snd_year;
                                                TextView titleSndYear2 = (TextView) rootView.findViewById(id);
                                                if (titleSndYear2 != null) {
                                                    id = R.id.title_snd_year_eps;
                                                    TextView titleSndYearEps2 = (TextView) rootView.findViewById(id);
                                                    if (titleSndYearEps2 != null) {
                                                        // Runs only after all twelve lookups succeed, each
                                                        // in the order of the fields.
                                                        return new UiDoubleTitleBinding(rootView, arrowLeft2, arrowRight2, titleContainer2, titleContent2, titleCount2, titleFstScale2, titleFstYear2, titleFstYearEps2, titleLock2, titleSndScale2, titleSndYear2, titleSndYearEps2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the resource name of id, so the report shows the full name of
        // the missing view rather than a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
