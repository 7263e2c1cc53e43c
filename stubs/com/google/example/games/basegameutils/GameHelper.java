/* Stand-in for the Play Games sign-in helper (a sign-in service, not rebuilt): a sign-in the player
 * asks for succeeds at once as a local player and tells the listener. See README. */
package com.google.example.games.basegameutils;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	private final GoogleApiClient mClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private boolean mSignedIn;

	public void setup(final GameHelperListener pListener) { mListener = pListener; }
	public boolean isSignedIn() { return mSignedIn; }
	public GoogleApiClient getApiClient() { return mClient; }

	public void beginUserInitiatedSignIn() {
		mSignedIn = true;
		mListener.onSignInSucceeded();
	}

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}
}
