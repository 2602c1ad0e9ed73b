package com.velvabex.sdkmanager.policy;

import android.app.Activity;

/**
 * A policy flow run by another SDK; subclasses need a public no-argument constructor and report
 * through mListener.
 */
public class PolicyAdapter {

    public interface PolicyListener {
        void onResult(int result, String msg);
    }

    protected Activity mActivity;
    protected PolicyListener mListener;

    public PolicyAdapter() {
    }

    /**
     * An override that skips this call leaves mActivity and mListener unset.
     */
    public void showOrRequest(Activity activity, PolicyListener listener) {
        mActivity = activity;
        mListener = listener;
    }
}
