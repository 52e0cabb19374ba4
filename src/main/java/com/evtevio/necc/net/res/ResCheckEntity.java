/*
 * Holds one int exist flag, which reads 0 when the value was never set.
 */
package com.evtevio.necc.net.res;

public class ResCheckEntity {
    int exist;

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
