// Stand-in for the indoor map SDK: which name of a model the labels show.
package com.norbetor.android.map;

public enum FMLableField {
    NAME,
    ENAME
}
