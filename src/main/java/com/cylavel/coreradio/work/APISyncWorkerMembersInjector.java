/*
 * Each static method assigns one dependency to a field of an existing APISyncWorker. Nothing is
 * built here, and the methods are independent of each other, so they can run in any order.
 */
package com.cylavel.coreradio.work;

import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Sets the four injected fields of APISyncWorker by direct assignment.
 */
public final class APISyncWorkerMembersInjector {
  public static void injectGson(APISyncWorker instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectHttpClient(APISyncWorker instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  /**
   * The AnalyticsLogger is stored in the worker field named firebaseManager.
   */
  public static void injectAnalyticsLogger(APISyncWorker instance, AnalyticsLogger firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAppDatabase(APISyncWorker instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
