/*
 * Reads the country part of the SIM operator code from TelephonyManager.
 */
package com.quarenia.videodownloader.util

import android.content.Context
import android.telephony.TelephonyManager

object TelephonyUtil {

    /**
     * The mobile country code of the SIM's operator (the first three digits of its MCC+MNC), or
     * an empty string when no SIM is ready.
     */
    fun getSimMcc(context: Context): String {
        // If the service is missing, the safe cast gives null and the elvis returns "".
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val operator = manager?.simOperator ?: return ""
        // For example, "23415" gives "234"; anything shorter than three characters, such as an
        // empty operator, gives "".
        return if (operator.length >= 3) operator.substring(0, 3) else ""
    }
}
