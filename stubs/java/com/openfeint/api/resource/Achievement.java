// Stand-in for an OpenFeint achievement: unlock keeps the unlocked ids here, where OpenFeint's
// server kept them, and answers whether this unlock is new.
package com.openfeint.api.resource;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
	private static final Set<String> unlocked = new HashSet<String>();

	final String resourceID;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	public void unlock(UnlockCB cb) {
		boolean newUnlock = unlocked.add(resourceID);
		Log.i("OpenFeint", "unlock " + resourceID + " new " + newUnlock);
		cb.onSuccess(newUnlock);
	}

	public abstract static class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);
	}
}
