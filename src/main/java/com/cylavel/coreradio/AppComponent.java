/*
 * Declares the contract of the dependency-injection component. Each of the 18 inject methods takes
 * an object that already exists (an activity, fragment, service, adapter, job or worker) and fills
 * its injectable fields from the component's bindings. DaggerAppComponent implements this
 * interface. The Singleton scope means scoped bindings are created once per component instance and
 * shared by every object injected through it.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.job.alarm.AlarmClockJob;
import com.cylavel.coreradio.adapter.RadioListAdapter;
import com.cylavel.coreradio.listfragments.CityFragment;
import com.cylavel.coreradio.listfragments.FavoriteRadiosFragment;
import com.cylavel.coreradio.listfragments.FilterFragment;
import com.cylavel.coreradio.listfragments.FilterResultFragment;
import com.cylavel.coreradio.listfragments.RadiosFragment;
import com.cylavel.coreradio.listfragments.RecentRadiosFragment;
import com.cylavel.coreradio.listfragments.SettingsFragment;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.ui.activity.base.AlarmClockActivity;
import com.cylavel.coreradio.ui.activity.base.BaseActivity;
import com.cylavel.coreradio.ui.activity.base.FilterResultActivity;
import com.cylavel.coreradio.ui.activity.base.HomeActivity;
import com.cylavel.coreradio.ui.activity.base.RadioPlayerActivity;
import com.cylavel.coreradio.ui.activity.base.RecentRadiosActivity;
import com.cylavel.coreradio.ui.activity.base.SleepTimerActivity;
import com.cylavel.coreradio.work.APISyncWorker;

import javax.inject.Singleton;

@Singleton
public interface AppComponent {
    void inject(AlarmClockJob alarmClockJob);

    void inject(RadioListAdapter radioListAdapter);

    void inject(CityFragment cityFragment);

    void inject(FavoriteRadiosFragment favoriteRadiosFragment);

    void inject(FilterResultFragment filterResultFragment);

    void inject(FilterFragment filterFragment);

    void inject(RadiosFragment radiosFragment);

    void inject(RecentRadiosFragment explorerFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(MediaService mediaService);

    void inject(AlarmClockActivity alarmClockActivity);

    /**
     * Overloads are chosen by static type. A subclass such as HomeActivity passed as a
     * BaseActivity gets only the base fields: Gson, AnalyticsLogger and PlayerStateStore.
     */
    void inject(BaseActivity baseActivity);

    void inject(FilterResultActivity filterActivity);

    void inject(HomeActivity homeActivity);

    void inject(RadioPlayerActivity radioPlayerActivity);

    void inject(RecentRadiosActivity recentActivity);

    void inject(SleepTimerActivity sleepTimerActivity);

    /**
     * The sync worker receives Gson, the OkHttpClient, a logger and the AppDatabase itself rather
     * than a repository.
     */
    void inject(APISyncWorker apiSyncWorker);
}
