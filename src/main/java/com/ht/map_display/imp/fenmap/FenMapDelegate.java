/*
 * Connects an Android indoor map view to the app's MapService interface. It waits for the map
 * SDK's init callback, then sets the theme, zoom range, rotation, focused floor and per-floor
 * layers, and starts the nav service. Position fixes go through updateMapLocationPosition and
 * updateMarker to drawPoint and switchFloor; the marker moves with a named value animation and the
 * map turns with roadMap and rotateWithAnim. Every floor change goes through switchFloor, which
 * stops both animations, then notifies the listener, rotates, zooms, centers and runs a follow-up
 * action. Node clicks reach clickModule, which highlights the node and reports it as Gson JSON,
 * while picture markers are kept in markerMap by unid and diffed per batch.
 */
package com.ht.map_display.imp.fenmap;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.norbetor.android.FMErrorMsg;
import com.norbetor.android.data.OnFMDownloadProgressListener;
import com.norbetor.android.map.FMLableField;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapUpgradeInfo;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.animator.FMAnimation;
import com.norbetor.android.map.animator.FMAnimationFactory;
import com.norbetor.android.map.animator.FMDecelerateInterpolator;
import com.norbetor.android.map.animator.FMLinearInterpolator;
import com.norbetor.android.map.animator.FMValueAnimation;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapThemeListener;
import com.norbetor.android.map.event.OnFMNodeListener;
import com.norbetor.android.map.event.OnFMSwitchGroupListener;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMFacilityLayer;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.map.layer.FMLocationLayer;
import com.norbetor.android.map.layer.FMModelLayer;
import com.norbetor.android.map.marker.FMFacility;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.utils.FMLog;
import com.google.gson.Gson;
import com.ht.map_display.BaseModuleService;
import com.ht.map_display.MapLanguage;
import com.ht.map_display.MapService;
import com.ht.map_display.NavService;
import com.ht.map_display.R;
import com.ht.map_display.data.HtMapLocationBean;
import com.ht.map_display.data.HtMapModelBean;
import com.ht.map_display.imp.fenmap.helper.ViewHelperNav;
import com.ht.map_display.imp.fenmap.util.FMapUtil;
import com.ht.map_display.imp.fenmap.util.FileMapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Registers itself as the SDK's init listener in the constructor, so the calls that need a loaded
 * map wait for MAP_INIT_SUCCESS, and most public calls return early once isDestory is set.
 */
public class FenMapDelegate implements MapService<FMMapView>, OnFMMapInitListener {
    /**
     * Set to at least 1 in the constructor and updated by the follow-up action of updateGroup's
     * floor switch.
     */
    private int group_id;//当前主要在哪个楼层
    private FMMapView mapView;//地图展示view
    private String tag = FenMapDelegate.class.getSimpleName();//日志tag
    /**
     * Static, so it is shared by every instance: the rotate animation's listener sets it false
     * before and true after a run, and rotateWithAnim stops a running rotation when it is false.
     */
    private static boolean ROAD_IS_FINISH = true;
    /**
     * Compared with the 3D distance from afterPosition to now_position. A move from (100,100,0) to
     * (112,116,0) is exactly 20 and does not recenter; (112,117,0) is about 20.8 and does.
     */
    private float need_move_distance = 20;//偏移多少开始移动画面中心点
    private NavService navService;//导航接口
    private GroupChangeListener listener;//监听楼层切换的
    /**
     * Holds only the coordinates of the point where the map was last centered, with no floor. When
     * it is null, distance() returns Integer.MAX_VALUE, so the next finished move recenters.
     */
    private HtMapLocationBean afterPosition;//上次更新位置
    private HtMapLocationBean now_position;//当前位置
    /**
     * The last heading taken by updatePositionOrien; the marker always uses this value, not the
     * bean's own angle.
     */
    private float orgin;//当前角度
    private FMLocationLayer mLocationLayer;//位置层
    /**
     * The default center, used after the theme loads and when a floor is shown with no current
     * position on it.
     */
    private FMMapCoord centerCoord;

    /**
     * Maps a floor group id to its image layer and is filled by initMapLayer. Until the map is
     * initialised, the picture-marker methods find no layer.
     */
    private HashMap<Integer, FMImageLayer> mImageLayers = new HashMap<>();

    // 是否绘制轨迹
    private boolean draw_orbit;
    /**
     * A reused two-point buffer that drawLine clears and refills on every fix.
     */
    private ArrayList<FMMapCoord> POINTS;
    private FMLineLayer mLineLayer = null;

    // 地图管理者类
    private FMMap mFMMap;
    /**
     * The single location marker, created lazily by drawPoint; it is visible only while its floor
     * is the focused one.
     */
    private FMLocationMarker mHandledMarker;
    private long last_range_map_time = 0;
    // 模型层
    private FMModelLayer mModelLayer;

    private boolean isOpen_nav = true;//是否开启导航
    /**
     * 0 turns the map to default_orgin and 1 follows the heading in orgin. setFirstPersonFollowing
     * handles floors and rotation only for values below 2, and updateGroup resets the mode to 0.
     */
    private int persion_following_type = 0;//第一视角跟随模式
    /**
     * Set by the two init callbacks. Position updates, updateGroup and change23D do nothing useful
     * until it is true.
     */
    private boolean MAP_INIT_SUCCESS = false;
    private boolean isOpen_clickPoint = true;//打开模块点击
    private MapClickListener mapClickListener;//地图点击事件
    private MapLoadListener mapLoadListener;//地图加在事件
    /**
     * roadMap works with 360 minus the map's rotate angle, so this target becomes a map angle of
     * 360 - 31.
     */
    private float default_orgin = 31;//默认角度
    /**
     * Saved in beforeGroupChanged when leaving the position's floor and restored on return, except
     * on groups 1 and 3.
     */
    private float position_zoomlevel = 18.13f;//默认大小
    private float position_maxlevel = 21;//最大大小
    private MapLanguage mapLanguage = MapLanguage.LANGUAGE_CN;//默认展示语言
    /**
     * The lower end of the allowed zoom range, and the zoom used for the whole-floor view.
     */
    private float map_full_level = 16.25f;//默认展示时需要的全屏地图
    private float map_center_level = 17.9f;//中心点展示
    // 模型对象，用于处理模型选中，即高亮显示
    private FMNode mNode;
    private boolean isDestory = false;//是否是销毁的
    /**
     * While this is 1, updateMarker ignores fixes. setMapInMethod(1) also latches
     * last_map_move_type, so the first fix after returning to 0 redraws the marker and switches to
     * its floor.
     */
    private int map_move_type = 0;//1:最小范围内展示一个模块 ,0:正常模式
    private int last_map_move_type = 0;

    public FenMapDelegate(FMMapView mapView, int group_id) {
        this.mapView = mapView;
        isDestory = false;
        centerCoord = new FMMapCoord(13502767.954, 3657680.8009);//默认展示地图的中心点
        // For example, 0 or -2 becomes 1.
        this.group_id = group_id <= 0 ? 1 : group_id;//如果不是正数，楼层变为1
        mFMMap = mapView.getFMMap();//获取地图
        // Registering the listener is what makes onMapInitSuccess or onMapInitFailure run, and
        // most map work waits on that callback.
        mFMMap.setOnFMMapInitListener(this);//和fenMap关联
        Log.d(tag, "fenMap init:" + mFMMap);
        //初始化导航模块
        navService = new FenMapNav(mapView);
    }

    @Override
    public FMMapView getMapView() {
        return this.mapView;
    }

    @Override
    public boolean setFirstPersonFollowing(int pattern) {
        // Returns false when destroyed, when the pattern is unchanged, or when there is no
        // position yet. In the last case the new pattern is still stored and applies to later
        // updates.
        if (isDestory) {
            return false;
        }
        //当前跟随模式
        if (pattern == persion_following_type) {
            return false;
        }
        persion_following_type = pattern;
        if (null == now_position) {
            return false;
        }
        //视角改变的时候，如果当前位置楼层和地图主要展示班不是同一个，就需要切换楼层
        if (persion_following_type < 2) {
            if (mFMMap.getFocusGroupId() != now_position.getGroupId()) {
                clearMarks();
                switchFloor(now_position.getGroupId(), null, true, true);
            } else {
                mFMMap.moveToCenter(FMapUtil.getFMLocation4HtLocation(now_position).getCoord(), false);
                switch (persion_following_type) {
                    case 0: {
                        roadMap(default_orgin, true);
                        break;
                    }
                    case 1: {
                        roadMap(orgin, true);
                        break;
                    }
                    case 2: {
                        stopRoadMapAnim();
                        break;
                    }
                }
            }
        }
        //更新位置信息
        updateOldPosition();
        // Reached for any pattern once a position exists. updateOldPosition has just made the
        // current position the reference point for the recenter-distance check.
        return true;
    }

    /**
     * 停止旋转动画
     */
    private void stopRoadMapAnim() {
        //停止角度变换动画
        FMValueAnimation anim = FMAnimationFactory.getFactory().getFMValueAnimation("rotateWithAnim");
        // The factory finds animations by name and returns null if one was never created or has
        // been destroyed.
        if (anim != null && anim.isAnimating()) {
            anim.stop();
        }
    }

    /**
     * 停止更新位置动画
     */
    private void stopUpdatePositionAnim() {
        FMValueAnimation anim = FMAnimationFactory.getFactory().getFMValueAnimation("updatePositionWithAnim");
        // Stopping this freezes the marker at its last animated frame; now_position keeps the
        // coordinates that frame wrote.
        if (anim != null && anim.isAnimating()) {
            anim.stop();
        }
    }

    @Override
    public void updateMapLocationPosition(HtMapLocationBean bean, boolean lostFlag) {
        if (isDestory) return;
        // Fixes are dropped until init succeeds or when either coordinate is NaN.
        if (MAP_INIT_SUCCESS && bean != null && !Double.isNaN(bean.getPosition().getX()) && !Double.isNaN(bean.getPosition().getY())) {
            // Coordinates at or below 10 on either axis are dropped, for example x = 5.
            if (bean.getPosition().getX() <= 10 || bean.getPosition().getY() <= 10) {
                return;
            }
            // The trail is drawn before updateMarker changes now_position, so the segment runs
            // from the previous position to the new fix.
            if (draw_orbit) {
                drawLine(bean, lostFlag);
            }
            //更新位置信息
            updateMarker(bean);
        }
    }

    /**
     * Returns the 3D straight-line distance, for example 13 from (0,0,0) to (3,4,12). A null side
     * gives Integer.MAX_VALUE, which always exceeds need_move_distance.
     */
    private double distance(HtMapLocationBean now, HtMapLocationBean old) {
        if (now == null || old == null) {
            return Integer.MAX_VALUE;
        }
        return Math.sqrt(Math.pow(now.getPosition().getX() - old.getPosition().getX(), 2) + Math.pow((now.getPosition().getY() - old.getPosition().getY()), 2) + Math.pow(now.getPosition().getZ() - old.getPosition().getZ(), 2));
    }

    private void updateMarker(final HtMapLocationBean newPosition) {
        // In mode 1 the marker stays frozen and fixes are not stored.
        if (map_move_type == 1) {
            return;
        }
        //地图展示模式变更
        if (map_move_type == 0 && last_map_move_type == 1) {
            //先更新mark的位置
            if (newPosition.getGroupId() != mFMMap.getFocusGroupId()) {
                //楼层不一样直接更新角度
                newPosition.setOrgin(orgin);
            }
            //更新位置信息
            drawPoint(newPosition);
            // now_position is set before switchFloor so that the after-change callback zooms and
            // centers on this fix.
            now_position = newPosition;
            //清除缓存状态
            last_map_move_type = 0;
            //切换楼层
            switchFloor(newPosition.getGroupId(), null, true, false);
        }
        //更新位置信息
        if (now_position == null || now_position.getGroupId() != newPosition.getGroupId()) {
            //先更新mark的位置
            if (newPosition.getGroupId() != mFMMap.getFocusGroupId()) {
                //楼层不一样直接更新角度
                newPosition.setOrgin(orgin);
            }
            //更新位置信息
            drawPoint(newPosition);
            // Runs on the first fix or on a floor change: the marker jumps with no animation, and
            // the floor switch recenters on it.
            now_position = newPosition;
            //切换楼层
            switchFloor(newPosition.getGroupId(), null, true, false);
        } else {
            //位置偏移动画
            FMValueAnimation updateAnim = FMAnimationFactory.getFactory().getFMValueAnimation("updatePositionWithAnim");
            // The animation is destroyed in afterAnimation, so each step creates a new one whose
            // listener captures this call's newPosition.
            if (updateAnim == null) {
                updateAnim = FMAnimationFactory.getFactory().createFMValueAnimation("updatePositionWithAnim");
                updateAnim.setInterpolator(new FMLinearInterpolator());
                updateAnim.setDuration(500);
                updateAnim.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
                    @Override
                    public void beforeAnimation(String s) {
                        //s 动画名称
                    }

                    @Override
                    public void updateAnimationFrame(String s, Object o, Object o1) {
                        // The frame value is the interpolated map coordinate. It is written into
                        // now_position's own position object, so the previous bean changes in
                        // place.
                        FMMapCoord result = (FMMapCoord) o;
                        //偏移的坐标点
                        now_position.getPosition().setX(result.x);
                        now_position.getPosition().setY(result.y);
                        now_position.getPosition().setZ(result.z);
                        drawPoint(now_position);
                    }

                    @Override
                    public void afterAnimation(String s) {
                        // Destroying the animation by name makes the next fix build a new
                        // animation with a listener bound to that fix.
                        FMAnimationFactory.getFactory().destroyFMValueAnimation(s);
                        now_position = newPosition;
                        if (mFMMap.getFocusGroupId() == newPosition.getGroupId()) {
                            // Recentering and heading-follow run only while the marker's floor is
                            // the focused one.
                            double distance = distance(afterPosition, now_position);
                            //上次记录的位置点和当前点距离超过need_move_distance，就调整中心点
                            if (distance > need_move_distance) {
                                //移动地图中心点
                                mFMMap.moveToCenter(FMapUtil.getFMLocation4HtLocation(now_position).getCoord(), true);
                                //保存上次打开位置信息
                                updateOldPosition();
                            }
                            if (persion_following_type == 1) {
                                roadMap(orgin, true);
                            }
                        }
                        // Draws the marker at newPosition, which is now the current position, so
                        // it ends exactly on the fix.
                        drawPoint(newPosition);
                    }

                });
            } else {
                // A fix that arrives while a move is running is dropped, not queued.
                if (updateAnim.isAnimating()) {
                    return;
                }
            }
            // Moves from the current coordinates to the fix in 500 ms along a straight, linear
            // path.
            updateAnim.ofPosition(FMapUtil.getFMLocation4HtLocation(now_position).getCoord(), FMapUtil.getFMLocation4HtLocation(newPosition).getCoord());
            updateAnim.start();
        }
    }

    /**
     * Needs now_position to be non-null; every caller checks this first.
     */
    private void updateOldPosition() {
        //原始位置点
        HtMapLocationBean.HtMapPosition mapPosition = new HtMapLocationBean.HtMapPosition(now_position.getPosition().getX(), now_position.getPosition().getY(), now_position.getPosition().getZ());
        // The copy keeps the reference point fixed while animation frames change now_position in
        // place.
        afterPosition = new HtMapLocationBean(mapPosition);
    }

    private void drawPoint(HtMapLocationBean bean) {
        if (mHandledMarker == null) {
            // The location layer is set in initMapLayer on init success, and updateMarker runs
            // only after that, so the layer exists when the marker is first added.
            mHandledMarker = ViewHelperNav.buildLocationMarker(mapView.getContext(), bean.getGroupId(), FMapUtil.getFMLocation4HtLocation(bean).getCoord(), (float) orgin);
            mLocationLayer.addMarker(mHandledMarker);
        } else {
            mHandledMarker.updateAngleAndPosition(bean.getGroupId(), orgin, FMapUtil.getFMLocation4HtLocation(bean).getCoord());
        }
        //设置位置可见
        mHandledMarker.setVisible(mFMMap.getFocusGroupId() == bean.getGroupId());
    }

    /**
     * 动画展示地图旋转
     *
     * @param target 目标角度
     */
    private void roadMap(float target, boolean open_anim) {
        //原始角度
        float origin_rotateAngle = 360 - mFMMap.getRotateAngle() % 360;
        //差值
        float angle = (origin_rotateAngle - target);
        // Gaps of 30 degrees or less are ignored. Example: map angle 10 gives origin 350, and
        // target 31 gives a gap of 319. That is over 180, so target becomes 391, and the map turns
        // 41 degrees from 10 to -31 instead of 319 the other way.
        if (Math.abs(angle) > 30) {
            //大于180度的时候优化角度
            if (angle > 180) {
                target = target + 360;
            } else if (angle < -180) {
                target = target - 360;
            }
            //根据速度设置
            long during = (long) (Math.abs(origin_rotateAngle - target) / (float) 15 * 300);
            // Nothing rotates while there is no current position.
            if (now_position != null) {
                if (open_anim) {
                    rotateWithAnim(FMapUtil.getFMLocation4HtLocation(now_position), during, (360 - target), (360 - origin_rotateAngle));
                } else {
                    mFMMap.setRotateAngle(360 - target);
                }
            }
            return;
        }
    }

    private void drawLine(HtMapLocationBean bean, boolean lostFlag) {
        // A segment needs a previous position to start from, so the first fix draws no trail.
        if (now_position == null) {
            return;
        }
        // 添加线图层
        addLineLayer();
        // Each call adds a new two-point line marker; earlier ones stay on the layer until
        // removeAll.
        if (POINTS == null) {
            POINTS = new ArrayList<>();
        } else {
            POINTS.clear();
        }
        //原始位置点
        POINTS.add(FMapUtil.getFMLocation4HtLocation(now_position).getCoord());
        //要添加的位置
        POINTS.add(FMapUtil.getFMLocation4HtLocation(bean).getCoord());
        //添加到图层上
        FMLineMarker lineMarker = buildLineMarker(POINTS, lostFlag);
        mLineLayer.addMarker(lineMarker);
    }

    private FMLineMarker buildLineMarker(ArrayList<FMMapCoord> points, boolean lostFlag) {
        ArrayList<FMSegment> segments = new ArrayList<>(1);
        // The segment is placed on the focused floor, not on the floor of the fix.
        segments.add(new FMSegment(mFMMap.getFocusGroupId(), points));
        FMLineMarker lineMarker = new FMLineMarker(segments);
        // 实线
        lineMarker.setLineType(FMLineMarker.FMLineType.FMLINE_FULL);

        // 设置线样式（这里设置线2D展示方式）
        lineMarker.setLineMode(FMLineMarker.FMLineMode.FMLINE_PLANE);

        // 宽度
        lineMarker.setLineWidth(0.5F);

        // 填充颜色
        lineMarker.setLineFillColor(lostFlag ? Color.BLUE : Color.RED);

        // 设置深度显示模式，FMLINE_DEPTH_ALAWYS_PASS表示显示在模型上层
        lineMarker.setDepthMode(FMLineMarker.FMLineDepthMode.FMLINE_DEPTH_ALAWYS_PASS);
        return lineMarker;
    }

    @Override
    public void setDrawOrbit(boolean link_static_position) {
        if (isDestory) return;
        this.draw_orbit = link_static_position;
        // Turning the trail off also clears the segments already drawn; turning it on draws only
        // from the next fix.
        if (!this.draw_orbit && mLineLayer != null) {
            mLineLayer.removeAll();
        }
    }

    @Override
    public boolean updateGroup(final int groupId) {
        if (isDestory) {
            return false;
        }
        if (!MAP_INIT_SUCCESS) {
            return false;
        }
        // Returns true with no changes if the floor is already focused. Otherwise the follow mode
        // is reset to 0 before switching.
        if (mFMMap.getFocusGroupId() == groupId) {
            return true;
        }
        persion_following_type = 0;
        if (mHandledMarker != null) {
            mHandledMarker.setVisible(groupId == mHandledMarker.getGroupId());
        }
        //如果当前楼层和地图主要展示的楼层一样,直接返回
        if (groupId == mFMMap.getFocusGroupId()) {
            return false;
        }
        if (listener != null) {
            if (mHandledMarker != null) {
                mHandledMarker.setVisible(groupId == mHandledMarker.getGroupId());
            }
        }
        // The trail is cleared here and, on the other path, in the follow-up action.
        if (now_position != null) {
            if (draw_orbit && mLineLayer != null) {
                mLineLayer.removeAll();
            }
            //位置在这个楼层，这种情况需要切移动中心点
            if (now_position.getGroupId() == groupId) {
                // If the position is on the target floor, switchFloor recenters on it. Clearing
                // afterPosition then makes the next finished move recenter again.
                switchFloor(groupId, new Runnable() {
                    @Override
                    public void run() {
                        afterPosition = null;
                    }
                }, true, true);
                return true;
            }
        }
        // Otherwise switchFloor falls back to full zoom at centerCoord; afterwards group_id is
        // recorded and the trail cleared.
        switchFloor(groupId, new Runnable() {
            @Override
            public void run() {
                FenMapDelegate.this.group_id = groupId;
                if (FenMapDelegate.this.mLineLayer != null) {
                    FenMapDelegate.this.mLineLayer.removeAll();
                }
            }
        }, true, true);
        return true;
    }


    @Override
    public void clearMarks() {
        if (isDestory) {
            return;
        }
        // Only removes the highlight; mNode keeps the node, and clickModule deselects it again
        // later.
        if (mNode != null) {
            mNode.setSelected(false);
        }
    }

    @Override
    public void setMapLanguage(final MapLanguage language) {
        if (isDestory) {
            return;
        }
        this.mapLanguage = language;
        // Compares modes; every language other than Chinese gets the ENAME label field.
        if (this.mapLanguage.getMode() == MapLanguage.LANGUAGE_CN.getMode()) {
            mFMMap.setMapLanguage(FMLableField.NAME);
        } else {
            mFMMap.setMapLanguage(FMLableField.ENAME);
        }
    }

    @Override
    public void setGroupChangeListener(GroupChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public <N extends BaseModuleService> N getModuleService(Class<N> clazz) {
        // Only NavService is offered; any other class returns null.
        if (clazz == NavService.class) {
            return (N) navService;
        }
        return null;
    }

    @Override
    public void moveToCenter(HtMapLocationBean location, final boolean isNowLoc) {
        if (isDestory) {
            return;
        }
        final FMGeoCoord fmGeoCoord = FMapUtil.getFMLocation4HtLocation(location);
        // Switches floors without zooming or recentering, then the follow-up zooms to
        // map_center_level and centers on the location. On the same floor, the follow-up runs at
        // once.
        switchFloor(fmGeoCoord.getGroupId(), new Runnable() {
            @Override
            public void run() {
                mFMMap.setZoomLevel(map_center_level, true);
                mFMMap.moveToCenter(fmGeoCoord.getCoord(), false);
            }
        }, false, false);

    }

    @Override
    public void setMapInMethod(int type) {
        // Setting 1 latches last_map_move_type; setting 0 leaves the latch for updateMarker to
        // clear on the next fix.
        this.map_move_type = type;
        if (map_move_type == 1) {
            last_map_move_type = 1;
        }
    }

    @Override
    public String getVersion() {
        return "M" + "R" + 1026;
    }

    @Override
    public boolean change23D(boolean isMap2D) {
        if (isDestory) {
            return false;
        }
        // Returns whether the mode was applied, which is false before init.
        if (MAP_INIT_SUCCESS) {
            mFMMap.setFMViewMode(isMap2D ? FMViewMode.FMVIEW_MODE_2D : FMViewMode.FMVIEW_MODE_3D);
        }
        return MAP_INIT_SUCCESS;
    }

    @Override
    public void setMapClickListener(MapClickListener listener) {
        mapClickListener = listener;
    }
    @Override
    public void setMapLoadListener(MapLoadListener listener) {
        mapLoadListener = listener;
    }

    @Override
    public void onMapInitSuccess(String path) {
        //平面图初始化地图成功
        MAP_INIT_SUCCESS = true;
        //隐藏指南针
        mFMMap.hiddenCompass();
        // Steps run in order: theme, zoom range, starting zoom and rotation, focus on floor 2,
        // then layers. initMapLayer must run before any fix, because drawPoint uses the location
        // layer.
        mFMMap.loadThemeByPath(FileMapUtils.getDefaultThemePath(mapView.getContext()));
        // 设置地图的缩放等级范围
        mFMMap.setZoomLevelRange(map_full_level, position_maxlevel);
        mFMMap.setZoomLevel(map_full_level, true);
        mFMMap.setRotateAngle(-default_orgin);
        //主要展示第二楼层
        mFMMap.setFocusByGroupId(2, null);
        //初始化图层
        initMapLayer();
        mapView.getFMMapGestureEnableController().setEnableMapRotate(true);
        mFMMap.setOnFMMapThemeListener(new OnFMMapThemeListener() {
            @Override
            public void onSuccess(String s) {
                if (mapLoadListener != null) {
                    mapLoadListener.loadSuccess();
                    // Centering on centerCoord happens only when a load listener is set and the
                    // map is not in mode 1.
                    if (map_move_type != 1) {
                        mFMMap.moveToCenter(centerCoord, false);
                    }
                }
            }

            @Override
            public void onFailure(String s, int i) {
            }
        });
        Log.d("map_library", "map init success.");
        if (isOpen_nav) {
            navService.navinit();
        }

    }

    @Override
    public void onMapInitFailure(String error, int errorCode) {
        // The flag stays false, so position updates and floor changes remain no-ops.
        MAP_INIT_SUCCESS = false;
        if (mapLoadListener != null) {
            mapLoadListener.loadFailure();
        }
        Log.e("map_library", "map init failure:" + error + ",error_code:" + errorCode);
    }

    @Override
    public boolean onUpgrade(FMMapUpgradeInfo info) {
        // Starts the map data download and returns true at once; progress, completion and failure
        // are only logged.
        mFMMap.upgrade(info, new OnFMDownloadProgressListener() {

            @Override
            public void onCompleted(String path) {
                FMLog.le("onUpgrade", "download completed...");
            }

            @Override
            public void onProgress(long current, long total) {
                FMLog.le("onUpgrade", current + "/" + total);
            }

            @Override
            public void onFailure(String error, int errorCode) {
                FMLog.le("onUpgrade", FMErrorMsg.getErrorMsg(errorCode));
            }
        });
        return true;
    }

    private void deleteDirWihtFile(File dir) {
        // Deletes depth-first: files and subfolders first, then the folder itself. It returns at
        // once for null, missing or non-folder paths.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 初始化各楼层的图层及点击监听
     */
    private void initMapLayer() {
        // Each floor's model layer and facility layer get their click listener, and its image
        // layer is stored. The mModelLayer and mFacilityLayer fields end up holding only the last
        // floor's layers.
        int groupSize = mFMMap.getFMMapInfo().getGroupSize();
        for (int i = 0; i < groupSize; i++) {
            int groupId = mFMMap.getMapGroupIds()[i];
            mModelLayer = mFMMap.getFMLayerProxy().getFMModelLayer(groupId);
            mModelLayer.setOnFMNodeListener(mOnModelCLickListener);
            mFacilityLayer = mFMMap.getFMLayerProxy().getFMFacilityLayer(groupId);
            if (mFacilityLayer != null) {
                mFacilityLayer.setOnFMNodeListener(mOnFacilityClickListener);
            }


            final FMImageLayer mImageLayer = mFMMap.getFMLayerProxy().getFMImageLayer(groupId);
            mImageLayers.put(groupId, mImageLayer);
        }
        // A single location layer, taken without a group id, serves all floors; the marker's own
        // group decides where it shows.
        addLocationLayer();

        // 设置地图为2D视角模式
        mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_2D);
    }

    private void addLocationLayer() {
        if (mLocationLayer == null) {
            mLocationLayer = mFMMap.getFMLayerProxy().getFMLocationLayer();
        }
    }

    private void addLineLayer() {
        if (mLineLayer == null) {
            mLineLayer = mFMMap.getFMLayerProxy().getFMLineLayer();
        }
    }

    private FMFacilityLayer mFacilityLayer;//设施层


    /**
     * Clicks are ignored after destroy. Otherwise only type-16 nodes reach clickModule, and only
     * when a click listener is set and clicks are enabled.
     */
    public OnFMNodeListener mOnModelCLickListener = new OnFMNodeListener() {
        @Override
        public boolean onClick(FMNode node) {
            //地图销毁，不可点击模块
            if (isDestory) {
                return false;
            }
            //设置监听，模块可点击，且点击的是模型节点（类型16）
            if (mapClickListener != null && isOpen_clickPoint && node.getFMNodeType() == 16L) {
                clickModule(node);
            }
            return true;
        }

        @Override
        public boolean onLongPress(FMNode fmNode) {
            return false;
        }
    };

    /**
     * Non-type-16 nodes are ignored here, as in the model listener.
     */
    private OnFMNodeListener mOnFacilityClickListener = new OnFMNodeListener() {
        @Override
        public boolean onClick(FMNode node) {
            //地图销毁，不可点击模块
            if (isDestory) {
                return false;
            }
            //设置监听，模块可点击，且点击的是模型节点（类型16）
            if (mapClickListener != null && isOpen_clickPoint) {
                if (node.getFMNodeType() != 16L) {
                    return true;
                }
                clickModule(node);
            }
            return true;
        }

        @Override
        public boolean onLongPress(FMNode fmNode) {
            return false;
        }
    };

    @Override
    public void clickModulePosition(FMNode fmNode) {
        if (isDestory) {
            return;
        }
        //设置监听，模块可点击，且点击的是模型节点（类型16）
        if (mapClickListener != null && isOpen_clickPoint && fmNode.getFMNodeType() == 16L) {
            clickModule(fmNode);
        }
    }

    /**
     * 点击模块，模块变颜色
     *
     * @param node
     */
    private void clickModule(FMNode node) {

        //取消上次选中的模块
        if (mNode != null) {
            // The previous highlight is cleared first, even when this click then returns early, so
            // a node with no name or a filtered type leaves nothing selected.
            mNode.setSelected(false);
        }
        //如果点击的type不是设施，就选中
        if (!(node instanceof FMFacility)) {
            // Only non-facility nodes are reported; facilities are just highlighted and recorded.
            FMModel model = (FMModel) node;
            if (TextUtils.isEmpty(model.getName()) && TextUtils.isEmpty(model.getEname())) {
                return;
            }
            //过滤特定类型
            if (filter(String.valueOf(model.getDataType()))) {
                return;
            }
            // The reported position is the model's center on its own floor, with angle 0.
            HtMapLocationBean mapPosition = FMapUtil.getHtLocation4FMLocation(model.getCenterMapCoord(), model.getGroupId(), 0);
            mapPosition.setName(FMapUtil.getRightString(model.getName(), model.getEname(), mapLanguage == MapLanguage.LANGUAGE_CN));
            //全信息
            Map<String, Object> data = new HashMap<>();
            // fid, name and ename are put in as they are; the type, center coordinates and group
            // are turned into strings.
            data.put("fid", model.getFID());
            data.put("name", model.getName());
            data.put("ename", model.getEname());
            data.put("typeid", String.valueOf(model.getDataType()));
            data.put("centerX", String.valueOf(model.getCenterMapCoord().x));
            data.put("centerY", String.valueOf(model.getCenterMapCoord().y));
            data.put("centerZ", String.valueOf(model.getCenterMapCoord().z));
            data.put("groupid", String.valueOf(model.getGroupId()));
            // The listener is called before the selection, floor switch and recentering.
            mapClickListener.clickItem(new HtMapModelBean(model.getFID(), mapPosition.getName(), model.getDataType()), mapPosition, new Gson().toJson(data));
            model.setSelected(true);
            // May switch floors, which also resets the follow mode, before the animated center
            // move.
            updateGroup(model.getGroupId());
            mFMMap.moveToCenter(model.getCenterMapCoord(), true);
        }
        //高亮显示
        node.setSelected(true);
        //记录这次点击的模块
        mNode = node;
    }

    // 点击时需要过滤掉的模型类型
    private static String filterArr[] = {
            "130100",
            "140101",
            "120300",
            "200110",
            "120200",
            "200100",
            "130300",
            "130200",
            "210601",
            "",
            "100000",
            "130201",
            "200013",
            "200209",
            "200111",
            "190600"
    };

    /**
     * 是否存在数组中
     *
     * @param searchValue
     * @return
     */
    private static boolean filter(String searchValue) {
        // A linear scan with exact string equality.
        for (String value : filterArr) {
            if (value.equals(searchValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updatePositionOrien(float orgin) {
        if (isDestory) {
            return;
        }
        if (mHandledMarker != null) {
            // Changes of 3 degrees or less from the last applied heading are ignored, for example
            // 90 to 92; 90 to 94 is applied. Slow drift builds up until the gap passes 3. Before
            // the marker exists, every heading is dropped.
            if (Math.abs(this.orgin - orgin) > 3) {
                mHandledMarker.updateAngle(orgin);
                this.orgin = orgin;
            }

        }


    }

    @Override
    public void openClickPoint(boolean isOpen_clickPoint) {
        this.isOpen_clickPoint = isOpen_clickPoint;
    }


    @Override
    public void destory() {
        // Set first so that guarded calls return early. Both named animations are then destroyed
        // and the map is released and set to null.
        isDestory = true;
        //移除动画
        FMAnimationFactory.getFactory().destroyFMValueAnimation("rotateWithAnim");
        FMAnimationFactory.getFactory().destroyFMValueAnimation("updatePositionWithAnim");
        if (mFMMap != null) {
            Log.e(tag, "fenMap is not null:" + mFMMap);
            mFMMap.onDestroy();
            mFMMap = null;
        } else {
            Log.e(tag, "fenMap is null");
        }
    }

    /**
     * 画图片marker
     *
     * @param location
     */
    @Override
    public void drawPicMark(HtMapLocationBean location) {
        // Clears every floor's picture markers and markerMap first. The single marker is not
        // tracked in markerMap.
        clearPicMarks();
        FMMapCoord startPoint = new FMMapCoord(location.getPosition().getX(), location.getPosition().getY());
        FMImageMarker startMaker = ViewHelperNav.buildImageMarker(mapView.getContext().getResources(), startPoint, R.mipmap.location_icon_1);
        FMImageLayer currentLayer = mImageLayers.get(location.getGroupId());
        if (currentLayer != null) {
            currentLayer.addMarker(startMaker);
        }
    }

    /**
     * 批量画图片marker
     *
     * @param data
     */
    @Override
    public void drawPicMark(List<HtMapLocationBean> data) {
        // A null or empty list removes all tracked markers.
        if (data == null || data.size() == 0) {
            removeAllPicMarks();
            return;
        }
        if (markerMap.values().size() == 0) {
            addPicMarks(data);
        } else if (markerMap.values().size() > 0) {
            // Diffs by unid. With {a, b} shown and data {b, c}: a is deleted, c is added and b is
            // updated.
            List<String> oldPoints = new ArrayList<>(markerMap.keySet());
            List<String> del = oldPoints.stream().filter(old -> data.stream().noneMatch(nt -> old.equals(nt.getUnid()))).collect(Collectors.toList());
            List<HtMapLocationBean> add = data.stream().filter(pos -> oldPoints.stream().noneMatch(old -> pos.getUnid().equals(old))).collect(Collectors.toList());
            List<HtMapLocationBean> updates = data.stream().filter(pos -> oldPoints.stream().anyMatch(old -> pos.getUnid().equals(old))).collect(Collectors.toList());
            deletePicMarks(del);
            addPicMarks(add);
            updatePicMarks(updates);
        }
    }


    /**
     * 全删
     */
    public void removeAllPicMarks() {
        // A marker is removed only from a layer that still holds it; markerMap is cleared in every
        // case.
        if (markerMap == null || markerMap.size() == 0) {
            return;
        }
        for (FMImageMarker marker : markerMap.values()) {
            FMImageLayer currentLayer = mImageLayers.get(marker.getGroupId());
            if (currentLayer != null && currentLayer.contains(marker)) {
                currentLayer.removeMarker(marker);
            }
        }
        markerMap.clear();
    }

    /**
     * 批量删除
     *
     * @param del
     */
    public void deletePicMarks(List<String> del) {
        if (del != null && del.size() > 0) {
            // Unknown unids are skipped.
            for (String old : del) {
                FMImageMarker marker = markerMap.get(old);
                if (marker != null) {
                    FMImageLayer currentLayer = mImageLayers.get(marker.getGroupId());
                    if (currentLayer != null) {
                        currentLayer.removeMarker(marker);
                    }
                    markerMap.remove(old);
                }
            }
        }
    }

    /**
     * Maps unid to the marker shown for it, filled by addPicMarks and emptied by the remove and
     * clear methods.
     */
    Map<String, FMImageMarker> markerMap = new HashMap<>();

    /**
     * 批量新增
     *
     * @param data
     */
    public void addPicMarks(List<HtMapLocationBean> data) {
        if (data.size() == 0) {
            return;
        }
        // Markers for floors without a layer are still built and tracked in markerMap, but they
        // are not shown.
        Map<String, FMImageMarker> markers = createImageMark(data);
        for (HtMapLocationBean location : data) {
            FMImageLayer currentLayer = mImageLayers.get(location.getGroupId());
            if (currentLayer != null) {
                currentLayer.addMarker(markers.get(location.getUnid()));
            } else {
                Log.e("新增错误 ", data.size() + "");
            }
        }
        markerMap.putAll(markers);
    }

    /**
     * 批量修改
     *
     * @param data
     */
    public void updatePicMarks(List<HtMapLocationBean> data) {
        // Unknown unids are skipped; names are not refreshed.
        if (data == null || data.size() <= 0) {
            return;
        }
        if (markerMap.isEmpty()) {
            return;
        }
        for (HtMapLocationBean loc : data) {
            FMImageMarker marker = markerMap.get(loc.getUnid());
            if (marker != null) {
                // On a floor change the marker moves to the new floor's layer; its coordinates are
                // updated in both cases.
                if (marker.getGroupId() != loc.getGroupId()) {
                    FMImageLayer oldLayer = mImageLayers.get(marker.getGroupId());
                    FMImageLayer newLayer = mImageLayers.get(loc.getGroupId());
                    if (oldLayer != null) {
                        oldLayer.removeMarker(marker);
                    }
                    if (newLayer != null) {
                        newLayer.addMarker(marker);
                    }
                }
                // Only x and y are applied; z is dropped.
                marker.updatePosition(new FMMapCoord(loc.getPosition().getX(), loc.getPosition().getY()));
            }
        }
    }


    /**
     * Builds labeled markers keyed by unid; a repeated unid keeps only its last marker.
     */
    public Map<String, FMImageMarker> createImageMark(List<HtMapLocationBean> data) {
        Map<String, FMImageMarker> markers = new HashMap<>();
        for (HtMapLocationBean location : data) {
            FMMapCoord startPoint = new FMMapCoord(location.getPosition().getX(), location.getPosition().getY());
            FMImageMarker startMaker = ViewHelperNav.buildImageTextMarker(mapView.getContext().getResources(), startPoint, R.mipmap.ic_room_location, location.getName());
            markers.put(location.getUnid(), startMaker);
        }
        return markers;
    }

    /**
     * 清理所有的marker
     */
    @Override
    public void clearPicMarks() {
        //根据楼层，移除所有的图层
        for (FMImageLayer layer : mImageLayers.values()) {
            layer.removeAll();
        }
        // markerMap is cleared too, so the next batch call adds every marker again as new.
        markerMap.clear();
    }

    /**
     * 切换楼层
     *
     * @param groupId    楼层
     * @param run        切换完成后执行
     * @param is_move    是否中心视角
     * @param is_fiscale 是否设置地图大小
     */
    private void switchFloor(final int groupId, final Runnable run, final boolean is_move, final boolean is_fiscale) {
        //停止旋转动画
        stopRoadMapAnim();
        //停止移动中心点动画
        stopUpdatePositionAnim();
        //楼层编号和主要展示的编号不同，需要切换
        if (groupId != mFMMap.getFocusGroupId()) {

            // Both animations were stopped above, even when no floor change follows.
            try {
                if (mHandledMarker != null) {
                    mHandledMarker.setVisible(groupId == mHandledMarker.getGroupId());
                }
                //设置聚焦到哪个楼层，以及相关的回调
                mFMMap.setFocusByGroupId(groupId, new OnFMSwitchGroupListener() {
                    @Override
                    public void beforeGroupChanged() {
                        //切换前，先记录当前的缩放大小
                        if (now_position != null) {
                            // The zoom is saved only when leaving the position's floor, so viewing
                            // other floors doesn't overwrite it.
                            if (now_position.getGroupId() == mFMMap.getFocusGroupId()) {
                                position_zoomlevel = mFMMap.getZoomLevel();
                            }
                        }
                    }

                    @Override
                    public void afterGroupChanged() {
                        // Runs after the SDK has changed the focused group.
                        if (listener != null) {
                            listener.groupChange(groupId);
                        }
                        // The rotation here is never animated.
                        if (persion_following_type != 1) {
                            roadMap(default_orgin, false);
                        } else {
                            roadMap(orgin, false);
                        }
                        //切换后，如果位置和大小信息是当前的楼层，需要调整视角
                        if (now_position != null && groupId == now_position.getGroupId()) {
                            //调整大小
                            if (is_fiscale) {
                                // Groups 1 and 3 always use full zoom. Leaving floor 2 at zoom
                                // 19.0 and coming back restores 19.0, but coming back to floor 3
                                // uses 16.25.
                                if (groupId == 1 || groupId == 3) {
                                    //1/3楼层采用全局地图大小
                                    mFMMap.setZoomLevel(map_full_level, true);
                                } else {
                                    mFMMap.setZoomLevel(position_zoomlevel, true);
                                }
                            }
                            //调整中心点
                            if (is_move) {
                                mFMMap.moveToCenter(FMapUtil.getFMLocation4HtLocation(now_position).getCoord(), false);
                            }
                        } else {
                            if (is_fiscale) {
                                mFMMap.setZoomLevel(map_full_level, true);
                            }
                            if (is_move) {
                                mFMMap.moveToCenter(centerCoord, false);
                            }
                        }
                        // The follow-up runs only after zoom and centering, so it can override
                        // them.
                        if (run != null) {
                            run.run();
                        }
                    }
                });
            } catch (Exception e) {
                // If the focus call throws, the error is printed and the follow-up is never run.
                e.printStackTrace();
            }
        } else {
            //楼层号一致，直接执行回调
            if (run != null) {
                // On the same floor nothing is zoomed or centered; only the follow-up runs.
                run.run();
            }

        }

    }

    /**
     * 角度过大的时候需要旋转
     *
     * @param coord
     */
    private void rotateWithAnim(final FMGeoCoord coord, final long during, float target_rotate, final float origin_rotateAngle) {
        //坐标为空或者时间过短，直接返回
        if (mFMMap == null || !mFMMap.getMapFirstRenderCompleted() || coord == null || during < 10) {
            // Skips the turn when the map is released, not yet rendered, the coordinate is null,
            // or the duration is under 10 ms.
            return;
        }
        FMValueAnimation valueAnimation = FMAnimationFactory.getFactory().getFMValueAnimation("rotateWithAnim");
        //如果动画对象为空，创建对象
        if (valueAnimation == null) {
            // The animation is cached under its name and never destroyed after it ends, so the
            // interpolator set here stays with it until destory(). The duration is set again for
            // each rotation.
            valueAnimation = FMAnimationFactory.getFactory().createFMValueAnimation("rotateWithAnim");
            valueAnimation.setInterpolator(new FMDecelerateInterpolator());
            //设置动画时长
            valueAnimation.setDuration(during);
            valueAnimation.setOnFMAnimationListener(new FMAnimation.OnFMAnimationListener() {
                @Override
                public void beforeAnimation(String s) {
                    ROAD_IS_FINISH = false;
                }

                @Override
                public void updateAnimationFrame(String s, Object o, Object o1) {
                    // The frame value is a Double angle, applied directly as the map's rotation.
                    mFMMap.setRotateAngle(((Double) o).floatValue());
                }

                @Override
                public void afterAnimation(String s) {
                    ROAD_IS_FINISH = true;
                }
            });
        }
        //正在播放时，停止当前播放，重新播放新的
        if (!ROAD_IS_FINISH) {
            // A running turn is stopped and restarted from the given start angle.
            valueAnimation.stop();
        }
        // The duration is set again for every turn, since the cached animation keeps its first
        // duration otherwise.
        valueAnimation.setDuration(during);
        valueAnimation.ofDouble(origin_rotateAngle, target_rotate);
        valueAnimation.start();
    }


}
