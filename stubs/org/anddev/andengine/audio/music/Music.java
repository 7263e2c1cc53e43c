/* Stand-in for AndEngine's (GLES1) Music: a MediaPlayer. See README. */
package org.anddev.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private final MediaPlayer mMediaPlayer;

	Music(final MediaPlayer pMediaPlayer) {
		mMediaPlayer = pMediaPlayer;
	}

	public boolean isPlaying() { return mMediaPlayer.isPlaying(); }
	public void play() { mMediaPlayer.start(); }
	public void pause() { mMediaPlayer.pause(); }
	public void setLooping(final boolean pLooping) { mMediaPlayer.setLooping(pLooping); }
}
