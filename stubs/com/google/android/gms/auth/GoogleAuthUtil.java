// Plain stand-in for Google Play services' sign-in (GoogleAuthUtil): no sign-in service is
// rebuilt. GoogleAccountCredential asks it for the picked account's token, which here is made up
// from the account name; the replacement Drive server (stubs/drive) takes any bearer token.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {
	}

	/** A token for the account; fails when no account was picked. */
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		if (accountName == null) {
			throw new GoogleAuthException("no account picked");
		}
		return "stand-in." + accountName;
	}

	/** Made-up tokens are never stored, so there is nothing to clear. */
	public static void clearToken(Context context, String token) throws GoogleAuthException {
	}
}
