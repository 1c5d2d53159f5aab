/*
 * Mutable description of a bank as four strings: name, web URL, logo URL and code. Each starts
 * null and is set separately, with no format check on the URLs.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.io.Serializable;

public class MBank implements Serializable {

	private static final long serialVersionUID = -2719432207851406835L;

	private String name;

	private String webUrl;

	private String logoUrl;

	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
