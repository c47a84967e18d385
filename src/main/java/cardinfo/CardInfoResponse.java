package cardinfo;

import com.brabebex.sodexo.core.GenericWrapper;

/**
 * Reply of cardInfo: one card's details.
 */
public class CardInfoResponse extends GenericWrapper {
}
