/*
 * Each time this receiver fires, it schedules a one-shot alarm one heartbeat period ahead that
 * broadcasts the "com.android.dazhihui" action, and then asks the shared StockController to send a
 * heartbeat package at once.
 */
package com.android.dazhihui.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.dazhihui.ui.controller.StockController;

public class HeartPkgReceiver extends BroadcastReceiver {
    /**
     * The heartbeat period in milliseconds: 60000 ms is one minute.
     */
    private static final long HEART_PERIOD = 60000;

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentFrom = new Intent("com.android.dazhihui");
        // On Android 12 (S) and later a PendingIntent must state its mutability, so FLAG_IMMUTABLE
        // is added there. Older releases pass no flags.
        PendingIntent broadcast = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, 0, intentFrom, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.getBroadcast(context, 0, intentFrom, 0);
        // Type 0 is RTC_WAKEUP, so the trigger time is wall-clock time. Because the PendingIntent
        // matches on every call, a new set replaces any alarm still pending.
        alarmManager.set(0, System.currentTimeMillis() + HEART_PERIOD, broadcast);
        StockController.getInstance().sendHeartPackage();
    }
}
