package app.qrcode;

import cn.com.ec.module.QrCode.view.ViewfinderView;

import scan.ScanResult;
import scan.ResultCallback;

/**
 * 将回调结果转发给 ViewfinderView
 */
public final class ViewfinderResultForwarder implements ResultCallback {
    private final ViewfinderView view;

    public ViewfinderResultForwarder(ViewfinderView view) {
        this.view = view;
    }

    //回调结果
    @Override
    public void onResult(ScanResult result) {
        // Each result goes to the view unchanged.
        view.handleResult(result);
    }
}
