/* Stand-in for AndEngine's (GLES1) MoveModifier: moves its entity from one point to another over its
 * duration along an ease function. See README. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier {
	private final float mDuration, mFromX, mToX, mFromY, mToY;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
		mEaseFunction = pEaseFunction;
	}

	/** Returns true once the move is finished. */
	public boolean onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
		final float p = mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		pEntity.setPosition(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
		return mSecondsElapsed >= mDuration;
	}
}
