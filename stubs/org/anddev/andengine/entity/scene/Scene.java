/* Stand-in for AndEngine's (GLES1) Scene: touch areas, update handlers, a background and a touch
 * listener for what no area takes. See README. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<Entity> mTouchAreas = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private SpriteBackground mBackground;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene() {
		super(0, 0, 0, 0);
	}

	public void registerTouchArea(final Entity pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(final Entity pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public void registerUpdateHandler(final IUpdateHandler pHandler) { mUpdateHandlers.add(pHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pHandler) { return mUpdateHandlers.remove(pHandler); }
	/**
	 * This gives null until setBackground is called, unlike AndEngine's Scene, which starts with a
	 * black ColorBackground.
	 */
	public SpriteBackground getBackground() { return mBackground; }
	public void setBackground(final SpriteBackground pBackground) { mBackground = pBackground; }
	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }

	/** The touch goes to the areas under it in the order they were registered, until one takes it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		for (final Entity area : mTouchAreas.toArray(new Entity[0])) {
			final float[] local = area.convertSceneToLocalCoordinates(x, y);
			final boolean under = local[0] >= 0 && local[0] < area.getWidth() && local[1] >= 0 && local[1] < area.getHeight();
			if (under && area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) return true;
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : mUpdateHandlers.toArray(new IUpdateHandler[0])) handler.onUpdate(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
