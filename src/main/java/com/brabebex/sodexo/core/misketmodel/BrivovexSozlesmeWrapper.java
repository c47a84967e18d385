package com.brabebex.sodexo.core.misketmodel;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getBrivovexSozlesme: the loyalty programme's contract.
 */
public class BrivovexSozlesmeWrapper extends GenericWrapper {
}
