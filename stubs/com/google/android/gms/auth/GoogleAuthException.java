// Plain stand-in for Google Play services' sign-in failure (what GoogleAuthUtil throws).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
