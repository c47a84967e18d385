package com.brabebex.sodexo.core.nearbyplaces;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getParams for sodexo.fuelpass.info: the FuelPass info page.
 */
public class FuelPassInfoWrapper extends GenericWrapper {
}
