/*
 * A single-method callback signalled when an action type changes; it passes no data.
 */
package com.tencent.translator.entity;

public interface IActionListener {
    void onActionTypeChanged();
}
