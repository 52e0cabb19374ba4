/*
 * Fills the MapFragment's map and location presenter fields from the two providers held since
 * construction. Each injection calls get on every provider, so the provider alone decides whether
 * the fragment shares or receives a fresh presenter. injectLocationPresenter sets only the
 * location field.
 */
package com.evtevio.necc.view.fragment;

import app.base.lib.presenter.LocationPresenter;
import app.base.lib.presenter.MapPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<MapPresenter> mapPresenterProvider;

  private final Provider<LocationPresenter> locationPresenterProvider;

  public MapFragment_MembersInjector(Provider<MapPresenter> mapPresenterProvider,
      Provider<LocationPresenter> locationPresenterProvider) {
    // These asserts run only when the JVM enables assertions; otherwise a null provider fails
    // later, at injection.
    assert mapPresenterProvider != null;
    this.mapPresenterProvider = mapPresenterProvider;
    assert locationPresenterProvider != null;
    this.locationPresenterProvider = locationPresenterProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<MapPresenter> mapPresenterProvider,
      Provider<LocationPresenter> locationPresenterProvider) {
    return new MapFragment_MembersInjector(mapPresenterProvider, locationPresenterProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    // An explicit throw rejects a null fragment before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mapPresenter = mapPresenterProvider.get();
    instance.locationPresenter = locationPresenterProvider.get();
  }

  public static void injectLocationPresenter(MapFragment instance,
      Provider<LocationPresenter> locationPresenterProvider) {
    instance.locationPresenter = locationPresenterProvider.get();
  }
}
