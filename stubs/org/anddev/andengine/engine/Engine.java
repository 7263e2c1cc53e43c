/* Stand-in for AndEngine's (GLES1) Engine: while started it updates the scene and the camera's HUD on
 * the main looper, with what runOnUpdateThread queued first, and it hands a touch on the game's view to
 * the HUD's touch areas, then the scene's, at camera coordinates. Nothing is drawn. See README. */
package org.anddev.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements Runnable {
	private static final long FRAME_MILLISECONDS = 16;
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	public Engine(final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() { return mCamera; }
	public void setScene(final Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public SoundManager getSoundManager() { return mSoundManager; }

	public void start() {
		if (mRunning) return;
		mRunning = true;
		mLastTick = SystemClock.uptimeMillis();
		mHandler.postDelayed(this, FRAME_MILLISECONDS);
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(this);
	}

	@Override
	public void run() {
		final long now = SystemClock.uptimeMillis();
		onUpdate((now - mLastTick) / 1000f);
		mLastTick = now;
		if (mRunning) mHandler.postDelayed(this, FRAME_MILLISECONDS);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) { mUpdateThreadRunnables.add(pRunnable); }
	}

	private void onUpdate(final float pSecondsElapsed) {
		final Runnable[] queued;
		synchronized (mUpdateThreadRunnables) {
			queued = mUpdateThreadRunnables.toArray(new Runnable[0]);
			mUpdateThreadRunnables.clear();
		}
		for (final Runnable r : queued) r.run();
		if (mScene != null) mScene.onUpdate(pSecondsElapsed);
		if (mCamera.getHUD() != null) mCamera.getHUD().onUpdate(pSecondsElapsed);
	}

	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		// This only scales view pixels to camera units; AndEngine's Camera also adds its own left
		// and top edge, which this stub's Camera never stores, so the touches map as they would in
		// AndEngine only for a camera at 0,0.
		final TouchEvent touch = new TouchEvent(pEvent.getX() * mCamera.getWidth() / pView.getWidth(), pEvent.getY() * mCamera.getHeight() / pView.getHeight(), pEvent.getActionMasked());
		final boolean taken = mCamera.getHUD() != null && mCamera.getHUD().onSceneTouchEvent(touch);
		if (!taken && mScene != null) mScene.onSceneTouchEvent(touch);
		return true;
	}
}
