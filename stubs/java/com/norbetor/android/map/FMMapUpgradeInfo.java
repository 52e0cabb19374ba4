// Stand-in for the indoor map SDK: a newer version of a map offered by the map server. The stand-in has no
// map server, so it never offers one.
package com.norbetor.android.map;

public class FMMapUpgradeInfo {
}
