/*
 * The navigation destination, sent to the AR view as JSON by toJsonString. x, y and distance are
 * BigDecimal, so they serialize with the decimal digits they were given.
 */
package com.evtevio.necc.view.fragment.bean;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import necc.app.core.util.GsonUtils;

/**
 * The destination of a navigation, for the AR view.
 */
@Data
@AllArgsConstructor
public class PoiFIDBean {
    BigDecimal x;
    BigDecimal y;
    String fid;
    String name;
    String ename;
    int type;
    BigDecimal distance;
    String navId;

    public String toJsonString() {
        return GsonUtils.toJson(this);
    }
}
