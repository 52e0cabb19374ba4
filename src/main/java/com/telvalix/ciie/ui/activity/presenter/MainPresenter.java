/*
 * Runs the main screen's startup requests and photo uploads through HttpUtil and passes each
 * outcome to the MainContract view. The startup chain begins with checkTimestamp. The foot menu is
 * requested only when the server says the clock needs no reset. The menu response yields up to
 * five bottom tabs plus a wifi flag read from an optional sixth entry. Each uploadPhoto overload
 * sends one request and hands its single result to the matching view callback. Every request
 * error, in all four methods, ends in the view's onFailure.
 */
package com.telvalix.ciie.ui.activity.presenter;

import com.telvalix.ciie.http.HttpUtil;
import com.telvalix.ciie.http.body.FootMenuBody;
import com.telvalix.ciie.http.body.TimestampCheckBody;
import com.telvalix.ciie.model.FootMenuModel;
import com.telvalix.ciie.model.ListModel;
import com.telvalix.ciie.model.TimestampModel;
import com.telvalix.ciie.model.UploadFileModel;
import com.telvalix.ciie.model.UploadFileUrlModel;
import com.telvalix.ciie.ui.activity.contract.MainContract;
import com.telvalix.ciie.ui.base.BasePresenterImpl;
import com.telvalix.ciie.util.ListUtil;
import com.telvalix.ciie.util.ObserverImpl;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenterImpl<MainContract.View>
        implements MainContract.Presenter {

    public MainPresenter(MainContract.View mvpView) {
        super(mvpView);
    }

    @Override
    public void checkTimestamp() {
        HttpUtil
                .getData(new TimestampCheckBody(), TimestampModel.class)
                .compose(bindToLifecycleDestroy())
                .subscribe(new ObserverImpl<TimestampModel>() {
                    @Override
                    public void onNext(TimestampModel data) {
                        // A reset request stops the chain here, so the foot menu is not loaded in
                        // that case.
                        if (data.needResetTime()) {
                            getMvpView().resetSystemTime();
                        } else {
                            // Only a timestamp that needs no reset leads on to loading the menu.
                            getFootMenuUrl();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onFailure(e);
                    }
                });
    }

    @Override
    public void getFootMenuUrl() {
        HttpUtil.getData(new FootMenuBody(), ListModel.class)
                .compose(bindToLifecycleDestroy())
                .subscribe(new ObserverImpl<ListModel>() {
                    @Override
                    public void onNext(ListModel data) {
                        // A null response or an empty menu list is reported to onFailure as a
                        // NullPointerException, and no tabs are shown.
                        if (data != null && !ListUtil.isEmpty(data.getFootMenu())) {

                            List<FootMenuModel> footMenuList = new ArrayList<>();
                            // Caps the tabs at five. A menu of 7 items gives entries 0 to 4 as
                            // tabs, and a menu of 3 gives all 3.
                            for (int i = 0; i < Math.min(5, data.getFootMenu().size()); i++) {
                                footMenuList.add(data.getFootMenu().get(i));
                            }
                            // The tab bar and the tab content receive the same capped list.
                            getMvpView().showBottomTab(footMenuList);
                            getMvpView().showTabContent(footMenuList);

                            getMvpView().setWifiable(false);//默认不显示wifi连接


                            // The sixth entry (index 5) is never shown as a tab. When it is named
                            // wifiOn, its url carries the wifi switch. For example, a name of "
                            // wifiOn " with url "1" enables wifi, url "0" or null keeps it off,
                            // and any other name leaves the false set above.
                            if (data.getFootMenu().size() >= 6) {
                                FootMenuModel wifiModel = data.getFootMenu().get(5);
                                if ("wifiOn".equals(wifiModel.getName().trim())) {

                                    String wifiUrl = wifiModel.getUrl();
                                    if (wifiUrl != null && !"0".equals(wifiUrl.trim())) {
                                        getMvpView().setWifiable(true);
                                    } else {
                                        getMvpView().setWifiable(false);
                                    }
                                }
                            }


                        } else {
                            getMvpView().onFailure(new NullPointerException("The bottom tab list is empty！"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onFailure(e);
                    }
                });
    }

    @Override
    public void getFootMenuUrlCache() {

    }


    @Override
    public void uploadPhoto(String microCodeUrl, String fileName) {
        // The result arrives as an UploadFileModel and goes to uploadPhotoSuccess. Errors go to
        // onFailure, like the other requests.
        HttpUtil.uploadPhoto(microCodeUrl, fileName)
                .compose(bindToLifecycleDestroy())
                .subscribe(new ObserverImpl<UploadFileModel>() {
                    @Override
                    public void onNext(UploadFileModel uploadFileModel) {
                        getMvpView().uploadPhotoSuccess(uploadFileModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onFailure(e);
                    }
                });
    }


    @Override
    public void uploadPhoto(String microCodeUrl, String fileName, String filePath) {
        // The overload that also takes a file path yields an UploadFileUrlModel and reports
        // through uploadUrlPhotoSuccess instead.
        HttpUtil.uploadPhoto(microCodeUrl, fileName, filePath)
                .compose(bindToLifecycleDestroy())
                .subscribe(new ObserverImpl<UploadFileUrlModel>() {
                    @Override
                    public void onNext(UploadFileUrlModel uploadFileUrlModel) {
                        getMvpView().uploadUrlPhotoSuccess(uploadFileUrlModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onFailure(e);
                    }
                });
    }
}
