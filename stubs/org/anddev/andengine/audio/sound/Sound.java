/* Stand-in for AndEngine's (GLES1) Sound: a sound loaded in the engine's SoundPool. See README. */
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		mSoundManager = pSoundManager;
		mSoundID = pSoundID;
	}

	public void play() { mSoundManager.getSoundPool().play(mSoundID, 1, 1, 1, 0, 1); }
}
