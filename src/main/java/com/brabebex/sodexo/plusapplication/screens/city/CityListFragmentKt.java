/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.brabebex.sodexo.plusapplication.screens.city;

public final class CityListFragmentKt {
}
