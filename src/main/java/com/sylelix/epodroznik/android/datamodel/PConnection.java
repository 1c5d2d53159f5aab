/*
 * Describes a connection as an id, a type, a validity window and a list of legend strings. It is
 * Serializable, and its getters and setters pass values through as given.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PConnection implements Serializable
{   
    private static final long serialVersionUID = -343147282704791120L;

    private long id;
    private ConnectionType type;
    private Date validFromTimestamp;
    private Date validToTimestamp;
    private String legend;
    private List<String> legedsList;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }
    
    public ConnectionType getType()
    {
        return type;
    }
    
    public void setType(ConnectionType type)
    {
        this.type = type;
    }

    public Date getValidFromTimestamp()
    {
        return validFromTimestamp;
    }

    public Date getValidToTimestamp()
    {
        return validToTimestamp;
    }
    
    /**
     * Returns the stored list itself, not a copy, so callers share it with this object.
     */
    public List<String> getLegendList()
    {
        return legedsList;
    }

    public void setLegendList(List<String> legendList)
    {
        this.legedsList = legendList;
    }
    
    /**
     * The Date is kept by reference, so later changes made to it by the caller show up here.
     */
    public void setValidFromTimestamp(Date validFromTimestamp)
    {
        this.validFromTimestamp = validFromTimestamp;
    }

    public void setValidToTimestamp(Date validToTimestamp)
    {
        this.validToTimestamp = validToTimestamp;
    }
}
