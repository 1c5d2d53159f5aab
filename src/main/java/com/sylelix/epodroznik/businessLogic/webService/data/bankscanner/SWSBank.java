/*
 * Serializable bean of six string properties describing one bank entry; a new instance starts with
 * every field null, and each setter stores its argument as given, with no checks or trimming.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.bankscanner;

import java.io.Serializable;

public class SWSBank implements Serializable {
	
	/**
	 * The explicit version id keeps serialized forms compatible across recompiles; change it only
	 * to reject instances serialized earlier.
	 */
	private static final long	serialVersionUID	= 5573755274240596553L;
	
	private String				casualName;
	private String				fullName;
	private String				code;
	private String				loginPage;
	private String              loginPageMobile;
	private String				pictureUrl;
	
	/**
	 * No-argument constructor sets nothing, so every property reads null until its setter is
	 * called.
	 */
	public SWSBank() {
	}
	
	public String getCasualName() {
		return casualName;
	}
	
	public void setCasualName(String casualName) {
		this.casualName = casualName;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getLoginPage() {
		return loginPage;
	}
	
	public void setLoginPage(String loginPage) {
		this.loginPage = loginPage;
	}

    public void setLoginPageMobile(String loginPageMobile) {
        this.loginPageMobile = loginPageMobile;
    }

    public String getLoginPageMobile() {
        return loginPageMobile;
    }

    public String getPictureUrl() {
		return pictureUrl;
	}
	
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
