// Stand-in for the indoor map SDK: a map event.
package com.norbetor.android.map.event;

public interface OnFMSwitchGroupListener {
    void beforeGroupChanged();

    void afterGroupChanged();
}
