/*
 * Builds the location services and keeps the delegate handed to each one, so callers can reach
 * them later through the getters. Each getter returns null until the matching order method has
 * run. orderMixLocation combines the inertial, BLE and outdoor services into one
 * MixLocationService and wraps it in a MixLocationDelegate.
 */
package com.ht.location.factory;

import android.content.Context;

import com.ht.location.LocationService;
import com.ht.location.imp.MixLocationDelegate;
import com.ht.location.imp.MixLocationService;
import com.ht.location.imp.indoor.ble.BleLocationService;
import com.ht.location.imp.indoor.ble.IbeconLocationDelegate;
import com.ht.location.imp.indoor.ble.InertialBleScanDelegate;
import com.ht.location.imp.indoor.inertial.InertialDelegate;
import com.ht.location.imp.indoor.inertial.InertialLocationService;
import com.ht.location.imp.outdoor.OutDoorDelegate;
import com.ht.location.imp.outdoor.OutDoorLocation;

public class LocationFactory {
    private InertialDelegate inertialDelegate = null;
    private IbeconLocationDelegate ibeconLocationDelegate = null;
    private MixLocationDelegate mixLocationDelegate = null;
    private OutDoorDelegate outDoorDelegate = null;

    public InertialDelegate getInertialDelegate(){
        return inertialDelegate;
    }

    public MixLocationDelegate getMixLocationDelegate(){
        return mixLocationDelegate;
    }

    public OutDoorDelegate getOutDoorDelegate(){
        return outDoorDelegate;
    }


    /**
     * Creates a new IbeconLocationDelegate on every call, replacing the one held in the field.
     */
    public LocationService orderIndoorBleLocation(Context ct, InertialBleScanDelegate inertialScanDelegate) {
        ibeconLocationDelegate = new IbeconLocationDelegate();
        LocationService service = new BleLocationService(ct, inertialScanDelegate, ibeconLocationDelegate);
        return service;
    }

    public LocationService orderMixLocation(Context ct, InertialBleScanDelegate delegate) {

        // Java evaluates arguments left to right, so orderPdrLocation and orderIndoorBleLocation
        // have set inertialDelegate and ibeconLocationDelegate before those fields are read as the
        // last two arguments.
        LocationService mixService = new MixLocationService(ct, this.orderPdrLocation(ct), this.orderIndoorBleLocation(ct, delegate), this.orderOutdoorLocation(ct), inertialDelegate, ibeconLocationDelegate);
        // The cast holds because mixService was just built as a MixLocationService.
        mixLocationDelegate = new MixLocationDelegate((MixLocationService) mixService);

        return mixService;
    }

    public LocationService orderOutdoorLocation(Context ct) {
        outDoorDelegate = new OutDoorDelegate();
        LocationService outSer = new OutDoorLocation(ct, outDoorDelegate);
        return outSer;
    }


    public LocationService orderPdrLocation(Context ct) {
        // The inertial delegate is created once and shared by every inertial service this factory
        // builds.
        if (inertialDelegate == null) {
            inertialDelegate = new InertialDelegate();
        }
        LocationService service = new InertialLocationService(ct, inertialDelegate);
        return service;
    }

}
