// Stand-in for the indoor map SDK: a line (a trail or a route) and its style.
package com.norbetor.android.map.marker;

import java.util.ArrayList;

public class FMLineMarker {
    public enum FMLineType {FMLINE_FULL}

    public enum FMLineMode {FMLINE_PLANE}

    public enum FMLineDepthMode {FMLINE_DEPTH_ALAWYS_PASS}

    private final ArrayList<FMSegment> segments;
    private FMLineType lineType;
    private FMLineMode lineMode;
    private FMLineDepthMode depthMode;
    private float lineWidth;
    private int lineFillColor;

    public FMLineMarker(ArrayList<FMSegment> segments) {
        this.segments = segments;
    }

    public void setLineType(FMLineType lineType) {
        this.lineType = lineType;
    }

    public void setLineMode(FMLineMode lineMode) {
        this.lineMode = lineMode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineFillColor(int lineFillColor) {
        this.lineFillColor = lineFillColor;
    }

    public void setDepthMode(FMLineDepthMode depthMode) {
        this.depthMode = depthMode;
    }
}
