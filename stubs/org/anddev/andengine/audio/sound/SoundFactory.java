/* Stand-in for AndEngine's (GLES1) SoundFactory: an asset is copied to the cache and loaded from
 * there by path. A missing asset fails here. See README. */
package org.anddev.andengine.audio.sound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) {
		final File file = new File(pContext.getCacheDir(), pAssetPath);
		file.getParentFile().mkdirs();
		try (InputStream in = pContext.getAssets().open(pAssetPath); OutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		} catch (final IOException e) {
			throw new IllegalArgumentException("No sound " + pAssetPath, e);
		}
		return new Sound(pSoundManager, pSoundManager.getSoundPool().load(file.getPath(), 1));
	}
}
