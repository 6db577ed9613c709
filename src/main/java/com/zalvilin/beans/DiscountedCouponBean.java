package com.zalvilin.beans;

/**
 * Parsed response of a coupon check, with the discounted amount.
 */
public class DiscountedCouponBean {

    private String message;
    /**
     * message and status start null here, unlike the empty status of several other response beans.
     */
    private String status;
    private String vouchertandc;
    private String jsonResponse;
    /**
     * The primitive fields read false, 0 or 0.0 until set, so an unset amount cannot be told apart
     * from a zero one.
     */
    private boolean isvalid;
    private double discountamount;
    private double amount;
    private String voucherunit;
    /**
     * An int, so only whole voucher values fit, while the amounts around it are doubles.
     */
    private int vouchervalue;
    private double orginalcost;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVouchertandc(String vouchertandc) {
        this.vouchertandc = vouchertandc;
    }

    public String getJsonResponse() {
        return jsonResponse;
    }

    public void setJsonResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public boolean getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(boolean isvalid) {
        this.isvalid = isvalid;
    }

    public void setDiscountamount(double discountamount) {
        this.discountamount = discountamount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setVoucherunit(String voucherunit) {
        this.voucherunit = voucherunit;
    }

    public int getVouchervalue() {
        return vouchervalue;
    }

    public void setVouchervalue(int vouchervalue) {
        this.vouchervalue = vouchervalue;
    }

    public double getOrginalcost() {
        return orginalcost;
    }

    public void setOrginalcost(double orginalcost) {
        this.orginalcost = orginalcost;
    }
}
