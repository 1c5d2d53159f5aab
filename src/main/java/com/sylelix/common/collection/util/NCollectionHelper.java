/*
 * Static, stateless helpers for Java collections. Several of them build maps or lists by invoking
 * a no-argument getter, passed as a reflection Method, on each element, and they rethrow any
 * failure wrapped in NException. The others add elements without duplicates, remove duplicates,
 * copy collections, merge adjacent equal elements, compare collections in order or by common
 * prefix, sort, and join elements into a string.
 */
package com.sylelix.common.collection.util;

import com.sylelix.common.collection.IListFactory;
import com.sylelix.common.collection.IMapFactory;
import com.sylelix.common.collection.impl.NArrayListFactory;
import com.sylelix.common.collection.impl.NHashMapFactory;
import com.sylelix.common.exception.NException;
import com.sylelix.common.util.NObjectCopy;

import java.io.NotSerializableException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Ta klasa zawiera wiele użytecznych metod operacji na kolekcjach.
 */
public final class NCollectionHelper 
{
	//--------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * 
	 * @param <K>
	 * @param <E>
	 * @param table - lista wejściowa, nie może być null
	 * @param keyGetter - metoda bez parametrów, zwracająca obiekt klasy keyClass
	 * @param keyClass
	 * @param mapFactory - fabryka tworząca mapę wynikową
	 * @return mapa z kluczy zwróconych przez keyGetter na elementy listy
	 */
	public static <K,E> Map<K,E> createMapFromSingleValueList (final List<? extends E> table, final Method keyGetter, Class<K> keyClass, IMapFactory<K,E> mapFactory)
	{
		// A null list throws, and the list size is passed to the factory as a capacity hint. An
		// empty list returns before any reflection is done.
		if(table == null) throw NException.createSimple ("Lista wejściowa nie może być null!!!");
		
		Map<K,E> ret = mapFactory.createMap (table.size ());
		if(table.isEmpty ())
			return ret;
		try
		{
			for (E e : table)
			{
				// The cast is unchecked, so a getter returning another type is not caught here.
				K k = (K) keyGetter.invoke (e);
				
				// Duplicate keys keep the last element put.
				ret.put (k,e);
			}
			return ret;		
		}
		catch(Throwable t)
		{
			// Any Throwable, including an exception raised inside the getter, is rethrown wrapped
			// in NException.
			throw NException.createSimple (t);
		}
		
	}
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <E,N> List<N> createListFromSingleValueList (final List<? extends E> table, final  Method valueGetter, Class<N> returnValuesClass, IListFactory<N> listFactory)
	{
		if(table == null) throw NException.createSimple ("Lista wejściowa nie może być null.");

		List<N> ret = listFactory.createList (table.size ());

		try
		{
			for (E e : table)
			{
				N n = (N) valueGetter.invoke (e);
				
				// The result keeps the input order, and null values returned by the getter are
				// added as they are.
				ret.add (n);
			}
		}
		catch(Throwable t)
		{
			throw NException.createSimple (t);
		}
		return ret;
	}
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <E,N> List<N> createListFromSingleValueCollection (final Collection<? extends E> table, final Method valueGetter, Class<N> returnValuesClass, IListFactory<N> listFactory)
	{
		if(table == null) throw NException.createSimple ("Kolekcja wejściowa nie może być null.");

		List<N> ret = listFactory.createList (table.size ());

		try
		{
			for (E e : table)
			{
				N n = (N) valueGetter.invoke (e);
				
				ret.add (n);
			}
		}
		catch(Throwable t)
		{
			throw NException.createSimple (t);
		}
		return ret;
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <E, K, V> Map<K,V> createMapFromSingleValueList (final List<? extends E> table, final  Method keyGetter, Class<K> keyClass, 
												  final  Method valueGetter, Class<V> valueClass, IMapFactory<K,V> mapFactory)
	{
		if(table == null) throw NException.createSimple ("List wejściowa nie może być null");

		Map<K,V> ret = mapFactory.createMap (table.size ());
		
		// An empty argument array is the same as calling the getter with no arguments.
		Object[] params = new Object[0];

		try
		{			
			for (E e : table)
			{
				K k = (K) keyGetter.invoke (e, params);
				V v = (V) valueGetter.invoke (e, params);
				// With a repeated key, the value from the later element wins.
				ret.put (k,v);
			}
		}
		catch(Throwable t)
		{
			throw NException.createSimple (t);
		}		
		return ret;
	}
	
	public static <E, K, V> Map<K,V> createMapFromSingleValueList (final List<? extends E> table, final  Method keyGetter, Class<K> keyClass, 
			  final  Method valueGetter, Class<V> valueClass)
	{
		// Same as the factory overload, with a hash map built by NHashMapFactory.
		return createMapFromSingleValueList (table, keyGetter, keyClass, valueGetter, valueClass, new NHashMapFactory<K, V> ());
	}
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <K,E> Map<K,E> createHashMapFromSingleValueList (final List<? extends E> table, final Method keyGetter, Class<K> keyClass)
	{
		return createMapFromSingleValueList (table, keyGetter, keyClass, new NHashMapFactory<K, E> ());
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> boolean addExclusive (Collection<T> collection, T toAdd)
	{
		// Returns true only when the element was absent and has been added; the contains test is
		// linear for lists.
		if( ! collection.contains (toAdd)){ collection.add (toAdd); return true; }
		return false;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> void addAllExclusive (Collection<T> collection, Collection<T> toAdd)
	{
		for (T o : toAdd)
		{
			if (!collection.contains (o))
				collection.add (o);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <K,V> boolean addExclusive (Map<K,V> map, K key, V value)
	{
		// An existing key is never overwritten, even when it maps to null.
		if( ! map.keySet ().contains (key)){ map.put (key, value); return true; }
		return false;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> List<T> removeDublets (final List<T> src)
	{
		// Keeps the first occurrence of each element and the original order: [a, b, a, c] gives
		// [a, b, c]. Each contains test scans the result, so the cost is quadratic.
		List<T> result = new ArrayList<T> ();
		for(T element : src)
			addExclusive (result, element);
		return result;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> List<T> makeArrayListFromCollection (Collection<T> src)
	{
		return makeListFromCollection (src, new NArrayListFactory<T> ());
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> List<T> makeListFromCollection (Collection<T> src, IListFactory<T> factory)
	{
		// Elements are copied in the source collection's iteration order.
		List<T> result = (List<T>)factory.createList (src.size ());
		Iterator<T> i = src.iterator ();
		while (i.hasNext ())
			result.add (i.next ());
		return result;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> void replace (List<T> src, int index, T element)
	{
		// Remove followed by insert at the same index leaves the size unchanged; an index outside
		// the list throws from remove.
		src.remove (index);
		src.add (index, element);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> Collection<T> sum (final Collection<T> collection1, final Collection<T> collection2)
	{
		// collection2's elements are added to the object returned by NObjectCopy.deepCopy, not to
		// collection1. Whether duplicates survive depends on the copied collection's type.
		final Collection<T> result = (Collection<T>)NObjectCopy.deepCopy (collection1);
		result.addAll (collection2);
		return result;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> boolean contains (final Collection<T> thisCollection, final Collection<T> isThisCollection)
	{
		// Tests whether every element of thisCollection is in isThisCollection. A null or empty
		// first collection yields true before the second one is looked at, so contains(empty,
		// null) is true.
		if(thisCollection == null || thisCollection.isEmpty ())
			return true;
		if(isThisCollection == null || isThisCollection.isEmpty ())
			return false;
		for (T element : thisCollection)
		{
			if(!isThisCollection.contains (element))
				return false;
		}
		return true;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> List<T> serializableSubList (List<T> src, Class<T> elementClass, int fromIndex, int toIndex) throws IndexOutOfBoundsException,
			NotSerializableException
	{
		// Throws when the element class does not implement Serializable.
		if(!Serializable.class.isAssignableFrom (elementClass)) throw new NotSerializableException (elementClass.getName ());

		// The bounds follow List.subList: 0 <= fromIndex <= toIndex <= size.
		if(fromIndex < 0 || fromIndex > src.size () || fromIndex > toIndex || toIndex > src.size () || toIndex < 0)
			throw new IndexOutOfBoundsException ();

		// Copies into a fresh ArrayList, so the result is not a view of src; fromIndex 1 and
		// toIndex 3 on [a, b, c, d] give [b, c].
		List<T> ret = new ArrayList<T> (toIndex - fromIndex);
		for (; fromIndex < toIndex; fromIndex++)
		{
			ret.add (src.get (fromIndex));
		}
		return ret;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T extends Object> List<T> aggregateSiblings (List<T> src, IEqualComparer<T> equalComparer, IAggregator<T> aggregator)
	{
		List<T> result = new ArrayList<T> ();
		for (int idx = 0; idx < src.size (); idx++)
		{
			int lastResultIdx = result.size () - 1;
			T element = src.get (idx);
			// Each element is compared with the last result entry, which may already be
			// aggregated. With value equality and summing, [2, 2, 3, 2] gives [4, 3, 2], and [2,
			// 2, 4] gives [8], because the 4 equals the merged 4.
			if(lastResultIdx >= 0 && equalComparer.equals (result.get (lastResultIdx), element))
				result.set (lastResultIdx, aggregator.aggregate (result.get (lastResultIdx), element));
			else
				result.add (element);
		}
		return result;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> boolean equalCollections (Collection<T> coll1, Collection<T> coll2)
	{
		if(coll1 == null && coll2 == null) return true;
		if(coll1 == null || coll2 == null) return false;
		// Equal sizes let both iterators run out together.
		if(coll1.size () != coll2.size ()) return false;
		
		Iterator<T> it1 = coll1.iterator ();
		Iterator<T> it2 = coll2.iterator ();
		while(it1.hasNext () && it2.hasNext ())
		{
			T element1 = it1.next ();
			T element2 = it2.next ();
			// Elements are compared in iteration order, and a null element in coll1 throws
			// NullPointerException.
			if( ! element1.equals (element2)) return false;
		}
		return true;	
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> void trimBack (List<T> list, int k)
	{
		// Removes up to k elements from the end and stops early when the list empties; k <= 0
		// removes nothing.
		for(int i=0; i < k && list.size ()>0; i++)
		{
			list.remove (list.size ()-1);
		}
		
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> T getLast (List<T> list)
	{
		// Null is returned both for an empty list and for a list whose last element is null.
		if(list.isEmpty ()) return null;
		return list.get (list.size ()-1);
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> T getFirst (List<T> list)
	{
		if(list.isEmpty ()) return null;
		return list.get (0);
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> List<T> getSorted (final Collection<T> keys, Comparator<T> comparator)
	{
		// The input is copied, so it is never reordered. Collections.sort is stable, so equal
		// elements keep their relative order.
		List<T> ret = new ArrayList<T> (keys);
		Collections.sort (ret, comparator);
		return ret;
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static List<Long> getSorted (final Collection<Long> keys)
	{
		List<Long> ret = new ArrayList<Long> (keys);
		Collections.sort (ret,  new Comparator<Long> () {

			@Override
			public int compare (Long o1, Long o2)
			{
				// Nulls sort first: a non-null o1 against a null o2 returns 1, which places o1
				// after the null.
				if(o1 != null && o2 != null)
					return o1.compareTo (o2);
				if(o1 != null)
					return 1;// null najpierw
				if(o2 != null)
					return -1;// null najpierw
				return 0;				
			}
		});
		return ret;
	}
	//--------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Porównuje dwie listy na wspólnej długości (długości krótszej z nich).
	 * <BR>[1,2,3]      , [1,3]   => brak dopasowania (null)
	 * <BR>[1,2,3]      , []      => dopasowanie 3
	 * <BR>[1,3,4,5]    , [1]     => dopasowanie 3
	 * <BR>[]           , [1]     => dopasowanie -1
	 * <BR>[1,2]        , [1]     => dopasowanie 1
	 * <BR>[]           , []      => dopasowanie 0
	 * <BR>[1,3,4,5]    , [1,3]   => dopasowanie 2
	 * <BR>[3,2]        , [3,2,1] => dopasowanie -1
	 * 
	 * @param leftList
	 * @param rightList
	 * @return - null gdy listy różnią się na którejś pozycji wspólnej długości, w przeciwnym wypadku
	 *            różnica <code>leftList.size () - rightList.size ()</code>.
	 */
	public static <T> Integer comparePrefixes (final List<T> leftList, final List<T> rightList)
	{
		// [1, 3, 4, 5] against [1, 3] matches on both shared positions and returns 4 - 2 = 2. A
		// null element in leftList throws NullPointerException.
		for(int i=0; i<leftList.size () && i < rightList.size(); i++)
		{
			if( ! leftList.get (i).equals (rightList.get (i)))
			{
				return null;
			}
		}
		return (leftList.size () - rightList.size ());
	}
	//--------------------------------------------------------------------------------------------------------------------------------------
	public static <T> String toString (Collection<T> col, String delimiter)
	{
		// Elements are joined in iteration order with the delimiter between them, so an empty
		// collection gives an empty string.
		String ret = "";
		for(T e : col)
		{
			if(!ret.isEmpty ())
				ret += delimiter;
			ret += e.toString ();
		}
		return ret;
	}
	//--------------------------------------------------------------------------------------------------------------------------------------
}
