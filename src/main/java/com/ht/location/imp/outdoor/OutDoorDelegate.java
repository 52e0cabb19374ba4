/*
 * Holds an OutDoorLocation and passes accuracy values to it. setLocation must be called before
 * setAccuracy.
 */
package com.ht.location.imp.outdoor;

public class OutDoorDelegate {

    private OutDoorLocation location;

    public void setLocation(OutDoorLocation location) {
        this.location = location;
    }

    public void setAccuracy(float accuracy) {
        location.setAccuracy(accuracy);
    }
}
