/*
 * A single callback that receives the latest position as a string.
 */
package com.lantetro.api.listener;

public interface OnLocationListener {

    void onPositionChange(String last);
}
