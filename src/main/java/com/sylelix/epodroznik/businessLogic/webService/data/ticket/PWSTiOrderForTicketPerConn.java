/*
 * Holds the per-connection part of a ticket order: which connection, its go date and whole-journey
 * date, and a PWSTiStickId. PWSTiOrderForTicket keeps one of these for each connection in
 * ordersPerConnection. It mirrors the date pair of the ticket order at connection level, and
 * nothing here ties the two together.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

import java.io.Serializable;
import java.util.Date;

/**
 * Class represents a Order for ticket per connection (for all connections of ticket).
 */
public class PWSTiOrderForTicketPerConn implements Serializable
{

    private static final long serialVersionUID = -5023665677154103921L;
    /**
     * Boxed Long, null until set. Nothing here checks it against any connection list.
     */
    private Long connectionId;
    private Date goDate;
    /**
     * A mutable Date stored by reference, like goDate above.
     */
    private Date connectionDate;
    private PWSTiStickId stickId;

    public Date getGoDate()
    {
        return goDate;
    }

    public void setGoDate(Date goDate)
    {
        this.goDate = goDate;
    }

    /**
     * Data całej podróży (dla przejazdów wielogodzinnych między dniami)
     */
    public Date getConnectionDate()
    {
        return connectionDate;
    }

    public void setConnectionDate(Date connectionDate)
    {
        this.connectionDate = connectionDate;
    }

    public PWSTiStickId getStickId()
    {
        return stickId;
    }

    public void setStickId(PWSTiStickId stickId)
    {
        this.stickId = stickId;
    }

    public Long getConnectionId()
    {
        return connectionId;
    }

    public void setConnectionId(Long connectionId)
    {
        this.connectionId = connectionId;
    }

}
