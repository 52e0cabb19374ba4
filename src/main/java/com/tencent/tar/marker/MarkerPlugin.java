/*
 * Runs marker tracking on top of the native marker library: it initializes and releases the native
 * tracker, feeds each camera frame to it, and turns each tracked slot into a recognition in the
 * returned Frame. Markers live in a fixed array of 1-based slot ids, where slot i holds id i+1 and
 * 0 or below marks a free slot, alongside a name-keyed store of added descriptions. Add, remove,
 * enable and feature-cleaning requests are queued as Job objects on ThreadExecutor, and
 * synchronized Impl methods do the work; success callbacks go through a single-thread executor to
 * MarkerSessionHelper. When nothing is tracked and cloud recognition is enabled, frames go to
 * CloudManager at a throttled rate.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Process;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.application.engine.ICloudSyncRequestListener;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.cloud.markerclasses.CloudSSDInfo;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.TarPlugin;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.utils.ThreadExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MarkerPlugin extends TarPlugin {
    public static final int MARKER_RET_OK = 0;
    public static final int MARKER_RET_FAILED = 1;

    private static final int CMD_TAR_ADD_MARKER = 10001;
    private static final int CMD_TAR_DELETE_MARKER = 10002;
    private static final int CMD_TAR_CLEAN_FEATURES = 10003;
    private static final int CMD_TAR_SET_MARKER_ENABLE = 10004;

    /**
     * Keyed by marker name, so a second non-regen add under a name already stored is rejected; it
     * is iterated during frame processing and init tasks while queued jobs write it.
     */
    private Map<String, MarkerDescription> mDescriptionStoreByName = new ConcurrentHashMap<>();
    private WeakReference<Context> mContextRef;
    private MarkerSessionHelper mHelper;
    /**
     * Slot table: index i holds marker id i+1 when in use, 0 or -1 when free; the native init call
     * receives it and onFrame reads it every frame.
     */
    private int[] mMarkerIds;
    /**
     * Cloned from the freshly created slot array, so it has the same length; native add, delete
     * and status calls receive this array rather than mMarkerIds.
     */
    private int[] mFakeIds;
    /**
     * Single thread, so listener callbacks run one at a time in the order they were posted.
     */
    private ExecutorService mExecutor;
    /**
     * Written by CloudSyncRequestListener; onFrame sends no new cloud request while it is false.
     */
    private boolean mLastCloudRequestFinished = true;
    private long mLastCloudRequestTime = 0;
    /**
     * Round-robin position of the next slot to evict when a local add finds every slot taken.
     */
    private int disusedIndex = 0;

    public MarkerPlugin(Context context, Config config) {
        super(config);
        // The slot count comes from config and stays fixed for the plugin's lifetime.
        mMarkerIds = new int[config.getIntegerValue(66049)];
        mFakeIds = mMarkerIds.clone();
        mContextRef = new WeakReference<>(context);
        mHelper = new MarkerSessionHelper(this);
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int pluginId() {
        return 1;
    }

    @Override
    public String pluginName() {
        return "marker";
    }

    @Override
    public void initialize() {
        // Both branches hand mMarkerIds to the native init; the verify variant also gets the
        // context and two more config strings.
        if (mConfig.get().isEnabled(268)) {
            TARMarkerNative.tarInitializeVerify(
                    mContextRef.get(),
                    mConfig.get().getStringValue(770),
                    mConfig.get().getStringValue(771),
                    mConfig.get().getStringValue(66305),
                    mConfig.get().getIntegerValue(514),
                    mConfig.get().getIntegerValue(515),
                    mMarkerIds);
        } else {
            TARMarkerNative.tarInitialize(
                    mConfig.get().getStringValue(66305),
                    mConfig.get().getIntegerValue(514),
                    mConfig.get().getIntegerValue(515),
                    mMarkerIds);
        }

        // After native init, each slot holding a positive id is treated as registered: a task
        // looks up its description by id and reports it through onMarkerAdded, and ids with no
        // stored description are skipped without a callback.
        for (int i = 0; i < mMarkerIds.length; i++) {
            if (mMarkerIds[i] > 0) {
                int id = mMarkerIds[i];
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for(MarkerDescription description : mDescriptionStoreByName.values()) {
                            if (description.getId() == id) {
                                mHelper.onMarkerAdded(description);
                                break;
                            }
                        }
                    }
                });
            }
        }

        // Cloud recognition needs both config flags; release checks the same pair, so starting and
        // stopping stay matched.
        if (mConfig.get().isEnabled(258) && mConfig.get().isEnabled(65795)) {
            CloudManager.getInstance().init(mContextRef.get(), mConfig.get());
            CloudManager.getInstance().startCloud();
        }
    }

    @Override
    public void release() {
        TARMarkerNative.tarRelease();
        if (mConfig.get().isEnabled(258) && mConfig.get().isEnabled(65795)) {
            CloudManager.getInstance().stopCloud();
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public Frame onFrame(ImageFrame imageFrame) {
        TARMarkerNative.tarOnFrameV2(imageFrame.getWidth(), imageFrame.getHeight(), imageFrame.getData(), imageFrame.getFormat());
        ArrayList<ARRecognition> markerRecognitions = new ArrayList<>();
        // Loops over the same config value that sized mMarkerIds in the constructor, so cnt stays
        // within the array.
        int markerCount = mConfig.get().getIntegerValue(66049);
        for (int cnt = 0; cnt < markerCount; cnt++) {
            if (mMarkerIds != null && mMarkerIds[cnt] > 0) {
                // Fresh arrays for each slot so no two recognitions are built from the same
                // buffers.
                float[] transform = new float[16];
                float[] screenCoords = new float[8];
                int ret = TARMarkerNative.tarGetMarkerTransformAndScreenV(mMarkerIds[cnt], transform, screenCoords);
                if (ret == MARKER_RET_OK) {
                    int markerType = -1;
                    for (MarkerDescription description : mDescriptionStoreByName.values()) {
                        if (description.getId() == mMarkerIds[cnt]) {
                            markerType = description.getType();
                            break;
                        }
                    }
                    // A slot with no matching stored description gets type 1, the value of
                    // MARKER_TYPE_NFT.
                    MarkerRecognition markerRecognition = new MarkerRecognition(mMarkerIds[cnt], markerType == -1 ? 1 : markerType, transform, screenCoords);
                    markerRecognitions.add(markerRecognition);
                }
            }
        }
        // A cloud request is sent only when this frame tracked nothing, both cloud flags are on,
        // the previous request reported finished, and the configured interval has passed; e.g.
        // with an interval of 1000 ms and a last request at 5000 ms, a frame at 5800 ms is skipped
        // and one at 6001 ms sends.
        if (markerRecognitions.size() == 0 && mConfig.get().isEnabled(258)
                && mConfig.get().isEnabled(65795)) {
            if (mLastCloudRequestFinished) {
                if (System.currentTimeMillis() - mLastCloudRequestTime > mConfig.get().getIntegerValue(131585)) {
                    try {
                        // Stamped before the call, so a request that throws still waits out the
                        // full interval before the next try.
                        mLastCloudRequestTime = System.currentTimeMillis();
                        // The frame data is labeled NV21 with the configured width and height, not
                        // the frame's own format or size.
                        CloudManager.getInstance().requestCloudRecognization(imageFrame.getData(), ImageFormat.NV21, mConfig.get().getIntegerValue(514), mConfig.get().getIntegerValue(515), new CloudSyncRequestListener());
                    } catch (Exception e) {
                        Log.e("Session", "request error", e);
                    }
                }
            }
        }

        return Frame.fromNativeResult(markerRecognitions, Frame.PoseSource.FROM_MARKER,
                imageFrame, null);
    }

    @Override
    public Frame onCameraFrame(ImageFrame imageFrame) {
        return null;
    }

    @Override
    public void onSendSensorData(Collection<InertialProvider.SensorEventData> eventDatas) {
    }

    @Override
    public Frame GetTinyEmptyFrame(ImageFrame imageFrame) { //得到小的图像
        byte[] tinyData = TARMarkerNative.getNativeTinyFrame(imageFrame.getData(),
                imageFrame.getWidth(),
                imageFrame.getHeight(),
                imageFrame.getFormat());
        // Falls back to the unchanged frame when the native call returns null or an empty array.
        ImageFrame tmpImageFrame = imageFrame;
        if (tinyData != null && tinyData.length > 0) {
            // The tiny frame width and height are set to the full frame's size.
            tmpImageFrame = ImageFrame.createBuilder(imageFrame)
                    .setHasTinyFrame(true)
                    .setTinyFrameData(tinyData)
                    .setTinyFrameWidth(imageFrame.getWidth())
                    .setTinyFrameHeight(imageFrame.getHeight()).build();

        }
        // No recognitions are attached; the returned frame only carries the image.
        return Frame.fromNativeResult(null, Frame.PoseSource.FROM_MARKER, tmpImageFrame, null);
    }

    @Override
    public void getProjectionMatrix(int type, int width, int height, float near, float far, float[] matrix) {
        TARMarkerNative.tarGetProjectionMatrix(width, height, near, far, matrix);
    }

    @Override
    public void startProfiler() {
        if (TARMarkerNative.tarProfilerSupported()) {
            TARMarkerNative.tarStartProfiler();
        }
    }

    @Override
    public void stopProfiler() {
        if (TARMarkerNative.tarProfilerSupported()) {
            TARMarkerNative.tarStopProfiler();
        }
    }

    @Override
    public SessionHelper getHelper() {
        return mHelper;
    }

    /**
     * These entry points only queue a Job and return at once; results arrive later through
     * MarkerSessionHelper callbacks, and only for successful adds and deletes.
     */
    void addMarker(MarkerDescription description) {
        Map<String, Object> map = new HashMap<>();
        map.put("obj", description);
        ThreadExecutor.execute(new Job(CMD_TAR_ADD_MARKER, map));
    }

    void removeMarker(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ThreadExecutor.execute(new Job(CMD_TAR_DELETE_MARKER, map));
    }

    void setMarkerEnabled(int id, boolean enabled) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("enabled", enabled);
        ThreadExecutor.execute(new Job(CMD_TAR_SET_MARKER_ENABLE, map));
    }

    void cleanMarkerFeature(String cleanDir) {
        Map<String, Object> map = new HashMap<>();
        map.put("dir", cleanDir);
        ThreadExecutor.execute(new Job(CMD_TAR_CLEAN_FEATURES, map));
    }

    /**
     * Returns MARKER_RET_OK or MARKER_RET_FAILED. A regen first looks up the id stored under the
     * same name; if none exists, the description's regen flag is cleared in place and it is
     * handled as a new marker. Local and binary sources then take a regen branch that reuses that
     * id, or a new-marker branch that takes the first free slot and refuses a stored name; cloud
     * sources fold both into one branch. On success the slot gets the id, the description gets the
     * id and it is stored under its name.
     */
    private synchronized int addMarkerImpl(MarkerDescription description) {
        int id = -1;
        if (description.isRegen()) {
            id = findIdByName(description.getName());
            if (id <= 0) {
                description.setRegen(false);
            }
        }

        if (description.getResourceType() == MarkerDescription.MARKER_RESOURCE_TYPE_LOCAL) {
            if (description.isRegen()) {
                if (id > 0) {
                    int ret = TARMarkerNative.tarAddMarkerRegen(id, description.getStringType(), description.getDir(), description.getName(), mFakeIds, true);
                    if (ret == MARKER_RET_OK) {
                        mMarkerIds[id - 1] = id;
                        description.setId(id);
                        mDescriptionStoreByName.put(description.getName(), description);
                        return MARKER_RET_OK;
                    }
                }
                return MARKER_RET_FAILED;
            } else {
                int ids = findUnusedId();
                Log.d("devuser", "In adding a marker");
                // A name already in the store makes the add fail below and also prevents the
                // eviction.
                int index = findIdByName(description.getName());
                //user index==-1 check object name repetition
                if (ids == -1 && index < 0) {
                    //查找id根据队列下一位的循环
                    removeMarkerImpl(mMarkerIds[disusedIndex]);
                    // With every slot taken, the marker in slot disusedIndex is deleted and that
                    // slot zeroed, the freed slot is taken and disusedIndex advances; e.g. with 3
                    // slots holding ids 1, 2, 3 and disusedIndex 0, id 1 is evicted, ids becomes 1
                    // and disusedIndex becomes 1. No onMarkerDeleted callback is posted for the
                    // evicted marker.
                    mMarkerIds[disusedIndex] = 0;
                    ids = findUnusedId();
                    disusedIndex = (disusedIndex + 1) % mMarkerIds.length;
                    Log.d("checkdevuser", "In adding a marker and reuse ids===" + ids + " next index = " + disusedIndex);
                }
                // Fails when no slot is free or the name is taken; a native failure leaves the
                // slot table and store unchanged.
                if (ids > 0 && index < 0) {
                    int ret = TARMarkerNative.tarAddMarker(ids, description.getStringType(), description.getDir(), description.getName(), mFakeIds);
                    if (ret == MARKER_RET_OK) {
                        mMarkerIds[ids - 1] = ids;
                        description.setId(ids);
                        mDescriptionStoreByName.put(description.getName(), description);
                        return MARKER_RET_OK;
                    }
                }
                return MARKER_RET_FAILED;
            }
        } else if (description.getResourceType() == MarkerDescription.MARKER_RESOURCE_TYPE_BINARY) {
            if (description.isRegen()) {
                if (id > 0) {
                    int ret = TARMarkerNative.tarAddMarkerBinaryRegen(id, description.getStringType(), description.getDir(), description.getName(), description.getImageData(), description.getImageLength(), mFakeIds, true);
                    if (ret == MARKER_RET_OK) {
                        description.setId(id);
                        mMarkerIds[id - 1] = id;
                        mDescriptionStoreByName.put(description.getName(), description);
                        return MARKER_RET_OK;
                    }
                }
                return MARKER_RET_FAILED;
            } else {
                // Unlike the local path, a binary add with every slot taken fails rather than
                // evicting.
                int ids = findUnusedId();
                int index = findIdByName(description.getName());
                if (ids > 0 && index < 0) {
                    int ret = TARMarkerNative.tarAddMarkerBinary(ids, description.getStringType(), description.getDir(), description.getName(), description.getImageData(), description.getImageLength(), mFakeIds);
                    if (ret == MARKER_RET_OK) {
                        description.setId(ids);
                        mMarkerIds[ids - 1] = ids;
                        mDescriptionStoreByName.put(description.getName(), description);
                        return MARKER_RET_OK;
                    }
                }
                return MARKER_RET_FAILED;
            }
        } else if (description.getResourceType() == MarkerDescription.MARKER_RESOURCE_TYPE_CLOUD) {
            // A cloud regen keeps the id found by name; a new cloud marker takes the first free
            // slot and, as checked below, needs an unused name.
            if (!description.isRegen()) {
                id = findUnusedId();
            }
            int index = findIdByName(description.getName());
            if (id > 0 && (description.isRegen() || index < 0)) {
                // The regen flag is passed through here, while the local and binary regen calls
                // always pass true.
                int ret = TARMarkerNative.tarAddCloudMarker(id, description.getStringType(), description.getDir(), description.getName(), description.getImageData(), description.getImageLength(), description.getCorners(), description.getLabelId(), description.getLabel(), mFakeIds, description.isRegen());
                if (ret == MARKER_RET_OK) {
                    description.setId(id);
                    mMarkerIds[id - 1] = id;
                    mDescriptionStoreByName.put(description.getName(), description);
                    return MARKER_RET_OK;
                }
            }
            return MARKER_RET_FAILED;
        }
        return MARKER_RET_FAILED;
    }

    /**
     * The native delete runs first; only when it succeeds is the slot set to -1, which
     * findUnusedId treats as free like 0, and the first stored description with this id dropped.
     * Ids outside 1 to length skip the slot update.
     */
    private synchronized int removeMarkerImpl(int id) {
        int ret = TARMarkerNative.tarDelMarker(id, mFakeIds);

        if (ret == MARKER_RET_OK) {
            // ids are 1-based, slot id - 1 holds marker id
            if (id > 0 && id <= mMarkerIds.length) {
                mMarkerIds[id - 1] = -1;
            }

            for (MarkerDescription description : mDescriptionStoreByName.values()) {
                if (description.getId() == id) {
                    mDescriptionStoreByName.remove(description.getName());
                    break;
                }
            }
            return MARKER_RET_OK;
        } else {
            return MARKER_RET_FAILED;
        }
    }

    /**
     * Deletes only the direct children of cleanDir whose names end in .bin; subdirectories are not
     * searched, a missing or non-directory path does nothing, failed deletions are ignored, and
     * exceptions are logged rather than thrown.
     */
    private synchronized void cleanFeaturesImpl(String cleanDir) { //删除本地特征值，mark
        try {
            File file = new File(cleanDir);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length <= 0) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    File oneFile = files[i];
                    if (oneFile.getName().endsWith(".bin")) {
                        oneFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Exception :" + e);
        }
    }

    /**
     * Returns the 1-based id of the first slot holding 0 or less, or -1 when all are taken; e.g.
     * slots [1, -1, 3] give 2.
     */
    private int findUnusedId() { //找到一个没有被使用的ID
        for (int i = 0; i < mMarkerIds.length; i++) {
            if (mMarkerIds[i] <= 0) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Only successful adds enter the store, so a found id is positive; -1 means the name is not
     * stored.
     */
    private int findIdByName(String name) { //根据Name查找已添加marker的ID
        if (mDescriptionStoreByName.containsKey(name)) {
            MarkerDescription description = mDescriptionStoreByName.get(name);
            if (description != null) {
                return description.getId();
            }
        }
        return -1;
    }

    /**
     * No callback is posted for status changes, unlike adds and deletes.
     */
    private synchronized void setMarkerEnabledImpl(int id, boolean enabled) {
        TARMarkerNative.tarSetMarkerStatus(id, enabled, mFakeIds, mFakeIds);
    }

    /**
     * Carries one queued command and its parameters; run dispatches on the action code, and the
     * map keys read here match those written by addMarker, removeMarker, setMarkerEnabled and
     * cleanMarkerFeature.
     */
    private class Job extends ThreadExecutor.ThreadExecutorJob {
        private static final String TAG = "NetDataJob";

        private Job(int action, Map<String, Object> params) {
            super(action, params);
        }

        @Override
        public void run() {

            Log.e(this.getClass().getSimpleName(), "cmd & tid  : " + mAction + " " + Process.myTid());

            switch (mAction) {
                case CMD_TAR_ADD_MARKER: {
                    final MarkerDescription d = (MarkerDescription) mParams.get("obj");
                    if (d != null) {
                        // The callback is posted only after a successful add, so listeners never
                        // see a failed one, and it runs on mExecutor's thread rather than this
                        // job's.
                        if (addMarkerImpl(d) == MARKER_RET_OK) {
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    mHelper.onMarkerAdded(d);
                                }
                            });
                        }
                    }
                    break;
                }
                case CMD_TAR_DELETE_MARKER: {
                    // Unboxes the Integer that removeMarker put under this key.
                    final int id = (int) mParams.get("id");
                    if (removeMarkerImpl(id) == MARKER_RET_OK) {
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                mHelper.onMarkerDeleted(id);
                            }
                        });
                    }
                    break;
                }
                case CMD_TAR_CLEAN_FEATURES: {
                    cleanFeaturesImpl((String) mParams.get("dir"));
                    break;
                }
                case CMD_TAR_SET_MARKER_ENABLE: {
                    int id = (int) mParams.get("id");
                    boolean isEnabled = (boolean) mParams.get("enabled");
                    setMarkerEnabledImpl(id, isEnabled);
                    break;
                }
            }
        }
    }

    /**
     * Feeds CloudManager results back into the plugin: the request-status flag gates onFrame's
     * next request, and each marker it reports is queued for adding.
     */
    private class CloudSyncRequestListener implements ICloudSyncRequestListener {

        @Override
        public void onSyncRequestStatus(boolean isExtracted) {
            // onFrame reads this on its next frame; false holds back new requests until a later
            // call sets it true.
            mLastCloudRequestFinished = isExtracted;
        }

        @Override
        public void onLocationResult(List<CloudSSDInfo> list, int i, int i1) {
        }

        @Override
        public int onMarkerToAdd(String path, String markerName) {
            // Cloud-found markers are added as local markers of type 1 (MARKER_TYPE_NFT) without
            // regen, so a name already in the store makes the add fail.
            MarkerDescription markerDescription = MarkerDescription.createLocalMarkerDescription(1, path, markerName, false);
            addMarker(markerDescription);
            // Returns 0 at once; the add runs later on the job thread and its outcome arrives only
            // through onMarkerAdded.
            return 0;
        }
    }
}
