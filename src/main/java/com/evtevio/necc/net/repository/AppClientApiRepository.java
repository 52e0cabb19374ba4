/*
 * Wraps the app-client Retrofit service. Each method builds the service call from its request and
 * hands it to the executor inherited from BaseRepository. The article-detail call returns the
 * LiveData that exeIO produces, while the AR introduction and POI data calls pass an AbsObserver
 * to exeIO and return nothing.
 */
package com.evtevio.necc.net.repository;

import androidx.lifecycle.LiveData;

import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.RetrofitFactory;
import com.evtevio.necc.net.api.AppClientApiService;
import com.evtevio.necc.net.req.ReqARIntroductionInfoEntity;
import com.evtevio.necc.net.req.ReqMsgDetailArticleEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResARIntroductionInfoEntity;
import com.evtevio.necc.net.res.ResMsgDetailArticleEntity;
import com.evtevio.necc.net.res.ResPOIEncodeDataEntity;

import java.util.List;

public class AppClientApiRepository extends BaseRepository {
    private AppClientApiService appClientApiService;

    public AppClientApiRepository() {
        // The service is created once per repository from the object RetrofitFactory.getInstance()
        // returns, so all three calls share that configuration.
        appClientApiService = RetrofitFactory.getInstance().create(AppClientApiService.class);
    }

    public LiveData<BaseResponse<ResMsgDetailArticleEntity>> clientGetNoticeMessageDetailArticle(ReqMsgDetailArticleEntity req) {
        return executor.exeIO(appClientApiService.clientGetNoticeMessageDetailArticle(req));
    }

    /*********************AR INTRODUCTION**********************/
    public void postGetARIntroductionInfo(ReqARIntroductionInfoEntity req, AbsObserver<BaseResponse<ResARIntroductionInfoEntity>> absObserver) {
        executor.exeIO(appClientApiService.postGetARIntroductionInfo(req), absObserver);
    }

    public void postGetAllPOIEncodeData(AbsObserver<BaseResponse<List<ResPOIEncodeDataEntity>>> absObserver) {
        executor.exeIO(appClientApiService.postGetAllPOIEncodeData(), absObserver);
    }


}
