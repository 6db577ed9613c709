package com.zalvilin.paymentgateway;

/**
 * The payment screen's display settings. selectedTheme is the style the payment flow is shown in;
 * -1 means none was chosen, and the caller then uses the app's default payment style.
 */
public class AppPreference {

    /**
     * Being static, the choice is shared by every instance and lasts until the process ends.
     */
    public static int selectedTheme = -1;

    /**
     * True: the payment flow skips its own result screen and hands the outcome straight back to
     * the calling activity, whose onActivityResult finishes the registration.
     */
    private boolean overrideResultScreen = true;

    public boolean isOverrideResultScreen() {
        return overrideResultScreen;
    }
}
