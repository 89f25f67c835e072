/*
 * Shows a short Toast centred on screen from any thread. On the main thread it is shown at once;
 * on other threads it is posted to the main looper. A null context shows nothing, and any
 * exception is logged instead of thrown.
 */
package torvetor.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

import com.torvetor.util.log.LogUtil

/**
 * Description :
 * Toast 通用工具类
 */

object CommonToastUtil {
    /**
     * 根据 业务功能模块 显示个性化Toast
     * @param context 上下文（可空）
     * @param msg 待显示的 文字信息
     */
    fun showCustomToast(context:Context?,msg:String){
        try{
            if(Looper.myLooper() == Looper.getMainLooper()) {
                context?.run {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            }else if (context != null) {
                // Toasts have to be created and shown on the main thread, so calls from other
                // threads are posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
            }
        }catch (e:Exception){
            LogUtil.logE("CommonToastUtil", "showCustomToast Error ： $e")
        }
    }
}
