package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the uni-app runtime's WeChat payment callback screen (the runtime is not served): the
 * WeChat app opens it with its answer, which only the runtime's payment feature reads; with no runtime
 * here it closes at once.
 */
public class AbsWXPayCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
