// Stand-in for the indoor map SDK: a layer of FMModels.
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMModel;

public class FMModelLayer extends FMLayer<FMModel> {
}
