package com.zalvilin.classes;
import com.zalvilin.beans.LoginBean;
import com.zalvilin.learning.EduposseApplication;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless: each call builds a fresh LoginBean, so one instance can serve any number of
 * responses.
 */
public class EduposseParser {

    // Reads a login server response into a LoginBean; Google, Facebook and the default login use different formats.
    public LoginBean loginResponseParsing(final String response, String loginType) {
        LoginBean responseLoginBean = new LoginBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status="";
            String message="";

            // loginType is matched ignoring case; a null loginType throws NullPointerException,
            // which this method does not catch.
            if(loginType.equalsIgnoreCase("mob-googlelogin"))
            {

                // getString throws JSONException when "status" is absent, so every branch requires
                // it.
                status= jsonObject.getString("status");

                if(jsonObject.has("message")){
                    message=jsonObject.getString("message");
                    responseLoginBean.setMessage(message);
                }

                // In the Google and Facebook branches status is stored only on success; any other
                // value leaves the bean's status unset.
                if (status.equalsIgnoreCase("success"))
                {
                    responseLoginBean.setStatus(status);

                    // In this branch the user fields sit under "user" with "usm" prefixed names,
                    // and every key is required, so one missing field aborts the parse.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("user");

                    String first_name = jsonObjectData.getString("usmfirstname");
                    String last_name = jsonObjectData.getString("usmlastname");
                    String email_id = jsonObjectData.getString("email");
                    String gender = jsonObjectData.getString("usmgender");
                    // Both picture fields are read from "userprofilepicture"; this branch has no
                    // separate "userpicture" key.
                    String user_pic= jsonObjectData.getString("userprofilepicture");
                    String user_profile_pic =  jsonObjectData.getString("userprofilepicture");;

                    responseLoginBean.setFirst_name(first_name);
                    responseLoginBean.setLast_name(last_name);
                    responseLoginBean.setEmail_id(email_id);
                    responseLoginBean.setGender(gender);
                    responseLoginBean.setUserpicture(user_pic);
                    responseLoginBean.setUserprofilepicture(user_profile_pic);
                }

                else if (status.equals("failed")&& message.equals("NO SESSION"))
                {
                    responseLoginBean.setStatus("failed");
                }

            }

            else if(loginType.equalsIgnoreCase("fblogin")) {

                status= jsonObject.getString("status");

                if(jsonObject.has("message")){
                    message=jsonObject.getString("message");
                    responseLoginBean.setMessage(message);
                }

                if (status.equalsIgnoreCase("success"))
                {
                    responseLoginBean.setStatus(status);

                    // Facebook responses carry the fields under "data", and all six keys are
                    // required.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                    String first_name = jsonObjectData.getString("first_name");
                    String last_name = jsonObjectData.getString("last_name");
                    String email_id = jsonObjectData.getString("email_id");
                    String gender = jsonObjectData.getString("gender");
                    String user_pic= jsonObjectData.getString("userpicture");
                    String user_profile_pic =  jsonObjectData.getString("userprofilepicture");;

                    responseLoginBean.setFirst_name(first_name);
                    responseLoginBean.setLast_name(last_name);
                    responseLoginBean.setEmail_id(email_id);
                    responseLoginBean.setGender(gender);
                    responseLoginBean.setUserpicture(user_pic);
                    responseLoginBean.setUserprofilepicture(user_profile_pic);
                }

                else if (status.equals("failed")&& message.equals("NO SESSION"))
                {
                    responseLoginBean.setStatus("failed");
                }

            }

            else {
                status= jsonObject.getString("status");
                // Unlike the other branches, the default login stores status whatever its value.
                responseLoginBean.setStatus(status);

                if(jsonObject.has("message")){
                    message=jsonObject.getString("message");
                    responseLoginBean.setMessage(message);
                }

                if (status.equalsIgnoreCase("success"))
                {
                    // Here every field is optional and is copied only when its key is present.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                    if (jsonObjectData.has("first_name")) {
                        String first_name = jsonObjectData.getString("first_name");
                        responseLoginBean.setFirst_name(first_name);
                    }

                    if (jsonObjectData.has("last_name")) {
                        String last_name = jsonObjectData.getString("last_name");
                        responseLoginBean.setLast_name(last_name);
                    }

                    if (jsonObjectData.has("email_id")) {
                        String email_id = jsonObjectData.getString("email_id");
                        responseLoginBean.setEmail_id(email_id);
                    }

                    if (jsonObjectData.has("gender")) {
                        String gender = jsonObjectData.getString("gender");
                        responseLoginBean.setGender(gender);
                    }

                    if ( jsonObjectData.has("mobile_no")) {
                        String mobile_no = jsonObjectData.getString("mobile_no");
                        responseLoginBean.setMobile_no(mobile_no);
                    }

                    // userprofilepicture is considered only when userpicture exists; if it is
                    // missing or JSON null, the profile picture falls back to userpicture.
                    if (jsonObjectData.has("userpicture")) {
                        String user_pic = jsonObjectData.getString("userpicture");

                        if(jsonObjectData.isNull("userprofilepicture")) {
                            responseLoginBean.setUserprofilepicture(user_pic);
                        } else {
                            String user_profile_pic = jsonObjectData.getString("userprofilepicture");
                            responseLoginBean.setUserprofilepicture(user_profile_pic);
                        }

                        responseLoginBean.setUserpicture(user_pic);

                    }
                }

                else if (status.equals("failed")&& message.equals("NO SESSION"))
                {
                    responseLoginBean.setStatus("failed");
                }

            }
        }
        catch (JSONException e) {
            responseLoginBean.setException("ParseException");
            e.printStackTrace();

            EduposseApplication.getInstance().trackException(e);
        }
        return responseLoginBean;
    }

}
