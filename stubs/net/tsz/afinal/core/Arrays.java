// Stand-in for net.tsz.afinal.core.Arrays (afinal library): a fixed-size list view of an array,
// handed on to java.util.Arrays.
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        return java.util.Arrays.asList(array);
    }
}
