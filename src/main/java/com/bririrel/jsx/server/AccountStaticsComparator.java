/*
 * Orders AccountStatics by getPercent for the role fixed at construction, highest percent first; a
 * null on either side counts as equal.
 */
package com.bririrel.jsx.server;

import com.bririrel.jsx.domain.AccountStatics;

import java.util.Comparator;

public class AccountStaticsComparator implements Comparator<AccountStatics> {
	private boolean isTeacher;

	public AccountStaticsComparator(boolean isTeacher) {
		this.isTeacher = isTeacher;
	}

	public int compare(AccountStatics one, AccountStatics two) {
		if (one == null || two == null) {
			return 0;
		}
		// Subtracting first from second gives a negative result when one has the larger percent,
		// so it sorts ahead.
		return two.getPercent(isTeacher) - one.getPercent(isTeacher);
	}
}
