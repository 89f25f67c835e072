package com.android.dazhihui.ui.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.ParseResponse;
import com.android.dazhihui.ui.model.stock.AdvertVo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The advert positions pushed by the quote server (packet 2988, a JSON AdvertVo). The last set is
 * kept in the "advert" preferences so adverts show right after a restart; advert views listen for
 * updates. advertClose holds the adverts the user closed for this run.
 */
public class AdvertisementController {
    private static final String PREFS = "advert";
    private static final String KEY_DATA = "advert_2988";
    private static AdvertisementController sInstance;

    public Map<String, Boolean> advertClose = new HashMap<>();

    private final List<AdvertUpdateListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdvertVo advertData;
    private boolean loaded;

    public interface AdvertUpdateListener {
        void AdvertUpdate();
    }

    public static synchronized AdvertisementController getInstance() {
        if (sInstance == null) {
            sInstance = new AdvertisementController();
        }
        return sInstance;
    }

    /** The current advert set, or null when there is none. */
    public synchronized AdvertVo getAdvertData() {
        if (!loaded) {
            loaded = true;
            advertData = parse(prefs() == null ? null : prefs().getString(KEY_DATA, null));
        }
        return advertData;
    }

    public void addAdvertUpdateListener(AdvertUpdateListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeAdvertUpdateListener(AdvertUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Takes a pushed advert set. A header error of "1" ends the campaign: the adverts are
     * removed. Sets for a later app version (dsp "1") are kept but not announced.
     */
    public void process2988Response(NioResponse packet) {
        if (packet == null || packet.getData() == null || packet.getData().data == null) {
            return;
        }
        ParseResponse response = new ParseResponse(packet.getData().data);
        String json = response.readString();
        response.close();
        AdvertVo vo = parse(json);
        if (vo == null) {
            return;
        }
        boolean ended = vo.header != null && "1".equals(vo.header.error);
        synchronized (this) {
            loaded = true;
            advertData = ended ? null : vo;
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            if (ended) {
                prefs.edit().remove(KEY_DATA).apply();
            } else {
                prefs.edit().putString(KEY_DATA, json).apply();
            }
        }
        if (vo.header != null && "1".equals(vo.header.dsp)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AdvertUpdateListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (AdvertUpdateListener listener : copy) {
                    listener.AdvertUpdate();
                }
            }
        });
    }

    private static AdvertVo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AdvertVo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static SharedPreferences prefs() {
        DzhApplication app = DzhApplication.getAppInstance();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
