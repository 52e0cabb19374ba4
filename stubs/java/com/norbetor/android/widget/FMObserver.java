// Stand-in for the indoor map SDK: a widget told of a change of the map (1 = floor changed).
package com.norbetor.android.widget;

import com.norbetor.android.map.FMMap;

public interface FMObserver {
    void action(byte obj, FMMap context);
}
