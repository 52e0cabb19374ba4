package com.tencent.tar.internal;

import android.util.Log;

/**
 * Tracks per-frame processing time and FPS over windows of 30 frames, plus one-time timestamps for
 * the first frame, the first valid frame and the first plane.
 */
public class PerformanceMeter {
	private long _first_frame_time = 0L;
	private long _first_valid_frame_time = 0L;
	private long _first_plane_frame_time = 0L;
	private long _frame_count;
	private long _frame_dropped;
	private float _fps;
	private float _ave_frame_time_consuming;
	private long __time_tick_start;
	private long __total_time_between_30_frames = 0L;
	private long __in_time_record_frame_count = 0L;
	private long __time_tick_end;
	private long __fps_record_start_time = 0L;

	public void recordOneFrameStart() {
		__time_tick_start = System.currentTimeMillis();
	}

	public void recordOneFrameEnd(boolean enable) {
		__time_tick_end = System.currentTimeMillis();
		// A count of 0 starts a new window, timed from the start of the current frame.
		if (__in_time_record_frame_count == 0) {
			__total_time_between_30_frames = 0L;
			__in_time_record_frame_count = 0L;
			__fps_record_start_time = __time_tick_start;
		}
		__in_time_record_frame_count += 1L;
		__total_time_between_30_frames += (__time_tick_end - __time_tick_start);
		// fps and the average update only once per 30 frames and stay 0 until the first window
		// completes.
		if (__in_time_record_frame_count >= 30L) {
			// Wall time from the window's first start to its last end, including the gaps between
			// frames. Example: 30 frames over 1000 ms gives fps 30; if each frame took 20 ms, the
			// average is 20 ms.
			float duration = __time_tick_end - __fps_record_start_time;
			_fps = 1000.0f / (1.0f * duration / __in_time_record_frame_count);
			_ave_frame_time_consuming = 1.0f * __total_time_between_30_frames / __in_time_record_frame_count;
			__in_time_record_frame_count = 0L;

			if(enable){
				Log.d("TIME_CONSUME", "Native Frame Processing Average time = " + this.frameAveConsumingTimeMillis() + "ms");
				Log.d("TIME_CONSUME", "Fps = " + String.format("%.2f", this.fps()));
			}
		}
		// Counts every frame, whether or not it closed a window.
		_frame_count += 1L;
	}

	/**
	 * Record the frame has been dropped by the system
	 */
	public void dropFrame() {
		_frame_dropped += 1L;
	}

	/**
	 * Reset all states to initialize states
	 */
	public void reset() {
		// The 30-frame window and the tick times are not cleared, so a partly filled window
		// carries over a reset.
		_first_frame_time = 0L;
		_first_valid_frame_time = 0L;
		_first_plane_frame_time = 0L;
		_frame_count = 0L;
		_frame_dropped = 0L;
		_fps = 0.0f;
		_ave_frame_time_consuming = 0.0f;
	}

	/**
	 * Received one frame totally
	 */
	public void oneFrame() {
		// 0 means "not yet recorded" for all three first-time fields.
		if(_first_frame_time == 0L){
			_first_frame_time = System.currentTimeMillis();
			Log.d(TAG, "TAR_LOG_ANALYZE:KP_FIRST_FRAME");
		}
	}

	/**
	 * Received one valid frame
	 */
	public void validFrame(boolean enable) {
		if(_first_valid_frame_time == 0L){
			_first_valid_frame_time = System.currentTimeMillis();
			Log.d(TAG, "TAR_LOG_ANALYZE:KP_INIT_FINISH");
			if(enable){
				// The timing is in seconds, so * 1000 logs milliseconds.
				Log.d("TIME_CONSUME", "Initialize used " + String.format("%.2f", this.systemInitializingTiming() * 1000) + "ms");
			}
		}
	}

	/**
	 * Received one frame has detected a plane
	 */
	public void validPlane(boolean enable) {
		if(_first_plane_frame_time == 0L){
			_first_plane_frame_time = System.currentTimeMillis();
			Log.d(TAG, "TAR_LOG_ANALYZE:KP_PLANE_DETECTED");
			if(enable){
				Log.d("TIME_CONSUME", "First plane after initializing used " + String.format("%.2f", this.systemFirstPlaneTiming() * 1000) + "ms");
			}
		}
	}

	/**
	 * Get the duration between the first frame and the first valid frame
	 * @return the duration time in seconds , return value could be 0 or below.
	 */
	public float systemInitializingTiming() {
		// Negative if validFrame has not run yet, since its unset time is 0.
		return (float)(_first_valid_frame_time - _first_frame_time) / 1000f;
	}

	/**
	 * Get the duration between the first frame and the first frame which has detected a plane
	 * @return the duration time in seconds , return value could be 0 or below.
	 */
	public float systemFirstPlaneTiming() {
		return (float)(_first_plane_frame_time - _first_frame_time) / 1000f;
	}

	/**
	 * Get current calculated average FPS
	 */
	public float fps() {
		return _fps;
	}

	/**
	 * Get average time consuming of processing one frame
	 * @return average consuming time in milliseconds
	 */
	public float frameAveConsumingTimeMillis() {
		return _ave_frame_time_consuming;
	}

	/**
	 * Get the dropped frames count since last reset()
	 */
	public long frameDropped() {
		return _frame_dropped;
	}

	/**
	 * Get the total received frame count since last reset()
	 */
	public long frameCount(){
		return _frame_count;
	}

	/**
	 * Get the duration between the first frame and the end of the last recorded frame
	 * @return in milliseconds
	 */
	public long durationSinceReset(){
		// __time_tick_end survives reset(), so right after a reset this can use a tick from before
		// it.
		return __time_tick_end - _first_frame_time;
	}

	public static final String TAG = PerformanceMeter.class.getSimpleName();
}
