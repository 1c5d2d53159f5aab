/*
 * A bounded queue built on LinkedList: offer pushes at the head and, once maxSize elements are
 * held, first drops the tail element, so the list keeps the newest maxSize entries, newest first.
 * The overridden add, addAll, addFirst, addLast, set and index or end removals all throw
 * UnsupportedOperationException, so elements go in through offer. poll and remove take from the
 * head.
 */
package com.sylelix.common.collection.impl;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;

public class NFixedSizeLinkedList<E> extends LinkedList<E> implements Serializable, Queue<E> {
    /**
     * Capacity bound, kept positive by the constructor; offer evicts from the tail once size
     * reaches it.
     */
    private int maxSize;

    public NFixedSizeLinkedList(final int size) {
        super();
        // With maxSize 0, offer would call removeLast on an empty list and throw
        // NoSuchElementException, so non-positive sizes are refused here.
        if (0 >= size) {
            throw new IllegalArgumentException("Size cannot be zero or minus.");
        }
        maxSize = size;
    }

    public boolean add(E e) {
        throw new UnsupportedOperationException(getClass().getName() + "#add(E)");
    }

    public void add(int index, E element) {
        throw new UnsupportedOperationException(getClass().getName() + "#add(int, E)");
    }

    public boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException(getClass().getName() + "#addAll(Collection<? extends E>)");
    }

    public boolean addAll(int index, Collection<? extends E> collection) {
        throw new UnsupportedOperationException(getClass().getName() + "#addAll(int, Collection<? extends E>)");
    }

    public void addFirst(E e) {
        throw new UnsupportedOperationException(getClass().getName() + "#addFirst(E)");
    }

    public void addLast(E e) {
        throw new UnsupportedOperationException(getClass().getName() + "#addLast(E)");
    }

    public ListIterator<E> listIterator(int index) {
        return super.listIterator(index);
    }

    public E remove(int index) {
        throw new UnsupportedOperationException(getClass().getName() + "#remove(int)");
    }

    public E removeFirst() {
        throw new UnsupportedOperationException(getClass().getName() + "#removeFirst()");
    }

    public E removeLast() {
        throw new UnsupportedOperationException(getClass().getName() + "#removeLast()");
    }

    public E set(int index, E element) {
        throw new UnsupportedOperationException(getClass().getName() + "#set(int, E)");
    }

    /**
     * Calls go to super because this class's own addFirst and removeLast throw. Example with
     * maxSize 3 holding [c, b, a]: offer(d) removes a from the tail and leaves [d, c, b]. Either
     * branch returns true.
     */
    public boolean offer(E element) {
        if (size() < maxSize) {
            super.addFirst(element);
            return true;
        } else {
            super.removeLast();
            super.addFirst(element);
            return true;
        }
    }

    /**
     * Returns the head, which is the most recently offered element; unlike peek it throws
     * NoSuchElementException when the list is empty.
     */
    public E element() {
        return super.getFirst();
    }

    public E peek() {
        if (size() == 0) {
            return null;
        } else {
            return super.getFirst();
        }
    }

    /**
     * Takes from the head, so poll returns the most recently offered element, giving
     * last-in-first-out order; returns null when empty.
     */
    public E poll() {
        if (size() == 0) {
            return null;
        } else {
            return super.removeFirst();
        }
    }

    /**
     * Same head removal as poll but throws NoSuchElementException on an empty list.
     */
    public E remove() {
        return super.removeFirst();
    }

}
