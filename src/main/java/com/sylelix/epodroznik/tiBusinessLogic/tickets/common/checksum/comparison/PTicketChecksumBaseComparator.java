/*
 * Orders ticket checksum entries by ascending ticket id, for sorting or sorted collections; a null
 * entry sorts after any non-null one, and two nulls are equal.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.comparison;

import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PTicketChecksumBase;

import java.util.Comparator;

public class PTicketChecksumBaseComparator implements Comparator<PTicketChecksumBase>
{

	@Override
	public int compare(PTicketChecksumBase aTicket1, PTicketChecksumBase aTicket2)
	{
		if (aTicket1 != null)
		{
			if (aTicket2 != null)
			{
				return compareLong(aTicket1.getTicketId(), aTicket2.getTicketId());
			}
			else
				return -1;
		}
		else
		{
			if (aTicket2 != null)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Compares ids numerically, with a null id after a present one: 7 against null gives -1, and
	 * null against 7 gives 1.
	 */
	private int compareLong(Long aVal1, Long aVal2)
	{
		if (aVal1 != null)
		{
			if (aVal2 != null)
			{
				return aVal1.compareTo(aVal2);
			}
			else
				return -1;
		}
		else
		{
			if (aVal2 != null)
				return 1;
			else
				return 0;
		}
	}
}
