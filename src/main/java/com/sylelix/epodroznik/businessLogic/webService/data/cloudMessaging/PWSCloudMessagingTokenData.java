/*
 * Pairs a project name with a token string in a serializable bean; both are null until set, and
 * nothing ties one value to the other.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.cloudMessaging;

import java.io.Serializable;

public class PWSCloudMessagingTokenData implements Serializable {

	private String projectName;
	private String token;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
