package com.zalvilin.classes;

import com.zalvilin.beans.ProfileInformationBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the user's enrolment details to an annual planner enrolment request
 * ("cl-ap-register-user-v3"), in the form the training registration sends them: firstname, email
 * and mobileno at the top level, and "trnuserprofilerec" with the certificate name and
 * salutation, the five location levels, organisation, designation and school.
 */
public class RegisterationExtraKeys {

    /**
     * Fills in the given request and returns the same object, not a copy.
     */
    public static JSONObject getJSonForEnrolment(JSONObject request, ProfileInformationBean profile) throws JSONException {
        JSONObject record = new JSONObject();
        // "" + turns each value into text. A null value goes out as the string "null".
        record.put("certname", "" + profile.getCertname());
        record.put("salutation", "" + profile.getSalutation());
        // The same salutation is sent under both salutation and certsalutation.
        record.put("certsalutation", "" + profile.getSalutation());
        // The location, organisation and designation ids are sent as numbers; their values are
        // sent as text.
        record.put("l1refid", profile.getL1id());
        record.put("l2refid", profile.getL2id());
        record.put("l3refid", profile.getL3id());
        record.put("l4refid", profile.getL4id());
        record.put("l5refid", profile.getL5id());
        record.put("l1value", "" + profile.getL1value());
        record.put("l2value", "" + profile.getL2value());
        record.put("l3value", "" + profile.getL3value());
        record.put("l4value", "" + profile.getL4value());
        record.put("l5value", "" + profile.getL5value());
        record.put("orgrefid", profile.getOrgid());
        record.put("orgvalue", "" + profile.getOrgvalue());
        record.put("desgrefid", profile.getDesid());
        record.put("desgvalue", "" + profile.getDesvalue());
        // The school-based flag is sent as its string form, not as a JSON boolean.
        record.put("isschoolbased", "" + profile.getDesSchoolBased());
        record.put("schoolname", "" + profile.getSchoolname());
        record.put("schoolrefid", "" + profile.getSchoolRefid());
        record.put("schooladdress", "" + profile.getSchoolAddress());

        request.put("firstname", "" + profile.getFirstname());
        // The email field is filled from the alternate email.
        request.put("email", "" + profile.getEmailalternate());
        request.put("mobileno", "" + profile.getMobilenumber());
        request.put("trnuserprofilerec", record);
        return request;
    }
}
