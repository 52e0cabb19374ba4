/*
 * Carries a protocol code, a key, three integer values and three string values as a Jce struct for
 * tagged stream encoding. writeTo emits tags 0 to 7 in declaration order, always writing the five
 * numbers and skipping null strings. readFrom treats tags 0 and 1 as required and the rest as
 * optional, while equals and the two display methods cover all eight fields in the same order.
 */
package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

public final class CommonProtocol extends JceStruct implements Cloneable {

  /**
   * iProtocol and iKey are longs on tags 0 and 1, the only tags readFrom requires; the three ints
   * follow on tags 2 to 4 and the three strings on 5 to 7.
   */
  public long iProtocol = 0;
  public long iKey = 0;
  public int iValueI = 0;
  public int iValueII = 0;
  public int iValueIII = 0;
  public String sValueI = "";
  public String sValueII = "";
  public String sValueIII = "";

  public CommonProtocol() {
  }

  /**
   * Stores the eight values as given; a null string here is later skipped by writeTo.
   */
  public CommonProtocol(
		long iProtocol,
		long iKey,
		int iValueI,
		int iValueII,
		int iValueIII,
		String sValueI,
		String sValueII,
		String sValueIII)
  {
	this.iProtocol = iProtocol;
	this.iKey = iKey;
	this.iValueI = iValueI;
	this.iValueII = iValueII;
	this.iValueIII = iValueIII;
	this.sValueI = sValueI;
	this.sValueII = sValueII;
	this.sValueIII = sValueIII;
  }

  @Override
  public boolean equals(Object _o)
  {
    if (!(_o instanceof CommonProtocol)) {
      return false;
    }
    CommonProtocol o = (CommonProtocol) _o;

    return ( JceUtil.equals(this.iProtocol, o.iProtocol) && 
	    JceUtil.equals(this.iKey, o.iKey) && 
	    JceUtil.equals(this.iValueI, o.iValueI) && 
	    JceUtil.equals(this.iValueII, o.iValueII) && 
	    JceUtil.equals(this.iValueIII, o.iValueIII) && 
	    JceUtil.equals(this.sValueI, o.sValueI) && 
	    JceUtil.equals(this.sValueII, o.sValueII) && 
	    JceUtil.equals(this.sValueIII, o.sValueIII) ) ? true : false;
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
			// The five numeric fields are primitives and always written, so tags 0 to 4 are
			// present even at 0; only the strings can be left out.
			_os.write(iProtocol, 0);
			_os.write(iKey, 1);
			_os.write(iValueI, 2);
			_os.write(iValueII, 3);
			_os.write(iValueIII, 4);
      if (null != sValueI)
	_os.write(sValueI, 5);
      if (null != sValueII)
	_os.write(sValueII, 6);
      if (null != sValueIII)
	_os.write(sValueIII, 7);
  }

  @Override
  public void readFrom(JceInputStream _is) {
			// Passing true makes tags 0 and 1 required, so a stream lacking either does not fall
			// back to the passed-in current value the way the optional tags do.
			iProtocol = _is.read(iProtocol, 0, true);
			iKey = _is.read(iKey, 1, true);
			// These int tags are optional; when one is absent the field keeps its current value
			// because that value is passed as the default.
			iValueI = _is.read(iValueI, 2, false);
			iValueII = _is.read(iValueII, 3, false);
			iValueIII = _is.read(iValueIII, 4, false);
	// The string tags are optional too, matching writeTo, which omits them when null.
	sValueI = _is.readString(5, false);
	sValueII = _is.readString(6, false);
	sValueIII = _is.readString(7, false);

  }

  @Override
  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
	_ds.display(iProtocol, "iProtocol");
	_ds.display(iKey, "iKey");
	_ds.display(iValueI, "iValueI");
	_ds.display(iValueII, "iValueII");
	_ds.display(iValueIII, "iValueIII");
    _ds.display(sValueI, "sValueI");
    _ds.display(sValueII, "sValueII");
    _ds.display(sValueIII, "sValueIII");

  }

  @Override
  public void displaySimple(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
	  _ds.displaySimple(iProtocol, true);
	  _ds.displaySimple(iKey, true);
	  _ds.displaySimple(iValueI, true);
	  _ds.displaySimple(iValueII, true);
	  _ds.displaySimple(iValueIII, true);
      _ds.displaySimple(sValueI, true);
      _ds.displaySimple(sValueII, true);
      // sValueIII, the last field, is the only one passed false; appending a field means moving
      // that false to the new last call.
      _ds.displaySimple(sValueIII, false);
  }

  public String className() {
    return "QB.CommonProtocol";
  }

  public String fullClassName() {
    return "qdatareport.QB.CommonProtocol";
  }

  public long getIKey() {
    return iKey;
  }

  public long getIProtocol() {
    return iProtocol;
  }

  public int getIValueI() {
    return iValueI;
  }

  public int getIValueII() {
    return iValueII;
  }

  public int getIValueIII() {
    return iValueIII;
  }

  public String getSValueI() {
    return sValueI;
  }

  public String getSValueII() {
    return sValueII;
  }

  public String getSValueIII() {
    return sValueIII;
  }

  public void setIKey(long iKey) {
    this.iKey = iKey;
  }

  public void setIProtocol(long iProtocol) {
    this.iProtocol = iProtocol;
  }

  public void setIValueI(int iValueI) {
    this.iValueI = iValueI;
  }

  public void setIValueII(int iValueII) {
    this.iValueII = iValueII;
  }

  public void setIValueIII(int iValueIII) {
    this.iValueIII = iValueIII;
  }

  public void setSValueI(String sValueI) {
    this.sValueI = sValueI;
  }

  public void setSValueII(String sValueII) {
    this.sValueII = sValueII;
  }

  public void setSValueIII(String sValueIII) {
    this.sValueIII = sValueIII;
  }

}
