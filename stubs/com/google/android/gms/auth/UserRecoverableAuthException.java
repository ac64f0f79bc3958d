// Plain stand-in for Google Play services' sign-in failure that the user can mend through an
// intent; the GoogleAuthUtil stand-in never throws it, GoogleAccountCredential catches it.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
