// Stand-in for the consent service (Google UMP): consent is required, with a form available, until a form has been shown.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    /** Records consent as obtained and reports the form closed with no error. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // Nothing appears, unlike UMP's form shown to the user.
        information.recordFormShown();
        listener.onConsentFormDismissed(null);
    }
}
