/*
 * Checks that a pull reply for 3013 is applied to the local settings managers. The test resets the
 * manager singleton, turns two short-line switches off, and takes the device's own settings as
 * JSON. It then changes three fields and wraps the result in a reply body with version 7.
 * handleResponse receives that reply together with a request whose extra data marks it as a pull.
 * The switches are then read back from ShortThreadManager and KChartParamManager.
 */
package com.android.dazhihui.ui.model.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.dazhihui.AppTestSupport;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ShortThreadManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.NioResponse;
import com.android.dazhihui.network.packet.WrapRequest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Settings pulled from the cloud (3013, sub-request 101) are applied on this device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestSupport.FirstStartApp.class)
public class UserDataStorageManagerTest {

    @Test
    public void pulledShortLineAndKeChuangSwitchesAreApplied() throws Exception {
        // Clearing the static s_Instance makes getInstance below build a fresh manager, so state
        // left by other tests cannot leak into this one.
        Field instance = UserDataStorageManager.class.getDeclaredField("s_Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both switches start off, so reading them as on afterwards can only come from the pulled
        // settings.
        ShortThreadManager.getInstance().setHjfs(false);
        ShortThreadManager.getInstance().setJsxd(false);
        UserDataStorageManager manager = UserDataStorageManager.getInstance();

        // The server's copy: this device's settings with 火箭发射 and 加速下跌 on and 科创板 off.
        manager.initDataStorage();
        Gson gson = new Gson();
        // Starting from the device's own JSON makes the pulled settings match the local ones
        // except for the three fields set below.
        UserDataStorageVo cloud = gson.fromJson(manager.getJsonString(), UserDataStorageVo.class);
        cloud.getShortlinesetting().rocketlaunch = 1;
        cloud.getShortlinesetting().acceleratefall = 1;
        cloud.getKlinesetting().kechuang = 0;

        WrapRequest reply = new WrapRequest();
        reply.writeByte(0x02);
        reply.writeShort(101);
        reply.writeShort(0);
        reply.writeShort(0);
        reply.writeByte(0);     // size
        reply.writeByte(1);     // standard: version and JSON
        reply.writeLong(7L);    // the server's version
        reply.writeString(gson.toJson(cloud));
        NioResponse response = new NioResponse(3013, (byte) 0);
        response.processResponseData(reply.getByteArray());
        NioRequest pull = new NioRequest(new WrapRequest(3013));
        UserDataStorageManager.ExtraObject extra = new UserDataStorageManager.ExtraObject();
        // The pull action in the extra data is what tells handleResponse which kind of request
        // this reply answers.
        extra.action = UserDataStorageManager.DATA_STORAGE_ACTION_PULL;
        pull.setExtraData(extra);
        manager.handleResponse(pull, response);

        assertTrue(ShortThreadManager.getInstance().isHjfs());
        assertTrue(ShortThreadManager.getInstance().isJsxd());
        assertFalse(KChartParamManager.getInstance().getKeChuangOn());
    }
}
