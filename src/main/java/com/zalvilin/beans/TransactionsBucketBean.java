package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with payment transactions.
 */
public class TransactionsBucketBean {

    private String status;
    private String message;
    /**
     * No initializer, so the list is null when the response carries none. getTransactionBeans
     * hands back the live list, not a copy.
     */
    private ArrayList<TransactionBean> transactionBeans;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<TransactionBean> getTransactionBeans() {
        return transactionBeans;
    }

    public void setTransactionBeans(ArrayList<TransactionBean> transactionBeans) {
        this.transactionBeans = transactionBeans;
    }
}
