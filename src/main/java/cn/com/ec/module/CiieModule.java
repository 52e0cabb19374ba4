/*
 * Exposes native screens and services to the JS layer through methods run on the UI thread: QR
 * scanning, photo choosing with cropping, a translation screen, a map, app update checks, language
 * switching and face verification. Scan and photo requests are started for a result and answered
 * in onActivityResult, which turns the returned intent into a JSON object with a code and a
 * message and passes it to the stored callback. Face verification runs in two SDK steps,
 * initialisation and then verification, and hands the SDK result, converted to JSON, to the same
 * stored callback. Only one callback is held, so a new request replaces one still waiting for an
 * earlier result.
 */
package cn.com.ec.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.com.ec.module.activity.MapActivity;
import cn.com.ec.module.activity.SaoMaActivity;
import cn.com.ec.module.activity.TransparentActivity;
import cn.com.ec.module.translation.TranslateActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.telvalix.ciie.App;
import com.telvalix.ciie.R;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.weyye.hipermission.HiPermission;

import prefs.SharedPrefs;

import locale.LocaleUtil;

import log.Logger;
import util.StringUtils;

import cn.com.ec.module.update.util.UpdateAppUtils;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import androidx.core.content.res.ResourcesCompat;

public class CiieModule extends UniDestroyableModule {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell scan
     * results from photo results, so the two values must stay distinct.
     */
    public static final int RESULT_DOSCAN = 1000;
    public static final int RESULT_CHOSE_PHOTO = 1001;
    /**
     * Callback of the latest scan, photo or face request; each of those requests overwrites it,
     * and the result handlers invoke whatever it holds when the result arrives.
     */
    private UniJSCallback jsCallback = null;


    /**
     * Applies the language first so the scanner opens in it, then stores the callback and starts
     * the scanner for a result, which comes back through onActivityResult under RESULT_DOSCAN.
     */
    @UniJSMethod(uiThread = true)
    public void doScan(String defaultLang, String extras, UniJSCallback dataToken) {
        // 二维码扫码
        this.setAppLanguage(defaultLang);
        this.jsCallback = dataToken;
        Intent intent = new Intent(mUniSDKInstance.getContext(), SaoMaActivity.class);
        // Only an empty string skips the extra; null is not equal to "", so a null extras value is
        // still put on the intent.
        if (!"".equals(extras)) {
            intent.putExtra("extras", extras);

        }
        ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, RESULT_DOSCAN);
    }

    /**
     * Starts the transparent photo activity for a result, with the url and crop type as extras;
     * onActivityResult later copies back its url and path extras under RESULT_CHOSE_PHOTO.
     */
    @UniJSMethod(uiThread = true)
    public void chosePhoto(String defaultLang, String type, String url, UniJSCallback dataToken) {
        this.setAppLanguage(defaultLang);
        this.jsCallback = dataToken;
        Intent intent = new Intent(mUniSDKInstance.getContext(), TransparentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("crop_type", type);
        ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, RESULT_CHOSE_PHOTO);
    }

    /**
     * Opens the translation screen without waiting for a result, so no callback is stored and JS
     * gets no answer.
     */
    @UniJSMethod(uiThread = true)
    public void translate(String defaultLang) {

        this.setAppLanguage(defaultLang);

        Intent intent = new Intent(mUniSDKInstance.getContext(), TranslateActivity.class);
        ((Activity) mUniSDKInstance.getContext()).startActivity(intent);
    }


    /**
     * Lets JS switch the language without opening any screen.
     */
    @UniJSMethod(uiThread = true)
    public void setLanguage(String defaultLang) {
        this.setAppLanguage(defaultLang);
    }

    /**
     * Maps the JS code to a locale tag: only "cn" gives zh-CN, and any other value, such as "en"
     * or "fr", gives en-US; a null value throws at equals. The locales and the saved "language"
     * preference change only when the tag differs from the saved one, which defaults to zh-CN, so
     * repeated calls with the same code skip the locale work. For example "fr" with zh-CN saved
     * switches both contexts and the preference to en-US.
     */
    public void setAppLanguage(String language) {

        Logger.debug("1111lang::", mUniSDKInstance.getContext().getClass().toString());
        language = language.equals("cn") ? "zh-CN" : "en-US";
        if (!language.equals(SharedPrefs.getString(mUniSDKInstance.getContext(), "language", "zh-CN"))) {
            LocaleUtil.setLocale(mUniSDKInstance.getContext(), language);
            // The application instance gets the locale as well as the activity context, and the
            // preference is written only after both calls return, so if setLocale throws, the old
            // value stays saved.
            LocaleUtil.setLocale(App.getInstance(), language);
            SharedPrefs.putString(App.getInstance(), "language", language);
            Logger.debug("lang::", Locale.getDefault().getLanguage());
        }
        // Runs on every call whatever language was chosen, so the saved defaultLang preference
        // always ends as en-US.
        SharedPrefs.putString(App.getInstance(), "defaultLang", "en-US");
    }


    /**
     * Packs the login values into SDK input data in the order the InputData constructor takes
     * them, adds display and recording options to a Bundle and initialises the SDK. Verification
     * starts only from the login-success callback, and its result reaches JS through jsCallback,
     * which startWbFaceVerifyService sets before calling here.
     */
    public void openCloudFaceService(FaceVerifyStatus.Mode faceVerifyType, final String mAppId, final String mOrderNo,
                                     String mNonce, String mLicence, String mUserId, final String mSign,
                                     String mKeyLicence, String mWillUid, boolean isShowSuccessPage, boolean isShowFailPage,
                                     boolean isRecordVideo, boolean isShowGuideInfoPage, boolean isPlayFaceSound, boolean isPlayFaceSuc,
                                     boolean isForTLiveDetect, String npdSrc, String npdColor) {
        Logger.debug("FaceVerify", "openCloudFaceService");
        final Bundle data = new Bundle();
        data.putSerializable("inputData",
                new WbCloudFaceVerifySdk.InputData(mLicence, mOrderNo, mAppId, mWillUid, mUserId, mSign,
                        mNonce, faceVerifyType, mKeyLicence));
        // npdColor "0" selects the black colour mode; null or any other value selects white.
        data.putString("colorMode", npdColor != null && npdColor.equals("0") ? "black" : "white");
        // 设置是否录制视频参数
        data.putBoolean("videoUpload", isRecordVideo);

        // 设置是否播放引导语音
        data.putBoolean("playVoice", isPlayFaceSound);
        // npdSrc "0" turns comparison off ("none"); null or any other value, for example "1",
        // compares against an identity card ("idCard").
        data.putString("compareType", npdSrc == null || !npdSrc.equals("0") ? "idCard" : "none");
        data.putBoolean("isEnableLog", true);

        Logger.debug("FaceVerify", "WbCloudFaceVerifySdk initSdk");
        WbCloudFaceVerifySdk.getInstance().initSdk(mUniSDKInstance.getContext(), data,
                new WbCloudFaceVerifyLoginListener() {

                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        Logger.info("FaceVerify", "onLoginFailed!");
                        // A null error is only logged, because the lines below read its fields; in
                        // every login-failure case the JS callback is not invoked.
                        if (error != null) {
                        } else {
                            Logger.error("FaceVerify", "sdk返回error为空！");
                            return;
                        }
                        Logger.debug("FaceVerify", "登录失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode()
                                + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                        // Parameter errors get their own toast text, so a bad input can be told
                        // apart from other login failures.
                        if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                            Toast.makeText(mUniSDKInstance.getContext(), "传入参数有误！" + error.getDesc(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mUniSDKInstance.getContext(), "登录刷脸sdk失败！" + error.getDesc(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoginSuccess() {
                        Logger.info("FaceVerify", "onLoginSuccess");
                        // Started only after a successful login, so a failed initSdk never opens
                        // the verification screen.
                        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(mUniSDKInstance.getContext(),
                                new WbCloudFaceVerifyResultListener() {
                                    @Override
                                    public void onFinish(WbFaceVerifyResult result) {
                                        // A null result is logged and dropped, so JS receives no
                                        // answer in that case.
                                        if (result != null) {
                                        } else {
                                            Logger.error("FaceVerify", "sdk返回结果为空！");
                                            return;
                                        }

                                        // Serialising the result to a JSON string and parsing it
                                        // back gives JS a plain JSON object of the result's
                                        // properties; the callback fires for success and failure
                                        // alike, before any details are logged.
                                        JSONObject rtn = JSON.parseObject(JSON.toJSONString(result));
                                        jsCallback.invoke(rtn);

                                        if (result.isSuccess()) {
                                            Log.d("FaceVerify", "刷脸成功! " + "liveRate=" + result.getLiveRate()
                                                    + "; similarity=" + result.getSimilarity());
                                        } else {
                                            WbFaceError error = result.getError();
                                            if (error != null) {
                                            } else {
                                                Logger.error("FaceVerify", "sdk返回error为空！");
                                                return;
                                            }
                                            Log.d("FaceVerify", "刷脸失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode()
                                                    + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());

                                            // Compare-server failures also log the live rate and
                                            // similarity, which the general failure log leaves
                                            // out.
                                            if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                                Log.d("FaceVerify", "对比失败，liveRate=" + result.getLiveRate() +
                                                        "; similarity=" + result.getSimilarity());
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Stores the callback, asks for storage permissions and passes the request fields and the
     * nested sdkConfig object to openCloudFaceService in its parameter order. A missing sdkConfig,
     * or a missing flag inside it, throws when the Boolean is unboxed.
     */
    @UniJSMethod(uiThread = true)
    public void startWbFaceVerifyService(JSONObject data, UniJSCallback dataToken) {
        Logger.debug("face::", String.valueOf(data.keySet()));
        this.jsCallback = dataToken;


        // The request is asynchronous, so the SDK starts at once whether or not the user grants
        // the permissions.
        androidx.core.app.ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
        JSONObject sdkConfig = data.getJSONObject("sdkConfig");



        // The guide page is fixed off here and not read from sdkConfig.
        boolean isShowGuideInfoPage = false;// 是否展示功能引导页

        this.openCloudFaceService(
                FaceVerifyStatus.Mode.GRADE, //		检测模式
                data.getString("appId"), //				传入 appId
                data.getString("orderNo"), //			传入 orderNo
                data.getString("sign"), //				传入 sign
                data.getString("faceId"), //				传入 faceId
                data.getString("nonce"), //				传入 nonce
                data.getString("userId"), //				传入 userId
                data.getString("licence"), //			传入 licence
                data.getString("apiVersion"), //		传入 api版本
                sdkConfig.getBoolean("showSuccessPage"), //			开启刷脸成功结果页面
                sdkConfig.getBoolean("showFailurePage"), //				开启刷脸失败结果页面
                sdkConfig.getBoolean("recordVideo"), //				是否上传刷脸过程中的视频
                isShowGuideInfoPage, //				是否展示功能引导页
                sdkConfig.getBoolean("playVoice"), //是否开关语音提示
                sdkConfig.getBoolean("detectCloseEyes"), true,   //				是否闭眼检测
                data.getString("compareType"), //		比对类型
                sdkConfig.getString("theme") // 页面配置
        );


    }



    /**
     * Answers only the two request codes started in this module; other codes fall through the
     * switch and invoke nothing. A cancelled or failed activity yields code "300" with a
     * cancellation message, and success yields code "200", an empty message and the activity's
     * data. The map is created anew on each call, so fields from one result never carry into the
     * next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject resultMap = new JSONObject();
        resultMap.clear();

        switch (requestCode) {
            case RESULT_DOSCAN:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing codedContent extra gives a null content value next to code "200".
                    String content = data.getStringExtra("codedContent");
                    resultMap.put("code", "200");
                    resultMap.put("msg", "");
                    resultMap.put("content", content);
                } else {
                    resultMap.put("code", "300");
                    resultMap.put("msg", "操作取消");
                }
                this.jsCallback.invoke(resultMap);
                break;
            case RESULT_CHOSE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // url and path are added only when the activity set them, so JS sees either
                    // one, both or neither beside code and msg.
                    if (data.hasExtra("url")) {
                        resultMap.put("url", data.getStringExtra("url"));
                    }
                    if (data.hasExtra("path")) {
                        resultMap.put("path", data.getStringExtra("path"));
                    }
                    resultMap.put("code", "200");
                    resultMap.put("msg", "");
                } else {
                    resultMap.put("code", "300");
                    resultMap.put("msg", "操作取消");
                }
                this.jsCallback.invoke(resultMap);
                break;
        }

    }

    /**
     * Nothing is released here, and jsCallback stays set until a later request replaces it.
     */
    @Override
    public void destroy() {

    }

    /**
     * Only the exact string "true" makes the update forced; "TRUE", "false" or any other value
     * leaves it optional, and null throws. The storage-permission dialog runs first, and the
     * updater starts when the dialog is closed or the permission flow finishes; the deny and grant
     * callbacks for single items do nothing themselves.
     */
    @UniJSMethod(uiThread = true)
    public void updateVersion(String defaultLang, String versionName, String versionCode, String updateUrl, String isUpdate) {
        // 版本
        this.setAppLanguage(defaultLang);

        // 强制更新
        boolean Update = false;
        if (isUpdate.equals("true")) {
            Update = true;
        }
        // Update is reassigned above, so it is copied into an effectively final local that the
        // anonymous callback can read.
        boolean finalUpdate = Update;
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, mUniSDKInstance.getContext().getString(R.string.permission_cus_item_storage), R.drawable.permission_ic_storage));

        HiPermission.create(mUniSDKInstance.getContext())
                .title(mUniSDKInstance.getContext().getString(R.string.permission_cus_title))
                .permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(mUniSDKInstance.getContext().getResources(), R.color.status_bar_color, mUniSDKInstance.getContext().getTheme()))
                .msg(mUniSDKInstance.getContext().getString(R.string.permission_cus_storage))
                .style(R.style.CustomPermissionStyle)
                .checkMutiPermission(new PermissionCallback()

                {
                    @Override
                    public void onClose() {
                        // Same updater call as in onFinish: the version name and code, the
                        // download path and the force flag are passed to the update utility.
                        UpdateAppUtils.from((Activity) mUniSDKInstance.getContext(), mUniSDKInstance.getContext()).
                                showProgressDialog(mUniSDKInstance.getContext(), true).checkBy(1001).serverVersion(versionName, versionCode).apkPath(updateUrl).isForce(finalUpdate).update();
                    }

                    @Override
                    public void onFinish() {
                        UpdateAppUtils.from((Activity) mUniSDKInstance.getContext(), mUniSDKInstance.getContext()).
                                showProgressDialog(mUniSDKInstance.getContext(), true).checkBy(1001).serverVersion(versionName, versionCode).apkPath(updateUrl).isForce(finalUpdate).update();
                    }


                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                })

        ;

    }

    /**
     * Converts the language code to the map screen's form: "cn" becomes "zhcn", and anything else,
     * null included, becomes "en". Empty location and navPosName values are left off the intent,
     * so the activity gets no extra for them; dataToken is a plain string, not a callback, and no
     * result comes back.
     */
    @UniJSMethod(uiThread = true)
    public void doMap(String defaultLang, String location, String navPosName, String dataToken) {
        Log.d("domap::", defaultLang + "," + location + "," + navPosName + "," + dataToken);
        defaultLang =
                "cn".equals(defaultLang) ? "zhcn" : "en";

        Intent intent = new Intent(mUniSDKInstance.getContext(), MapActivity.class);
        intent.putExtra("defaultLang", defaultLang);
        if (!StringUtils.isEmpty(location)) {
            intent.putExtra("location", location);
        }
        if (!StringUtils.isEmpty(navPosName)) {
            intent.putExtra("navPosName", navPosName);
        }
        intent.putExtra("dataToken", dataToken);
        ((Activity) mUniSDKInstance.getContext()).startActivity(intent);

    }

}
