/*
 * Handles SMS Retriever broadcasts and reports to an injected Listener either the first six-digit
 * code in the message or a timeout. injectListener must be called before a broadcast arrives,
 * because results are dropped while no listener is set.
 */
package com.zalvilin.recievers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

class SMSBroadcastReceiver : BroadcastReceiver() {
    private var listener: Listener? = null

    fun injectListener(listener: Listener) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // The extras are assumed present, and any status other than success or timeout is
            // ignored.
            when ((extras!!.get(SmsRetriever.EXTRA_STATUS) as Status).statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    // Extract the OTP from Message Received
                    val matcher = Pattern.compile("\\d{6}").matcher(message)
                    // The first run of six digits is taken, so "Code 123456 to login" gives
                    // "123456" and "1234567" gives "123456". A message with no six-digit run
                    // produces no callback.
                    if (matcher.find()) {
                        listener?.onSMSReceived(matcher.group(0))
                    }
                }
                CommonStatusCodes.TIMEOUT -> listener?.onTimeOut()
            }
        }
    }

    interface Listener {
        fun onSMSReceived(otp: String)
        fun onTimeOut()
    }
}
