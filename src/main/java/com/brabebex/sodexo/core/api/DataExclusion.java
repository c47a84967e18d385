/*
 * A Gson exclusion strategy that skips exactly one field: ProfileWrapper's "data", and only when
 * it is declared as String. No whole class is ever excluded.
 */
package com.brabebex.sodexo.core.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.brabebex.sodexo.core.login.ProfileWrapper;

public class DataExclusion implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return (f.getDeclaringClass() == ProfileWrapper.class && f.getName().equals("data") && f.getDeclaredType() == String.class);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
