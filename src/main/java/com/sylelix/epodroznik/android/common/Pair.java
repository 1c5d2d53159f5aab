/*
 * Holds two final values and compares pairs by both of them, treating two nulls as equal, so a
 * pair can serve as a map key.
 */
package com.sylelix.epodroznik.android.common;

/**
 * Para wartosci, uzywana m.in. jako klucz map (equals i hashCode po obu wartosciach).
 */
public class Pair<F, S> {

	public final F first;
	public final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof ignores type parameters, so pairs declared with different types are equal
		// when their values are equal.
		if (!(obj instanceof Pair))
			return false;
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return (first == null ? other.first == null : first.equals(other.first))
				&& (second == null ? other.second == null : second.equals(other.second));
	}

	@Override
	public int hashCode() {
		// XOR makes Pair(a, b) and Pair(b, a) hash alike although they are unequal. Any pair of
		// two equal values hashes to 0.
		return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
	}
}
