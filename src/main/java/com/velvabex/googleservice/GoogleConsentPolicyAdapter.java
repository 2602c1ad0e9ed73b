/*
 * Runs Google's User Messaging Platform consent flow for an activity and reports the outcome to
 * the listener held by the base adapter. showOrRequest builds the request parameters and asks for
 * a consent info update. The update callback loads a form only when one is available and consent
 * is REQUIRED, and the loaded callback shows it. Closing the shown form loads it again, so the
 * cycle repeats until the status is no longer REQUIRED. The consentInformation field is set in
 * showOrRequest and read by the update and form-loaded callbacks, so that method must run first.
 */
package com.velvabex.googleservice;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.policy.PolicyAdapter;

public class GoogleConsentPolicyAdapter extends PolicyAdapter {
    /**
     * The debug block in showOrRequest runs only while this is non-empty, and debugGeography is
     * passed unchanged to the debug settings with it.
     */
    private static String testDeviceId =  "";
    private static int debugGeography;

    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Serves as the dismissal callback of show, so it runs after every closing of the form, with a
     * null error when none occurred; reloading re-reads the status, and once it is no longer
     * REQUIRED the loaded callback reports result 1.
     */
    private void onFormShowError(FormError error) {
        if (error!=null) {
            KLog.d("GooglePolicyAdapter", "Form show error %d:%s", error.getErrorCode(), error.getMessage());
        }
        requestConsentForm();
    }

    private void onConsentFormLoaded(ConsentForm consentForm) {
        this.consentForm = consentForm;
        KLog.d("GooglePolicyAdapter", "ConsentInformation status %d", consentInformation.getConsentStatus());

        // Any status other than REQUIRED ends the flow with result 1 without showing the form.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            this.consentForm.show(mActivity, this::onFormShowError);
        } else {
            mListener.onResult(1, "");
        }
    }

    private void onFormLoadError(FormError error) {
        KLog.d("GooglePolicyAdapter", "FormLoadError: %d:%s", error.getErrorCode(), error.getMessage());
        mListener.onResult(-1, "Form load error.");
    }

    private void onConsentInfoUpdated() {
        KLog.d("GooglePolicyAdapter", "ConsentInfoUpdate status %d", consentInformation.getConsentStatus());
        if (consentInformation.isConsentFormAvailable() && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            requestConsentForm();
        } else {
            mListener.onResult(1, "");
        }
    }

    private void onFormError(FormError error) {
        KLog.d("GooglePolicyAdapter", "FormError: %d:%s", error.getErrorCode(), error.getMessage());
        mListener.onResult(-1, "Form error.");
    }

    private void requestConsentForm() {
        UserMessagingPlatform.loadConsentForm(mActivity, this::onConsentFormLoaded, this::onFormLoadError);
    }

    @Override
    public void showOrRequest(Activity activity, PolicyListener listener) {
        super.showOrRequest(activity, listener);

        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);

        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();

        if (testDeviceId.length() > 0) {
            ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(mActivity);
            debugSettingsBuilder.setDebugGeography(debugGeography).addTestDeviceHashedId(testDeviceId);

            builder.setConsentDebugSettings(debugSettingsBuilder.build());

            // Clears the stored consent state so each debug run starts without an earlier choice.
            consentInformation.reset();
        }
        // Users younger than 18 are tagged as under the age of consent
        builder.setTagForUnderAgeOfConsent(SDKManager.getMMKV().getInt("USER_AGE", 0) < 18);

        ConsentRequestParameters consentRequest = builder.build();

        // Results reach mListener as 1 when no form needs showing and -1 on an update or form load
        // error.
        consentInformation.requestConsentInfoUpdate(mActivity, consentRequest, this::onConsentInfoUpdated, this::onFormError);
    }
}
