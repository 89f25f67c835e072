package com.android.dazhihui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.dazhihui.service.DzhService;

public class WakeUpServiceReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Below Android 8.0 (O) the service is started directly; on O and later this receiver does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            DzhService.startService(context);
        }
    }
}
