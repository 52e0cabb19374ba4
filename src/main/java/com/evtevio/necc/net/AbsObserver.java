/*
 * Turns each value an observed stream delivers into a success or failure callback. A BaseResponse
 * whose code is 0 goes to onSuccess, and any other code goes to onFail with the server's errmsg.
 * Any value that is not a BaseResponse, null included, goes to onFail with code -999 and the app's
 * errTip string. onFinish runs after either branch, every time.
 */
package com.evtevio.necc.net;

import androidx.lifecycle.Observer;

import com.evvalio.mvp.utils.LogUtils;
import com.naviguy.necc.R;
import com.evtevio.necc.net.res.BaseResponse;
import com.evtevio.necc.net.utils.ApplicationUtils;
import com.evtevio.necc.net.utils.ReflectUtils;

public abstract class AbsObserver<T> implements Observer<T> {
    static String errTip = "";

    /**
     * Reads the string resource again on each call; if ReflectUtils.ReflectException is thrown, it
     * returns whatever errTip was last read, shared across all observers.
     */
    public static String getErrTip() {
        try {
            errTip = ApplicationUtils.getApplication().getString(R.string.errTip);
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        return errTip;
    }

    @Override
    public void onChanged(T t) {
        if (t instanceof BaseResponse) {
            BaseResponse res = (BaseResponse) t;
            if (res.getCode() != 0) {
                onFail(res.getCode(), res.getErrmsg());
            } else {
                onSuccess(t);
            }
        } else {
            onFail(-999, getErrTip());
        }
        onFinish();
    }

    public abstract void onSuccess(T t);

    public void onFail(int code, String errorMsg) {
        LogUtils.e(errorMsg);
        // Subclasses that override onFail without calling super do not refresh this message here.
        errTip = getErrTip();
    }

    public void onFinish() {
    }



}
