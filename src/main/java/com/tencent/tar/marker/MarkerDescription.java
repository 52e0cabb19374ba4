/*
 * Holds the description of one marker to be registered with the native tracker: an integer marker
 * type, a source kind (local files, an in-memory byte buffer, or cloud data), and a payload
 * object. The payload carries the directory, name and regen flag and, depending on the source,
 * image bytes and cloud corner and label fields. Instances are built only through the three static
 * factories, which pick the payload subclass that matches the source kind and derive the type
 * string from the integer type. The getters return an empty string, false, 0 or null when the
 * payload lacks the requested field.
 */
package com.tencent.tar.marker;

public class MarkerDescription {
    public static final int MARKER_TYPE_STD = 0;
    public static final int MARKER_TYPE_NFT = 1;
    public static final int MARKER_TYPE_PAT = 2;
    public static final int MARKER_TYPE_FACE = 3;

    public static final int MARKER_RESOURCE_TYPE_LOCAL = 0;
    public static final int MARKER_RESOURCE_TYPE_BINARY = 1;
    public static final int MARKER_RESOURCE_TYPE_CLOUD = 2;

    private static final String MARKER_TYPE_STD_STRING = "std";
    private static final String MARKER_TYPE_NFT_STRING = "nft";
    private static final String MARKER_TYPE_PAT_STRING = "pat";
    private static final String MARKER_TYPE_FACE_STRING = "face";
    private static final String UNKNOWN = "";

    /**
     * Starts at -1; a successful add in the plugin replaces it with a positive 1-based slot id.
     */
    private int mId = -1;   //标识MARKER的ID，删除MARKER时要用
    private int mType = MARKER_TYPE_STD;
    private int mResourceType = MARKER_RESOURCE_TYPE_LOCAL;
    /**
     * Every factory assigns it, but the getters still fall back to defaults if it is null.
     */
    private MarkerResourceData mData = null;   //数据来源类型， 本地和二进制数据

    /**
     * Private so callers must use a factory, which keeps mType, mResourceType and the payload
     * subclass in agreement.
     */
    private MarkerDescription() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getType() {
        return mType;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public String getDir() {
        return (mData != null) ? mData.dir : UNKNOWN;
    }

    public String getName() {
        return (mData != null) ? mData.name : UNKNOWN;
    }

    public String getStringType() {
        return (mData != null) ? mData.type : UNKNOWN;
    }

    /**
     * Regen makes the plugin re-register under the id already held by a stored marker of the same
     * name instead of taking a new slot.
     */
    public boolean isRegen() {
        return (mData != null) ? mData.regen : false;
    }

    /**
     * No effect without a payload; the plugin clears this flag itself when no marker of the same
     * name is stored yet.
     */
    public void setRegen(boolean regen) {
        if (mData != null) {
            mData.regen = regen;
        }
    }

    /**
     * Both binary and cloud payloads pass this instanceof test, because the cloud payload
     * subclasses the byte payload; local descriptions get null.
     */
    public byte[] getImageData() {
        if (mData != null && mData instanceof MarkerResourceLocalByteData) {
            return ((MarkerResourceLocalByteData)mData).data;
        }
        return null;
    }

    /**
     * Gives 0 both for local descriptions and for a byte payload whose array is null, so it can be
     * passed to native calls next to getImageData.
     */
    public int getImageLength() {
        if (mData != null && mData instanceof MarkerResourceLocalByteData) {
            return (((MarkerResourceLocalByteData)mData).data != null) ? ((MarkerResourceLocalByteData)mData).data.length : 0;
        }
        return 0;
    }

    /**
     * Only cloud payloads carry corners and labels; other sources get null here, 0 from getLabelId
     * and an empty string from getLabel.
     */
    public float[] getCorners() {
        if (mData != null && mData instanceof  MarkerResourceCloudData) {
            return ((MarkerResourceCloudData)mData).corners;
        }
        return null;
    }

    public int getLabelId() {
        if (mData != null && mData instanceof MarkerResourceCloudData) {
            return ((MarkerResourceCloudData)mData).labelId;
        }
        return 0;
    }

    public String getLabel() {
        if (mData != null && mData instanceof MarkerResourceCloudData) {
            return ((MarkerResourceCloudData)mData).label;
        }
        return UNKNOWN;
    }

    /**
     * Builds a description read from a directory; getImageData returns null and getImageLength 0
     * for it.
     */
    public static MarkerDescription createLocalMarkerDescription(
            int type,
            String dir,
            String name,
            boolean regen) {

        MarkerDescription description = new MarkerDescription();
        MarkerResourceData data = new MarkerResourceData();
        data.type = stringTypeFromIntType(type);
        data.dir = dir;
        data.name = name;
        data.regen = regen;
        description.mData = data;
        description.mType = type;
        description.mResourceType = MARKER_RESOURCE_TYPE_LOCAL;
        return description;
    }

    /**
     * Stores the caller's byte array reference itself, with no copy, so later changes to that
     * array are seen when the plugin adds the marker.
     */
    public static MarkerDescription createBinaryMarkerDescription(
            int type,
            String dir,
            String name,
            boolean regen,
            byte[] data) {

        MarkerDescription description = new MarkerDescription();
        MarkerResourceLocalByteData realData = new MarkerResourceLocalByteData();
        realData.type = stringTypeFromIntType(type);
        realData.dir = dir;
        realData.name = name;
        realData.regen = regen;
        realData.data = data;
        description.mData = realData;
        description.mType = type;
        description.mResourceType = MARKER_RESOURCE_TYPE_BINARY;
        return description;
    }

    /**
     * The cloud payload also holds image bytes, so getImageData and getImageLength work for it as
     * for a binary description.
     */
    public static MarkerDescription createCloudMarkerDescription(
            int type,
            String dir,
            String name,
            boolean regen,
            byte[] data,
            float[] corners,
            int labelId,
            String label) {

        MarkerDescription description = new MarkerDescription();
        MarkerResourceCloudData realData = new MarkerResourceCloudData();
        realData.type = stringTypeFromIntType(type);
        realData.dir = dir;
        realData.name = name;
        realData.regen = regen;
        realData.data = data;
        realData.corners = corners;
        realData.labelId = labelId;
        realData.label = label;
        description.mData = realData;
        description.mType = type;
        description.mResourceType = MARKER_RESOURCE_TYPE_CLOUD;
        return description;
    }


    /**
     * Maps 0 to 3 to their type strings; any other value, e.g. 7, gives the empty string while
     * mType still keeps 7.
     */
    private static String stringTypeFromIntType(int type) {
        if (type == 0) {
            return MARKER_TYPE_STD_STRING;
        } else if (type == 1) {
            return MARKER_TYPE_NFT_STRING;
        } else if (type == 2) {
            return MARKER_TYPE_PAT_STRING;
        } else if (type == 3) {
            return MARKER_TYPE_FACE_STRING;
        } else {
            return UNKNOWN;
        }
    }

    /**
     * Used as-is for local sources; the subclasses add fields for in-memory and cloud sources.
     */
    private static class MarkerResourceData {
        public String type;
        public String dir;
        public String name;
        public boolean regen;
    }

    private static class MarkerResourceLocalByteData extends MarkerResourceData {
        public byte[] data;
    }

    private static class MarkerResourceCloudData extends MarkerResourceLocalByteData {
        float[] corners;
        String  label;
        int labelId;
    }
}
