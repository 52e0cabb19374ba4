/*
 * Lets the user share a venue point received as a ShareBean, either as a WeChat mini-program card
 * or as a text message that contains its location code, and copy that code to the clipboard.
 * onCreate injects the presenter and registers with the WeChat SDK using an app id from manifest
 * meta-data. It then reads the ShareBean from the intent and shows its code and title, and the
 * click handlers work on that bean. Each send first stores a share record through
 * wxSharePresenter, then sends the request through the IWXAPI created at registration.
 */
package com.evtevio.necc.view.activity;

import app.base.lib.presenter.WxSharePresenter;
import necc.app.core.util.AppUtils;
import necc.app.core.util.LocationCodeEncoder;
import necc.app.core.util.LocationUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity;
import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evtevio.necc.data.HbShareBean;
import com.evtevio.necc.proxy.TrackProxy;
import com.evtevio.necc.view.fragment.bean.ShareBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.inject.Inject;

public class WxShareActivity extends SdkMvpActivity {

    public static final int REQ_CODE = 3134;
    /**
     * Name of the application meta-data entry that holds the WeChat app id read by regToWeiXin.
     */
    public static final String WX_APPID_KEY = "com.evtevio.necc.wxappidkey";

    @Inject
    WxSharePresenter wxSharePresenter;

    private String tag = WxShareActivity.class.getSimpleName();

    public static final String INTENT_KEY = "shareCode";
    /**
     * Set in regToWeiXin and cleared in onDestroy; the send methods use it.
     */
    private IWXAPI wxApi = null;
    /**
     * Read from the intent in onCreate; the code, title and path builders all read from it, so it
     * must be set before any of them runs.
     */
    private ShareBean mSharebean;


    // 将图片按短边裁剪成正方形后转成PNG字节数组，未进行压缩。
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        final int dWidth, dHeight;
        // The side is the shorter edge: both a 300x200 and a 200x300 bitmap give 200x200.
        if (bmp.getHeight() > bmp.getWidth()) {
            dWidth = bmp.getWidth();
            dHeight = bmp.getWidth();
        } else {
            dWidth = bmp.getHeight();
            dHeight = bmp.getHeight();
        }
        Bitmap output = Bitmap.createBitmap(dWidth, dHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);

        // Using the same rect for source and destination copies the top-left square without
        // scaling; RGB_565 drops any transparency.
        Rect srcRect = new Rect(0, 0, dWidth, dHeight);
        Rect dstRect = new Rect(0, 0, dWidth, dHeight);

        canvas.drawBitmap(bmp, srcRect, dstRect, null);
        if (needRecycle) {
            bmp.recycle();
        }

        ByteArrayOutputStream output2 = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        output.compress(Bitmap.CompressFormat.PNG, 100, output2);
        // The square copy is no longer needed once it is encoded.
        output.recycle();
        byte[] result = output2.toByteArray();
        try {
            output2.close();
        } catch (IOException e) {
            Log.e(tag, e.getMessage(), e);
        }
        return result;
    }

    private boolean checkWx() {
       // shareTextToWx calls this to skip sending when WeChat is not installed.
       return wxApi.isWXAppInstalled();
    }

    private String getKeyCode() {
        // The location code combines the X, Y and group id of the shared point; the same code is
        // shown, copied, sent and saved.
        return LocationCodeEncoder.encode(mSharebean.getMapCoordX(),
                mSharebean.getMapCoordY(),
                mSharebean.getGroupID());
    }

    private String getMpDescription() {
        // The card subtitle and the saved share content both reuse the title.
        return getMpTitle();
    }

    private String getMpTitle() {
        // Picks the Chinese or English name by the locale check; formatText is applied in both
        // cases.
        String title = AppUtils.isChinese(WxShareActivity.this)?
                mSharebean.getName():
                mSharebean.getEname();
        return AppUtils.formatText(title);
    }

    private String getParasString(){
        StringBuilder sb = new StringBuilder();
        // For fid 12, group 3, x 10 and y 20 this yields
        // /pages/index?poiFid=12&floorID=3&mapCoordX=10&mapCoordY=20&name=…&ename=….
        sb.append("/pages/index");
        sb.append("?poiFid="+mSharebean.getFid());
        sb.append("&floorID="+mSharebean.getGroupID());
        sb.append("&mapCoordX="+mSharebean.getMapCoordX());
        sb.append("&mapCoordY="+mSharebean.getMapCoordY());
        sb.append("&name="+mSharebean.getName());
        sb.append("&ename="+mSharebean.getEname());
        return sb.toString();
    }

    private void regToWeiXin() {
        try {
            // GET_META_DATA is required for appInfo.metaData to be filled.
            ApplicationInfo appInfo = getApplication().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            String wxAppId = metaData.getString(WX_APPID_KEY);
            // The third argument asks the SDK to check the app signature.
            wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
            wxApi.registerApp(wxAppId);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, wxApi stays null.
            LogUtils.e(e.getLocalizedMessage());
        }
    }

    private void shareTextMessage() {
        String strLang = AppUtils.isChinese(this)?"【示例展览会】您的好友正在使用“导览星”数字导览服务，下载示例展览会官方APP（https://app.fair.example/download）或小程序（https://mini.fair.example/guide.html）畅游展会。查看TA的位置动态请在馆内导航或小程序中粘贴地址码 ：":
                "[Example Trade Fair] Your friend is sharing location in the fair. Download the fair APP(https://app.fair.example/download) or Wechat Mini Program (https://mini.fair.example/guide.html) for a wonderful tour there. To know his/her location in navigation, just paste in the APP or Mini Program the location code: ";
        // The message is the locale text, a space, then the location code.
        shareTextToWx(strLang+" "+getKeyCode());
    }

    private void shareTextToWx(String message) {
        if(!checkWx()){
            return;
        }
        // 初始化WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // 分享文本为空时不发送
        if(android.text.TextUtils.isEmpty(message)){
            return;
        }
        textObj.text = message;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = message;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The SDK returns the transaction value in its response, which tags this request.
        req.transaction = "text";
        req.message = msg;
        // WXSceneSession sends to a chat the user picks.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    private void shareToMinPrograme() {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl="https://guide.fair.example"; // 低版本微信打开的页面

        miniProgramObj.userName = "MINI_PROGRAM_ORIGINAL_ID";     // 小程序原始id
        miniProgramObj.path = getParasString();            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = getMpTitle();
        msg.description = getMpDescription();// 小程序消息卡片的副标题
        //小程序消息封面图片
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.share_img_min);
        // Passing true recycles the decoded resource bitmap once its square copy is drawn.
        msg.thumbData = bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        wxApi.sendReq(req);
    }

    /**
     * @param type  分享类型：ShareBean.ShareTypeLocation 或 ShareBean.ShareTypePOI
     * @param pType 小程序=11
     *              转发的消息=12
     */
    private void uploadMessage(int type,int pType) {
        HbShareBean tBean = new HbShareBean();

        // Each share gets a fresh random id, so repeated taps save separate records.
        tBean.setShareId(UUID.randomUUID().toString());
        tBean.setSharetype(""+type);
        tBean.setSharemode(""+pType);
        tBean.setUnid(AppUtils.getUnid());
        // 地址码
        tBean.setKcode(getKeyCode());
        // 当前位置 XYZ
        tBean.setCurrentX(LocationUtils.getCurrentX(this));
        tBean.setCurrentY(LocationUtils.getCurrentY(this));
        tBean.setCurrentZ(LocationUtils.getCurrentZ(this));
        tBean.setSharecontent(getMpDescription());
        tBean.setVenuename("示例场馆");
        tBean.setVenueuuid("e7d31e40-b88e-40ce-b000-f18012c4d567");
        String mapToday= null;
        //共享地址
        if(type==ShareBean.ShareTypePOI){
            tBean.setCenterX(mSharebean.getMapCoordX());
            tBean.setCenterY(mSharebean.getMapCoordY());
            tBean.setCenterZ("0");
            mapToday=mSharebean.getGroupID();
        }else{
            mapToday=LocationUtils.getCurrentGroupId(this);
        }
        tBean.setGroupid(mapToday);
        // saveShare returns an id, and a value above 0 counts as saved.
        int id = wxSharePresenter.saveShare(tBean);
        String tips = "保存分享信息";
        if(id>0){
            tips+="成功。";
            tips+=tBean.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_share);

        // Injection has to come before any click handler calls uploadMessage, which uses
        // wxSharePresenter.
        TrackProxy.Companion.getInstance(getApplication()).getGlobalComponent().getViewComponent().injectWxShareActivity(this);

        regToWeiXin();
        idShareCopySure = findViewById(R.id.idShareCopySure);
        idShareCode = findViewById(R.id.idShareCode);
        idShareName = findViewById(R.id.activity_wx_share_name);

        // 获取地址信息（获得分享的对象）
        mSharebean = (ShareBean) getIntent().getSerializableExtra(INTENT_KEY);
        // 显示地址信息
        idShareCode.setText(getKeyCode());
        idShareName.setText(getMpTitle());
        // A location share hides the address-code view.
        if(ShareBean.ShareTypeLocation==mSharebean.getShareType()){
            findViewById(R.id.idShareAddressCode).setVisibility(View.GONE);
        }

    }
    TextView idShareCopySure;
    TextView idShareCode, idShareName ;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK handle created with this activity as context.
        wxApi = null;
    }

    // 发送小程序
    public void shareAddress(View view) {
        // Mode 11 marks a mini-program share in the saved record.
        uploadMessage(mSharebean.getShareType(),11);
        shareToMinPrograme();
    }

    // 发送文字消息
    public void shareAddressCode(View view) {
        uploadMessage(mSharebean.getShareType(),12);
        // The record is saved before shareTextToWx checks for WeChat, so it is stored even when
        // nothing is sent.
        shareTextMessage();
    }

    // 返回
    public void shareBack(View view) {
        finish();
    }

    public void shareCopyCode(View view) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the clip text is the same location code shown on
        // screen.
        ClipData clip = ClipData.newPlainText("Label",getKeyCode());
        clipboard.setPrimaryClip(clip);
        // Shows the copy confirmation text.
        idShareCopySure.setVisibility(View.VISIBLE);
    }
}
