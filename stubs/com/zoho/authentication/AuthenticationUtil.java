package com.zoho.authentication;

import java.util.List;

/**
 * STAND-IN for the sign-in service's AuthenticationUtil, which is not this project's.
 * Nobody is signed in until a caller (a test, the example) calls signIn; the current user is
 * the one signed in last.
 */
public final class AuthenticationUtil {

	private static final SignedInUsers USERS = new SignedInUsers();

	public static void signIn(long accountID, String loginName, long userID, String... roles) {
		USERS.signIn(accountID, loginName, userID, roles);
	}

	public static void signOut() {
		USERS.signOut();
	}

	public static boolean isUserAuthenticated() {
		return USERS.isUserAuthenticated();
	}

	public static Long getAccountID() {
		return USERS.getAccountID();
	}

	public static String getLoginName() {
		return USERS.getLoginName();
	}

	public static Long getUserID() {
		return USERS.getUserID();
	}

	public static List<Long> getAccountIDs(List<String> roles) {
		return USERS.getAccountIDs(roles);
	}
}
