/* Stand-in for AndEngine's (GLES1) ITimerCallback. See README. */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
