package com.cylavel.coreradio.ui.activity.base;

import b.a.e.e_2;
import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.di.context.PlayerStateStore;

/**
 * Injects the JSON helper, analytics and player state into BaseActivity through direct field
 * writes.
 */
public final class BaseActivityMembersInjector implements c.b_2<BaseActivity> {
  public static void injectGson(BaseActivity instance, e_2 gson) {
    instance.gson = gson;
  }

  public static void injectFirebaseManager(BaseActivity instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectPlayerStateManager(BaseActivity instance, PlayerStateStore playerStateManager) {
    instance.playerStateManager = playerStateManager;
  }
}
