/*
 * Describes one line covered by a periodic ticket: its type, a validity window and the route
 * sections it consists of. PWSTiPeriodicTicketLinesInfo holds a list of these, and each section is
 * a PWSTiPeriodicTicketRouteSection. The bean only stores references.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PListImpl;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;
import java.util.Date;

/**
 * Class representing a informations about single line of periodic ticket within ePodroznik domain of integration with external systems.
 */
public class PWSTiPeriodicTicketLineInfo implements Serializable
{

    private static final long serialVersionUID = 5048576181408142371L;
    private PWSEnumParam type;
    /**
     * The from and to times are separate mutable Dates with no order check; a window that ends
     * before it starts is stored as given.
     */
    private Date vaildFromTime;
    private Date vaildToTime;
    /**
     * Kept by reference and may be null or empty.
     */
    private PListImpl<PWSTiPeriodicTicketRouteSection> sections;

    public PListImpl<PWSTiPeriodicTicketRouteSection> getSections()
    {
        return sections;
    }

    public void setSections(PListImpl<PWSTiPeriodicTicketRouteSection> sections)
    {
        this.sections = sections;
    }

    public PWSEnumParam getType()
    {
        return type;
    }

    public void setType(PWSEnumParam type)
    {
        this.type = type;
    }

    public Date getVaildFromTime()
    {
        return vaildFromTime;
    }

    public void setVaildFromTime(Date vaildFromTime)
    {
        this.vaildFromTime = vaildFromTime;
    }

    public Date getVaildToTime()
    {
        return vaildToTime;
    }

    public void setVaildToTime(Date vaildToTime)
    {
        this.vaildToTime = vaildToTime;
    }

}
