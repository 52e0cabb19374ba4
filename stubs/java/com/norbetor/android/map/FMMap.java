// Stand-in for the indoor map SDK's map (the SDK is an engine and renderer that is not served): the map model
// read from a map data file (JSON: the floors, each with its models and facilities), the state of the view
// (floor in focus, zoom, rotation, centre, 2D/3D, labels) and the listeners. It draws nothing.
package com.norbetor.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norbetor.android.FMErrorMsg;
import com.norbetor.android.data.OnFMDownloadProgressListener;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapThemeListener;
import com.norbetor.android.map.event.OnFMMapUpdateEvent;
import com.norbetor.android.map.event.OnFMSwitchGroupListener;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMLayerProxy;
import com.norbetor.android.map.layer.FMModelLayer;
import com.norbetor.android.map.marker.FMFacility;
import com.norbetor.android.map.marker.FMModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FMMap {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;
    private final FMLayerProxy layerProxy = new FMLayerProxy();
    private FMMapInfo mapInfo = new FMMapInfo(new ArrayList<FMGroupInfo>());
    private OnFMMapInitListener initListener;
    private OnFMMapThemeListener themeListener;
    private OnFMMapUpdateEvent updateEvent;
    private int focusGroupId;
    private float zoomLevel = 18;
    private float minZoomLevel = 1;
    private float maxZoomLevel = 24;
    private float rotateAngle;
    private FMMapCoord center = new FMMapCoord(0, 0);
    private FMViewMode viewMode = FMViewMode.FMVIEW_MODE_3D;
    private FMLableField lableField = FMLableField.NAME;
    private boolean rendered;

    FMMap(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the map data file. The init listener hears of it on the main thread once the caller has returned;
     * the map then shows its first floor around the centre of its models.
     */
    public void openMapByPath(final String path) {
        int error = 0;
        try {
            read(path);
        } catch (IOException | JSONException e) {
            error = FMErrorMsg.MAP_FILE_ERROR;
        }
        final int errorCode = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                rendered = errorCode == 0;
                if (initListener == null) {
                    return;
                }
                if (rendered) {
                    initListener.onMapInitSuccess(path);
                } else {
                    initListener.onMapInitFailure(path, errorCode);
                }
            }
        });
    }

    private void read(String path) throws IOException, JSONException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
        }
        JSONArray groups = new JSONObject(text.toString("UTF-8")).getJSONArray("groups");
        ArrayList<FMGroupInfo> infos = new ArrayList<>();
        double sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            int groupId = group.getInt("groupId");
            infos.add(new FMGroupInfo(groupId, group.getString("name")));
            layerProxy.addGroup(groupId);
            JSONArray models = group.getJSONArray("models");
            for (int j = 0; j < models.length(); j++) {
                JSONObject model = models.getJSONObject(j);
                FMMapCoord coord = new FMMapCoord(model.getDouble("x"), model.getDouble("y"));
                layerProxy.getFMModelLayer(groupId).addMarker(new FMModel(model.getString("fid"), model.optString("name"),
                        model.optString("ename"), model.getLong("type"), groupId, coord));
                sumX += coord.x;
                sumY += coord.y;
                count++;
            }
            JSONArray facilities = group.getJSONArray("facilities");
            for (int j = 0; j < facilities.length(); j++) {
                JSONObject facility = facilities.getJSONObject(j);
                layerProxy.getFMFacilityLayer(groupId).addMarker(new FMFacility(facility.getString("name"), groupId,
                        new FMMapCoord(facility.getDouble("x"), facility.getDouble("y"))));
            }
        }
        mapInfo = new FMMapInfo(infos);
        focusGroupId = infos.get(0).getGroupId();
        center = new FMMapCoord(sumX / count, sumY / count);
    }

    public void setOnFMMapInitListener(OnFMMapInitListener listener) {
        this.initListener = listener;
    }

    public void setOnFMMapThemeListener(OnFMMapThemeListener listener) {
        this.themeListener = listener;
    }

    public void setOnFMMapUpdateEvent(OnFMMapUpdateEvent event) {
        this.updateEvent = event;
    }

    /**
     * The theme listener hears on the main thread whether the theme file is there.
     */
    public void loadThemeByPath(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (themeListener == null) {
                    return;
                }
                if (new File(path).isFile()) {
                    themeListener.onSuccess(path);
                } else {
                    themeListener.onFailure(path, FMErrorMsg.THEME_FILE_ERROR);
                }
            }
        });
    }

    /**
     * The stand-in draws no compass.
     */
    public void hiddenCompass() {
    }

    public void setZoomLevelRange(float min, float max) {
        minZoomLevel = min;
        maxZoomLevel = max;
        setZoomLevel(zoomLevel, false);
    }

    public void setZoomLevel(float level, boolean animate) {
        zoomLevel = Math.max(minZoomLevel, Math.min(maxZoomLevel, level));
        changed();
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
        changed();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    /**
     * A floor that the map does not have is ignored. The listener, which may be null, hears before and after.
     */
    public void setFocusByGroupId(int groupId, OnFMSwitchGroupListener listener) {
        if (layerProxy.getFMModelLayer(groupId) == null) {
            return;
        }
        if (listener != null) {
            listener.beforeGroupChanged();
        }
        focusGroupId = groupId;
        changed();
        if (listener != null) {
            listener.afterGroupChanged();
        }
    }

    public int getFocusGroupId() {
        return focusGroupId;
    }

    /**
     * Index of the floor in focus among the map's floors.
     */
    public int getFocus() {
        for (int i = 0; i < mapInfo.getGroupSize(); i++) {
            if (mapInfo.getGroups().get(i).getGroupId() == focusGroupId) {
                return i;
            }
        }
        return -1;
    }

    public int[] getMapGroupIds() {
        int[] ids = new int[mapInfo.getGroupSize()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = mapInfo.getGroups().get(i).getGroupId();
        }
        return ids;
    }

    public FMMapInfo getFMMapInfo() {
        return mapInfo;
    }

    public FMLayerProxy getFMLayerProxy() {
        return layerProxy;
    }

    public void moveToCenter(FMMapCoord coord, boolean animate) {
        center = new FMMapCoord(coord.x, coord.y, coord.z);
        changed();
    }

    public void setFMViewMode(FMViewMode mode) {
        viewMode = mode;
        changed();
    }

    public void setMapLanguage(FMLableField field) {
        lableField = field;
        changed();
    }

    public boolean getMapFirstRenderCompleted() {
        return rendered;
    }

    /**
     * There is no map server, so the download fails.
     */
    public void upgrade(FMMapUpgradeInfo info, OnFMDownloadProgressListener listener) {
        listener.onFailure(FMErrorMsg.getErrorMsg(FMErrorMsg.UPGRADE_UNAVAILABLE), FMErrorMsg.UPGRADE_UNAVAILABLE);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        initListener = null;
        themeListener = null;
        updateEvent = null;
    }

    /**
     * A tap at a point of the view (width × height pixels) clicks the nearest model, else facility, of the
     * floor in focus, within 24 dp.
     */
    void tap(float x, float y, int width, int height) {
        double pixelsPerUnit = Math.pow(2, zoomLevel - 17) * density;
        double dx = (x - width / 2f) / pixelsPerUnit;
        double dy = (height / 2f - y) / pixelsPerUnit;
        double angle = Math.toRadians(rotateAngle);
        FMMapCoord at = new FMMapCoord(center.x + dx * Math.cos(angle) - dy * Math.sin(angle),
                center.y + dx * Math.sin(angle) + dy * Math.cos(angle));
        double radius = 24 * density / pixelsPerUnit;
        FMModelLayer models = layerProxy.getFMModelLayer(focusGroupId);
        if (models != null && !models.click(at, radius)) {
            layerProxy.getFMFacilityLayer(focusGroupId).click(at, radius);
        }
    }

    private void changed() {
        if (updateEvent != null) {
            updateEvent.onMapUpdate(SystemClock.uptimeMillis());
        }
    }
}
