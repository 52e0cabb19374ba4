package com.evtevio.necc.net.api;

import com.evtevio.necc.data.HbMessageInfoBean;
import com.evtevio.necc.net.config.APIConfig;
import com.evtevio.necc.net.req.ReqARIntroductionInfoEntity;
import com.evtevio.necc.net.req.ReqMsgDetailArticleEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResARIntroductionInfoEntity;
import com.evtevio.necc.net.res.ResMsgDetailArticleEntity;
import com.evtevio.necc.net.res.ResPOIEncodeDataEntity;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for notices, AR introductions and POI codes; each reply is wrapped in
 * BaseResponse, but the current notices' HbMessageInfoBean.
 */
public interface AppClientApiService {

    /**
     * The venue service's address, read by RetrofitServiceFactory.
     */
    String BASE_URL = APIConfig.BASE_PATH;

    /*查询公告数据*/
    @POST("/manage/api/appclient/noticemessage/clientGetNoticeMessageDetailArticle")
    Call<BaseResponse<ResMsgDetailArticleEntity>> clientGetNoticeMessageDetailArticle(
            @Body ReqMsgDetailArticleEntity reqs);

    /*查询当前公告列表*/
    @POST("/manage/api/appclient/noticemessage/clientGetNoticeMessageList")
    Observable<HbMessageInfoBean> clientGetNoticeMessageList();

    /*获取AR介绍文章信息*/
    @POST("/manage/api/appclient/arIntroduction/getARIntroductionInfo")
    Call<BaseResponse<ResARIntroductionInfoEntity>> postGetARIntroductionInfo(
            @Body ReqARIntroductionInfoEntity reqs);

    /*获取全部POI编码数据*/
    @POST("/manage/api/appdata/fiddata/getAllPOIEncodeData")
    Call<BaseResponse<List<ResPOIEncodeDataEntity>>> postGetAllPOIEncodeData();
}
