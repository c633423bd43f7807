package com.zoho.authentication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN, not the sign-in service: the users that a caller signed in on this machine, held by
 * each of the two sign-in stand-ins. The current user is the one signed in last.
 */
public final class SignedInUsers {

	private final Map<Long, List<String>> rolesByAccountID = new LinkedHashMap<>();
	private Long accountID;
	private String loginName;
	private Long userID;

	public synchronized void signIn(long accountID, String loginName, long userID, String... roles) {
		this.accountID = accountID;
		this.loginName = loginName;
		this.userID = userID;
		rolesByAccountID.put(accountID, Arrays.asList(roles));
	}

	public synchronized void signOut() {
		accountID = null;
		loginName = null;
		userID = null;
		rolesByAccountID.clear();
	}

	public synchronized boolean isUserAuthenticated() {
		return accountID != null;
	}

	public synchronized Long getAccountID() {
		return accountID;
	}

	public synchronized String getLoginName() {
		return loginName;
	}

	public synchronized Long getUserID() {
		return userID;
	}

	/**
	 * The signed-in accounts that hold one of the roles.
	 */
	public synchronized List<Long> getAccountIDs(List<String> roles) {
		List<Long> accountIDs = new ArrayList<>();
		rolesByAccountID.forEach((account, held) -> {
			if (!Collections.disjoint(held, roles)) {
				accountIDs.add(account);
			}
		});
		return accountIDs;
	}
}
