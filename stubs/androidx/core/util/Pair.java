// Stand-in for androidx.core.util.Pair: not to be had from the package registries here (README, "Stand-ins").
package androidx.core.util;

/**
 * Stand-in for androidx.core.util.Pair: an immutable pair of two values, read through its fields.
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
