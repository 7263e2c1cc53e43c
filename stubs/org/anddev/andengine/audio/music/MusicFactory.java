/* Stand-in for AndEngine's (GLES1) MusicFactory: music from a raw resource. See README. */
package org.anddev.andengine.audio.music;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicFactory {
	public static Music createMusicFromResource(final Context pContext, final int pMusicResID) {
		final MediaPlayer mediaPlayer = MediaPlayer.create(pContext, pMusicResID);
		if (mediaPlayer == null) throw new IllegalArgumentException("No music resource " + pMusicResID);
		return new Music(mediaPlayer);
	}
}
