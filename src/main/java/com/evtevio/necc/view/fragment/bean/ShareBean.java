/*
 * Describes what gets shared from the map. Both public constructors pass a map model or a saved
 * collection entry to the private one, which always marks the share as a POI. A location share has
 * to start from the no-argument constructor, where shareType is 0 until it is set.
 */
package com.evtevio.necc.view.fragment.bean;

import com.evtevio.necc.data.CollectionBean;
import com.norbetor.android.map.marker.FMModel;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What the WeChat share screen shares: the user's location, or a place (POI) of the map.
 */
@Data
@NoArgsConstructor
public class ShareBean implements Serializable {
    public static final int ShareTypeLocation = 1;
    public static final int ShareTypePOI = 2;

    int shareType;
    String groupID;
    String mapCoordX;
    String mapCoordY;
    String name;
    String ename;
    String fid;

    public ShareBean(FMModel model) {
        // The model's group id becomes text. Each center coordinate goes double to String.valueOf
        // to BigDecimal to text, e.g. 0.0001 gives "0.00010" rather than "1.0E-4".
        this(String.valueOf(model.getGroupId()), new BigDecimal(String.valueOf(model.getCenterMapCoord().x)).toString(),
                new BigDecimal(String.valueOf(model.getCenterMapCoord().y)).toString(), model.getName(), model.getEname(), model.getFID());
    }

    public ShareBean(CollectionBean bean) {
        this(bean.getGroupid(), bean.getCenterX(), bean.getCenterY(), bean.getName(), bean.getEname(), bean.getFid());
    }

    private ShareBean(String groupID, String x, String y, String name, String ename, String fid) {
        this.shareType = ShareTypePOI;
        this.groupID = groupID;
        this.mapCoordX = x;
        this.mapCoordY = y;
        this.name = name;
        this.ename = ename;
        this.fid = fid;
    }
}
