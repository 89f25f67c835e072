package torvetor.util

/**
 * Description :
 * 字符串处理通用工具类
 */
object CommonStringUtil{
    /**
     * 对账户信息进行* 脱敏
     * 注意: 此处 公共方法 加上 @JvmStatic 是为了 可以在 Java文件直接调用
     * @param accountNumber 待脱敏的账户信息
     * @param encryptLength 非脱敏部分长度（可选参数）如果不传，默认为3 （最多可变参数：2 0：非脱敏部分开标位起始位置 1：非脱敏部分长度）
     * @return 脱敏后的账户信息
     */
    @JvmStatic
    fun encryptAccount(accountNumber: String, vararg encryptLength:Int): String {
        // When two values are passed, the second one sets how many trailing characters stay visible.
        val normalLength = if(encryptLength.size > 1){encryptLength[1]}else{3}
        try{
            return if (accountNumber.length > normalLength) {
                val sb = StringBuffer(accountNumber.length)
                for ((index, c) in accountNumber.withIndex()) {
                    // Keeps the last normalLength characters. For 11 characters and length 3,
                    // indices 8 to 10 stay and 0 to 7 become '*'.
                    if (index > (accountNumber.length - normalLength - 1)) {
                        sb.append(c);
                    } else {
                        sb.append('*')
                    }
                }
                sb.toString()
            }else{
                accountNumber
            }
        }catch (e:Exception){
            return accountNumber
        }
    }
}
