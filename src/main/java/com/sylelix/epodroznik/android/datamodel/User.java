/*
 * Combines a UserInfo with a list of role strings; both start null, and the list reference is
 * stored and returned as given, so callers share it.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

	private static final long serialVersionUID = 5382264971045516872L;

	private UserInfo userInfo;
	private List<String> roles;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}
}
