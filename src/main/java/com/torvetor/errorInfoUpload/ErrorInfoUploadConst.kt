/*
 * Gathers string constants for error reporting: a storage key, request parameter names and the
 * error type codes "0" through "17", all reachable through the companion object.
 */
package com.torvetor.errorInfoUpload

class ErrorInfoUploadConst {
    companion object {
        /**
         * Key used with SharedPreferences for saved error info.
         */
        const val SHAREDPREFERENCES_KEY = "ERROR_INFO";

        const val PARM_CUSTOMERID = "customerID"
        const val PARM_PHONENUM = "phoneNum"
        const val PARM_QSNAME = "qsname"
        const val PARM_SERVERIP = "serverIP"
        const val PARM_OSV = "osv"
        /**
         * Value that goes with PARM_OSV rather than another parameter name.
         */
        const val PARM_OSV_VALUE = "Android"
        const val PARM_VERSION = "version"
        const val PARM_QSID = "qsId"

        /**
         * Per-error parameter names, covering time, nonce, timestamp and three service addresses.
         */
        const val PARM_ERRORTIME = "errorTime"
        const val PARM_NONCE = "nonce"
        const val PARM_TIMESTAMP = "timestamp"
        const val PARM_NSSL_SERVICEIP = "nsslServiceIP"
        const val PARM_DSSL_SERVICEIP = "dsslServiceIP"
        const val PARM_AUTH_SERVICEIP = "authServiceIp"

        /**
         * These two parameters carry an error's kind and its details; the kind is one of the
         * ERRORTYPE codes below.
         */
        const val PARM_ERRORTYPE = "errorType"
        const val PARM_ERRORINFO = "errorInfo"

        /**
         * Each code is the decimal string of its own suffix, so ERRORTYPE_12 is "12".
         */
        const val ERRORTYPE_0 = "0"
        const val ERRORTYPE_1 = "1"
        const val ERRORTYPE_2 = "2"
        const val ERRORTYPE_3 = "3"
        const val ERRORTYPE_4 = "4"
        const val ERRORTYPE_5 = "5"
        const val ERRORTYPE_6 = "6"
        const val ERRORTYPE_7 = "7"
        const val ERRORTYPE_8 = "8"
        const val ERRORTYPE_9 = "9"
        const val ERRORTYPE_10 = "10"
        const val ERRORTYPE_11 = "11"
        const val ERRORTYPE_12 = "12"
        const val ERRORTYPE_13 = "13"
        const val ERRORTYPE_14 = "14"
        const val ERRORTYPE_15 = "15"
        const val ERRORTYPE_16 = "16"
        const val ERRORTYPE_17 = "17"
    }
}
