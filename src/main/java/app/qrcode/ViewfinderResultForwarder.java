/*
 * Hands each possible result point the ZXing decoder reports to the ViewfinderView through
 * handleResult.
 */
package app.qrcode;

import cn.com.ec.module.QrCode.view.ViewfinderView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 将回调结果转发给 ViewfinderView
 */
public final class ViewfinderResultForwarder implements ResultPointCallback {
    private final ViewfinderView view;

    public ViewfinderResultForwarder(ViewfinderView view) {
        this.view = view;
    }

    //回调结果
    @Override
    public void foundPossibleResultPoint(ResultPoint result) {
        view.handleResult(result);
    }
}
