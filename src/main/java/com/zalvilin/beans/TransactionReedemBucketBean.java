package com.zalvilin.beans;

import java.util.ArrayList;

/**
 * Server response with reward points transactions and balance.
 */
public class TransactionReedemBucketBean {

    private String status;
    private String message;
    /**
     * The balance and the transaction count are stored as given. Neither is computed from
     * beanlist, so the count can differ from its size.
     */
    private int cbBalance;
    private int totalTransactions;
    /**
     * Null until set, as there is no initializer.
     */
    private ArrayList<TransactionReedemBean> beanlist;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCbBalance(int cbBalance) {
        this.cbBalance = cbBalance;
    }

    public void setTotalTransactions(int totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

    public void setBeanlist(ArrayList<TransactionReedemBean> beanlist) {
        this.beanlist = beanlist;
    }
}
