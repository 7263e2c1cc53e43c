/* Stand-in for AndEngine's (GLES1) ScrollDetector: fed the touches, it reports each move of a finger
 * once it has gone further than pTriggerScrollMinimumDistance from where it landed. See README. */
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
	private final float mTriggerScrollMinimumDistance;
	private final IScrollDetectorListener mListener;
	private boolean mTriggered;
	private float mLastX, mLastY;

	public ScrollDetector(final float pTriggerScrollMinimumDistance, final IScrollDetectorListener pListener) {
		mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
		mListener = pListener;
	}

	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		if (pSceneTouchEvent.isActionDown()) {
			mTriggered = false;
			mLastX = x;
			mLastY = y;
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE && (mTriggered || Math.hypot(x - mLastX, y - mLastY) > mTriggerScrollMinimumDistance)) {
			mTriggered = true;
			mListener.onScroll(this, pSceneTouchEvent, x - mLastX, y - mLastY);
			mLastX = x;
			mLastY = y;
		}
		return true;
	}

	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}
}
