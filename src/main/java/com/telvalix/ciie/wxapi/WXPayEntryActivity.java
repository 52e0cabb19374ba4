/*
 * Uses the DCloud base class as the WeChat Pay callback Activity.
 */
package com.telvalix.ciie.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
