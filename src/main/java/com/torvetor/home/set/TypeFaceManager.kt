/*
 * Every getter goes through getCurTypeFace, which reads the dzh_type_face key only while curType
 * is null and falls back to NORMAL's value. Each save method skips the write when the requested
 * face already equals curType.
 */
package com.torvetor.home.set

import com.android.dazhihui.SettingManager
import com.android.dazhihui.storage.database.MarketDataBase
import com.android.dazhihui.ui.delegate.util.EventBusUtil
import com.android.dazhihui.ui.screen.DzhTypeFace
import com.torvetor.event.TypeFaceEvent

/**
 * 字体大小模型
 * 1 记录当前字体并保存到DB和在内存中缓存
 * 2 发送字体更改通知，通知刷新界面更改字体大小
 */
object TypeFaceManager {

    var curType: DzhTypeFace? = null

    private fun getTypeFaceFromDB(): DzhTypeFace {
        val profile = MarketDataBase.getInstance()
        val temp = profile.getInt("dzh_type_face", DzhTypeFace.NORMAL.getValue())
        curType = DzhTypeFace.transValueIntoKey(temp)
        profile.close()
        return curType!!
    }


    private fun saveTypeFaceToDB(value: Int) {
        curType = DzhTypeFace.transValueIntoKey(value)
        val profile = MarketDataBase.getInstance()
        profile.put("dzh_type_face", value)
        profile.close()
        // curType is set before the post, so getCurTypeFace hands listeners the new face without
        // rereading the database.
        EventBusUtil.post(TypeFaceEvent(getCurTypeFace()))
    }

    fun getCurTypeFace(): DzhTypeFace {
        if (curType == null){
            getTypeFaceFromDB()
        }
        return curType!!
    }

    fun isLargeTypeFace(): Boolean {
        return getCurTypeFace() == DzhTypeFace.LARGE
    }

    fun isElderTypeFace(): Boolean {
        return getCurTypeFace() == DzhTypeFace.ELDER
    }

    fun isNormalTypeFace(): Boolean {
        return getCurTypeFace() == DzhTypeFace.NORMAL
    }

     fun saveNormalTypeFace() {
       var face = DzhTypeFace.NORMAL;
        // If nothing has been read yet, curType is null, so the write and the event always happen
        // in that case; the same holds for the other two save methods.
        if (curType != face){
            saveTypeFaceToDB(face.getValue())
        }
    }

     fun saveLargeTypeFace() {
        var face = DzhTypeFace.LARGE;
        if (curType != face){
           saveTypeFaceToDB(face.getValue())
        }
    }

    fun saveElderTypeFace() {
        var face = DzhTypeFace.ELDER;
        if (curType != face){
            // Only the elder switch also changes the look through SettingManager, and it does so
            // before the new face is stored and announced.
            SettingManager.getInstance().changeWhiteLookFace()
            saveTypeFaceToDB(face.getValue())
        }
    }
}
