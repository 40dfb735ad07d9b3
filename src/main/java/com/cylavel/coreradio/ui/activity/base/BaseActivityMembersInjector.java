/*
 * Sets a BaseActivity's Gson, analytics logger and player state store by direct field writes; the
 * logger goes into firebaseManager and the store into playerStateManager.
 */
package com.cylavel.coreradio.ui.activity.base;

import com.google.gson.Gson;
import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.di.context.PlayerStateStore;

public final class BaseActivityMembersInjector {
  public static void injectGson(BaseActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAnalyticsLogger(BaseActivity instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectPlayerStateStore(BaseActivity instance, PlayerStateStore playerStateManager) {
    instance.playerStateManager = playerStateManager;
  }
}
