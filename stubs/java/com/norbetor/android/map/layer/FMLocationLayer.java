// Stand-in for the indoor map SDK: a layer of FMLocationMarkers.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMLocationMarker;

public class FMLocationLayer extends FMLayer<FMLocationMarker> {
}
