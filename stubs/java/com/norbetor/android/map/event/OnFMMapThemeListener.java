// Stand-in for the indoor map SDK: a map event.
package com.norbetor.android.map.event;

public interface OnFMMapThemeListener {
    void onSuccess(String path);

    void onFailure(String path, int errorCode);
}
