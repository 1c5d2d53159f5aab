package com.sylelix.common.collection.util;

/**
 * Interfejs do używania z metodą aggregateSiblings() klasy NCollectionHelper.
 * <p>
 * Implementacja przykładowa:
 * <BR>
 * <code>
    IEqualComparer<Al> eql = new IEqualComparer<Al> () <BR>
 	<BR>{  <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;public boolean equals (Al element1, Al element2) <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;{ 
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;if (element1 == null && element2 == null) return true;
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;if (element1 == null || element2 == null) return false;
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;return element1.equals (element2);
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}; 
 * <BR>}; <BR>
 * </code>
 */
public interface IEqualComparer <ElemType>
{
	/**
	 * Decides whether element2 merges into element1 in aggregateSiblings, where element1 is the
	 * value already aggregated. The example treats two nulls as equal.
	 */
	public boolean equals (ElemType element1, ElemType element2);
}
