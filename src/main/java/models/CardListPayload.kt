/*
 * Holds the card list parsed from a card list response.
 */
package models

import com.brabebex.sodexo.plusapplication.model.SodexoCard

/** Data of SodexoCardListResponse. */
class CardListPayload {
    var cards: ArrayList<SodexoCard>? = null
}
