/* Stand-in for AndEngine's (GLES1) Entity, written from this game's calls: position, size, scale and
 * its centre, colour, visibility, children and modifiers. Nothing is drawn. See README. */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.input.touch.TouchEvent;

public class Entity {
	protected float mX, mY, mWidth, mHeight, mScale = 1, mScaleCenterX, mScaleCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<MoveModifier> mModifiers = new ArrayList<MoveModifier>();

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		setScaleCenter(pWidth / 2, pHeight / 2);
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getBaseWidth() { return mWidth; }
	public float getBaseHeight() { return mHeight; }
	public float getWidthScaled() { return mWidth * mScale; }
	public float getHeightScaled() { return mHeight * mScale; }
	public float getRed() { return mRed; }
	public boolean isVisible() { return mVisible; }
	public int getChildCount() { return mChildren.size(); }
	public Entity getChild(final int pIndex) { return mChildren.get(pIndex); }

	public void setPosition(final float pX, final float pY) { mX = pX; mY = pY; }
	public void setScale(final float pScale) { mScale = pScale; }
	public void setScaleCenter(final float pX, final float pY) { mScaleCenterX = pX; mScaleCenterY = pY; }
	public void setVisible(final boolean pVisible) { mVisible = pVisible; }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { setColor(pRed, pGreen, pBlue, mAlpha); }

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public void attachChild(final Entity pEntity) {
		pEntity.mParent = this;
		mChildren.add(pEntity);
		pEntity.onAttached();
	}

	public boolean detachChild(final Entity pEntity) {
		if (!mChildren.remove(pEntity)) return false;
		pEntity.mParent = null;
		return true;
	}

	public void onAttached() { }

	/** Puts the entity back for reuse; subclasses say what that means for them. */
	public void reset() { mModifiers.clear(); }

	public void registerEntityModifier(final MoveModifier pModifier) { mModifiers.add(pModifier); }

	/** Touch areas override this; true means the touch was used. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** Scene coordinates to this entity's own, through its parents' positions and scales. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		// Only the parents' positions and scales are undone here, around each scale centre;
		// AndEngine's conversion also undoes rotation, so a rotated entity maps touches
		// differently in this stub.
		final float[] p = mParent == null ? new float[] {pX, pY} : mParent.convertSceneToLocalCoordinates(pX, pY);
		p[0] = mScaleCenterX + (p[0] - mX - mScaleCenterX) / mScale;
		p[1] = mScaleCenterY + (p[1] - mY - mScaleCenterY) / mScale;
		return p;
	}

	public void onUpdate(final float pSecondsElapsed) { onManagedUpdate(pSecondsElapsed); }

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final MoveModifier m : new ArrayList<MoveModifier>(mModifiers)) if (m.onUpdate(pSecondsElapsed, this)) mModifiers.remove(m);
		for (int i = 0; i < mChildren.size(); i++) mChildren.get(i).onUpdate(pSecondsElapsed);
	}
}
