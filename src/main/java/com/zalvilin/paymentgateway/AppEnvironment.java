package com.zalvilin.paymentgateway;

/**
 * The payment gateway's environment: merchant credentials and the success and failure URLs that a
 * payment returns to. The credentials are placeholders, as no merchant account is part of this build.
 */
public enum AppEnvironment {

    /**
     * This is the only environment, and debug() is true for it.
     */
    SANDBOX {
        @Override
        public String merchant_Key() {
            return "YOUR_MERCHANT_KEY";
        }

        @Override
        public String merchant_ID() {
            return "YOUR_MERCHANT_ID";
        }

        @Override
        public String furl() {
            return "https://merchant.example/payment/failure";
        }

        @Override
        public String surl() {
            return "https://merchant.example/payment/success";
        }

        @Override
        public String salt() {
            return "YOUR_MERCHANT_SALT";
        }

        @Override
        public boolean debug() {
            return true;
        }
    };

    /**
     * Every constant must override all six methods. furl is where a failed payment returns, surl
     * where a successful one returns.
     */
    public abstract String merchant_Key();

    public abstract String merchant_ID();

    public abstract String furl();

    public abstract String surl();

    public abstract String salt();

    public abstract boolean debug();
}
