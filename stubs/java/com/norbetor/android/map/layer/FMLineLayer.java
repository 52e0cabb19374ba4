// Stand-in for the indoor map SDK: a layer of FMLineMarkers.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMLineMarker;

public class FMLineLayer extends FMLayer<FMLineMarker> {
}
