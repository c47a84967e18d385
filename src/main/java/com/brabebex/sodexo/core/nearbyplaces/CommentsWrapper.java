package com.brabebex.sodexo.core.nearbyplaces;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getComment: a place's comments.
 */
public class CommentsWrapper extends GenericWrapper {
}
