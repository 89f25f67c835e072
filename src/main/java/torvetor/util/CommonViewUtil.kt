/*
 * Helpers for starting Activities and for EditText hint size and soft-keyboard behaviour. The
 * key/value and map forms of changeActivity build a Bundle and pass it to the Bundle form, which,
 * like the plain form, builds an explicit Intent. Every form does nothing when context or target
 * class is null. setInputType hides the soft keyboard by reflection on newer API levels and by
 * TYPE_NULL on older ones.
 */
package torvetor.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.WindowManager
import android.widget.EditText

import com.torvetor.util.log.LogUtil

import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.HashMap

/**
 * Description :
 * View 通用工具类
 */
object CommonViewUtil {
    /**
     * 根据上下文跳转新页面
     * @param context 上下文
     * @param targetClass 跳转目标页面
     */
    fun changeActivity(context: Context?, targetClass: Class<*>?){
        if(context != null && targetClass != null) {
            val intent = Intent(context, targetClass)
            //非Activity 要加此FLAG
            if(context !is Activity){
                // Starting an Activity from a non-Activity context, such as the Application, needs
                // FLAG_ACTIVITY_NEW_TASK, or the platform can throw an AndroidRuntimeException.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 根据上下文跳转新页面
     * @param context 上下文
     * @param targetClass 跳转目标页面
     * @param key 键
     * @param value 值
     */
    fun changeActivity(context: Context?, targetClass: Class<*>?, key:String?,value:Int){
        if(context != null && targetClass != null) {
            val bundle = Bundle()
            // The single pair is wrapped in a Bundle so that the Bundle form handles the Intent
            // and the flag.
            bundle.putInt(key, value)
            changeActivity(context, targetClass, bundle)
        }
    }

    /**
     * 根据上下文跳转新页面
     * @param context 上下文
     * @param targetClass 跳转目标页面
     * @param key 键
     * @param value 值
     */
    fun changeActivity(context: Context?, targetClass: Class<*>?, key:String?,value:String?){
        if(context != null && targetClass != null) {
            val bundle = Bundle()
            bundle.putString(key, value)
            changeActivity(context, targetClass, bundle)
        }
    }

    /**
     * 根据上下文跳转新页面
     * @param context 上下文
     * @param targetClass 跳转目标页面
     * @param bundle 传递的参数
     */
    fun changeActivity(context: Context?, targetClass: Class<*>?,bundle: Bundle?){
        if(context != null && targetClass != null) {
            val intent = Intent(context, targetClass)
            bundle?.let {
                intent.putExtras(it)
            }
            //非Activity 要加此FLAG
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 根据上下文跳转新页面
     * @param context 上下文
     * @param targetClass 跳转目标页面
     * @param bundleMap 传递的参数
     */
    fun changeActivity(context: Context?, targetClass: Class<*>?,bundleMap: HashMap<String,*>){
        if(context != null && targetClass != null) {
            val bundle = Bundle()
            try {
                // Only Int, String, Long, Float, Parcelable and Boolean values are copied, and
                // other types or null values are skipped; for example a map with "id" to 5 and
                // "tags" to a list yields a Bundle holding only id.
                for (key in bundleMap.keys) {
                    if(bundleMap[key] is Int){
                        bundle.putInt(key, bundleMap[key] as Int)
                    }else if(bundleMap[key] is String){
                        bundle.putString(key, bundleMap[key] as String)
                    }else if(bundleMap[key] is Long){
                        bundle.putLong(key, bundleMap[key] as Long)
                    }else if (bundleMap[key] is Float){
                        bundle.putFloat(key, bundleMap[key] as Float)
                    }else if (bundleMap[key] is Parcelable){
                        bundle.putParcelable(key, bundleMap[key] as Parcelable?)
                    }else if (bundleMap[key] is Boolean){
                        bundle.putBoolean(key, bundleMap[key] as Boolean)
                    }
                }
            }catch (e:Exception){
            }
            // This runs even after an exception while copying, so the target then starts with only
            // the keys copied before the failure.
            changeActivity(context, targetClass, bundle)
        }
    }

    /**
     * 设置编辑框 提示文字 字号大小
     *
     * @param hint 提示文字
     * @param size 提示字号 单位：px
     * @return 带自定义大小的 提示文字
     */
    @JvmStatic
    fun setETHintSize(hint: String, size: Int):CharSequence {
        val ss = SpannableString(hint)
        val ass = AbsoluteSizeSpan(size, false)
        // The span covers the whole hint, from 0 to its length, and since dip is false the size is
        // in pixels; with size 30, every hint character is drawn at 30px.
        ss.setSpan(ass, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannableString(ss)
    }

    /**
     * 设置 编辑框 获取焦点时 不弹出软键盘
     *
     * @param editText 调起 软键盘 的 编辑框
     * @param ac 调起 软键盘 的 主机
     */
    fun setInputType(editText: EditText?, ac: WeakReference<Activity>) {
        // The setter name depends on the API level: setShowSoftInputOnFocus from Jelly Bean (16),
        // setSoftInputShownOnFocus from Ice Cream Sandwich (14), and none below that.
        val methodName: String? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                "setShowSoftInputOnFocus"
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                "setSoftInputShownOnFocus"
            } else {
                null
            }
        if (methodName == null) {
            editText?.run {
                // Below API 14 the input type is set to TYPE_NULL instead; a null editText leaves
                // this step a no-op.
                editText.inputType = InputType.TYPE_NULL
            }
        } else {
            // The Activity is held weakly; if it has already been collected, the window step is
            // skipped and only the reflective call runs.
            val activity = ac.get()
            if (activity != null) {
                val window = activity.window
                if (window != null) {
                    val word:Int = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    window.setSoftInputMode(word)
                }
            }
            val cls: Class<EditText> = EditText::class.java
            val setShowSoftInputOnFocus: Method
            try {
                // The setter is looked up with a primitive boolean parameter and invoked with
                // false; any failure, such as a null editText making invoke throw, is only logged
                // at debug level.
                setShowSoftInputOnFocus =
                        cls.getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.setAccessible(true)
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: Exception) {
                LogUtil.logD("fail to set EditText input type: ", e.toString())
            }
        }
    }
}
