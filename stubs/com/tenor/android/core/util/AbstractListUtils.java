// Stand-in for the Tenor core SDK's AbstractListUtils: the list check its callers use.
package com.tenor.android.core.util;

import java.util.Collection;

public abstract class AbstractListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
