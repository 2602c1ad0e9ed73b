/*
 * Keeps one static instance each of a game service, archive and account adapter and initialises
 * them together. The archive and account adapters exist only after their regist methods are
 * called, so those calls must come before init for them to be initialised. The game service
 * adapter may instead be loaded by reflection inside init when none is registered. The getters
 * return the stored instances as they are, so they yield null until registration succeeds.
 */
package com.velvabex.sdkmanager.gs;

import android.app.Activity;

import com.velvabex.sdkmanager.KLog;

import java.util.HashSet;
import java.util.Set;

public class GameServiceManager {

  private static final String TAG = "GameServiceManager";

  /**
   * Set either by registGameServiceAdapter or by the reflective lookup in checkGameService; it
   * stays null if both fail.
   */
  private static GameServiceAdapter mGameService;

  private static GameArchiveAdapter mGameArchive;

  private static GameAccountAdapter mGameAccount;

  public static class InitCallback {
    public void onResult(boolean isSuccess, String msg) {}
  }

  // Registers the first known game service implementation present on the classpath.
  private static void checkGameService() {
    // Skipped when an adapter is already registered, so an explicit registration takes precedence
    // over the lookup.
    if (mGameService == null) {
      Set<String> classNames = new HashSet<>();
      classNames.add("com.velvabex.huawei.hmshelper.HMSGameService");
      for (String className : classNames) {
        try {
          registGameServiceAdapter(Class.forName(className));
          // Reached whenever registGameServiceAdapter returns, including when instantiation failed
          // inside it, so the loop stops at the first class that loads even if no adapter results.
          break;
        } catch (ClassNotFoundException e) {
          KLog.i(TAG, e.toString());
        }
      }
    }
  }

  public static GameAccountAdapter getGameAccountManager() {
    return mGameAccount;
  }

  public static GameArchiveAdapter getGameArchiveManager() {
    return mGameArchive;
  }

  /**
   * Only adapters already set get initialised; each init result is logged, and the game service's
   * result, or a failure when there is none, is also passed to the caller's cb.
   */
  public static void init(Activity activity, InitCallback cb) {
    checkGameService();
    if (mGameService != null) {
      mGameService.init(
          activity,
          new InitCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
              KLog.d(TAG, "Init GameService %s %s", isSuccess ? "success" : "fail", msg);
              if (cb != null) {
                cb.onResult(isSuccess, msg);
              }
            }
          });
    } else if (cb != null) {
      cb.onResult(false, "no game service");
    }
    if (mGameArchive != null) {
      mGameArchive.init(
          activity,
          new InitCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
              KLog.d(TAG, "Init GameArchive service %s, %s", isSuccess ? "success" : "fail", msg);
            }
          });
    }
    if (mGameAccount != null) {
      mGameAccount.init(
          activity,
          new InitCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
              KLog.d(TAG, "Init GameAccount service %s, %s", isSuccess ? "success" : "fail", msg);
            }
          });
    }
  }

  public static void registGameAccountAdapter(Class<? extends GameAccountAdapter> cls) {
    try {
      // A failed instantiation is only printed, which leaves any earlier adapter in place.
      mGameAccount = cls.newInstance();
    } catch (IllegalAccessException | InstantiationException e) {
      e.printStackTrace();
    }
  }

  public static void registGameArchiveAdapter(Class<? extends GameArchiveAdapter> cls) {
    try {
      mGameArchive = cls.newInstance();
    } catch (IllegalAccessException | InstantiationException e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes an unbounded Class so checkGameService can pass a class found by name; the cast to
   * GameServiceAdapter is applied to the new instance and is not caught here.
   */
  public static void registGameServiceAdapter(Class<?> cls) {
    try {
      mGameService = (GameServiceAdapter) cls.newInstance();
    } catch (IllegalAccessException | InstantiationException e) {
      e.printStackTrace();
    }
  }
}
