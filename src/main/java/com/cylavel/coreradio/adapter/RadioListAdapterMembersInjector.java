/*
 * Stores the given ad manager in a RadioListAdapter's adManager field by direct assignment, with
 * no null check.
 */
package com.cylavel.coreradio.adapter;

import com.cylavel.coreradio.di.context.AdManager;

public final class RadioListAdapterMembersInjector {
  public static void injectAdManager(RadioListAdapter instance, AdManager adManager) {
    instance.adManager = adManager;
  }
}
