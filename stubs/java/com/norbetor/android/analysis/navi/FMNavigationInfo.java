// Stand-in for the indoor map SDK: where a walker stands on a route.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;

public class FMNavigationInfo {
    private final DescData descData;
    private final FMGeoCoord position;
    private final FMGeoCoord realPosition;

    FMNavigationInfo(DescData descData, FMGeoCoord position, FMGeoCoord realPosition) {
        this.descData = descData;
        this.position = position;
        this.realPosition = realPosition;
    }

    /**
     * The straight piece of the route being walked.
     */
    public DescData getDescData() {
        return descData;
    }

    /**
     * The walker's position put onto the route.
     */
    public FMGeoCoord getPosition() {
        return position;
    }

    public FMGeoCoord getRealPosition() {
        return realPosition;
    }

    public static class DescData {
        private final FMMapCoord startCoord;
        private final FMMapCoord endCoord;

        DescData(FMMapCoord startCoord, FMMapCoord endCoord) {
            this.startCoord = startCoord;
            this.endCoord = endCoord;
        }

        public FMMapCoord getStartCoord() {
            return startCoord;
        }

        public FMMapCoord getEndCoord() {
            return endCoord;
        }
    }
}
