/*
 * Serializable user made of a list of role principals and a user info object, filled through the
 * two-argument constructor or the setters.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure.
 */
public class PWSUser implements Serializable {
	
	private PListImpl<PWSRolePrincipal> roles;
	
	private PWSUserInfo userInfo;
 	
	public PWSUser() {
		
	}
	
	public PWSUser(PListImpl<PWSRolePrincipal> roles, PWSUserInfo userInfo) {
		this.roles = roles;
		this.userInfo = userInfo;
	} 

	public PListImpl<PWSRolePrincipal> getRoles() {
		return roles;
	}

	public void setRoles(PListImpl<PWSRolePrincipal> roles) {
		this.roles = roles;
	}

	public PWSUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(PWSUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
