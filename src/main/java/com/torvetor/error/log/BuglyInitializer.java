/*
 * Plugs into androidx.startup as an Initializer typed to CrashReport; dependencies() returns an
 * empty list, so no other initializer must run first, and create() does no work with the context.
 */
package com.torvetor.error.log;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public final class BuglyInitializer implements Initializer<CrashReport> {

    @NonNull
    @Override
    public CrashReport create(@NonNull Context context) {
        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList<>();
    }
}
