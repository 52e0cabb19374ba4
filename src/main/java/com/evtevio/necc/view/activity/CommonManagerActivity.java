/*
 * Hosts one fragment chosen at launch time. openActivity packs the fragment's class and an
 * optional Serializable argument into the intent. initData reads them back, calls that class's
 * static newInstance(Serializable) through reflection and hands the result to pushFragment. Any
 * result that reaches this activity is passed on to every fragment its fragment manager holds. A
 * fragment can be shown this way only if its class extends SdkBaseFragment and declares a public
 * static newInstance taking one Serializable.
 */
package com.evtevio.necc.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.view.base.BaseFragmentManagerActivity;
import com.evtevio.necc.view.base.SdkBaseFragment;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

/**
 * activity:公共的fragment管理类
 * passData:启动CommonManagerActivity的intent
 * note：这个类用来启动一个Fragment，有许多Fragment的的功能是一样，这时候为了节约代码。
 * 可以把Fragment抽象成一个公共的Fragment，然后这个公共的Fragment统一使用CommonManagerActivity来启动就好。
 */

public class CommonManagerActivity extends BaseFragmentManagerActivity {

    public static String ARGUMENTS ="arguments";
    public static String CLASS ="class";
    @Override
    public int getFragmentLayoutId() {
        return R.id.idLayoutFromCommonManagerActivity;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_manager_common;
    }

    @Override
    public void initData() {
        Intent tIntentCat = getIntent();
        Bundle tBundlePass = tIntentCat.getExtras();
        // requireNonNull throws if the intent has no extras. Launches through openActivity always
        // add CLASS, so extras exist there. If CLASS is absent, no fragment is created.
        if (Objects.requireNonNull(tBundlePass).containsKey(CommonManagerActivity.CLASS)) {
            // 首先获取 class
            Class<?> toClassName = (Class<?>) tBundlePass.getSerializable(CLASS);
            //再获取方法
            try {
                // getMethod finds only a public method with exactly one Serializable parameter,
                // and invoke with a null target works only for a static one. If aArg was null in
                // openActivity, ARGUMENTS is absent and newInstance receives null.
                Method tMethodNewInstance = toClassName.getMethod("newInstance", Serializable.class);
                // 获取参数
                Serializable tSerial = tBundlePass.getSerializable(CommonManagerActivity.ARGUMENTS);
                // 创建对象
                Object tObj = tMethodNewInstance.invoke(null,tSerial);
                // 启动
                initFragment(tObj);
            } catch (Exception e) {
                // Reflection and cast errors are only printed, which leaves the activity with no
                // fragment.
                e.printStackTrace();
            }

        }
    }

    /**
     * 初始化fragment
     * @param aFrag 要显示的fragment
     */
    @SuppressWarnings("SameParameterValue")
    private <T> void initFragment(T aFrag) {
        // The cast throws ClassCastException for an object that is not an SdkBaseFragment; the
        // catch in initData absorbs it.
        pushFragment((SdkBaseFragment) aFrag);
    }

    /**
     * 启动CommonManagerActivity
     *
     * @param aContext      启动时的页面
     * @param aFragmentName 启动的时候需要调用Fragment
     * @param aArg          启动的时候参数
     */
    public static void openActivity(Activity aContext, final Class<? extends SdkBaseFragment> aFragmentName, Serializable aArg) {
       // Request code -1 is negative, so startActivityForResult returns no result to aContext.
       openActivity(aContext,aFragmentName,aArg,-1);
    }

    public static void openActivity(Activity aContext, final Class<? extends SdkBaseFragment> aFragmentName, Serializable aArg,int i) {
        Intent tIntentCom = new Intent();
        Bundle tPutSerialCom = new Bundle();
        if (aArg != null) {
            tPutSerialCom.putSerializable(ARGUMENTS, aArg);
            tIntentCom.putExtras(tPutSerialCom);
        }
        // Class objects are Serializable, so the fragment class itself travels as an extra.
        tIntentCom.putExtra(CLASS, aFragmentName);
        if(aContext !=null) {
            tIntentCom.setClass(aContext, CommonManagerActivity.class);
            aContext.startActivityForResult(tIntentCom,i);
        }else {
            LogUtils.e("context is null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 把结果分发给所有的fragment
        if (fragmentManager != null){
            List<Fragment> tFrags = fragmentManager.getFragments();
            for (int i = 0; i < tFrags.size(); i++) {
                // Each fragment receives every result whatever its request code, so fragments must
                // filter on requestCode themselves.
                tFrags.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
