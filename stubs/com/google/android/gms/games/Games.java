/* Stand-in for Google Play Games' Games entry points (a sign-in service, not rebuilt): what the game
 * submits is kept on its client, and the leaderboards and achievements intents carry it as extras.
 * See README. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_ACHIEVEMENTS = "achievements";
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();

	public static final class LeaderboardsApi {
		/** Each leaderboard id is an extra holding its best score. */
		public Intent getAllLeaderboardsIntent(final GoogleApiClient pClient) {
			final Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
			for (final String id : pClient.scores.keySet()) intent.putExtra(id, pClient.scores.get(id).longValue());
			return intent;
		}

		public void submitScore(final GoogleApiClient pClient, final String pLeaderboardId, final long pScore) {
			pClient.scores.merge(pLeaderboardId, pScore, Math::min);
		}
	}

	public static final class AchievementsApi {
		public Intent getAchievementsIntent(final GoogleApiClient pClient) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtra(EXTRA_ACHIEVEMENTS, pClient.unlockedAchievements.toArray(new String[0]));
		}

		public void unlock(final GoogleApiClient pClient, final String pAchievementId) {
			pClient.unlockedAchievements.add(pAchievementId);
		}
	}
}
