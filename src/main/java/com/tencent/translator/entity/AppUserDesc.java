/*
 * Holds a set of client-description values (an id, coordinates as text, network type, platform,
 * version, address, device model and more) as a Jce struct that can be written to and read from
 * tagged Jce streams. writeTo emits each field under tags 0 to 9 in declaration order and skips
 * null strings, and readFrom reads the same tags back, all as optional, so both sides must agree
 * on this tag numbering. equals compares all ten fields through JceUtil, and display and
 * displaySimple render the same fields in the same order.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class AppUserDesc extends JceStruct implements Cloneable {

  /**
   * The string fields start as empty strings, so a default-constructed instance writes every tag;
   * a null set through a setter or the full constructor makes writeTo omit that tag.
   */
  public String guid = "";
  public String longitude = "";
  public String latitude = "";
  public int netType = 0;
  public String platform = "";
  public String clientVersion = "";
  public String ip = "";
  public String moreInfo = "";
  public String deviceModel = "";
  public String tid = "";

  public AppUserDesc() {
  }

  /**
   * Assigns all ten values as given with no null checks, so any null string passed here is left
   * out by writeTo.
   */
  public AppUserDesc(
		String guid,
		String longitude,
		String latitude,
		int netType,
		String platform,
		String clientVersion,
		String ip,
		String moreInfo,
		String deviceModel,
		String tid)
  {
	this.guid = guid;
	this.longitude = longitude;
	this.latitude = latitude;
	this.netType = netType;
	this.platform = platform;
	this.clientVersion = clientVersion;
	this.ip = ip;
	this.moreInfo = moreInfo;
	this.deviceModel = deviceModel;
	this.tid = tid;
  }

  @Override
  public boolean equals(Object _o)
  {
    // instanceof is false for a null argument, so equals(null) returns false without a separate
    // check.
    if (!(_o instanceof AppUserDesc)) {
      return false;
    }
    AppUserDesc o = (AppUserDesc) _o;

    return ( JceUtil.equals(this.guid, o.guid) && 
	    JceUtil.equals(this.longitude, o.longitude) && 
	    JceUtil.equals(this.latitude, o.latitude) && 
	    JceUtil.equals(this.netType, o.netType) && 
	    JceUtil.equals(this.platform, o.platform) && 
	    JceUtil.equals(this.clientVersion, o.clientVersion) && 
	    JceUtil.equals(this.ip, o.ip) && 
	    JceUtil.equals(this.moreInfo, o.moreInfo) && 
	    JceUtil.equals(this.deviceModel, o.deviceModel) && 
	    JceUtil.equals(this.tid, o.tid) ) ? true : false;
  }

  @Override
  public int hashCode() {
	try {
	  throw new Exception("Need define key first!");
	} catch(Exception e) {
	  e.printStackTrace();
	}
	return 0;
  }

  @Override
  public Object clone()
  {
    Object o = null;
    try {
      o = super.clone();
    } catch(CloneNotSupportedException e) {

    }
    return o;
  }

  @Override
  public void writeTo(JceOutputStream _os) {
      // Each tag number here must match the one used in readFrom; changing or reusing a tag breaks
      // decoding of data written with the other numbering.
      if (null != guid)
	_os.write(guid, 0);
      if (null != longitude)
	_os.write(longitude, 1);
      if (null != latitude)
	_os.write(latitude, 2);
			// netType is a primitive and is always written, so tag 3 is present even when it holds
			// its default 0.
			_os.write(netType, 3);
      if (null != platform)
	_os.write(platform, 4);
      if (null != clientVersion)
	_os.write(clientVersion, 5);
      if (null != ip)
	_os.write(ip, 6);
      if (null != moreInfo)
	_os.write(moreInfo, 7);
      if (null != deviceModel)
	_os.write(deviceModel, 8);
      if (null != tid)
	_os.write(tid, 9);
  }

  @Override
  public void readFrom(JceInputStream _is) {
	// The false flag marks each tag as optional, so a missing tag does not stop the read.
	guid = _is.readString(0, false);
	longitude = _is.readString(1, false);
	latitude = _is.readString(2, false);
			// The current netType is passed in as the fallback for an absent tag 3, so a missing
			// tag leaves the field as it was, 0 on a fresh instance.
			netType = _is.read(netType, 3, false);
	platform = _is.readString(4, false);
	clientVersion = _is.readString(5, false);
	ip = _is.readString(6, false);
	moreInfo = _is.readString(7, false);
	deviceModel = _is.readString(8, false);
	tid = _is.readString(9, false);

  }

  @Override
  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(guid, "guid");
    _ds.display(longitude, "longitude");
    _ds.display(latitude, "latitude");
    _ds.display(netType, "netType");
    _ds.display(platform, "platform");
    _ds.display(clientVersion, "clientVersion");
    _ds.display(ip, "ip");
    _ds.display(moreInfo, "moreInfo");
    _ds.display(deviceModel, "deviceModel");
    _ds.display(tid, "tid");

  }

  @Override
  public void displaySimple(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
      // Only the final call, for tid, passes false; a field appended after tid would take false
      // and tid would switch to true to keep that pattern.
      _ds.displaySimple(guid, true);
      _ds.displaySimple(longitude, true);
      _ds.displaySimple(latitude, true);
	  _ds.displaySimple(netType, true);
      _ds.displaySimple(platform, true);
      _ds.displaySimple(clientVersion, true);
      _ds.displaySimple(ip, true);
      _ds.displaySimple(moreInfo, true);
      _ds.displaySimple(deviceModel, true);
      _ds.displaySimple(tid, false);
  }

  public String className() {
    return "QB.AppUserDesc";
  }

  public String fullClassName() {
    return "translatorapp.QB.AppUserDesc";
  }

  public String getClientVersion() {
    return clientVersion;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public String getGuid() {
    return guid;
  }

  public String getIp() {
    return ip;
  }

  public String getLatitude() {
    return latitude;
  }

  public String getLongitude() {
    return longitude;
  }

  public String getMoreInfo() {
    return moreInfo;
  }

  public int getNetType() {
    return netType;
  }

  public String getPlatform() {
    return platform;
  }

  public String getTid() {
    return tid;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public void setMoreInfo(String moreInfo) {
    this.moreInfo = moreInfo;
  }

  public void setNetType(int netType) {
    this.netType = netType;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setTid(String tid) {
    this.tid = tid;
  }

}
