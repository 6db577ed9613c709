/*
 * Collects a user's answers to a training's verification rules and sends a registration request
 * for that training. The constructor loads the training record, and onCreate loads the current
 * user's profile before setData turns the JSON rule list into one input row per rule. On OK,
 * getValues checks every row and returns the answers. getJsonObject then packs them with profile
 * and training fields into one request object, which goes to the hosting fragment's submitForm
 * before the dialog closes. Cancel, like any other click, hides the keyboard and closes the dialog
 * without sending anything.
 */
package com.zalvilin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvilin.beans.ProfileInformationBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.classes.Singleton;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.fragments.TrainingFragment;
import com.zalvilin.learning.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationTrainingInstanceDialog extends Dialog implements View.OnClickListener
{
      private Context ctx;
      private Dialog d;
      private TextView tv_ok, tv_cancel;
      private LinearLayout holder;
      private Fragment fragment;
      private String verifyRules;
      private int trnRefid;
      /**
       * Starts at -1 but is always overwritten by the constructor; it is sent unchanged as
       * "trbrefid".
       */
      private int trbRefid = -1;
      private String path = "";
      private int userId;
      private ProfileInformationBean profileInformationBean;
      private TrainingInstanceBean trainingInstanceBean;
      private TextView accessCodeInformation;

      public RegistrationTrainingInstanceDialog(Context c, int trnRefId, String verifyRules
              , Fragment f, int trbRefid, String path)
      {
            super(c);
            this.ctx = c;
            fragment = f;
            this.verifyRules = verifyRules;
            this.trnRefid = trnRefId;
            this.trbRefid = trbRefid;
            this.path = path;
            // The lookup can return null. onCreate and the OK branch both check for null, so a
            // missing training only hides the access-code text and blocks submission.
            trainingInstanceBean = new AccessDatabaseTables().getTrainingInstancesById(ctx, trnRefId);
      }

      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog_registration_training_instance);
            tv_ok = (TextView) findViewById(R.id.tv_ok);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            holder = (LinearLayout) findViewById(R.id.holder);
            accessCodeInformation = (TextView) findViewById(R.id.tv_access_code_info);
            // The access-code line is shown only for a non-empty value; otherwise it keeps
            // whatever visibility the layout gives it.
            if (trainingInstanceBean != null
                    && trainingInstanceBean.getAccescodeinfo() != null
                    && !trainingInstanceBean.getAccescodeinfo().equalsIgnoreCase(""))
            {
                  accessCodeInformation.setText("" + trainingInstanceBean.getAccescodeinfo());
                  accessCodeInformation.setVisibility(View.VISIBLE);
            }
            tv_ok.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            // The user id comes from shared preferences under "usmrefid" and is -1 when absent.
            // Together with trnRefid it selects the profile used for prefilling and for the
            // request.
            userId = Singleton.getReferenceProvider(ctx).getSharedPreferences().getInt("usmrefid", -1);
            profileInformationBean = new AccessDatabaseTables().getProfileInformationForEnrollment(ctx, userId, trnRefid);
            // setData runs last because it needs holder and profileInformationBean to be set
            // already.
            setData();
      }

      /**
       * Builds one row per rule in verifyRules, reading each rule's "aname" as the hint and "akey"
       * as the field tag. If the JSON fails to parse, only the rows built before the failing rule
       * remain; with no rows OK submits an empty rule list.
       */
      private void setData() {
            // One input field per verification rule
            JSONArray rules = null;

            try {
                  // A missing "aname" or "akey" in a rule also throws JSONException, so rows stop
                  // at that rule as well.
                  rules = new JSONArray(verifyRules);

                  for (int i = 0; i < rules.length(); i++)
                  {
                        JSONObject object = rules.getJSONObject(i);
                        View item = getLayoutInflater().inflate(R.layout.custom_registration_single_item, null);
                        TextView name = (TextView) item.findViewById(R.id.name);
                        EditText value = (EditText) item.findViewById(R.id.value);
                        name.setText("*" + object.getString("aname") + ":");
                        // The label is hidden, so the rule name is shown only as the hint.
                        // validateName reuses that hint to build its error message.
                        name.setVisibility(View.GONE);
                        value.setHint("" + object.getString("aname"));
                        // The tag holds the rule key. getValues reads it back as "akey" for the
                        // request.
                        value.setTag(object.getString("akey"));
                        value.setEnabled(true);
                        // Only a rule keyed TEACHERID (any case) is prefilled, and only when the
                        // profile has a non-blank teacher id. The field stays editable.
                        if (object.getString("akey").equalsIgnoreCase("TEACHERID")
                                && profileInformationBean != null
                                && profileInformationBean.getTeacherId() != null
                                && !profileInformationBean.getTeacherId().toString().trim().equalsIgnoreCase(""))
                        {
                              value.setText("" + profileInformationBean.getTeacherId().toString().trim());
                        }
                        holder.addView(item);
                  }
            } catch (JSONException e)
            {
                  // Do nothing
            }
      }

      /**
       * Text made only of whitespace counts as empty. The error reads the field's hint followed by
       * the "_is_required" string, for example "Teacher ID is required", and the field takes
       * focus. A valid field has its error display turned off.
       */
      private boolean validateName(EditText name, TextInputLayout inputLayoutName)
      {
            if (name.getText().toString().trim().isEmpty())
            {
                  inputLayoutName.setError(name.getHint().toString().trim()+" "+ctx.getResources().getString(R.string._is_required));
                  requestFocus(name);
                  return false;
            }  else
            {
                  inputLayoutName.setErrorEnabled(false);
            }
            return true;
      }

      /**
       * The soft keyboard is forced visible only when the view actually accepts focus.
       */
      private void requestFocus(View view) {
            if (view.requestFocus()) {
                  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
      }

      @Override
      public void onClick(View v)
      {
            switch (v.getId())
            {
                  case R.id.tv_ok:
                        // An empty list from rows means at least one field is blank. Nothing is
                        // submitted and the dialog stays open. A training without rules submits.
                        ArrayList<Map> rules = getValues();
                        // When either bean is null, OK does nothing at all and the dialog stays
                        // open.
                        if ((rules.size() > 0 || holder.getChildCount() == 0)
                                && profileInformationBean != null && trainingInstanceBean != null)
                        {
                              // TrainingFragment is tested first. A fragment of neither type gets
                              // no request, but the dialog is still dismissed.
                              if (fragment instanceof TrainingFragment)
                              {
                                    hideKeyboard();
                                    ((TrainingFragment) fragment).submitForm(getJsonObject(rules));
                              }
                              else if (fragment instanceof TrainingBaseFragment)
                              {
                                    hideKeyboard();
                                    ((TrainingBaseFragment) fragment).submitForm(getJsonObject(rules));
                              }
                              dismiss();
                        }
                        break;

                  case R.id.tv_cancel:
                        hideKeyboard();
                        dismiss();
                        break;

                  default:
                        hideKeyboard();
                        dismiss();
                        break;
            }
      }

      private void hideKeyboard()
      {
            View view = getCurrentFocus();
            if (view != null)
            {
                  InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
      }

      /**
       * Builds the registration request from the two beans, the constructor values and the
       * validated answers. On a JSONException the object is returned with only the fields put
       * before the failure.
       */
      private JSONObject getJsonObject(ArrayList<Map> rules)
      {
            JSONObject object = new JSONObject();

            try {
                  object.put("opcode", "cl-trn-register-client-v3");
                  object.put("txnid", profileInformationBean.getTxnid());
                  object.put("firstname", profileInformationBean.getFirstname());
                  object.put("mobile", profileInformationBean.getMobilenumber());
                  object.put("email", profileInformationBean.getEmailalternate());
                  object.put("hash", profileInformationBean.getPayuHash());
                  // The product name is the training id with a prefix; a training id of 42 gives
                  // "TRAINING_42".
                  object.put("productname", "TRAINING_" + trainingInstanceBean.getTrnrefid());
                  object.put("amount", trainingInstanceBean.getCostinr());
                  // trnrefid comes from the constructor argument, not from the loaded bean.
                  object.put("trnrefid", trnRefid);
                  object.put("trbrefid", trbRefid);
                  object.put("path", path);

                  JSONArray attrib = new JSONArray();

                  // Each answer map becomes one key/value pair; akey "TEACHERID" with aval "T1"
                  // becomes {"key":"TEACHERID","value":"T1"}.
                  for (int j = 0; j < rules.size(); j++)
                  {
                        Map rule = rules.get(j);
                        JSONObject key = new JSONObject();
                        key.put("key", rule.get("akey"));
                        key.put("value", rule.get("aval"));
                        attrib.put(key);
                  }

                  object.put("verifyrule", attrib);

                  JSONObject data = new JSONObject();
                  // Concatenating with "" turns a null field into the text "null" instead of
                  // leaving it out.
                  data.put("certname", ""+profileInformationBean.getCertname());
                  data.put("salutation", "" + profileInformationBean.getSalutation());
                  data.put("certsalutation", "" + profileInformationBean.getSalutation());
                  data.put("l1refid", profileInformationBean.getL1id());
                  data.put("l2refid", profileInformationBean.getL2id());
                  data.put("l3refid", profileInformationBean.getL3id());
                  data.put("l4refid", profileInformationBean.getL4id());
                  data.put("l5refid", profileInformationBean.getL5id());
                  data.put("l1value", "" + profileInformationBean.getL1value());
                  data.put("l2value", "" + profileInformationBean.getL2value());
                  data.put("l3value", "" + profileInformationBean.getL3value());
                  data.put("l4value", "" + profileInformationBean.getL4value());
                  data.put("l5value", "" +profileInformationBean.getL5value());
                  data.put("orgrefid", profileInformationBean.getOrgid());
                  data.put("orgvalue", "" + profileInformationBean.getOrgvalue());
                  data.put("desgrefid", profileInformationBean.getDesid());
                  data.put("desgvalue", "" + profileInformationBean.getDesvalue());
                  data.put("isschoolbased", "" + profileInformationBean.getDesSchoolBased());
                  data.put("schoolname", "" + profileInformationBean.getSchoolname());
                  data.put("schoolrefid", "" + profileInformationBean.getSchoolRefid());
                  data.put("schooladdress", "" + profileInformationBean.getSchoolAddress());
                  // These put firstname and email again as strings, replacing the earlier values.
                  // The mobile number is sent under both "mobile" and "mobileno".
                  object.put("firstname", "" + profileInformationBean.getFirstname());
                  object.put("email", "" + profileInformationBean.getEmailalternate());
                  object.put("mobileno", "" + profileInformationBean.getMobilenumber());
                  // Voucher details, empty when none or none readable are stored; a voucher amount
                  // replaces the training cost
                  JSONObject vouchar = new JSONObject();
                  if (profileInformationBean.getVoucharDetails() != null && !profileInformationBean.getVoucharDetails().trim().isEmpty())
                        try {
                              // Text that does not parse leaves vouchar as an empty object, so
                              // "voucherdetails" is still sent, as {}.
                              vouchar = new JSONObject(profileInformationBean.getVoucharDetails());
                        } catch (JSONException ignored) {}
                  try {
                        // If "amount" is present but not numeric, getDouble throws, the exception
                        // is swallowed, and the training cost stays as the amount.
                        if (vouchar.has("amount"))
                        object.put("amount", vouchar.getDouble("amount"));
                  } catch (Exception ignored) {}
                  object.put("voucherdetails", vouchar);
                  object.put("trnuserprofilerec", data);
            } catch (JSONException e) {
                  e.printStackTrace();
            }

            return object;
      }

      /**
       * Returns one map per row, holding "aval" (trimmed text) and "akey" (the row tag), but only
       * when every row is filled. A single blank row makes it return an empty list. For example,
       * with three rows and the second blank, the result is empty and OK does not submit.
       */
      private ArrayList<Map> getValues()
      {
            ArrayList<Map> data = new ArrayList<>();
            Boolean valid = true;
            for (int p = 0; p < holder.getChildCount(); p++)
            {
                  Map details = new HashMap();
                  View item = holder.getChildAt(p);
                  EditText value = (EditText) item.findViewById(R.id.value);
                  TextInputLayout inputLayoutPassword = (TextInputLayout) item.findViewById(R.id.input_layout_password);
                  // Every row is validated, even after a failure, so each blank field shows its
                  // error. Focus ends on the last blank field.
                  Boolean valid1 = validateName(value, inputLayoutPassword);
                  Boolean isValid = valid1;
                  if (isValid)
                  {
                        details.put("aval", value.getText().toString().trim());
                        details.put("akey", (String) value.getTag());
                  } else
                  {
                        valid = false;
                  }

                  if (valid1)
                  {
                        data.add(details);
                  }
            }
            // Any failed row throws away the collected answers, so the caller never gets a partial
            // list.
            if (!valid)
            {
                  data = new ArrayList<>();
            }

            return data;
      }
}
