/*
 * Holds a place group name with a place count and gives the pair value equality, so instances can
 * serve as map keys or set members.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.verification;

/**
 * Place group name and place count; the group name is compared case-insensitively.
 *
 */
public class PDisposableTicketPlacesData
{
	private String plGrName;
	private Integer plCnt;
	
	public PDisposableTicketPlacesData()
	{}

	public PDisposableTicketPlacesData(String aPlGrName, Integer aPlCnt)
	{
		super();
		plGrName = aPlGrName;
		plCnt = aPlCnt;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((plCnt == null) ? 0 : plCnt.hashCode());
		// Lowercases the name before hashing, so names that equalsIgnoreCase accepts, such as "A1"
		// and "a1", get the same hash.
		result = prime * result + ((plGrName == null) ? 0 : plGrName.toLowerCase().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Compares the exact class, so a subclass instance never equals a base instance, even when
		// the fields match.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		PDisposableTicketPlacesData other = (PDisposableTicketPlacesData) obj;
		if (plCnt == null)
		{
			if (other.plCnt != null)
			{
				return false;
			}
		}
		else if (!plCnt.equals(other.plCnt))
		{
			return false;
		}
		if (plGrName == null)
		{
			if (other.plGrName != null)
			{
				return false;
			}
		}
		else if (!plGrName.equalsIgnoreCase(other.plGrName))
		{
			return false;
		}
		return true;
	}

	public String getPlGrName()
	{
		return plGrName;
	}

	public Integer getPlCnt()
	{
		return plCnt;
	}

	/**
	 * Both setters change fields that equals and hashCode read, so an instance must not be changed
	 * while it sits in a hashed collection.
	 */
	public void setPlGrName(String aPlGrName)
	{
		plGrName = aPlGrName;
	}

	public void setPlCnt(Integer aPlCnt)
	{
		plCnt = aPlCnt;
	}

	
}
