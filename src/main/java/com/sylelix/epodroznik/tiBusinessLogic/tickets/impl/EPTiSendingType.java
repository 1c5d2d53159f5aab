/*
 * Chooses whether a ticket is delivered by SMS or e-mail, and converts that choice to and from a
 * one-letter code.
 */
package com.sylelix.epodroznik.tiBusinessLogic.tickets.impl;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public enum EPTiSendingType
{
	SMS,
	EMAIL;

	/**
	 * Only 'S' gives SMS; every other character, 'E' or not, gives EMAIL, and a null argument
	 * throws NullPointerException.
	 */
	public static EPTiSendingType valueOf(Character aChar)
	{
		if (aChar.equals('S'))
		{
			return SMS;
		}
		else
			return EMAIL;
	}

	public Character charValue()
	{
		switch (this)
		{
			case SMS:
			{
				return 'S';
			}
			case EMAIL:
			{
				return 'E';
			}
			default:
			{
				return null;
			}

		}
	}

	public List<EPTiSendingType> getAllEnumValues()
	{
		List<EPTiSendingType> ret = new ArrayList<EPTiSendingType>();
		ret.addAll(EnumSet.allOf(EPTiSendingType.class));
		return ret;
	}
}
