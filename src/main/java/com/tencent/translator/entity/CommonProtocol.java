package com.tencent.translator.entity;

import z0.JceDisplayer;
import z0.JceInputStream;
import z0.JceOutputStream;
import z0.JceStruct;
import z0.JceUtil;

/**
 * Fields are numbered 0–7 in writeTo and readFrom. Each number must stay paired with the same
 * field on both sides.
 */
public final class CommonProtocol extends JceStruct implements Cloneable {

  /**
   * iProtocol and iKey are long while the three values are int, so they use different calls in
   * equals, writeTo, readFrom and display. A type change has to touch each of those calls.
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
   * Arguments are stored in declaration order, nulls included. writeTo skips only null strings.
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

    return ( JceUtil.e(this.iProtocol, o.iProtocol) && 
	    JceUtil.e(this.iKey, o.iKey) && 
	    JceUtil.d(this.iValueI, o.iValueI) && 
	    JceUtil.d(this.iValueII, o.iValueII) && 
	    JceUtil.d(this.iValueIII, o.iValueIII) && 
	    JceUtil.f(this.sValueI, o.sValueI) && 
	    JceUtil.f(this.sValueII, o.sValueII) && 
	    JceUtil.f(this.sValueIII, o.sValueIII) ) ? true : false;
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
			// The two longs and three ints are written unconditionally. Only the string fields,
			// numbers 5–7, can be left out when null.
			_os.h(iProtocol, 0);
			_os.h(iKey, 1);
			_os.g(iValueI, 2);
			_os.g(iValueII, 3);
			_os.g(iValueIII, 4);
      if (null != sValueI)
	_os.j(sValueI, 5);
      if (null != sValueII)
	_os.j(sValueII, 6);
      if (null != sValueIII)
	_os.j(sValueIII, 7);
  }

  @Override
  public void readFrom(JceInputStream _is) {
			// Only iProtocol and iKey pass true here; every other read passes false. Keep that
			// pairing if fields are renumbered.
			iProtocol = _is.g(iProtocol, 0, true);
			iKey = _is.g(iKey, 1, true);
			iValueI = _is.d(iValueI, 2, false);
			iValueII = _is.d(iValueII, 3, false);
			iValueIII = _is.d(iValueIII, 4, false);
	sValueI = _is.i(5, false);
	sValueII = _is.i(6, false);
	sValueIII = _is.i(7, false);

  }

  @Override
  public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
	_ds.j(iProtocol, "iProtocol");
	_ds.j(iKey, "iKey");
	_ds.h(iValueI, "iValueI");
	_ds.h(iValueII, "iValueII");
	_ds.h(iValueIII, "iValueIII");
    _ds.n(sValueI, "sValueI");
    _ds.n(sValueII, "sValueII");
    _ds.n(sValueIII, "sValueIII");

  }

  @Override
  public void displaySimple(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
	  _ds.k(iProtocol, true);
	  _ds.k(iKey, true);
	  _ds.i(iValueI, true);
	  _ds.i(iValueII, true);
	  _ds.i(iValueIII, true);
      _ds.o(sValueI, true);
      _ds.o(sValueII, true);
      _ds.o(sValueIII, false);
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
