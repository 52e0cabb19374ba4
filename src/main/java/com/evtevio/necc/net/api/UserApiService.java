/*
 * Retrofit endpoints for the app's user account and related services, all sent as POST. The
 * /usermanage paths cover password login, nickname and phone existence checks, verification codes,
 * registration, password reset, and reading or changing user info. The /manage paths cover
 * real-time location-sharing rooms (create, join, query, exit) and the user's saved places, which
 * can be saved or cancelled singly or in batches, or fetched a page at a time. Every reply is a
 * BaseResponse wrapping the typed payload.
 */
package com.evtevio.necc.net.api;

import com.evtevio.necc.data.CollectionBean;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation of this interface. Each method returns an unstarted Call,
 * which the caller must execute or enqueue, and a Call can run only once. Each path begins with a
 * slash, so Retrofit resolves it from the host root of the base URL and drops any path part the
 * base URL has. postRegisterCode and postRegister send the same ReqRegisterEntity to different
 * paths: verification-code login versus account and password. The batch collection methods post
 * the bare list of CollectionBean as the request body.
 */
public interface UserApiService {

    /*根据账号密码登录*/
    @POST("/usermanage/api/appclient/appUsers/userLoginWithAccountAndPwd")
    Call<BaseResponse<ResUserLoginEntity>> postLogin(
            @Body ReqUserLoginEntity req);

    /*校验昵称是否存在*/
    @POST("/usermanage/api/appclient/appUsers/findNicknameExist")
    Call<BaseResponse<List<ResCheckEntity>>> postNickNameIsExits(
            @Body ReqNickNameExistEntity req);

    /*校验手机号是否存在*/
    @POST("/usermanage/api/appclient/appUsers/findMobilePhoneExist")
    Call<BaseResponse<List<ResCheckEntity>>> postPhoneIsExits(
            @Body ReqPhoneExistEntity req);

    /*用户使用手机号码注册登录*/
    @POST("/usermanage/api/appclient/appUsers/userMobileVerifycodeRegisterAndLogin")
    Call<BaseResponse<ResUserLoginEntity>> postRegisterCode(
            @Body ReqRegisterEntity req);

    /*获取验证码*/
    @POST("/usermanage/api/appclient/appUsers/getVerifyCode")
    Call<BaseResponse<String>> postVerifyCode(
            @Body ReqVerifyCodeEntity req);

    /*用户注册*/
    @POST("/usermanage/api/appclient/appUsers/userAccountPasswordRegister")
    Call<BaseResponse<ResUserLoginEntity>> postRegister(
            @Body ReqRegisterEntity req);

    /*忘记密码*/
    @POST("/usermanage/api/appclient/appUsers/forgetPwdAndUpdatePwd")
    Call<BaseResponse<String>> postForgetPassword(
            @Body ReqForgetPwdEntity req);

    /*获取用户信息*/
    @POST("/usermanage/api/appclient/appUsers/getAppUserInfo")
    Call<BaseResponse<ResUserLoginEntity>> postGetUser(
            @Body ReqGetUserEntity req);

    /*修改用户信息*/
    @POST("/usermanage/api/appclient/appUsers/modifyUserInformation")
    Call<BaseResponse<ResUserLoginEntity>> postUpdateUser(
            @Body ReqUpdateUserEntity req);

    /*创建房间*/
    @POST("/manage/api/appclient/realTimeShareLocation/createRoomInShareLocation")
    Call<BaseResponse<String>> postCreateRoomInShareLocation(
            @Body ReqCreateRoomEntity req);

    /*加入房间*/
    @POST("/manage/api/appclient/realTimeShareLocation/joinRoomInShareLocation")
    Call<BaseResponse<String>> postJoinRoomInShareLocation(
            @Body ReqJoinRoomEntity req);

    /*查询房间*/
    @POST("/manage/api/appclient/realTimeShareLocation/inqueryInShareLocation")
    Call<BaseResponse<ResQueryRoomEntity>> postInqueryInShareLocation(
            @Body ReqQueryRoomUseEntity req);

    /*退出房间*/
    @POST("/manage/api/appclient/realTimeShareLocation/exitRoomInShareLocation")
    Call<BaseResponse<String>> postExitRoomInShareLocation(
            @Body ReqExitRoomEntity req);

    /*批量添加收藏地点*/
    @POST("/manage/api/appclient/wxusercollections/saveNewCollectionsBatch")
    Call<BaseResponse<String>> postSaveNewCollectionsBatch(
            @Body List<CollectionBean> collectionList);

    /*批量取消收藏*/
    @POST("/manage/api/appclient/wxusercollections/cancelUserCollectionBatch")
    Call<BaseResponse<String>> postCancelUserCollectionBatch(
            @Body List<CollectionBean> collectionList);

    /*单个添加收藏*/
    @POST("/manage/api/appclient/wxusercollections/saveNewCollections")
    Call<BaseResponse<String>> postSaveNewCollections(
            @Body CollectionBean collection);

    /*单个取消收藏*/
    @POST("/manage/api/appclient/wxusercollections/cancelUserCollection")
    Call<BaseResponse<String>> postCancelUserCollection(
            @Body CollectionBean collection);

    /*分页获取用户的收藏点*/
    @POST("/manage/api/appclient/wxusercollections/getUserCollectionsByOpenidAndPage")
    Call<BaseResponse<ResPageEntity<CollectionBean>>> postGetUserCollectionsByOpenidAndPage(
            @Body ReqGetCollectionEntity reqs);
}
