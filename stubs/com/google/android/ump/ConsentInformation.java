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

    /** 2 is REQUIRED, 3 is OBTAINED. */
    private int consentStatus = 2;
    private boolean formShown = false;

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return !formShown;
    }

    public void reset() {
        consentStatus = 2;
        formShown = false;
    }

    void recordFormShown() {
        formShown = true;
        consentStatus = 3;
    }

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
