package com.brabebex.sodexo.core.search;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getListCity: the cities.
 */
public class CityWrapper extends GenericWrapper {
}
