// Stand-in for an OpenFeint score: submitTo keeps the best score of each leaderboard here, where
// OpenFeint's server kept it, and answers whether it is a new high score.
package com.openfeint.api.resource;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Score {
	private static final Map<String, Long> best = new HashMap<String, Long>();

	final long score;
	final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb, boolean silently) {
		Long old = best.get(leaderboard.resourceID);
		boolean newHighScore = old == null || score > old;
		if (newHighScore)
			best.put(leaderboard.resourceID, score);
		Log.i("OpenFeint", "score " + score + " \"" + displayText + "\" on " + leaderboard.resourceID + " new high score " + newHighScore);
		cb.onSuccess(newHighScore);
	}

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);
	}
}
