/*
 * Orders place checksum entries by ascending place id; a null entry, or an entry whose id is null,
 * sorts after all others, and two nulls compare as equal.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.comparison;

import com.sylelix.epodroznik.tiBusinessLogic.tickets.common.checksum.PPlaceChecksumBase;

import java.util.Comparator;

public class PPlaceChecksumBaseComparator implements Comparator<PPlaceChecksumBase>
{

	@Override
	public int compare(PPlaceChecksumBase aPlace1, PPlaceChecksumBase aPlace2)
	{
		if (aPlace1 != null)
		{
			if (aPlace2 != null)
			{
				return compareLong(aPlace1.getPlaceId(), aPlace2.getPlaceId());
			}
			else
				return -1;
		}
		else
		{
			if (aPlace2 != null)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Applies the same nulls-last rule to the raw ids: 5 against null gives -1, so 5 sorts first.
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
