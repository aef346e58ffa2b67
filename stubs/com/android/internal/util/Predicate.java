// Stand-in for the platform's internal Predicate, which ACRA 4.9.2 filters its report text with and Android 8 and later no longer carry.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
