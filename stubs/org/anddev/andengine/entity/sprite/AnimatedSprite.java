/* Stand-in for AndEngine's (GLES1) AnimatedSprite: one tile of a tiled region at a time, stepped by
 * engine updates through the given frame durations. See README. */
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private long[] mFrameDurations;
	private boolean mLoop, mRunning;
	private int mCurrentTileIndex;
	private float mFrameMilliseconds;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
		mTileCount = pTiledTextureRegion.getTileCount();
	}


	public void animate(final long pFrameDurationEach) { animate(pFrameDurationEach, true); }

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		final long[] durations = new long[mTileCount];
		Arrays.fill(durations, pFrameDurationEach);
		animate(durations, pLoop);
	}

	/** One duration a tile. */
	public void animate(final long[] pFrameDurations) { animate(pFrameDurations, true); }

	/**
	 * Private here and returning nothing, whereas AndEngine's animate methods, including this
	 * array-and-loop form, are public and return the sprite; so a non-looping run with per-tile
	 * durations cannot be asked for.
	 */
	private void animate(final long[] pFrameDurations, final boolean pLoop) {
		if (pFrameDurations.length != mTileCount) throw new IllegalArgumentException(pFrameDurations.length + " durations for " + mTileCount + " tiles");
		mFrameDurations = pFrameDurations;
		mLoop = pLoop;
		mCurrentTileIndex = 0;
		mFrameMilliseconds = 0;
		mRunning = true;
	}

	public void stopAnimation() { mRunning = false; }

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mRunning) return;
		mFrameMilliseconds += pSecondsElapsed * 1000;
		while (mRunning && mFrameMilliseconds >= mFrameDurations[mCurrentTileIndex]) {
			mFrameMilliseconds -= mFrameDurations[mCurrentTileIndex];
			if (mCurrentTileIndex < mTileCount - 1) mCurrentTileIndex++;
			else if (mLoop) mCurrentTileIndex = 0;
			else mRunning = false;
		}
	}
}
