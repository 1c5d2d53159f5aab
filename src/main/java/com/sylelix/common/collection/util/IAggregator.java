package com.sylelix.common.collection.util;

/**
 * Interfejs do używania z metodą aggregateSiblings() klasy NCollectionHelper.
 * <p>
 * Implementacja przykładowa:
 * <BR>
 * <code>IAggregator<Number> agg = new IAggregator<Number> () <BR>
 * <BR>{ <BR>&nbsp;&nbsp;&nbsp;public Number aggregate (Number element1, Number element2)
 *      <BR>&nbsp;&nbsp;&nbsp;{

 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;if (element1 == null) return element2;
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;if (element2 == null) return element1;
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;return element1.doubleValue() + element2.doubleValue() ;
 * <BR>&nbsp;&nbsp;&nbsp;};
 * <BR>} <BR> }</code>
 */
//---------------------------------------------------------------------------------------------------------------------
public interface IAggregator <ElemType>
{
	/**
	 * Merges two neighbouring elements that the comparer judged equal. aggregateSiblings passes
	 * the value built so far as element1 and stores the result in its place.
	 */
	public ElemType aggregate (ElemType element1, ElemType element2);
}
//---------------------------------------------------------------------------------------------------------------------
