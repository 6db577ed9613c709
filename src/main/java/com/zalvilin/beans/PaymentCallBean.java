package com.zalvilin.beans;

/**
 * The values handed to the payment gateway for one payment.
 */
public class PaymentCallBean {

    private String transId;
    /**
     * A double cannot hold most decimal amounts exactly: 0.1 + 0.2 gives 0.30000000000000004.
     * Format it with a fixed number of decimals wherever the exact digits matter, such as text
     * passed to the gateway.
     */
    private double amount;
    private String firstName;
    private String email;
    private String mobileNumber;
    /**
     * Stored as given. This class does not compute or check it.
     */
    private String hash;
    private int objId;
    private String request;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
