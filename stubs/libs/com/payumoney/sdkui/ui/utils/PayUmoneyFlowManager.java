/*
 * Stand-in for the PayUmoney SDK's PayUmoneyFlowManager. No payment can be made here, so the flow
 * opens no screen and never charges: it answers the host Activity at once, posted to the main
 * thread, by calling the host's onActivityResult (reflectively, as that method is protected) with
 * request code 10000, RESULT_CANCELED and no data, as when the user backs out of the payment. A
 * host already destroyed gets nothing. The theme and result-screen arguments are not used.
 *
 * For tests only: answerPaidForTests, which no app code can set, makes the flow answer
 * RESULT_OK instead, with an Intent whose "transaction_response" extra is the JSON string
 * {"result":{"status":"success","txnid":..,"amount":..,"firstname":..,"email":..,"phone":..,"hash":..}}
 * taken from the payment parameters.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.payumoney.core.PayUmoneySdkInitializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PayUmoneyFlowManager {

    private static final int REQUEST_CODE_PAYMENT = 10000;
    private static final String EXTRA_TRANSACTION_RESPONSE = "transaction_response";

    static boolean answerPaidForTests;

    private PayUmoneyFlowManager() {
    }

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, final Activity activity,
                                          int theme, boolean overrideResultScreen) {
        final int resultCode;
        final Intent data;
        if (answerPaidForTests) {
            resultCode = Activity.RESULT_OK;
            data = new Intent().putExtra(EXTRA_TRANSACTION_RESPONSE, paidResponse(paymentParam.getParams()));
        } else {
            resultCode = Activity.RESULT_CANCELED;
            data = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isDestroyed()) {
                    deliverResult(activity, resultCode, data);
                }
            }
        });
    }

    private static void deliverResult(Activity activity, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, resultCode, data);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot return the payment result", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static String paidResponse(Map<String, String> params) {
        try {
            JSONObject result = new JSONObject();
            result.put("status", "success");
            result.put("txnid", params.get("txnid"));
            result.put("amount", params.get("amount"));
            result.put("firstname", params.get("firstName"));
            result.put("email", params.get("email"));
            result.put("phone", params.get("phone"));
            result.put("hash", params.get("hash"));
            return new JSONObject().put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
