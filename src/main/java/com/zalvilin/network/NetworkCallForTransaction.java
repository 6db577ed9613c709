package com.zalvilin.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvilin.beans.DiscountedCouponBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.EduposseParser;
import com.zalvilin.classes.EmptyAllRequestLog;
import com.zalvilin.classes.EmptySharedPrefrencesForTrack;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.EnrollVerifyActivity;

/**
 * Runs the payment requests of the enrolment form (applying a voucher code) in the background and
 * hands the result to the form.
 */
public class NetworkCallForTransaction extends AsyncTask<String, Integer, Object> {

	private RequestBean requestBean;
	private Activity activity;
	private EduposseParser parser;
	private ProgressDialog Dialog;

	public NetworkCallForTransaction(RequestBean requestBean, Activity activity) {
		super();
		this.requestBean = requestBean;
		this.activity = activity;
		parser = new EduposseParser();
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			Context context = null;
			if (requestBean.getActivity() != null) {
				context = requestBean.getActivity();
			} else if (requestBean.getContext() != null) {
				context = requestBean.getContext();
			}
			// Nothing is sent without a stored auth token.
			String authToken = Singleton.getReferenceProvider(context).getSharedPreferences().getString("auth_token", "");
			if (authToken.equalsIgnoreCase("")) {
				return null;
			}
			if (context != null) {
				EmptySharedPrefrencesForTrack.empty(context, parser);
				EmptyAllRequestLog.empty(context, parser);
			}
			if (requestBean.getMethod() == null) {
				return null;
			} else if (requestBean.getMethod().equalsIgnoreCase("enroll_discounted_coupon")) {
				// An empty bean on failure still lets the form enable its button again.
				DiscountedCouponBean discountedCouponBean = new DiscountedCouponBean();
				String feed = NetworkConnnection.doNetworkHit(requestBean.getJsonRequest(), context);
				if (!isFailure(feed)) {
					discountedCouponBean = parser.parsingForDiscountedCoupon(feed);
				}
				return discountedCouponBean;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (Dialog != null && Dialog.isShowing()) {
				Dialog.dismiss();
			}
		} catch (Exception e) {
		}
		super.onPostExecute(result);
		try {
			// A null result, from a missing token or an error, gets no callback.
			if (result != null) {
				if (requestBean.getMethod().equalsIgnoreCase("enroll_discounted_coupon")) {
					DiscountedCouponBean bean = (DiscountedCouponBean) result;
					if (activity instanceof EnrollVerifyActivity) {
						((EnrollVerifyActivity) activity).responseFordiscountedCoupon(bean);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/** True for the failure names the transport returns instead of a body. */
	private boolean isFailure(String feed) {
		return feed == null || feed.equalsIgnoreCase("ConnectionException") || feed.equalsIgnoreCase("UnsupportedEncodingException") || feed.equalsIgnoreCase("ClientProtocolException") || feed.equalsIgnoreCase("IOException") || feed.equalsIgnoreCase("ParseException");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity != null) {
			Dialog = new ProgressDialog(activity);
			if (requestBean.getDialogText() != null && !requestBean.getDialogText().equalsIgnoreCase("")) {
				Dialog.setMessage(requestBean.getDialogText());
			} else {
				Dialog.setMessage("Loading...");
			}
			Dialog.setCancelable(false);
			Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Dialog.setCanceledOnTouchOutside(false);
			if (requestBean.isDialogShow()) {
				Dialog.show();
			}
		}
	}
}
