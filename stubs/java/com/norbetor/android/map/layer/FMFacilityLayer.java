// Stand-in for the indoor map SDK: a layer of FMFacilitys.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMFacility;

public class FMFacilityLayer extends FMLayer<FMFacility> {
}
