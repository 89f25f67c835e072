/*
 * Checks a PIN against a rule string in which each PIN_CHAR code asks for one character class, and
 * answers with a GeneralResponse instead of throwing. The four class checks run in a fixed order
 * and stop at the first one that fails.
 */
package com.solterel.authhubservice.pahoclient;

import com.solterel.authhubservice.pahoclient.ThreadFunctions.GeneralResponse;
import com.solterel.utils.RegExpValidatorUtils;

public class PINRegular {
    //通过传递过来的PIN的配置参数和原始字符串, 实现判定PIN是否配置正确的
    public static GeneralResponse check( String inPIN, String PINRegular ) {
        // The result starts as code 0 with message OK. A failed check overwrites both and throws
        // only to jump to the catch below, which swallows it, so the first failed check decides
        // the result.
        GeneralResponse generalResponse = new GeneralResponse();;
        try {
            int errorCode = 0;
            String errorMsg = "OK";
            generalResponse.setError_code(0);
            generalResponse.setError_message("OK");
            //按照配置参数来检查PIN是否符合配置要求
            if (PINRegular == null || PINRegular.length() < 1) {
                // No rule means no requirement, and the PIN is not inspected at all.
                return generalResponse;
            }
            //检查PIN包括了数字, 错误编码为1302
            if (PINRegular.indexOf(IConstDef.PIN_CHAR_NUMBER) > -1) {
                // Checks run digit, lowercase, uppercase, punctuation, which is not the code order
                // 1, 3, 4, 2. With rule "13" and PIN "abc", the digit check fails with 1302 and
                // lowercase is never checked.
                if (!RegExpValidatorUtils.IsIncludeDigit(inPIN)) {
                    // All four failures use 1302, and only the message tells which character class
                    // is missing.
                    errorCode = 1302;
                    errorMsg = "口令未包含数字";
                    generalResponse.setError_code(errorCode);
                    generalResponse.setError_message(errorMsg);
                    throw new Exception(errorMsg);
                }
            }
            //检查PIN包括了小写字母, 错误编码为1302
            if (PINRegular.indexOf(IConstDef.PIN_CHAR_LOWERCASE) > -1) {
                if (!RegExpValidatorUtils.IsIncludeLowerCase(inPIN)) {
                    errorCode = 1302;
                    errorMsg = "口令未包含小写字母";
                    generalResponse.setError_code(errorCode);
                    generalResponse.setError_message(errorMsg);
                    throw new Exception(errorMsg);
                }
            }
            //检查PIN包括了大写字母, 错误编码为1302
            if (PINRegular.indexOf(IConstDef.PIN_CHAR_UPPERCASE) > -1) {
                if (!RegExpValidatorUtils.IsIncludeUpCase(inPIN)) {
                    errorCode = 1302;
                    errorMsg = "口令未包含大写字母";
                    generalResponse.setError_code(errorCode);
                    generalResponse.setError_message(errorMsg);
                    throw new Exception(errorMsg);
                }
            }
            //检查PIN包括了标点符号, 错误编码为1302
            if (PINRegular.indexOf(IConstDef.PIN_CHAR_PUNCTUATION) > -1) {
                if (!RegExpValidatorUtils.IsIncludePunctuation(inPIN)) {
                    errorCode = 1302;
                    errorMsg = "口令未包含标点符号";
                    generalResponse.setError_code(errorCode);
                    generalResponse.setError_message(errorMsg);
                    throw new Exception(errorMsg);
                }
            }
        } catch (Exception e){
        }
        return generalResponse;

    }
}
