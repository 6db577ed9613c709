package com.zalvilin.network;

import android.app.Activity;
import android.content.Context;

import com.zalvilin.beans.DiscountedCouponBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.learning.EnrollVerifyActivity;

/**
 * Runs the payment requests of the enrolment form (applying a voucher code) in the background and
 * hands the result to the form.
 */
public class NetworkCallForTransaction extends NetworkCallTask {

	public NetworkCallForTransaction(RequestBean requestBean, Activity activity) {
		super(requestBean, activity);
	}

	@Override
	protected Object send(Context context) throws Exception {
		// A null method gives null, so respond, which reads the method unchecked, never runs for
		// it.
		if (requestBean.getMethod() == null) {
			return null;
		} else if (requestBean.getMethod().equalsIgnoreCase("enroll_discounted_coupon")) {
			// An empty bean on failure still lets the form enable its button again.
			return answer(context, new DiscountedCouponBean(), parser::parsingForDiscountedCoupon);
		}
		return null;
	}

	@Override
	protected void respond(Object result) {
		if (requestBean.getMethod().equalsIgnoreCase("enroll_discounted_coupon")) {
			DiscountedCouponBean bean = (DiscountedCouponBean) result;
			// Only the enrolment form takes the coupon answer; started from another screen, the
			// result is dropped.
			if (activity instanceof EnrollVerifyActivity) {
				((EnrollVerifyActivity) activity).responseFordiscountedCoupon(bean);
			}
		}
	}

}
