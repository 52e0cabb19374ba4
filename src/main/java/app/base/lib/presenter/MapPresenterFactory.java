/*
 * Supplies MapPresenter instances for Dagger: get builds a new presenter around the DbService the
 * provider returns, then runs the members injector on it.
 */
package app.base.lib.presenter;

import com.evvalio.mvp.db.DbService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a MapPresenter through its @Inject constructor, in the form Dagger 2.11 generates.
 */
public final class MapPresenterFactory implements Factory<MapPresenter> {
  private final MembersInjector<MapPresenter> membersInjector;
  private final Provider<DbService> dbServiceProvider;

  public MapPresenterFactory(MembersInjector<MapPresenter> membersInjector, Provider<DbService> dbServiceProvider) {
    this.membersInjector = membersInjector;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public MapPresenter get() {
    // Builds a new presenter on every call, asking the provider for its DbService each time.
    return MembersInjectors.injectMembers(membersInjector, new MapPresenter(dbServiceProvider.get()));
  }

  /**
   * Does the same as the constructor, but returns the Factory type.
   */
  public static Factory<MapPresenter> create(MembersInjector<MapPresenter> membersInjector,
      Provider<DbService> dbServiceProvider) {
    return new MapPresenterFactory(membersInjector, dbServiceProvider);
  }
}
