// Stand-in for the platform's internal Predicate, which ACRA 4.9.2 filters its report text with and Android 15 (SDK 35) no longer carries.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
