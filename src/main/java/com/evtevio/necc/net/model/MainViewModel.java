/*
 * Gives screens one object through which they reach the user, image-upload and app-client network
 * calls. The constructor builds one repository of each kind, and the public methods forward to
 * them, so each instance owns its own repositories. Most calls return the LiveData the repository
 * produces. The batch-save, collection-paging and AR calls instead take an AbsObserver and return
 * nothing, so their results arrive only through that observer. Besides forwarding, uploadImageFile
 * builds a multipart form from a path and a map, and the collection-paging and AR-introduction
 * calls wrap a bare string id in a request entity.
 */
package com.evtevio.necc.net.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.net.AbsObserver;
import com.evtevio.necc.net.repository.AppClientApiRepository;
import com.evtevio.necc.net.repository.ImageRepository;
import com.evtevio.necc.net.repository.UserRepository;
import com.evtevio.necc.net.req.ReqARIntroductionInfoEntity;
import com.evtevio.necc.net.req.ReqCreateRoomEntity;
import com.evtevio.necc.net.req.ReqExitRoomEntity;
import com.evtevio.necc.net.req.ReqForgetPwdEntity;
import com.evtevio.necc.net.req.ReqGetCollectionEntity;
import com.evtevio.necc.net.req.ReqGetUserEntity;
import com.evtevio.necc.net.req.ReqJoinRoomEntity;
import com.evtevio.necc.net.req.ReqMsgDetailArticleEntity;
import com.evtevio.necc.net.req.ReqNickNameExistEntity;
import com.evtevio.necc.net.req.ReqPhoneExistEntity;
import com.evtevio.necc.net.req.ReqQueryRoomUseEntity;
import com.evtevio.necc.net.req.ReqRegisterEntity;
import com.evtevio.necc.net.req.ReqUpdateUserEntity;
import com.evtevio.necc.net.req.ReqUserLoginEntity;
import com.evtevio.necc.net.req.ReqVerifyCodeEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResARIntroductionInfoEntity;
import com.evtevio.necc.net.res.ResCheckEntity;
import com.evtevio.necc.net.res.ResMsgDetailArticleEntity;
import com.evtevio.necc.net.res.ResPOIEncodeDataEntity;
import com.evtevio.necc.net.res.ResPageEntity;
import com.evtevio.necc.net.res.ResQueryRoomEntity;
import com.evtevio.necc.net.res.ResUserLoginEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MainViewModel extends ViewModel {
    private ImageRepository imageRepository;
    private UserRepository userRepository;
    private AppClientApiRepository appClientApiRepository;


    /**
     * All three repositories are built eagerly, so creating this ViewModel also runs each
     * repository's Retrofit service creation.
     */
    public MainViewModel() {
        imageRepository = new ImageRepository();
        userRepository = new UserRepository();
        appClientApiRepository = new AppClientApiRepository();
    }

    /**
     * Builds a plain instance with no lifecycle scope, and each call yields a fresh set of
     * repositories.
     */
    public static MainViewModel getInstence() {
        return new MainViewModel();
    }

    /**
     * AndroidViewModelFactory.create instantiates the class directly rather than through a
     * ViewModelStore. Each call therefore returns a new instance that the activity does not keep
     * across configuration changes. The activity only supplies the Application the factory needs.
     */
    public static MainViewModel getInstence(FragmentActivity activity) {
        return new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()).create(MainViewModel.class);
    }

    /**
     * Same as the FragmentActivity overload, for a plain Activity; each call gives a new instance
     * that is not stored anywhere.
     */
    public static MainViewModel getInstence(Activity activity) {
        return new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()).create(MainViewModel.class);
    }

    /**
     * fragment.getActivity() must be non-null, so the fragment has to be attached or this throws
     * NullPointerException; the result is again a new instance.
     */
    public static MainViewModel getInstence(Fragment fragment) {
        fragment.getViewModelStore();
        return new ViewModelProvider.AndroidViewModelFactory(fragment.getActivity().getApplication())
                .create(MainViewModel.class);
    }

    /*****************UserRepository************/
    public LiveData<BaseResponse<ResUserLoginEntity>> postLogin(ReqUserLoginEntity reqUserLoginEntity) {
        return userRepository.postLogin(reqUserLoginEntity);
    }


    public LiveData<BaseResponse<String>> postForgetPassword(ReqForgetPwdEntity reqForgetPwdEntity) {
        return userRepository.postForgetPassword(reqForgetPwdEntity);
    }

    public LiveData<BaseResponse<String>> postVerifyCode(ReqVerifyCodeEntity reqForgetPwdEntity) {
        return userRepository.postVerifyCode(reqForgetPwdEntity);
    }

    /**
     * Registration-code and registration both send a ReqRegisterEntity and both expect a
     * ResUserLoginEntity; they differ only in the UserRepository method they reach.
     */
    public LiveData<BaseResponse<ResUserLoginEntity>> postRegisterCode(ReqRegisterEntity reqForgetPwdEntity) {
        return userRepository.postRegisterCode(reqForgetPwdEntity);
    }

    public LiveData<BaseResponse<ResUserLoginEntity>> postRegister(ReqRegisterEntity reqForgetPwdEntity) {
        return userRepository.postRegister(reqForgetPwdEntity);
    }

    public LiveData<BaseResponse<List<ResCheckEntity>>> postPhoneIsExits(ReqPhoneExistEntity reqForgetPwdEntity) {
        return userRepository.postPhoneIsExits(reqForgetPwdEntity);
    }

    public LiveData<BaseResponse<List<ResCheckEntity>>> postNickNameIsExits(ReqNickNameExistEntity reqForgetPwdEntity) {
        return userRepository.postNickNameIsExits(reqForgetPwdEntity);
    }

    public LiveData<BaseResponse<ResUserLoginEntity>> postUpdateUser(ReqUpdateUserEntity reqForgetPwdEntity) {
        return userRepository.postUpdateUser(reqForgetPwdEntity);
    }
    /*****************ImageRepository************/

    public LiveData<BaseResponse<String>> uploadImageFile(String path, Map<String, String> params) {
        // Any exception while the form is built, such as a null path or null params, is printed
        // and turned into a null return, so callers must check for null before observing.
        try {
            File file = new File(path);
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // The file is not opened here; OkHttp reads its bytes when the request body is
            // written.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file part goes under the field name headImgfile, with the file's own name as
            // filename: a path /sdcard/a.jpg gives filename a.jpg.
            builder.addFormDataPart("headImgfile", file.getName(), body);
            // The type field is the fixed text jpeg, whatever the file's extension.
            builder.addFormDataPart("type", "jpeg");
            // Each map entry becomes its own text field after the two fixed ones. Parts are
            // appended, not replaced, so a params key of type adds a second type field. For
            // example, {openid=x} yields three parts: headImgfile, type, openid.
            params.forEach(builder::addFormDataPart);
            // The built body itself is dropped; only its parts list goes to the repository.
            List<MultipartBody.Part> parts = builder.build().parts();
            return imageRepository.uploadImage(parts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public LiveData<BaseResponse<ResQueryRoomEntity>> postInqueryInShareLocation(ReqQueryRoomUseEntity req) {
        return userRepository.postInqueryInShareLocation(req);
    }

    public LiveData<BaseResponse<String>> postCreateRoomInShareLocation(ReqCreateRoomEntity req) {
        return userRepository.postCreateRoomInShareLocation(req);
    }

    public LiveData<BaseResponse<String>> postExitRoomInShareLocation(ReqExitRoomEntity req) {
        return userRepository.postExitRoomInShareLocation(req);
    }

    public LiveData<BaseResponse<String>> postJoinRoomInShareLocation(ReqJoinRoomEntity req) {
        return userRepository.postJoinRoomInShareLocation(req);
    }
    /***************Collection********************/

    public LiveData<BaseResponse<String>> postSaveNewCollections(CollectionBean req) {
        return userRepository.postSaveNewCollections(req);
    }

    /**
     * Unlike the single save, the batch save returns nothing; the page of collections in the
     * response reaches the caller only through absObserver.
     */
    public void postSaveNewCollectionsBatch(List<CollectionBean> req, AbsObserver<BaseResponse<ResPageEntity<CollectionBean>>> absObserver) {
        userRepository.postSaveNewCollectionsBatch(req, absObserver);
    }

    public LiveData<BaseResponse<String>> postCancelUserCollection(CollectionBean req) {
        return userRepository.postCancelUserCollection(req);
    }

    public LiveData<BaseResponse<String>> postCancelUserCollectionBatch(List<CollectionBean> req) {
        return userRepository.postCancelUserCollectionBatch(req);
    }

    public LiveData<BaseResponse<ResUserLoginEntity>> postGetUser(ReqGetUserEntity req) {
        return userRepository.postGetUser(req);
    }

    /**
     * Wraps openid in a new ReqGetCollectionEntity; the paged response is delivered only through
     * callback.
     */
    public void postGetUserCollectionsByOpenidAndPage(String openid, AbsObserver<BaseResponse<ResPageEntity<CollectionBean>>> callback) {
        ReqGetCollectionEntity req = new ReqGetCollectionEntity(openid);
        userRepository.postGetUserCollectionsByOpenidAndPage(req, callback);
    }

    public LiveData<BaseResponse<ResMsgDetailArticleEntity>> clientGetNoticeMessageDetailArticle(ReqMsgDetailArticleEntity req) {
        return appClientApiRepository.clientGetNoticeMessageDetailArticle(req);
    }


    /*********************AR INTRODUCTION**********************/
    public void postGetARIntroductionInfo(String poiid, AbsObserver<BaseResponse<ResARIntroductionInfoEntity>> absObserver) {
        // The POI id is wrapped in a ReqARIntroductionInfoEntity; the result reaches the caller
        // only through absObserver.
        ReqARIntroductionInfoEntity req = new ReqARIntroductionInfoEntity(poiid);
        appClientApiRepository.postGetARIntroductionInfo(req, absObserver);
    }

    /**
     * Sends no request entity; the list of ResPOIEncodeDataEntity reaches the caller through
     * absObserver.
     */
    public void postGetAllPOIEncodeData(AbsObserver<BaseResponse<List<ResPOIEncodeDataEntity>>> absObserver) {
        appClientApiRepository.postGetAllPOIEncodeData(absObserver);
    }
}
