/*
 * Fetches a notice article twice through MainViewModel, once for a known id and once for an
 * unknown one. A single AbsObserver records onSuccess, onFail and onFinish for both replies, and
 * is then handed a null reply directly to reach its fallback error.
 */
package com.evtevio.necc.net;

import static org.junit.Assert.assertEquals;


import androidx.lifecycle.LiveData;

import com.evtevio.necc.net.model.MainViewModel;
import com.evtevio.necc.net.req.ReqMsgDetailArticleEntity;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.res.ResMsgDetailArticleEntity;
import com.tencent.translator.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.VenueBackend;

/**
 * The venue screens' REST calls through APIConfig's setting and their replies through AbsObserver.
 */
@RunWith(RobolectricTestRunner.class)
public class NetAndUserTest {

    @Test
    public void noticeArticleComesFromTheVenueServiceAndAFailureReachesOnFail() throws Exception {
        // VenueBackend answers the REST calls for both ids.
        VenueBackend.start();
        List<String> seen = new ArrayList<>();
        // The same observer is attached to both LiveData objects, so seen keeps the order in which
        // the replies arrive.
        AbsObserver<BaseResponse<ResMsgDetailArticleEntity>> observer = new AbsObserver<BaseResponse<ResMsgDetailArticleEntity>>() {
            @Override
            public void onSuccess(BaseResponse<ResMsgDetailArticleEntity> response) {
                seen.add("ok " + response.getData().getEntitle());
            }

            @Override
            public void onFail(int code, String errorMsg) {
                seen.add("fail " + code + " " + errorMsg);
            }

            @Override
            public void onFinish() {
                seen.add("finish");
            }
        };
        for (String id : new String[]{"n1", "nope"}) {
            ReqMsgDetailArticleEntity req = new ReqMsgDetailArticleEntity();
            req.setNmuuid(id);
            LiveData<BaseResponse<ResMsgDetailArticleEntity>> data = MainViewModel.getInstence().clientGetNoticeMessageDetailArticle(req);
            // observeForever needs no lifecycle owner.
            data.observeForever(observer);
            // Replies come on other threads; the wait returns once the LiveData holds a value.
            SdkTest.await("reply to " + id, () -> data.getValue() != null);
        }
        // Each reply ends with finish: the known id gives the article's entitle, the unknown id
        // the server's code 1 and its message.
        assertEquals("[ok The halls are open today, finish, fail 1 no such notice, finish]", seen.toString());
        // errTip is static, so the value set here stays for later tests in the same process.
        AbsObserver.errTip = "";
        // A null value yields code -999 and the network error text, the fifth entry after the two
        // pairs above.
        observer.onChanged(null);
        assertEquals("fail -999 Network error, please try again", seen.get(4));
    }
}
