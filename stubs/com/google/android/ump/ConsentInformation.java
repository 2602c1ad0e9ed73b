// Stand-in for the consent service (Google UMP): consent is required, with a form available, until a form has been shown.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public @interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private int consentStatus = ConsentStatus.REQUIRED;
    private boolean formShown = false;

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return !formShown;
    }

    public void reset() {
        consentStatus = ConsentStatus.REQUIRED;
        formShown = false;
    }

    void recordFormShown() {
        formShown = true;
        consentStatus = ConsentStatus.OBTAINED;
    }

    /**
     * This stub ignores the activity and parameters and calls back at once, whereas UMP fetches
     * the consent status from its server and answers asynchronously.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        if (UserMessagingPlatform.failRequests) {
            onFailure.onConsentInfoUpdateFailure(new FormError(2, "Consent info update failed."));
        } else {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }
}
