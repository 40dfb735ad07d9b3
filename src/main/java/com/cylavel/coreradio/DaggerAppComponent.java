/*
 * Wires the dependency graph behind AppComponent by hand. The Builder takes an AppModule and a
 * DatabaseModule, and the constructor runs initialize once to build a chain of memoizing
 * providers. Each inject call then copies provider results into the target's fields through the
 * matching MembersInjector helpers. Most bindings are wrapped in DoubleCheck, so each is created
 * on its first get() and the same instance goes to every later caller of this component;
 * AnalyticsLogger is instead built fresh for each injection. The providers are layered: context
 * feeds stores and managers, the database feeds the DAOs, DAOs feed repositories, and repositories
 * feed the view-model factories.
 */
package com.cylavel.coreradio;

import android.content.Context;

import com.google.gson.Gson;

import com.cylavel.coreradio.di.context.AdManager;
import com.cylavel.coreradio.di.context.AnalyticsLogger;
import com.cylavel.coreradio.di.context.PlayerStateStoreFactory;
import com.cylavel.coreradio.di.context.AdManagerFactory;
import com.cylavel.coreradio.di.context.PlayerStateStore;
import com.cylavel.coreradio.data.database.AppDatabase;
import com.cylavel.coreradio.data.database.dao2.RadioExtendedDao;
import com.cylavel.coreradio.data.database.dao2.GenreDao;
import com.cylavel.coreradio.data.database.dao.RadioActionDao;
import com.cylavel.coreradio.data.database.dao2.RadioDao;
import com.cylavel.coreradio.data.database.dao2.CityDao;
import com.cylavel.coreradio.data.database.repository.CityExtendedRepository;
import com.cylavel.coreradio.data.database.factory.FavoriteRepository;
import com.cylavel.coreradio.data.database.factory.FavoriteRepositoryFactory;
import com.cylavel.coreradio.data.database.repository.RadioCompleteExtendedRepository;
import com.cylavel.coreradio.data.database.repository.RadioCompleteExtendedRepositoryFactory;
import com.cylavel.coreradio.data.database.repository.GenreExtendedRepository;
import com.cylavel.coreradio.data.database.repository.GenreExtendedRepositoryFactory;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepository;
import com.cylavel.coreradio.data.database.repository.RadioExtendedRepositoryFactory;
import com.cylavel.coreradio.data.database.repository.CityExtendedRepositoryFactory;
import com.cylavel.coreradio.di.ContextModuleFactory;
import com.cylavel.coreradio.di.DatabaseModuleFactory;
import com.cylavel.coreradio.di.RadioCompleteExtendedDaoProvider;
import com.cylavel.coreradio.di.HttpClientModuleFactory;
import com.cylavel.coreradio.di.GenreExtendedDaoProvider;
import com.cylavel.coreradio.di.CityExtendedDaoProvider;
import com.cylavel.coreradio.di.RadioActionDaoProvider;
import com.cylavel.coreradio.di.RadioExtendedDaoProvider;
import com.cylavel.coreradio.di.MediaBrowserManagerModuleFactory;
import com.cylavel.coreradio.di.GsonModuleFactory;
import com.cylavel.coreradio.job.alarm.AlarmClockJob;
import com.cylavel.coreradio.job.alarm.AlarmClockJobMembersInjector;
import com.cylavel.coreradio.adapter.RadioListAdapter;
import com.cylavel.coreradio.adapter.RadioListAdapterMembersInjector;
import com.cylavel.coreradio.listfragments.CityFragment;
import com.cylavel.coreradio.listfragments.CityFragmentMembersInjector;
import com.cylavel.coreradio.listfragments.FavoriteRadiosFragment;
import com.cylavel.coreradio.listfragments.FilterFragment;
import com.cylavel.coreradio.listfragments.FilterResultFragment;
import com.cylavel.coreradio.listfragments.FilterFragmentMembersInjector;
import com.cylavel.coreradio.listfragments.RecentRadiosFragmentMembersInjector;
import com.cylavel.coreradio.listfragments.RadiosFragment;
import com.cylavel.coreradio.listfragments.RecentRadiosFragment;
import com.cylavel.coreradio.listfragments.SettingsFragment;
import com.cylavel.coreradio.listfragments.SettingsFragmentMembersInjector;
import com.cylavel.coreradio.listfragments.FavoriteRadiosFragmentMembersInjector;
import com.cylavel.coreradio.listfragments.FilterResultFragmentMembersInjector;
import com.cylavel.coreradio.listfragments.RadiosFragmentMembersInjector;
import com.cylavel.coreradio.playback.MediaBrowserManager;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.service.StreamUrlResolverFactory;
import com.cylavel.coreradio.service.MediaServiceMembersInjector;
import com.cylavel.coreradio.service.StreamUrlResolver;
import com.cylavel.coreradio.ui.activity.base.AlarmClockActivity;
import com.cylavel.coreradio.ui.activity.base.AlarmClockActivityMembersInjector;
import com.cylavel.coreradio.ui.activity.base.BaseActivity;
import com.cylavel.coreradio.ui.activity.base.BaseActivityMembersInjector;
import com.cylavel.coreradio.ui.activity.base.FilterResultActivity;
import com.cylavel.coreradio.ui.activity.base.HomeActivity;
import com.cylavel.coreradio.ui.activity.base.HomeActivityMembersInjector;
import com.cylavel.coreradio.ui.activity.base.RadioPlayerActivity;
import com.cylavel.coreradio.ui.activity.base.RadioPlayerActivityMembersInjector;
import com.cylavel.coreradio.ui.activity.base.RecentRadiosActivity;
import com.cylavel.coreradio.ui.activity.base.SleepTimerActivity;
import com.cylavel.coreradio.ui.common.viewmodel.ListViewModelFactory;
import com.cylavel.coreradio.ui.common.viewmodel.ListViewModelFactoryProvider;
import com.cylavel.coreradio.ui.common.viewmodel.FilterViewModelFactory;
import com.cylavel.coreradio.ui.common.viewmodel.FilterViewModelFactoryProvider;
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteRadiosViewModelFactory;
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteRadiosViewModelFactoryProvider;
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteViewModelFactory;
import com.cylavel.coreradio.ui.common.viewmodel.FavoriteViewModelFactoryProvider;
import com.cylavel.coreradio.ui.common.viewmodel.NowPlayingViewModelFactory;
import com.cylavel.coreradio.ui.common.viewmodel.NowPlayingViewModelFactoryProvider;
import com.cylavel.coreradio.work.APISyncWorker;
import com.cylavel.coreradio.work.APISyncWorkerMembersInjector;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Memoized Gson from the AppModule, shared by every activity, the sync worker and the alarm job.
   */
  private Provider<Gson> eventBus;

  /**
   * StreamUrlResolver built on the shared OkHttpClient; only MediaService receives it.
   */
  private Provider<StreamUrlResolver> mediaSessionProvider;

  /**
   * Context from the AppModule, passed to the PlayerStateStore, AdManager and NowPlaying factories
   * and to every AnalyticsLogger.
   */
  private Provider<Context> context;

  /**
   * One PlayerStateStore shared by every activity and by MediaService, so all of them work on the
   * same instance.
   */
  private Provider<PlayerStateStore> settingsProvider;

  /**
   * One AdManager given to HomeActivity, RadioPlayerActivity, RadiosFragment,
   * FavoriteRadiosFragment and RadioListAdapter.
   */
  private Provider<AdManager> networkProvider;

  /**
   * One MediaBrowserManager from the AppModule, used by HomeActivity, RadioPlayerActivity,
   * AlarmClockJob and two view-model factories.
   */
  private Provider<MediaBrowserManager> preferencesProvider;

  /**
   * FavoriteRadiosViewModelFactory for FavoriteRadiosFragment, built from the radio and favorite
   * repositories.
   */
  private Provider<FavoriteRadiosViewModelFactory> filterViewModelFactory;

  /**
   * NowPlayingViewModelFactory, handed to HomeActivity.
   */
  private Provider<NowPlayingViewModelFactory> homeViewModelFactory;

  /**
   * FavoriteViewModelFactory, handed to RadioPlayerActivity.
   */
  private Provider<FavoriteViewModelFactory> playerViewModelFactory;

  /**
   * FilterViewModelFactory for RadiosFragment; it needs only the radio repository.
   */
  private Provider<FilterViewModelFactory> alarmViewModelFactory;

  /**
   * ListViewModelFactory, handed to RecentRadiosFragment.
   */
  private Provider<ListViewModelFactory> sleepViewModelFactory;

  /**
   * One AppDatabase per component. Every DAO provider is built from it, and APISyncWorker also
   * receives it directly.
   */
  private Provider<AppDatabase> appDatabase;

  private Provider<RadioExtendedDao> stationDao;

  private Provider<RadioActionDao> favoriteDao;

  private Provider<GenreDao> settingsDao;

  private Provider<RadioExtendedRepository> stationRepository;

  private Provider<FavoriteRepository> favoriteRepository;

  private Provider<CityDao> recentDao;

  private Provider<CityExtendedRepository> recentRepository;

  private Provider<GenreExtendedRepository> settingsRepository;

  private Provider<RadioDao> historyDao;

  /**
   * Repository over RadioDao, injected only into MediaService.
   */
  private Provider<RadioCompleteExtendedRepository> historyRepository;

  /**
   * Shared OkHttpClient from the AppModule, used by the sync worker and wrapped by the
   * StreamUrlResolver.
   */
  private Provider<OkHttpClient> notificationManager;

  /**
   * Private, so instances come only through Builder.build(), which has already checked that both
   * modules are set.
   */
  private DaggerAppComponent(com.cylavel.coreradio.di.AppModule appModuleParam,
      com.cylavel.coreradio.di.DatabaseModule databaseModuleParam) {

    initialize(appModuleParam, databaseModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not memoized. Each call builds a new AnalyticsLogger around the shared context, so no two
   * injected objects share a logger instance.
   */
  private AnalyticsLogger createPreferences() {
    return new AnalyticsLogger(context.get());
  }

  /**
   * Assignment order matters. Each factory captures the Provider objects passed to it when it is
   * created, so a provider field must be assigned before another factory receives it, or that
   * factory would hold null. For example, context is set before PlayerStateStoreFactory and
   * AdManagerFactory receive it, and appDatabase before any DAO provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final com.cylavel.coreradio.di.AppModule appModuleParam,
      final com.cylavel.coreradio.di.DatabaseModule databaseModuleParam) {
    // DoubleCheck makes the provider lazy and thread-safe: the module method runs on the first
    // get(), and that result is reused afterwards.
    this.eventBus = DoubleCheck.provider(GsonModuleFactory.create(appModuleParam));
    this.context = DoubleCheck.provider(ContextModuleFactory.create(appModuleParam));
    this.settingsProvider = DoubleCheck.provider(PlayerStateStoreFactory.create(context));
    this.networkProvider = DoubleCheck.provider(AdManagerFactory.create(context));
    this.preferencesProvider =
        DoubleCheck.provider(MediaBrowserManagerModuleFactory.create(appModuleParam));
    this.appDatabase = DoubleCheck.provider(DatabaseModuleFactory.create(databaseModuleParam));
    // Each DAO comes from the DatabaseModule plus the memoized AppDatabase, so all DAO instances
    // share one database.
    this.stationDao =
        DoubleCheck.provider(RadioExtendedDaoProvider.create(databaseModuleParam, appDatabase));
    this.stationRepository = DoubleCheck.provider(RadioExtendedRepositoryFactory.create(stationDao));
    // Needs context, the player state store, the media browser manager and the radio repository,
    // all assigned above.
    this.homeViewModelFactory =
        DoubleCheck.provider(
            NowPlayingViewModelFactoryProvider.create(
                context, settingsProvider, preferencesProvider, stationRepository));
    this.favoriteDao =
        DoubleCheck.provider(RadioActionDaoProvider.create(databaseModuleParam, appDatabase));
    this.favoriteRepository = DoubleCheck.provider(FavoriteRepositoryFactory.create(favoriteDao));
    this.playerViewModelFactory =
        DoubleCheck.provider(
            FavoriteViewModelFactoryProvider.create(
                preferencesProvider, stationRepository, favoriteRepository));
    this.alarmViewModelFactory =
        DoubleCheck.provider(FilterViewModelFactoryProvider.create(stationRepository));
    this.filterViewModelFactory =
        DoubleCheck.provider(
            FavoriteRadiosViewModelFactoryProvider.create(stationRepository, favoriteRepository));
    this.recentDao =
        DoubleCheck.provider(CityExtendedDaoProvider.create(databaseModuleParam, appDatabase));
    this.recentRepository =
        DoubleCheck.provider(CityExtendedRepositoryFactory.create(recentDao));
    this.settingsDao =
        DoubleCheck.provider(GenreExtendedDaoProvider.create(databaseModuleParam, appDatabase));
    this.settingsRepository =
        DoubleCheck.provider(GenreExtendedRepositoryFactory.create(settingsDao));
    this.sleepViewModelFactory =
        DoubleCheck.provider(
            ListViewModelFactoryProvider.create(stationRepository, favoriteRepository));
    // The OkHttpClient provider must exist before StreamUrlResolverFactory wraps it in the next
    // statement.
    this.notificationManager = DoubleCheck.provider(HttpClientModuleFactory.create(appModuleParam));
    this.mediaSessionProvider =
        DoubleCheck.provider(StreamUrlResolverFactory.create(notificationManager));
    // No other provider built in this method depends on this DAO or on its repository.
    this.historyDao = DoubleCheck.provider(RadioCompleteExtendedDaoProvider.create(databaseModuleParam, appDatabase));
    this.historyRepository = DoubleCheck.provider(RadioCompleteExtendedRepositoryFactory.create(historyDao));
  }

  /**
   * Fills the three fields every activity shares. Used only when the static type passed to inject
   * is BaseActivity.
   */
  private BaseActivity injectMembers(BaseActivity instance) {
    BaseActivityMembersInjector.injectGson(instance, eventBus.get());
    BaseActivityMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    BaseActivityMembersInjector.injectPlayerStateStore(instance, settingsProvider.get());
    return instance;
  }

  /**
   * Repeats the base-activity injections first, then adds HomeActivity's own fields. The activity
   * overloads do not call the BaseActivity overload, so a new base field must be added to each of
   * them.
   */
  private HomeActivity injectMembers(HomeActivity instance) {
    BaseActivityMembersInjector.injectGson(instance, eventBus.get());
    BaseActivityMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    BaseActivityMembersInjector.injectPlayerStateStore(instance, settingsProvider.get());
    HomeActivityMembersInjector.injectAdManager(instance, networkProvider.get());
    HomeActivityMembersInjector.injectViewModelFactory(instance, homeViewModelFactory.get());
    HomeActivityMembersInjector.injectMediaSessionConnection(instance, preferencesProvider.get());
    return instance;
  }

  /**
   * Base trio plus the AdManager, MediaBrowserManager and FavoriteViewModelFactory. That factory
   * shares the radio and favorite repositories with other screens.
   */
  private RadioPlayerActivity injectMembers(RadioPlayerActivity instance) {
    BaseActivityMembersInjector.injectGson(instance, eventBus.get());
    BaseActivityMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    BaseActivityMembersInjector.injectPlayerStateStore(instance, settingsProvider.get());
    RadioPlayerActivityMembersInjector.injectAdManager(instance, networkProvider.get());
    RadioPlayerActivityMembersInjector.injectMediaSessionConnection(
        instance, preferencesProvider.get());
    RadioPlayerActivityMembersInjector.injectRadioPlayerActivityViewModelFactory(
        instance, playerViewModelFactory.get());
    return instance;
  }

  /**
   * SleepTimerActivity, RecentRadiosActivity and FilterResultActivity receive only the base
   * fields.
   */
  private SleepTimerActivity injectMembers(SleepTimerActivity instance) {
    BaseActivityMembersInjector.injectGson(instance, eventBus.get());
    BaseActivityMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    BaseActivityMembersInjector.injectPlayerStateStore(instance, settingsProvider.get());
    return instance;
  }

  private RecentRadiosActivity injectMembers(RecentRadiosActivity instance) {
    BaseActivityMembersInjector.injectGson(instance, eventBus.get());
    BaseActivityMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    BaseActivityMembersInjector.injectPlayerStateStore(instance, settingsProvider.get());
    return instance;
  }

  /**
   * Adds the memoized radio repository, the same instance the view-model factories were built
   * with.
   */
  private AlarmClockActivity injectMembers(AlarmClockActivity instance) {
    BaseActivityMembersInjector.injectGson(instance, eventBus.get());
    BaseActivityMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    BaseActivityMembersInjector.injectPlayerStateStore(instance, settingsProvider.get());
    AlarmClockActivityMembersInjector.injectRadioExtendedRepository(instance, stationRepository.get());
    return instance;
  }

  /**
   * Overloads resolve by compile-time type, so an activity subclass passed here as BaseActivity
   * gets only the base fields.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectMembers(baseActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    injectMembers(homeActivity);
  }

  private FilterResultActivity injectMembers(FilterResultActivity instance) {
    BaseActivityMembersInjector.injectGson(instance, eventBus.get());
    BaseActivityMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    BaseActivityMembersInjector.injectPlayerStateStore(instance, settingsProvider.get());
    return instance;
  }

  @Override
  public void inject(RadioPlayerActivity radioPlayerActivity) {
    injectMembers(radioPlayerActivity);
  }

  @Override
  public void inject(SleepTimerActivity sleepTimerActivity) {
    injectMembers(sleepTimerActivity);
  }

  @Override
  public void inject(RecentRadiosActivity recentActivity) {
    injectMembers(recentActivity);
  }

  /**
   * RadiosFragment gets no Gson or PlayerStateStore. It receives the shared AdManager, a fresh
   * logger and the FilterViewModelFactory.
   */
  private RadiosFragment injectMembers(RadiosFragment instance) {
    RadiosFragmentMembersInjector.injectAdManager(instance, networkProvider.get());
    RadiosFragmentMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    RadiosFragmentMembersInjector.injectRadiosFragmentViewModelFactory(
        instance, alarmViewModelFactory.get());
    return instance;
  }

  @Override
  public void inject(AlarmClockActivity alarmClockActivity) {
    injectMembers(alarmClockActivity);
  }

  @Override
  public void inject(FilterResultActivity filterActivity) {
    injectMembers(filterActivity);
  }

  @Override
  public void inject(RadiosFragment radioFragment) {
    injectMembers(radioFragment);
  }

  /**
   * Same pattern as RadiosFragment, but with the factory that also holds the favorite repository.
   */
  private FavoriteRadiosFragment injectMembers(FavoriteRadiosFragment instance) {
    FavoriteRadiosFragmentMembersInjector.injectAdManager(instance, networkProvider.get());
    FavoriteRadiosFragmentMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    FavoriteRadiosFragmentMembersInjector.injectViewModelFactory(instance, filterViewModelFactory.get());
    return instance;
  }

  /**
   * Dispatches to the CityFragment overload, which injects recentRepository.
   */
  @Override
  public void inject(CityFragment cityFragment) {
    injectMembers(cityFragment);
  }

  @Override
  public void inject(FilterResultFragment filterResultFragment) {
    injectMembers(filterResultFragment);
  }

  @Override
  public void inject(FavoriteRadiosFragment favoriteRadiosFragment) {
    injectMembers(favoriteRadiosFragment);
  }

  /**
   * FilterFragment uses the genre repository and CityFragment the city repository;
   * FilterResultFragment needs both.
   */
  private FilterFragment injectMembers(FilterFragment instance) {
    FilterFragmentMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    FilterFragmentMembersInjector.injectGenreExtendedRepository(instance, settingsRepository.get());
    return instance;
  }

  private CityFragment injectMembers(CityFragment instance) {
    CityFragmentMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    CityFragmentMembersInjector.injectCityExtendedRepository(instance, recentRepository.get());
    return instance;
  }

  @Override
  public void inject(FilterFragment filterFragment) {
    injectMembers(filterFragment);
  }

  @Override
  public void inject(RecentRadiosFragment explorerFragment) {
    injectMembers(explorerFragment);
  }

  /**
   * Settings only need a fresh AnalyticsLogger from this component.
   */
  private SettingsFragment injectMembers(SettingsFragment instance) {
    SettingsFragmentMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    return instance;
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectMembers(settingsFragment);
  }

  /**
   * MediaService gets no AnalyticsLogger. It takes the stream resolver, the shared state store,
   * the RadioDao-backed repository and the favorite repository.
   */
  private MediaService injectMembers(MediaService instance) {
    MediaServiceMembersInjector.injectStreamUrlResolver(instance, mediaSessionProvider.get());
    MediaServiceMembersInjector.injectPlayerStateStore(instance, settingsProvider.get());
    MediaServiceMembersInjector.injectRadioCompleteExtendedRepository(instance, historyRepository.get());
    MediaServiceMembersInjector.injectFavoriteRepository(instance, favoriteRepository.get());
    return instance;
  }

  @Override
  public void inject(MediaService mediaService) {
    injectMembers(mediaService);
  }

  /**
   * Only the AdManager; the adapter receives no repository from this component.
   */
  private RadioListAdapter injectMembers(RadioListAdapter instance) {
    RadioListAdapterMembersInjector.injectAdManager(instance, networkProvider.get());
    return instance;
  }

  @Override
  public void inject(RadioListAdapter radioListAdapter) {
    injectMembers(radioListAdapter);
  }

  /**
   * Receives the same city and genre repository instances that CityFragment and FilterFragment
   * get.
   */
  private FilterResultFragment injectMembers(FilterResultFragment instance) {
    FilterResultFragmentMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    FilterResultFragmentMembersInjector.injectCityExtendedRepository(instance, recentRepository.get());
    FilterResultFragmentMembersInjector.injectGenreExtendedRepository(instance, settingsRepository.get());
    return instance;
  }

  /**
   * The worker gets the raw AppDatabase rather than a DAO or repository, plus the shared Gson and
   * OkHttpClient.
   */
  private APISyncWorker injectMembers(APISyncWorker instance) {
    APISyncWorkerMembersInjector.injectGson(instance, eventBus.get());
    APISyncWorkerMembersInjector.injectHttpClient(instance, notificationManager.get());
    APISyncWorkerMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    APISyncWorkerMembersInjector.injectAppDatabase(instance, appDatabase.get());
    return instance;
  }

  @Override
  public void inject(APISyncWorker apiSyncWorker) {
    injectMembers(apiSyncWorker);
  }

  /**
   * AlarmClockJob needs only Gson and the MediaBrowserManager.
   */
  private AlarmClockJob injectMembers(AlarmClockJob instance) {
    AlarmClockJobMembersInjector.injectGson(instance, eventBus.get());
    AlarmClockJobMembersInjector.injectMediaBrowserManager(instance, preferencesProvider.get());
    return instance;
  }

  @Override
  public void inject(AlarmClockJob alarmClockJob) {
    injectMembers(alarmClockJob);
  }

  /**
   * Uses the ListViewModelFactory, which is built from the radio and favorite repositories.
   */
  private RecentRadiosFragment injectMembers(RecentRadiosFragment instance) {
    RecentRadiosFragmentMembersInjector.injectAnalyticsLogger(instance, createPreferences());
    RecentRadiosFragmentMembersInjector.injectRecentRadiosViewModelFactory(
        instance, sleepViewModelFactory.get());
    return instance;
  }

  /**
   * Both modules are required. The setters reject null at once with a NullPointerException, and
   * build() rejects a module that was never set.
   */
  public static final class Builder {
    private com.cylavel.coreradio.di.AppModule appModule;

    private com.cylavel.coreradio.di.DatabaseModule databaseModule;

    private Builder() {}

    /**
     * A later call replaces the stored module; only the last one reaches build().
     */
    public Builder appModule(com.cylavel.coreradio.di.AppModule appModule) {
      dagger.internal.Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public Builder databaseModule(com.cylavel.coreradio.di.DatabaseModule databaseModule) {
      dagger.internal.Preconditions.checkNotNull(databaseModule);
      this.databaseModule = databaseModule;
      return this;
    }

    public AppComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the module class if its setter
      // was never called.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, com.cylavel.coreradio.di.AppModule.class);
      dagger.internal.Preconditions.checkBuilderRequirement(databaseModule, com.cylavel.coreradio.di.DatabaseModule.class);
      return new DaggerAppComponent(appModule, databaseModule);
    }
  }
}
