/*
 * Declares the MVP contract for the main screen. The presenter runs a timestamp check, loads the
 * foot menu and uploads photos. It reports back through the View callbacks.
 */
package com.telvalix.ciie.ui.activity.contract;

import com.telvalix.ciie.model.FootMenuModel;
import com.telvalix.ciie.model.UploadFileModel;
import com.telvalix.ciie.model.UploadFileUrlModel;
import cn.com.ec.module.base.BasePresenter;
import cn.com.ec.module.base.BaseView;

import java.util.List;

/**
 * 契约类，定义 View 和 Presenter 方法
 */
public interface MainContract {
    /**
     * Callbacks the presenter calls with results. onFailure receives both request errors and
     * presenter-built errors, such as an empty menu.
     */
    interface View extends BaseView {
        void showBottomTab(List<FootMenuModel> bottomTabs);

        void onFailure(Throwable e);

        void showTabContent(List<FootMenuModel> tabContents);

        void failLoading();

        void resetSystemTime();

        void setWifiable(Boolean iswifi);

        void uploadPhotoSuccess(UploadFileModel uploadFileModel);

        void uploadUrlPhotoSuccess(UploadFileUrlModel uploadFileUrlModel);
    }

    interface Presenter extends BasePresenter {
        void checkTimestamp();

        void getFootMenuUrl();

        void getFootMenuUrlCache();

        /**
         * The two-argument upload reports through uploadPhotoSuccess, and the three-argument one
         * through uploadUrlPhotoSuccess.
         */
        void uploadPhoto(String microCodeUrl, String fileName);

        void uploadPhoto(String microCodeUrl, String fileName, String filePath);
    }
}
