/* Stand-in for AndEngine's (GLES1) SoundManager: the engine's SoundPool. See README. */
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

	public SoundPool getSoundPool() { return mSoundPool; }
}
