// Stand-in for the consent service (Google UMP): consent is required, with a form available, until a form has been shown.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static final ConsentInformation INFORMATION = new ConsentInformation();

    static boolean failRequests = false;

    /** For tests only: makes every request fail. */
    public static void setFailRequests(boolean fail) {
        failRequests = fail;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // The callbacks run at once on the caller's thread, while UMP calls back later.
        if (failRequests) {
            onFailure.onConsentFormLoadFailure(new FormError(1, "Consent form load failed."));
        } else {
            onSuccess.onConsentFormLoadSuccess(new ConsentForm(INFORMATION));
        }
    }
}
