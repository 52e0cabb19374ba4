/*
 * Sends image uploads through a service built from RetrofitUploader rather than RetrofitFactory,
 * so uploads use that client's configuration; uploadImage hands the multipart parts to
 * uplodaAvatar and returns the LiveData from exeIO.
 */
package com.evtevio.necc.net.repository;

import androidx.lifecycle.LiveData;

import com.evtevio.necc.net.api.ImageUploadApiService;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.utils.RetrofitUploader;

import java.util.List;

import okhttp3.MultipartBody;

public class ImageRepository extends BaseRepository {
    private ImageUploadApiService imageUploadApiService;

    public ImageRepository() {
        imageUploadApiService = RetrofitUploader.getInstance().create(ImageUploadApiService.class);
    }

    public LiveData<BaseResponse<String>> uploadImage(List<MultipartBody.Part> multipartPart) {
        return executor.exeIO(imageUploadApiService.uplodaAvatar(multipartPart));
    }
}
