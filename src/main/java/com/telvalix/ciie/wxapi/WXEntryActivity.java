/*
 * Uses the DCloud base class as the WeChat login callback Activity.
 */
package com.telvalix.ciie.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
