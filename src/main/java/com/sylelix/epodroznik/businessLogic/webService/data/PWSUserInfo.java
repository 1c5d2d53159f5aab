/*
 * Serializable carrier for the identity and client context of a web-service request: user name,
 * password credential, session id, service version, client type and version, and request locale.
 * Every field is read and written through plain getters and setters that do no validation, so a
 * caller must set whatever a consumer later needs.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

public class PWSUserInfo implements java.io.Serializable
{

	private PWSNamePrincipal username;

	private PWSPasswordCredential password;

	private PWSSessionIdPrincipal sessionId;

	private EServiceVersion version;

    /**
     * Defaults to ANDROID, so an instance built by either constructor reports that client type
     * until setWsClientType replaces it. Passing null to that setter clears the default.
     */
    private EWsClient wsClientType = EWsClient.ANDROID;
    private String wsClientVersion;
    private String requestLocale;

	public PWSUserInfo()
	{
	}

	/**
	 * Fills only the name and session id. Password, version, client version and locale stay null,
	 * while the client type keeps its ANDROID default.
	 */
	public PWSUserInfo(PWSNamePrincipal userName, PWSSessionIdPrincipal sessionId)
	{
		this.username = userName;
		this.sessionId = sessionId;
	}

	/**
	 * @return the username
	 */
	public PWSNamePrincipal getUsername()
	{
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(PWSNamePrincipal username)
	{
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public PWSPasswordCredential getPassword()
	{
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(PWSPasswordCredential password)
	{
		this.password = password;
	}

	/**
	 * @return the sessionId
	 */
	public PWSSessionIdPrincipal getSessionId()
	{
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(PWSSessionIdPrincipal sessionId)
	{
		this.sessionId = sessionId;
	}

	public EServiceVersion getVersion()
	{
		return version;
	}

	public void setVersion(EServiceVersion version)
	{
		this.version = version;
	}

    /**
     * @return the wsClientType
     */
    public EWsClient getWsClientType()
    {
        return wsClientType;
    }

    /**
     * @param wsClientType
     *            the wsClientType to set
     */
    public void setWsClientType(EWsClient wsClientType)
    {
        this.wsClientType = wsClientType;
    }

    public String getWsClientVersion()
    {
        return wsClientVersion;
    }

    public void setWsClientVersion(String wsClientVersion)
    {
        this.wsClientVersion = wsClientVersion;
        
    }

    public String getRequestLocale() {
        return requestLocale;
    }

    public void setRequestLocale(String requestLocale) {
        this.requestLocale = requestLocale;
    }
}
