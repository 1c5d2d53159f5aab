/*
 * Pairs a web-service user, built by the superclass from the non-free areas and the user info,
 * with a system user id. The id is not checked, may be null and can be replaced later through its
 * setter.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * User data extended with the system user identifier
 * 
 */
public class PWSUserFullData extends PWSUser
{

    private Long systemUserId;

    public PWSUserFullData(PListImpl<PWSRolePrincipal> nonFreeAreas, PWSUserInfo pwsUserInfo, Long systemUserId)
    {
        super(nonFreeAreas, pwsUserInfo);
        this.systemUserId = systemUserId;
    }

    public Long getSystemUserId()
    {
        return systemUserId;
    }

    public void setSystemUserId(Long systemUserId)
    {
        this.systemUserId = systemUserId;
    }

}
