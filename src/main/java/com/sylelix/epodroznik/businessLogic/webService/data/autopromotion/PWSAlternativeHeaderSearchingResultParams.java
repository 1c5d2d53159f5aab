/*
 * Serializable request object for the alternative-header autopromotion lookup. It carries the
 * user's connection query, the edge route ids of the results, an opaque byte payload and a
 * deprecated callback flag. All members are plain accessors with no validation, so the caller
 * fills in whatever the service reads before sending.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.autopromotion;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSResultEdgeRouteIds;
import com.sylelix.epodroznik.businessLogic.webService.data.connections.PWSConnctionsQuery;

import java.io.Serializable;

/**
 * Parameters for getting autopromotion for searching alternative header:
 * <ul>
 * <li>{@link PWSAlternativeHeaderSearchingResultParams#searchingQuery} - user
 * query for searching connections</li>
 * <li>{@link PWSAlternativeHeaderSearchingResultParams#resultsEdgeRouteIds} -
 * list of edge route identifiers</li>
 * </ul>
 * 
 */
public class PWSAlternativeHeaderSearchingResultParams implements Serializable
{

    /**
     * Fixed serialization id; changing it makes instances serialized with the current value fail
     * to deserialize into this class.
     */
    private static final long serialVersionUID = -8832501027276731777L;

    /**
     * User query for searching connections
     */
    private PWSConnctionsQuery searchingQuery;

    /**
     * Edge route identifiers
     */
    private PListImpl<PWSResultEdgeRouteIds> resultsEdgeRouteIds;

    /**
     * Deprecated along with its accessors; as a Boolean it stays null unless a caller sets it.
     */
    @Deprecated
    private Boolean callbacksNotSupported;
    
    /**
     * Opaque bytes stored and returned as the same array reference, so later writes to the array
     * by either side show through.
     */
    private byte[] dataBag;

    public PListImpl<PWSResultEdgeRouteIds> getResultsEdgeRouteIds()
    {
        return resultsEdgeRouteIds;
    }

    public void setResultsEdgeRouteIds(PListImpl<PWSResultEdgeRouteIds> resultsEdgeRouteIds)
    {
        this.resultsEdgeRouteIds = resultsEdgeRouteIds;
    }

    @Deprecated
    public Boolean getCallbacksNotSupported()
    {
        return callbacksNotSupported;
    }

    @Deprecated
    public void setCallbacksNotSupported(Boolean callbacksNotSupported)
    {
        this.callbacksNotSupported = callbacksNotSupported;
    }

    public PWSConnctionsQuery getSearchingQuery()
    {
        return searchingQuery;
    }

    public void setSearchingQuery(PWSConnctionsQuery searchingQuery)
    {
        this.searchingQuery = searchingQuery;
    }

    public byte[] getDataBag()
    {
        return dataBag;
    }

    public void setDataBag(byte[] dataBag)
    {
        this.dataBag = dataBag;
    }

    
}
