package torvetor.util

import android.text.TextUtils
import android.text.format.DateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 对时间 格式化 处理的 通用 工具类
 */

object CommonDateUtil {
    // 默认 格式化字符串 yyyy-MM-dd HH:mm:ss
    val FORMAT_STRING1 = "yyyy-MM-dd HH:mm:ss"
    // 格式化 日期 例如：yyyy-MM-dd
    val FORMAT_STRING2 = "yyyy-MM-dd"
    // 格式化 日期 例如：yyyy/MM/dd
    val FORMAT_STRING3 = "yyyy/MM/dd"
    // 格式化时间 MM-dd HH:mm
    val FORMAT_STRING4 = "MM-dd HH:mm"
    // 格式化时间 HH:mm
    val FORMAT_STRING5 = "HH:mm"
    // 格式化时间 yyyy-MM-dd HH:mm
    val FORMAT_STRING6 = "yyyy-MM-dd HH:mm"

    /**
     * 将时间 转换为 [formatType]格式化的 时间字符串
     * @param date 时间
     * @param formatType 待格式化的 字符串
     * @return 返回格式化后的 时间字符串
     */
    fun dateToString(date: Date, formatType: String): String {
        // A new SimpleDateFormat is made per call because the class is not thread-safe. An invalid
        // pattern yields an empty string.
        return try {
            SimpleDateFormat(formatType, Locale.getDefault()).format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 将 时间字符串 从 [oriFormatType] 变成 [resultFormatType]
     * @param date 待转换的 时间字符串
     * @param oriFormatType 目前的 格式化的 类型
     * @param resultFormatType 需要变成 的 格式化的 类型
     * @return 返回格式化后的 时间字符串
     */
    fun formatDate(date: String, oriFormatType:String, resultFormatType:String): String{
        var formatDate = ""
        // Returns an empty string when the input cannot be parsed with oriFormatType.
        return try {
            val changeDate = stringToDate(date,oriFormatType)
            if(changeDate == null){
                formatDate
            }else{
                formatDate = SimpleDateFormat(resultFormatType, Locale.getDefault()).format(changeDate)
                formatDate
            }
        }catch (e: Exception){
            formatDate
        }
    }

    /**
     * 判断两个日期字符串的时间是否为同一天
     * @param date1 日期1
     * @param date2 日期2
     * @param formatType 日期格式化类型
     * @return true（同一日期） false（不是）
     */
    fun isSameDay(date1: String, date2: String, vararg formatType: String): Boolean {
        // Empty strings never count as the same day, even when both are empty.
        if(TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)){
            return false
        }
        // Only the first extra argument is read as the pattern. Without one, the full date-time
        // pattern applies.
        val changeFormatType = if(formatType.isNotEmpty()) {formatType[0]} else {FORMAT_STRING1}
        return try {
            val oriDate1 = stringToDate(date1,changeFormatType)
            val oriDate2 = stringToDate(date2,changeFormatType)
            oriDate1 != null && oriDate2 != null && isSameDay(oriDate1,oriDate2)
        }catch (e: Exception){
            false
        }
    }

    /**
     * 判断日期字符串的时间是否为 今天
     * @param date 日期
     * @param formatType 日期格式化类型
     * @return true（是） false（不是）
     */
    fun isToday(date: String,vararg formatType: String): Boolean {
        if(TextUtils.isEmpty(date)){
            return false
        }
        val changeFormatType = if(formatType.isNotEmpty()) {formatType[0]} else {FORMAT_STRING1}
        return try {
            val oriDate = stringToDate(date,changeFormatType)
            // DateUtils.isToday compares against the current time in the device's default time
            // zone.
            oriDate != null && DateUtils.isToday(oriDate.time)
        }catch (e: Exception){
            false
        }
    }

    /**
     * 判断日期字符串的时间是否为 昨天
     * @param date 日期
     * @param formatType 日期格式化类型
     * @return true（是） false（不是）
     */
    fun isYesterday(date: String, vararg formatType:String): Boolean {
        if(TextUtils.isEmpty(date)){
            return false
        }
        val changeFormatType = if(formatType.isNotEmpty()) {formatType[0]} else {FORMAT_STRING1}
        return try {
            val calendar = Calendar.getInstance()
            // This is a whole-day check against this moment minus one day, so the time of day on
            // either side does not matter.
            calendar.add(Calendar.DAY_OF_MONTH, -1) // * 减去一天，即昨天的时间
            val yesterDayDate = calendar.time
            val oriDate = stringToDate(date,changeFormatType)
            (oriDate != null && isSameDay(oriDate, yesterDayDate))
        }catch (e: Exception){
            false
        }
    }

    /**
     * 判断日期字符串的时间是否为 前天及以前
     * @param date 日期
     * @param formatType 日期格式化类型
     * @return true（是） false（不是）
     */
    fun isYesterdayBefore(date: String, vararg formatType:String): Boolean {
        if(TextUtils.isEmpty(date)){
            return false
        }
        val changeFormatType = if(formatType.isNotEmpty()) {formatType[0]} else {FORMAT_STRING1}
        return try {
            val dateDate = stringToDate(date,changeFormatType)
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, -1) // * 减去一天，即昨天的时间
            // Moves to the start of yesterday, so the day before yesterday or anything older
            // returns true.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0) // * 置零
            calendar.set(Calendar.MILLISECOND, 0)

            val yesterdayBeginDate = calendar.time // * yesterdayBeginDate为昨天开始的时间
            dateDate != null && dateDate.before(yesterdayBeginDate)
        }catch (e: Exception){
            false
        }
    }

    /**
     * 根据 格式化类型 将字符串 变成 时间
     * @param date 待转换的 字符串
     * @param formatType 格式化类型
     * @return 时间
     */
    fun stringToDate(date: String, formatType: String): Date? {
        // Any parse failure becomes null, and callers treat null as no match.
        return try {
            SimpleDateFormat(formatType, Locale.getDefault()).parse(date)
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Compares year, month and day of month in the default time zone and ignores the time of day.
     */
    fun isSameDay(date1:Date, date2:Date):Boolean{
        val calendar1 = Calendar.getInstance()
        calendar1.time = date1
        val calendar2 = Calendar.getInstance()
        calendar2.time = date2
        val year: Boolean = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
        val month: Boolean = calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
        val day: Boolean = calendar1.get(Calendar.DAY_OF_MONTH) ==
                calendar2.get(Calendar.DAY_OF_MONTH)
        return (year && month && day)
    }
}
