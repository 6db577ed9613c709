package com.zalvilin.beans;

/**
 * One reward points transaction.
 */
public class TransactionReedemBean {

    /**
     * The id and the points are ints and read as 0 when never set, which cannot be told apart from
     * a real zero.
     */
    private int transactionId;
    private String transactionType;
    private int transactionPoints;
    private String transactionInfo;
    /**
     * Two date strings are kept side by side. Nothing here derives one from the other, so each
     * must be set on its own.
     */
    private String transactionActualDate;
    private String transactionDisplayDate;

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionPoints(int transactionPoints) {
        this.transactionPoints = transactionPoints;
    }

    public void setTransactionInfo(String transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public void setTransactionActualDate(String transactionActualDate) {
        this.transactionActualDate = transactionActualDate;
    }

    public void setTransactionDisplayDate(String transactionDisplayDate) {
        this.transactionDisplayDate = transactionDisplayDate;
    }
}
