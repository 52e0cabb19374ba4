/*
 * Retrofit endpoint that uploads a user's head image as multipart form parts and returns the
 * server's reply string in a BaseResponse.
 */
package com.evtevio.necc.net.api;

import com.evtevio.necc.net.res.BaseResponse;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ImageUploadApiService {
    @Multipart
    @POST("/usermanage/api/appclient/appUsers/modifyUserHeadImg")
    Call<BaseResponse<String>> uplodaAvatar(@Part List<MultipartBody.Part> parts);
}
