package app.bond.helper

import com.android.dazhihui.SettingManager
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView

/**
 * LookFace 默认值辅助扩展
 */

// Get saved LookFace from SettingManager, defaulting to BLACK
fun ILookFaceView.getSavedLookFace(): LookFace {
    // BLACK is used when SettingManager holds no LookFace.
    return SettingManager.getInstance().lookFace ?: LookFace.BLACK
}
