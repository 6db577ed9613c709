package com.zalvilin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilin.beans.PartnerBean;
import com.zalvilin.beans.PartnerBucketBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.learning.BaseHomeActivity;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.learning.SimpleUrlWebViewWithHeaderActivity;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForHomeScreen;
import com.zalvilin.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * About the app and the partners behind it. The partners come from get_parnters (the task also
 * stores them); they are shown under their tab names, each with its logo and text, and a partner
 * with a web address opens it in the app.
 */
public class AboutUsFragment extends BaseFragment {

    private LinearLayout partnersLayout;
    private ProgressBar progressBar;
    private Picasso picasso;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        EduposseApplication.getInstance().trackScreenView("ABOUT US");
        partnersLayout = (LinearLayout) view.findViewById(R.id.ll_about_us_partners);
        progressBar = (ProgressBar) view.findViewById(R.id.about_us_progress);
        // The Picasso instance is the shared one held by Singleton.
        picasso = Singleton.getReferenceProvider(getActivity()).getPicasso(getActivity());
        hitForPartners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BaseHomeActivity) {
            ((BaseHomeActivity) getActivity()).updateToolbarTitle(getResources().getString(R.string.about_us_title));
        }
    }

    /**
     * Passing the fragment in the request routes the reply to response(..). The blocking dialog is
     * off because the progress bar shows the wait.
     */
    private void hitForPartners() {
        RequestBean requestBean = new RequestBean();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("opcode", "get-partners");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBean.setActivity(getActivity());
        requestBean.setJsonRequest(jsonRequest);
        requestBean.setMethod("get_parnters");
        requestBean.setDialogShow(false);
        requestBean.setClassFragment(this);
        // When offline, no request is sent, the progress bar stays hidden, and only the
        // no-connection message appears.
        if (ConnectionStatus.isInternetOn(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            new NetworkCallForHomeScreen(requestBean, getActivity()).execute();
        } else {
            Utils.noInternetConnection(getActivity());
        }
    }

    /** The reply to get_parnters. */
    public void response(PartnerBucketBean partnerBucketBean) {
        // The reply may arrive after the fragment has left its activity. In that case no view is
        // touched.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The progress bar is hidden before the status check, so it also stops when the reply
        // failed.
        progressBar.setVisibility(View.GONE);
        if (partnerBucketBean.getStatus() == null || !partnerBucketBean.getStatus().equalsIgnoreCase("success")
                || partnerBucketBean.getPartnerBeans() == null) {
            Utils.somethingWentWrong(getActivity());
            return;
        }
        // Rows are cleared first, so a repeated reply does not duplicate them.
        partnersLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        String lastTab = null;
        ArrayList<PartnerBean> partners = partnerBucketBean.getPartnerBeans();
        for (int i = 0; i < partners.size(); i++) {
            final PartnerBean partner = partners.get(i);
            // The parser lists the partners tab by tab, so a heading is added where the tab changes.
            if (partner.getTabname() != null && !partner.getTabname().equalsIgnoreCase(lastTab)) {
                lastTab = partner.getTabname();
                TextView heading = (TextView) inflater.inflate(R.layout.item_about_us_heading, partnersLayout, false);
                heading.setText(lastTab);
                partnersLayout.addView(heading);
            }
            View row = inflater.inflate(R.layout.item_about_us_partner, partnersLayout, false);
            ImageView logo = (ImageView) row.findViewById(R.id.iv_about_us_partner_logo);
            TextView about = (TextView) row.findViewById(R.id.tv_about_us_partner_about);
            about.setText(partner.getAbout() == null ? "" : partner.getAbout());
            // A blank logo hides the image rather than leaving an empty space.
            if (partner.getLogo() != null && !partner.getLogo().trim().equalsIgnoreCase("")) {
                picasso.load(partner.getLogo()).into(logo);
            } else {
                logo.setVisibility(View.GONE);
            }
            // A partner without a web address gets a row that does nothing on click.
            if (partner.getUrl() != null && !partner.getUrl().trim().equalsIgnoreCase("")) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SimpleUrlWebViewWithHeaderActivity.class);
                        intent.putExtra("url", partner.getUrl());
                        startActivity(intent);
                    }
                });
            }
            partnersLayout.addView(row);
        }
    }
}
