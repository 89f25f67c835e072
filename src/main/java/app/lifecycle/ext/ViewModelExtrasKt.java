/*
 * The factory argument is never read: every call returns the shared CreationExtras.Empty instance,
 * whatever factory is passed.
 */
package app.lifecycle.ext;

import androidx.annotation.NonNull;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelExtrasKt {

    /**
     * Returns empty creation extras.
     *
     * @see HasDefaultViewModelProviderFactory
     */
    @NonNull
    public static CreationExtras defaultCreationExtras(HasDefaultViewModelProviderFactory factory) {
        return CreationExtras.Empty.INSTANCE;
    }
}
