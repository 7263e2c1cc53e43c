/* Stand-in for Google Play services' GoogleApiClient (a sign-in service, not rebuilt): the local
 * player's scores and achievements, kept while the app runs. See README. */
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.TreeSet;

public class GoogleApiClient {
	/** The best (lowest) score a leaderboard, by leaderboard id. */
	public final HashMap<String, Long> scores = new HashMap<String, Long>();
	public final TreeSet<String> unlockedAchievements = new TreeSet<String>();
}
