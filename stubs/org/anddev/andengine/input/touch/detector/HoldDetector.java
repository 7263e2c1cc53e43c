/* Stand-in for AndEngine's (GLES1) HoldDetector: fed the touches, and updated by the scene, it reports
 * a finger kept down near where it landed, every pTimeBetweenUpdates seconds once pTriggerHoldMinimumMilliseconds
 * have passed, and the end of each touch. See README. */
package org.anddev.andengine.input.touch.detector;

import android.os.SystemClock;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.input.touch.TouchEvent;

public class HoldDetector implements IUpdateHandler {
	private final long mTriggerHoldMinimumMilliseconds;
	private final float mTriggerHoldMaximumDistance, mTimeBetweenUpdates;
	private final IHoldDetectorListener mListener;
	private boolean mDown, mMaximumDistanceExceeded;
	private long mDownTime;
	private float mDownX, mDownY, mHoldX, mHoldY, mSecondsSinceUpdate;

	public HoldDetector(final long pTriggerHoldMinimumMilliseconds, final float pTriggerHoldMaximumDistance, final float pTimeBetweenUpdates, final IHoldDetectorListener pListener) {
		mTriggerHoldMinimumMilliseconds = pTriggerHoldMinimumMilliseconds;
		mTriggerHoldMaximumDistance = pTriggerHoldMaximumDistance;
		mTimeBetweenUpdates = pTimeBetweenUpdates;
		mListener = pListener;
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		mHoldX = pSceneTouchEvent.getX();
		mHoldY = pSceneTouchEvent.getY();
		if (pSceneTouchEvent.isActionDown()) {
			mDown = true;
			mMaximumDistanceExceeded = false;
			mDownTime = SystemClock.uptimeMillis();
			mDownX = mHoldX;
			mDownY = mHoldY;
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			mMaximumDistanceExceeded |= Math.hypot(mHoldX - mDownX, mHoldY - mDownY) > mTriggerHoldMaximumDistance;
		} else if (mDown) {
			mDown = false;
			mListener.onHoldFinished(this, SystemClock.uptimeMillis() - mDownTime, mHoldX, mHoldY);
		}
		return true;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mSecondsSinceUpdate += pSecondsElapsed;
		if (mSecondsSinceUpdate < mTimeBetweenUpdates) return;
		mSecondsSinceUpdate = 0;
		final long held = SystemClock.uptimeMillis() - mDownTime;
		if (mDown && !mMaximumDistanceExceeded && held >= mTriggerHoldMinimumMilliseconds) mListener.onHold(this, held, mHoldX, mHoldY);
	}

	@Override
	public void reset() {
		mDown = false;
	}

	public interface IHoldDetectorListener {
		void onHold(HoldDetector pHoldDetector, long pHoldTimeMilliseconds, float pHoldX, float pHoldY);

		void onHoldFinished(HoldDetector pHoldDetector, long pHoldTimeMilliseconds, float pHoldX, float pHoldY);
	}
}
