package com.brabebex.sodexo.core.search;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getListCategory(New): the place categories.
 */
public class CategoryWrapper extends GenericWrapper {
}
