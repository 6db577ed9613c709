package com.zalvilin.beans;

/**
 * One payment transaction.
 */
public class TransactionBean {

    /**
     * objid is an int while txnid is a String, so the two identifiers cannot be compared or
     * swapped directly.
     */
    private int objid;
    private String txnid;
    private String txnStatus;
    /**
     * The amount and the creation date are kept as the text received. Arithmetic or date sorting
     * needs parsing first.
     */
    private String amount;
    private String createddate;
    private String invoiceurl;

    public int getObjid() {
        return objid;
    }

    public void setObjid(int objid) {
        this.objid = objid;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public void setInvoiceurl(String invoiceurl) {
        this.invoiceurl = invoiceurl;
    }
}
