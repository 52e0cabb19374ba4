// Stand-in for the indoor map SDK's route analysis, on the map model: on one floor a route is the straight
// way; between floors it passes the facility (lift, stairs) of the same name on both floors that makes the
// shortest way.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.marker.FMFacility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FMNaviAnalyser {
    private final List<FMFacility> facilities = new ArrayList<>();

    public FMNaviAnalyser(FMMap map) {
        for (FMGroupInfo group : map.getFMMapInfo().getGroups()) {
            facilities.addAll(map.getFMLayerProxy().getFMFacilityLayer(group.getGroupId()).getAll());
        }
    }

    /**
     * Empty when the floors are not linked.
     */
    public ArrayList<FMNaviResult> analyzeNavi(FMGeoCoord start, FMGeoCoord end) {
        ArrayList<FMNaviResult> route = new ArrayList<>();
        if (start.getGroupId() == end.getGroupId()) {
            route.add(new FMNaviResult(start.getGroupId(), new ArrayList<>(Arrays.asList(start.getCoord(), end.getCoord()))));
            return route;
        }
        FMFacility from = null;
        FMFacility to = null;
        for (FMFacility a : facilities) {
            for (FMFacility b : facilities) {
                if (a.getGroupId() == start.getGroupId() && b.getGroupId() == end.getGroupId() && a.getName().equals(b.getName())
                        && (from == null || length(start, a, b, end) < length(start, from, to, end))) {
                    from = a;
                    to = b;
                }
            }
        }
        if (from != null) {
            route.add(new FMNaviResult(start.getGroupId(), new ArrayList<>(Arrays.asList(start.getCoord(), from.getPosition()))));
            route.add(new FMNaviResult(end.getGroupId(), new ArrayList<>(Arrays.asList(to.getPosition(), end.getCoord()))));
        }
        return route;
    }

    private static double length(FMGeoCoord start, FMFacility from, FMFacility to, FMGeoCoord end) {
        return start.getCoord().distance(from.getPosition()) + to.getPosition().distance(end.getCoord());
    }

    /**
     * Puts a position onto the nearest piece of the route on its floor; null when the route does not cross
     * that floor.
     */
    public FMNavigationInfo locate(ArrayList<FMNaviResult> route, FMGeoCoord real) {
        FMNavigationInfo best = null;
        double bestDistance = Double.MAX_VALUE;
        for (FMNaviResult part : route) {
            for (int i = 1; part.groupID == real.getGroupId() && i < part.pathNodes.size(); i++) {
                FMMapCoord a = part.pathNodes.get(i - 1);
                FMMapCoord b = part.pathNodes.get(i);
                FMMapCoord p = real.getCoord();
                double lengthSquared = Math.pow(b.x - a.x, 2) + Math.pow(b.y - a.y, 2);
                double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * (b.x - a.x) + (p.y - a.y) * (b.y - a.y)) / lengthSquared));
                FMMapCoord onRoute = new FMMapCoord(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y));
                if (onRoute.distance(p) < bestDistance) {
                    bestDistance = onRoute.distance(p);
                    best = new FMNavigationInfo(new FMNavigationInfo.DescData(a, b), new FMGeoCoord(real.getGroupId(), onRoute), real);
                }
            }
        }
        return best;
    }
}
