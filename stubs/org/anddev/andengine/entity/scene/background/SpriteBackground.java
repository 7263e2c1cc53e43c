/* Stand-in for AndEngine's (GLES1) SpriteBackground: the entity behind the scene. See README. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.Entity;

public class SpriteBackground {
	protected Entity mEntity;

	public SpriteBackground(final Entity pEntity) {
		mEntity = pEntity;
	}
}
