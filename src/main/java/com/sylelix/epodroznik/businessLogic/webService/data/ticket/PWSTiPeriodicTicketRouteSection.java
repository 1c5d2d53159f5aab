/*
 * Describes one section of a periodic ticket route: the bus course, start and end codes each with
 * a zone flag, and a section type. PWSTiPeriodicTicketLineInfo holds a list of these. The
 * accessors store and return values without checks.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSEnumParam;

import java.io.Serializable;

/**
 * Class representing a informations about periodic ticket route section within ePodroznik domain of integration with external systems.
 */
public class PWSTiPeriodicTicketRouteSection implements Serializable
{
    private static final long serialVersionUID = 4865286111681662545L;
    /**
     * PWSTiBusCourse kept by reference; it may be null.
     */
    private PWSTiBusCourse course;
    private Long fromCode;
    /**
     * fromZone and toZone are stored beside fromCode and toCode and set separately. As Booleans,
     * null is a third state apart from false.
     */
    private Boolean fromZone;
    private Long toCode;
    private Boolean toZone;
    private PWSEnumParam type;

    public PWSEnumParam getType()
    {
        return type;
    }

    public void setType(PWSEnumParam type)
    {
        this.type = type;
    }

    public PWSTiBusCourse getCourse()
    {
        return course;
    }

    public void setCourse(PWSTiBusCourse course)
    {
        this.course = course;
    }

    public Long getFromCode()
    {
        return fromCode;
    }

    public void setFromCode(Long fromCode)
    {
        this.fromCode = fromCode;
    }

    public Boolean getFromZone()
    {
        return fromZone;
    }

    public void setFromZone(Boolean fromZone)
    {
        this.fromZone = fromZone;
    }

    public Long getToCode()
    {
        return toCode;
    }

    public void setToCode(Long toCode)
    {
        this.toCode = toCode;
    }

    public Boolean getToZone()
    {
        return toZone;
    }

    public void setToZone(Boolean toZone)
    {
        this.toZone = toZone;
    }

}
