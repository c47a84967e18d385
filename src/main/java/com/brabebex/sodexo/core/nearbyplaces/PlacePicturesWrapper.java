package com.brabebex.sodexo.core.nearbyplaces;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of getForumCommentsPicture: a place's photos.
 */
public class PlacePicturesWrapper extends GenericWrapper {
}
