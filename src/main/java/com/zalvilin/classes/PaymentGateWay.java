/*
 * Starts payment for a training registration, described by a PaymentCallBean. The constructor
 * cleans up the first name and registers the instance with the Singleton. launchPayUMoneyFlow then
 * takes one of two paths. A zero amount skips the gateway: it builds a success response and
 * submits it to the training fragment with a registration opcode. Any other amount goes to
 * openPaymentGatway, which configures the PayUmoney SDK with merchant credentials and starts its
 * flow; those credentials may be overridden per training instance from the "mer_list" preference.
 * Failures on either path go to networkHitForFailedException, which submits a transaction record
 * with status "clusercanceled".
 */
package com.zalvilin.classes;

import android.app.Activity;

import com.zalvilin.beans.PaymentCallBean;
import com.zalvilin.beans.RequestBean;
import com.zalvilin.beans.TrainingInstanceBean;
import com.zalvilin.database.AccessDatabaseTables;
import com.zalvilin.fragments.TrainingBaseFragment;
import com.zalvilin.learning.EduposseApplication;
import com.zalvilin.learning.R;
import com.zalvilin.network.ConnectionStatus;
import com.zalvilin.network.NetworkCallForChaptersAndModules;
import com.zalvilin.paymentgateway.AppEnvironment;
import com.zalvilin.paymentgateway.AppPreference;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentGateWay {

    /**
     * Passed to disableExitConfirmation in openPaymentGatway; no code here changes it from false.
     */
    private boolean isDisableExitConfirmation = false;

    private AppPreference mAppPreference;
    private Activity ctx;
    /**
     * Holds the parameters from the last successful builder.build() in openPaymentGatway; before
     * that it is null.
     */
    private PayUmoneySdkInitializer.PaymentParam mPaymentParams;
    private PaymentCallBean paymentCallBean;
    private Singleton singleton;

    public PaymentGateWay(Activity activity, PaymentCallBean paymentCallBean){
        ctx = activity;

        // getFirstName must not return null, since trim() is called on it. Any name with a
        // character outside ASCII letters and digits, such as a space in "Ann Lee", is replaced by
        // the default.
        if(!paymentCallBean.getFirstName().trim().matches("[A-Za-z0-9]+")){

            paymentCallBean.setFirstName("ZalviLin User");
        }
        this.paymentCallBean=paymentCallBean;
        singleton=Singleton.getReferenceProvider(activity);
        mAppPreference = new AppPreference();

        // Registers this instance with the activity's shared Singleton, the same object held in
        // the singleton field.
        Singleton.getReferenceProvider(activity).setPaymentGateWay(this);
    }

    public PaymentCallBean getPaymentCallBean() {
        return paymentCallBean;
    }

    /**
     * Chooses between a free registration, which submits straight to the fragment, and a paid one,
     * which opens the SDK flow. Only an amount of exactly 0 takes the free path; a negative amount
     * still goes to the SDK.
     */
    public void launchPayUMoneyFlow() {


 if(paymentCallBean.getAmount()==0){
            JSONObject params = new JSONObject();
            JSONObject paymentResponse = new JSONObject();
            try {
                // The bean's request must be a JSON object string. Otherwise the JSONException is
                // caught below, and the failure is reported through networkHitForFailedException.
                params = new JSONObject(paymentCallBean.getRequest());

                // Overwrites whatever opcode the stored request carried, so the fragment handles
                // it as a paid-training registration even though nothing was charged.
                params.put("opcode", "cl-paid-trn-register-client");
                params.put("exception", "");

                paymentResponse = new JSONObject();
                JSONObject result = new JSONObject();

                // Every field is empty, zero or false except status "success" and the values
                // copied from the bean: txnid, amount, first name, email, phone and hash.
                result.put("postBackParamId",0);
                result.put("mihpayid","");
                result.put("paymentId",0);
                result.put("mode","");
                result.put("status","success");
                result.put("unmappedstatus","");
                result.put("key","");
                // The ""+ concatenation turns numbers into strings and a null value into the text
                // "null", for example a null email becomes "null".
                result.put("txnid",""+paymentCallBean.getTransId());
                result.put("amount",""+paymentCallBean.getAmount());
                result.put("additionalCharges","");
                result.put("addedon","");
                result.put("createdOn","");
                result.put("productinfo","");
                result.put("firstname",""+paymentCallBean.getFirstName());
                result.put("lastname","");
                result.put("address1","");
                result.put("address2","");
                result.put("city","");
                result.put("state","");
                result.put("country","");
                result.put("zipcode","");
                result.put("email",""+paymentCallBean.getEmail());
                result.put("phone",""+paymentCallBean.getMobileNumber());

                result.put("udf1","");
                result.put("udf2","");
                result.put("udf3","");
                result.put("udf4","");
                result.put("udf5","");
                result.put("udf6","");
                result.put("udf7","");
                result.put("udf8","");
                result.put("udf9","");
                result.put("udf10","");
                result.put("hash",""+paymentCallBean.getHash());
                result.put("field1","");
                result.put("field2","");
                result.put("field3","");
                result.put("field4","");
                result.put("field5","");
                result.put("field6","");
                result.put("field7","");
                result.put("field8","");
                result.put("field9","");
                result.put("bank_ref_num","");
                result.put("bankcode","");
                result.put("error","");
                result.put("error_Message","");
                result.put("cardToken","");
                result.put("offer_key","");
                result.put("offer_type","");
                result.put("offer_availed","");
                result.put("pg_ref_no","");
                result.put("offer_failure_reason","");
                result.put("name_on_card","");
                result.put("cardnum","");
                result.put("cardhash","");
                result.put("card_type","");
                result.put("card_merchant_param","");
                result.put("version","");
                result.put("postUrl","");
                result.put("calledStatus",false);
                result.put("additional_param","");
                result.put("amount_split","");
                result.put("discount","");
                result.put("net_amount_debit","");
                result.put("fetchAPI","");
                result.put("paisa_mecode","");
                result.put("meCode","");
                result.put("payuMoneyId","");
                result.put("encryptedPaymentId","");
                result.put("id","");
                result.put("surl","");
                result.put("furl","");
                result.put("baseUrl","");
                result.put("retryCount",0);
                result.put("merchantid","");
                result.put("payment_source","");
                result.put("isConsentPayment",0);
                result.put("pg_TYPE","");
                result.put("s2SPbpFlag",false);


                paymentResponse.put("result",result);


                paymentResponse.put("errorCode","");
                paymentResponse.put("responseCode","");
                paymentResponse.put("message","");
                paymentResponse.put("status",0);

                // The response is nested as "paymentresponse" inside the request object, with
                // "result" one level deeper.
                params.put("paymentresponse",paymentResponse);

                // If the Singleton holds no fragment, the NullPointerException falls into the
                // catch below and is reported as a failed attempt.
                singleton.getTrainingBaseFragment().submitFormfromPaymentGateway(params);

            } catch (Exception e) {
                networkHitForFailedException(e.getMessage());
                e.printStackTrace();
            }
        }else {
            openPaymentGatway();
        }
    }
    /**
     * Builds the SDK payment parameters and starts the PayUmoney activity. The result of the flow
     * comes back to the activity ctx, not to this method.
     */
    private void openPaymentGatway(){

        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

        // The button and title texts come from app resources; the SDK config is a shared instance,
        // so these settings apply to every later flow.
        payUmoneyConfig.setDoneButtonText(""+ctx.getResources().getString(R.string.payment_success));
        payUmoneyConfig.setPayUmoneyActivityTitle(""+ctx.getResources().getString(R.string.payment_header));

        payUmoneyConfig.disableExitConfirmation(isDisableExitConfirmation);

        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        // Sent through String.valueOf, so an amount of 499 is passed as "499.0".
        double amount = paymentCallBean.getAmount();

        String txnId = paymentCallBean.getTransId()+"";
        String phone =paymentCallBean.getMobileNumber()+"";
        // Ties the payment to the training, for example objId 42 gives "TRAINING_42".
        String productName = "TRAINING_"+paymentCallBean.getObjId();
        String firstName = paymentCallBean.getFirstName()+"";
        String email = paymentCallBean.getEmail()+"";
        String udf1 = "";
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        String udf6 = "";
        String udf7 = "";
        String udf8 = "";
        String udf9 = "";
        String udf10 = "";

        // The environment's key and id are the defaults and are used unless the training instance
        // selects another merchant.
        AppEnvironment appEnvironment = EduposseApplication.getInstance().getAppEnvironment();
        String key=appEnvironment.merchant_Key();
        String id=appEnvironment.merchant_ID();
        AccessDatabaseTables accessDatabaseTables = new AccessDatabaseTables();
        // Looks up the training instance by the bean's objId; a null result keeps the default
        // merchant.
        TrainingInstanceBean trainingInstanceBean = accessDatabaseTables.getTrainingInstancesById(ctx,paymentCallBean.getObjId());
        // A positive merchant type picks an entry of "mer_list" (key at index 0, id at index 2)
        if(trainingInstanceBean!=null){
            // A positive merchant type picks an entry of "mer_list", one-based, in a
            // "ZALVILIN"-separated string with the key at index 0 and the id at index 2. For
            // example, merType 2 reads merchants.get(1).
            if(trainingInstanceBean.getMerType()>0){
                // A missing "mer_list" yields an empty list, so the default credentials are
                // kept.
                ArrayList<String> merchants = new ArrayList<>();
                // The entries keep the order the server sent them in.
                try {
                    JSONArray merchantArr = new JSONArray(singleton.getSharedPreferences().getString("mer_list", "[]"));
                    for (int m = 0; m < merchantArr.length(); m++) {
                        merchants.add(merchantArr.getString(m));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A merType larger than the list keeps the defaults, for example merType 3 with
                // two stored entries.
                if(trainingInstanceBean.getMerType()<=merchants.size()){
                    String merchantKeyDetail = merchants.get(trainingInstanceBean.getMerType()-1);
                    String[] merchantKeyDetailArray = merchantKeyDetail.split("ZALVILIN");
                    // An entry with fewer than three parts keeps the defaults; the part at index 1
                    // is not used.
                    if(merchantKeyDetailArray.length>=3){
                        key=merchantKeyDetailArray[0];
                        id=merchantKeyDetailArray[2];
                    }
                }
            }
        }

        // The success and failure URLs and the debug flag always come from the environment, even
        // when the key and id were overridden.
        builder.setAmount(String.valueOf(amount))
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(appEnvironment.surl())
                .setfUrl(appEnvironment.furl())
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setUdf6(udf6)
                .setUdf7(udf7)
                .setUdf8(udf8)
                .setUdf9(udf9)
                .setUdf10(udf10)
                .setIsDebug(appEnvironment.debug())
                .setKey(key)
                .setMerchantId(id);

        try {

            mPaymentParams = builder.build();

            // The hash is taken precomputed from the bean; nothing is calculated on this path.
            mPaymentParams.setMerchantHash(paymentCallBean.getHash());

            // A selectedTheme of -1 means no theme was chosen, so the app's default style is used.
            if (AppPreference.selectedTheme != -1) {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, ctx, AppPreference.selectedTheme, mAppPreference.isOverrideResultScreen());
            } else {
                PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, ctx, R.style.AppTheme_default, mAppPreference.isOverrideResultScreen());
            }
        }catch (Exception e){
            // A build or launch failure is reported as a cancelled transaction, using the
            // exception message as the "exception" value.
            networkHitForFailedException(e.getMessage());
        }
    }

    /**
     * Submits a transaction record with status "clusercanceled" for the bean's txnid. If the
     * request string is not valid JSON, params stays an empty object with no opcode. The
     * getString("opcode") call below then throws, and nothing is submitted.
     */
    private void networkHitForFailedException(String message){

        JSONObject params = new JSONObject();
        try {
            params = new JSONObject(paymentCallBean.getRequest());
            params.put("opcode", "cl-trn-usr-transaction-record");
            params.put("exception", message+"");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            JSONObject paymentResponse = new JSONObject();
            JSONObject result = new JSONObject();
            // Unlike the zero-amount path, txnid goes in as its raw value, not as a string.
            result.put("txnid",paymentCallBean.getTransId());
            result.put("status","clusercanceled");
            paymentResponse.put("result",result);
            params.put("paymentresponse",paymentResponse);
        }catch (Exception e){

        }

        // The instanceof test is false when the Singleton holds no fragment, so nothing is sent in
        // that case.
        if(singleton.getTrainingBaseFragment() instanceof TrainingBaseFragment){
            try {
                String opcode = params.getString("opcode").trim();
                if (opcode.equalsIgnoreCase("cl-trn-usr-transaction-record")) {
                    singleton.getTrainingBaseFragment().submitFormfromPaymentGateway(params);
                }
            }catch (Exception e){

            }

        }



    }


    /**
     * Builds an "initiate_transaction_record" request holding the bean's transaction details and
     * the given product name. The request is sent only when ConnectionStatus reports a connection;
     * otherwise it is dropped with no retry.
     */
    private void hitForPaymentInitiate(String productName) {

        RequestBean bean = new RequestBean();
        JSONObject params = new JSONObject();

        try {

            bean.setContext(ctx);
            bean.setMethod("initiate_transaction_record");
            params.putOpt("opcode", "cl-trn-initiate-usr-transaction");
            params.put("txnid", paymentCallBean.getTransId());
            params.put("firstname", paymentCallBean.getFirstName());

            params.put("mobile", paymentCallBean.getMobileNumber());

            params.put("email", paymentCallBean.getEmail());

            params.put("hash", paymentCallBean.getHash());
            params.put("productname", productName);

            params.put("amount", paymentCallBean.getAmount());
            params.put("trnrefid", paymentCallBean.getObjId());

        } catch (JSONException e) {
            e.printStackTrace();

        }

        bean.setJsonRequest(params);
        // Passes this gateway to the request bean, for NetworkCallForChaptersAndModules to use.
        bean.setClassFragment(this);

        if (ConnectionStatus.isInternetOn(ctx)) {

            new NetworkCallForChaptersAndModules(bean, ctx).execute();
        }

    }

    /**
     * Computes a merchant hash on the device. The fields are joined with "|" in this order: key,
     * txnid, amount, productInfo, firstName, email, udf1 to udf5. Five empty fields follow, then
     * the environment salt is appended. The result is SHA-512 hashed, set on paymentParam, and the
     * same object is returned.
     */
    private PayUmoneySdkInitializer.PaymentParam calculateServerSideHashAndInitiatePayment1(final PayUmoneySdkInitializer.PaymentParam paymentParam) {

        StringBuilder stringBuilder = new StringBuilder();
        HashMap<String, String> params = paymentParam.getParams();
        // Each value goes through string concatenation, so a missing map key adds the text "null"
        // to the hash input.
        stringBuilder.append(params.get("key") + "|");
        stringBuilder.append(params.get("txnid") + "|");
        stringBuilder.append(params.get("amount") + "|");
        stringBuilder.append(params.get("productInfo") + "|");
        stringBuilder.append(params.get("firstName") + "|");
        stringBuilder.append(params.get("email") + "|");
        stringBuilder.append(params.get("udf1") + "|");
        stringBuilder.append(params.get("udf2") + "|");
        stringBuilder.append(params.get("udf3") + "|");
        stringBuilder.append(params.get("udf4") + "|");
        stringBuilder.append(params.get("udf5") + "||||||");



        String hash = hashCal(stringBuilder.toString()+EduposseApplication.getInstance().getAppEnvironment().salt());
        paymentParam.setMerchantHash(hash);

        return paymentParam;
    }


    /**
     * Returns the lowercase hex SHA-512 digest, 128 characters long. If the platform lacks
     * SHA-512, it returns an empty string.
     */
    public static String hashCal(String str) {
        // getBytes() with no argument uses the platform's default charset, so non-ASCII input
        // depends on the device.
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit bytes, so a byte 0x0A becomes "0a" and not "a", which keeps
                // every byte at two characters.
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsae) {
        }
        return hexString.toString();

    }


}
