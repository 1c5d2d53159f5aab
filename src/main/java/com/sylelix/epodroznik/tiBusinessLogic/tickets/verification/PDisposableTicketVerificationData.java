/*
 * Holds the fields read back from a disposable ticket for checking. These are the passenger's name
 * and surname, an EPTiDocType with its document value, two dates, nrKursu, start and end stop
 * names, a set of place groups, a ticket number and verCode. Every member is a field with a getter
 * and a setter taking a prefixed argument, so nothing is derived or validated here.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.verification;

import com.sylelix.epodroznik.tiBusinessLogic.tickets.impl.EPTiDocType;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Data of a disposable ticket encoded in its QR code for verification.
 */
public class PDisposableTicketVerificationData implements Serializable
{
	private String name;
	private String surname;
	private EPTiDocType docType;
	private String idDocValue;
	/**
	 * goDate and connDate are separate Date fields held by reference; the bean does not relate or
	 * order them.
	 */
	private Date goDate;
	private Date connDate;
	private String nrKursu;
	private String fromStop;
	private String toStop;
	/**
	 * A Set, so whether two place groups count as duplicates depends on equals and hashCode of
	 * PDisposableTicketPlacesData; the setter keeps the given set itself.
	 */
	private Set<PDisposableTicketPlacesData> placesGroups;
	private String ticketNo;
	private String verCode;

	public String getName()
	{
		return name;
	}

	public void setName(String aName)
	{
		name = aName;
	}

	public String getSurname()
	{
		return surname;
	}

	public void setSurname(String aSurname)
	{
		surname = aSurname;
	}

	public EPTiDocType getDocType()
	{
		return docType;
	}

	public void setDocType(EPTiDocType aDocType)
	{
		docType = aDocType;
	}

	public String getIdDocValue()
	{
		return idDocValue;
	}

	public void setIdDocValue(String aIdDocValue)
	{
		idDocValue = aIdDocValue;
	}

	public Date getGoDate()
	{
		return goDate;
	}

	public void setGoDate(Date aGoDate)
	{
		goDate = aGoDate;
	}

	public Date getConnDate()
	{
		return connDate;
	}

	public void setConnDate(Date aConnDate)
	{
		connDate = aConnDate;
	}

	public String getNrKursu()
	{
		return nrKursu;
	}

	public void setNrKursu(String aNrKursu)
	{
		nrKursu = aNrKursu;
	}

	public String getFromStop()
	{
		return fromStop;
	}

	public void setFromStop(String aFromStop)
	{
		fromStop = aFromStop;
	}

	public String getToStop()
	{
		return toStop;
	}

	public void setToStop(String aToStop)
	{
		toStop = aToStop;
	}

	public Set<PDisposableTicketPlacesData> getPlacesGroups()
	{
		return placesGroups;
	}

	public void setPlacesGroups(Set<PDisposableTicketPlacesData> aPlacesGroups)
	{
		placesGroups = aPlacesGroups;
	}

	public String getTicketNo()
	{
		return ticketNo;
	}

	public void setTicketNo(String aTicketNo)
	{
		ticketNo = aTicketNo;
	}

	public String getVerCode()
	{
		return verCode;
	}

	public void setVerCode(String aVerCode)
	{
		verCode = aVerCode;
	}
}
