/*
 * Immutable event that carries the index of the bottom tab to switch to.
 */
package com.telvalix.ciie.event;

/**
 * 切换主界面底部标签：0 首页 … 4 我的
 */
public class ChangeMainTabEvent {

    private final int position;

    public ChangeMainTabEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
