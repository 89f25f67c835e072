/*
 * Builds and shows a full-width dialog, anchored to the bottom of the screen, from a layout
 * resource. A Builder collects the context, layout, bind callbacks, cancelable flag and dismiss
 * listener. build creates one BottomDialog, whose constructor inflates the layout and stores the
 * finished Dialog back into the Builder; later build calls return that same instance. Settings
 * changed after build have no effect, except the dismiss listener, which is looked up each time
 * the dialog closes.
 */
package torvetor.baseui.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.torvetor.common.baseui.R;

public class BottomDialog {

    public final Builder builder;

    public final Builder getBuilder() {
        return builder;
    }

    public BottomDialog(Builder builder) {
        this.builder = builder;
        // The Dialog is created here, so show and dismiss work as soon as the constructor returns.
        this.builder.dialog = initBottomDialog(builder);
    }


    @UiThread
    private Dialog initBottomDialog(final Builder builder) {
        final Dialog dialog = new Dialog(builder.context, R.style.BottomDialogs);
        View contentView = ((LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(builder.layoutId, null);
        // The title callback runs before the view callback, and both run on the inflated root view
        // before it is attached to the dialog.
        if (builder.titleBindCallback != null) {
            builder.titleBindCallback.onBind(contentView);
        }
        if (Builder.getViewBindCallback(builder) != null) {
            Builder.getViewBindCallback(builder).onBind(contentView);
        }

        dialog.setContentView(contentView);
        dialog.setCancelable(builder.cancelable);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The listener is fetched when dismissal happens, so one set after build still fires. It
        // receives the built Dialog.
        dialog.setOnDismissListener(di -> {
                    if (Builder.getDismissListener(builder) != null) {
                        Builder.getDismissListener(builder).onDismiss(dialog);
                    }
                }
        );
        return dialog;
    }

    @UiThread
    public void show() {
        // These guards make show and dismiss do nothing when no Dialog exists.
        if (builder != null && builder.dialog != null) {
            builder.dialog.show();
        }
    }

    @UiThread
    public void dismiss() {
        if (builder != null && this.builder.dialog != null)
            builder.dialog.dismiss();
    }


    public static class Builder {

        public Builder(@NonNull Context context, @LayoutRes int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
            // Dialogs can be cancelled with the back key unless setCancelable(false) is called
            // before build.
            cancelable = true;

        }

        public static DialogInterface.OnDismissListener getDismissListener(Builder builder) {
            return builder.setDissmisListener;
        }

        public static ViewBindCallback getViewBindCallback(Builder builder) {
            return builder.viewBindCallback;
        }


        /**
         * Holds the result of build, so repeated build or show calls reuse one dialog instead of
         * inflating the layout again.
         */
        private BottomDialog bottomDialog;

        /**
         * Set by the BottomDialog constructor; it stays null until build runs.
         */
        public Dialog dialog;

        public Context context;

        @LayoutRes
        public int layoutId;
        public ViewBindCallback titleBindCallback;


        private ViewBindCallback viewBindCallback;

        private DialogInterface.OnDismissListener setDissmisListener;


        public boolean cancelable;

        public Builder bindTitle(ViewBindCallback titleCallback) {
            this.titleBindCallback = titleCallback;
            return this;
        }

        public Builder bindView(ViewBindCallback viewBindCallback) {
            this.viewBindCallback = viewBindCallback;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener setDissmisListener) {
            this.setDissmisListener = setDissmisListener;
            return this;
        }


        @UiThread
        public BottomDialog build() {
            if (this.bottomDialog == null) {
                this.bottomDialog = new BottomDialog(this);
            }
            return bottomDialog;
        }


        @UiThread
        public BottomDialog show() {
            BottomDialog bottomDialog = build();
            bottomDialog.show();
            return bottomDialog;
        }

    }


    public interface ViewBindCallback {
        void onBind(View dialogInflaterView);
    }
}
