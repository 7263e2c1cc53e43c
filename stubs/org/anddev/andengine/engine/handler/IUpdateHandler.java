/* Stand-in for AndEngine's (GLES1) IUpdateHandler: called on every engine update. See README. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
