/*
 * Static handlers for each lifecycle step that take an observer and its owner. None of them reads
 * its arguments, so calling them in any order, repeatedly or with null arguments changes nothing.
 */
package app.lifecycle.ext;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

// Default lifecycle callbacks; each one does nothing.
public final class LifecycleObserverKt {

    public static void dispatchCreate(DefaultLifecycleObserver lifecycleObserver, LifecycleOwner owner) {
    }

    public static void dispatchStart(DefaultLifecycleObserver lifecycleObserver, LifecycleOwner owner) {
    }

    public static void dispatchResume(DefaultLifecycleObserver lifecycleObserver, LifecycleOwner owner) {
    }

    public static void dispatchPause(DefaultLifecycleObserver lifecycleObserver, LifecycleOwner owner) {
    }

    public static void dispatchStop(DefaultLifecycleObserver lifecycleObserver, LifecycleOwner owner) {
    }

    public static void dispatchDestroy(DefaultLifecycleObserver lifecycleObserver, LifecycleOwner owner) {
    }
}
