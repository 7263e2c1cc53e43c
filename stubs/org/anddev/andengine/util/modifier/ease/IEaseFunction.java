/* Stand-in for AndEngine's (GLES1) IEaseFunction: the share of a move done after some of its duration. See README. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
