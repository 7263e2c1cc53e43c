/* Stand-in for AndEngine's (GLES1) EaseElasticInOut: springs out of the start and into the end. See README. */
package org.anddev.andengine.util.modifier.ease;

public class EaseElasticInOut implements IEaseFunction {
	private static final EaseElasticInOut INSTANCE = new EaseElasticInOut();

	public static EaseElasticInOut getInstance() { return INSTANCE; }

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = 2 * pSecondsElapsed / pDuration - 1;
		if (t <= -1 || t >= 1) return t <= -1 ? 0 : 1;
		final double spring = Math.sin((t - 0.1125) * 2 * Math.PI / 0.45) / 2;
		return (float) (t < 0 ? -Math.pow(2, 10 * t) * spring : Math.pow(2, -10 * t) * spring + 1);
	}
}
