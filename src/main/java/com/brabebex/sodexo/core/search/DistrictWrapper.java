package com.brabebex.sodexo.core.search;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getListDistrict: the districts of a city.
 */
public class DistrictWrapper extends GenericWrapper {
}
