/*
 * Holds one static IAP adapter and listener, choosing the adapter either through setAdapter or by
 * loading a known class by name in init. The adapter and listener setters can run in either order,
 * because whichever runs second passes the listener to the adapter.
 */
package com.velvabex.sdkmanager.iap;

import android.app.Activity;

import com.velvabex.sdkmanager.KLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

public class IAPManager {
  private static final String TAG = "IAPManager";

  private static IAPAdapter mAdapter;

  private static IAPAdapter.IAPListener mListener;

  public static IAPAdapter getIAPAdapter() {
    return mAdapter;
  }

  protected static IAPAdapter.IAPListener getIAPListener() {
    return mListener;
  }

  public static void init(Activity activity) {
    if (mAdapter == null) {
      // Use the first known IAP implementation that can be loaded.
      Set<String> classNames = new HashSet<>();
      classNames.add("com.velvabex.sdk.transsioniap.TranssionIAP");
      classNames.add("com.velvabex.huawei.hmshelper.HMSIAPHelper");
      classNames.add("com.velvabex.sdk.Paynicorn.Paynicorn");
      // Classes are tried in HashSet iteration order, not the order of the add calls; any load or
      // construction failure is logged and the next name is tried.
      for (String className : classNames) {
        try {
          Class<?> cls = Class.forName(className);
          mAdapter = (IAPAdapter) cls.getConstructor().newInstance();
          // This path does not hand the stored listener to the new adapter; only setAdapter and
          // setIAPListener do that.
          mAdapter.init(activity);
          return;
        } catch (ClassNotFoundException
            | InstantiationException
            | InvocationTargetException
            | NoSuchMethodException
            | IllegalAccessException e) {
          KLog.i(TAG, e.toString());
        }
      }
    } else {
      // An adapter already present is initialised again with the new activity, with no reflective
      // lookup.
      mAdapter.init(activity);
    }
  }

  public static void setAdapter(IAPAdapter adapter) {
    mAdapter = adapter;
    if (mListener != null) {
      mAdapter.setIAPListener(mListener);
    }
  }

  public static void setIAPListener(IAPAdapter.IAPListener listener) {
    mListener = listener;
    if (mAdapter != null) {
      mAdapter.setIAPListener(listener);
    }
  }
}
