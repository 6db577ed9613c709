/*
 * Shows a modal alert asking the user to fill in their name, with the message chosen by type and
 * settings. With type 0 the text depends on whether a certificate is required; with type 1 it
 * depends on the stored role and class publish rights. The texts and, when a certificate is
 * required, the topic's certificate fields are packed into a JSONObject. That object, this
 * instance and the texts go to a CommonDialog that always ignores touches outside it.
 */
package com.zalvilin.classes;

import android.content.Context;
import android.view.Gravity;

import com.zalvilin.beans.ChapterTopicBean;
import com.zalvilin.beans.CommonDialogBean;
import com.zalvilin.learning.R;
import com.zalvilin.widget.CommonDialog;

import org.json.JSONObject;

public class OpenProfileDetail {
	private Context ctx;
	/**
	 * When false, the Cancel text is empty and the dialog cannot be cancelled.
	 */
	private boolean cancable;
	private boolean certificateMandory = false;
	private ChapterTopicBean chapterTopicBean;
	/**
	 * 0 by default through the four-argument constructor; values other than 0 or 1 leave every
	 * message text empty.
	 */
	private int type = 0;

	public OpenProfileDetail(Context ctx, boolean cancable,
			boolean certificateMandory, ChapterTopicBean chapterTopicBean) {
		super();
		this.ctx = ctx;
		this.cancable = cancable;
		this.certificateMandory = certificateMandory;
		this.chapterTopicBean = chapterTopicBean;
	}

	public OpenProfileDetail(Context ctx, boolean cancable,
			boolean certificateMandory, ChapterTopicBean chapterTopicBean,
			int type) {
		super();
		this.ctx = ctx;
		this.cancable = cancable;
		this.certificateMandory = certificateMandory;
		this.chapterTopicBean = chapterTopicBean;
		this.type = type;
	}

	public void openProfileDetailsFragment() {
		int dialogSquenceFlag = 1;
		String headerText = "";
		String mainText = "";
		String firstLine = "";
		String secondLine = "";
		Singleton singleton = Singleton.getReferenceProvider(ctx);
		// Here firstLine reaches only the JSON payload, while the visible text is secondLine
		// wrapped in html tags.
		if (type == 0) {

			if (certificateMandory) {
				firstLine = ctx
						.getResources()
						.getString(
								R.string.iss_training_ke_certificate_mai_aap_jo_ok_press_kare);
				secondLine = ctx.getResources().getString(
						R.string.press_ok_to_fill_the_name_that);
				mainText = "<html>" + secondLine + "</html>";
			} else {
				firstLine = ctx.getResources().getString(
						R.string.like_cmnt_shre_karne_ke_liye);
				secondLine = ctx.getResources().getString(
						R.string.to_like_cmnt_shre_please_fill);
				mainText = "<html>" + secondLine + "</html>";
			}
		}
		// The role defaults to "T" when absent. Only a "T" user with publish rights gets the
		// create-or-join text; everyone else gets the join text, and firstLine stays empty.
		if (type == 1) {
			if (singleton
					.getSharedPreferences()
					.getString("clt_usm_role", "T").trim()
					.equalsIgnoreCase("T")) {
				if (singleton.getSharedPreferences().getBoolean(
						"has_class_publish_rights", false)) {
					secondLine = secondLine
							+ ctx.getResources()
									.getString(
											R.string.to_create_join_a_class_please_fill_in_your_name);
				} else {
					secondLine = secondLine
							+ ctx.getResources()
									.getString(
											R.string.to_join_a_class_please_fill_in_your_name);
				}
			} else {

				secondLine = secondLine
						+ ctx.getResources().getString(
								R.string.to_join_a_class_please_fill_in_your_name);
			}
			mainText = "<html>" + secondLine + "</html>";
		}

		CommonDialogBean commonDialogBean = new CommonDialogBean();
		headerText = ctx.getResources().getString(R.string.alert);
		commonDialogBean.setHeaderText(headerText);
		commonDialogBean.setMainText(mainText);
		commonDialogBean.setOkText(ctx.getResources().getString(R.string.ok));

		if (!cancable) {
			commonDialogBean.setCancelText("");
		} else {
			commonDialogBean.setCancelText(ctx.getResources().getString(
					R.string.cancel));
		}
		commonDialogBean.setDialogSequence(dialogSquenceFlag);
		commonDialogBean.setObject(this);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("certificateMandory", certificateMandory);
			jsonObject.put("firstLine", firstLine);
			jsonObject.put("secondLine", secondLine);
			// Applies for any type, so a certificate-required call needs a non-null
			// chapterTopicBean. A failed put is swallowed, leaving a partly filled payload.
			if (certificateMandory) {
				jsonObject
						.put("bitsForView", chapterTopicBean.getCertReqBits());

				jsonObject.put("trnrefid", chapterTopicBean.getTrnRefid());
				jsonObject.put("trbrefid", chapterTopicBean.getTrbrefid());
			}
		} catch (Exception exception) {

		}
		commonDialogBean.setJsonObject(jsonObject);
		CommonDialog shareDialog = new CommonDialog(ctx, commonDialogBean,
				Gravity.CENTER);
		if (!cancable) {
			shareDialog.setCancelable(false);
		}
		// Applies even when cancable is true, so only an explicit button or back press closes it.
		shareDialog.setCanceledOnTouchOutside(false);
		shareDialog.show();
	}
}
