/*
 * Maps each user, share-location room and collection operation to one UserApiService call and runs
 * it through the executor inherited from BaseRepository. Every method except two returns the
 * LiveData from exeIO. The batch-save and paged-collection methods pass the caller's AbsObserver
 * into exeIO instead, so their results arrive only there. The service is built once in the
 * constructor and used by all methods, which add no checks or conversions of their own.
 */
package com.evtevio.necc.net.repository;

import androidx.lifecycle.LiveData;

import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.RetrofitFactory;
import com.evtevio.necc.net.api.UserApiService;
import com.evtevio.necc.net.req.ReqCreateRoomEntity;
import com.evtevio.necc.net.req.ReqExitRoomEntity;
import com.evtevio.necc.net.req.ReqForgetPwdEntity;
import com.evtevio.necc.net.req.ReqGetCollectionEntity;
import com.evtevio.necc.net.req.ReqGetUserEntity;
import com.evtevio.necc.net.req.ReqJoinRoomEntity;
import com.evtevio.necc.net.req.ReqNickNameExistEntity;
import com.evtevio.necc.net.req.ReqPhoneExistEntity;
import com.evtevio.necc.net.req.ReqQueryRoomUseEntity;
import com.evtevio.necc.net.req.ReqRegisterEntity;
import com.evtevio.necc.net.req.ReqUpdateUserEntity;
import com.evtevio.necc.net.req.ReqUserLoginEntity;
import com.evtevio.necc.net.req.ReqVerifyCodeEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResCheckEntity;
import com.evtevio.necc.net.res.ResPageEntity;
import com.evtevio.necc.net.res.ResQueryRoomEntity;
import com.evtevio.necc.net.res.ResUserLoginEntity;

import java.util.List;

public class UserRepository extends BaseRepository {
    private UserApiService apiService;

    public UserRepository() {
        // Each UserRepository gets its own service object from RetrofitFactory.getInstance(), and
        // MainViewModel creates one repository per instance.
        apiService = RetrofitFactory.getInstance().create(UserApiService.class);
    }

    /**
     * @Description: 登录
     */
    public LiveData<BaseResponse<ResUserLoginEntity>> postLogin(ReqUserLoginEntity req) {
        // The Retrofit call is created here and handed to exeIO; the caller receives its result
        // only through the returned LiveData.
        return executor.exeIO(apiService.postLogin(req));
    }

    public LiveData<BaseResponse<String>> postForgetPassword(ReqForgetPwdEntity req) {
        return executor.exeIO(apiService.postForgetPassword(req));
    }

    public LiveData<BaseResponse<String>> postVerifyCode(ReqVerifyCodeEntity req) {
        return executor.exeIO(apiService.postVerifyCode(req));
    }

    public LiveData<BaseResponse<ResUserLoginEntity>> postRegisterCode(ReqRegisterEntity req) {
        // postRegisterCode and postRegister take the same ReqRegisterEntity and both return a
        // ResUserLoginEntity; which endpoint runs depends only on the service method called.
        return executor.exeIO(apiService.postRegisterCode(req));
    }

    public LiveData<BaseResponse<ResUserLoginEntity>> postRegister(ReqRegisterEntity req) {
        return executor.exeIO(apiService.postRegister(req));
    }

    public LiveData<BaseResponse<List<ResCheckEntity>>> postPhoneIsExits(ReqPhoneExistEntity req) {
        // The existence checks come back as a list of ResCheckEntity inside BaseResponse rather
        // than as a single flag.
        return executor.exeIO(apiService.postPhoneIsExits(req));
    }

    public LiveData<BaseResponse<List<ResCheckEntity>>> postNickNameIsExits(ReqNickNameExistEntity req) {
        return executor.exeIO(apiService.postNickNameIsExits(req));
    }

    public LiveData<BaseResponse<ResUserLoginEntity>> postUpdateUser(ReqUpdateUserEntity req) {
        return executor.exeIO(apiService.postUpdateUser(req));
    }

    public LiveData<BaseResponse<ResUserLoginEntity>> postGetUser(ReqGetUserEntity req) {
        return executor.exeIO(apiService.postGetUser(req));
    }


    public LiveData<BaseResponse<ResQueryRoomEntity>> postInqueryInShareLocation(ReqQueryRoomUseEntity req) {
        // The four room methods differ only in request type and service method; only the query
        // returns structured data, and the other three return a String body.
        return executor.exeIO(apiService.postInqueryInShareLocation(req));
    }

    public LiveData<BaseResponse<String>> postCreateRoomInShareLocation(ReqCreateRoomEntity req) {
        return executor.exeIO(apiService.postCreateRoomInShareLocation(req));
    }

    public LiveData<BaseResponse<String>> postExitRoomInShareLocation(ReqExitRoomEntity req) {
        return executor.exeIO(apiService.postExitRoomInShareLocation(req));
    }

    public LiveData<BaseResponse<String>> postJoinRoomInShareLocation(ReqJoinRoomEntity req) {
        return executor.exeIO(apiService.postJoinRoomInShareLocation(req));
    }

    /**************Collection****************/
    public LiveData<BaseResponse<String>> postSaveNewCollections(CollectionBean req) {
        return executor.exeIO(apiService.postSaveNewCollections(req));
    }

    public void postSaveNewCollectionsBatch(List<CollectionBean> req, AbsObserver<BaseResponse<ResPageEntity<CollectionBean>>> resPageEntity) {
        // The caller's observer is passed to exeIO and is the only route for the paged result,
        // since nothing is returned.
        executor.exeIO(apiService.postSaveNewCollectionsBatch(req), resPageEntity);
    }

    public LiveData<BaseResponse<String>> postCancelUserCollection(CollectionBean req) {
        return executor.exeIO(apiService.postCancelUserCollection(req));
    }

    public LiveData<BaseResponse<String>> postCancelUserCollectionBatch(List<CollectionBean> req) {
        // The batch cancel sends the whole list in one request and, unlike the batch save, still
        // returns LiveData.
        return executor.exeIO(apiService.postCancelUserCollectionBatch(req));
    }

    public void postGetUserCollectionsByOpenidAndPage(ReqGetCollectionEntity req, AbsObserver<BaseResponse<ResPageEntity<CollectionBean>>> resPageEntity) {
        // As with the batch save, the paged collections reach the caller only through the given
        // observer.
        executor.exeIO(apiService.postGetUserCollectionsByOpenidAndPage(req), resPageEntity);
    }

}
