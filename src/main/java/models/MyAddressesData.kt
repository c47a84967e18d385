/*
 * Holds the customer's saved addresses, null until one is assigned.
 */
package models

import com.brabebex.sodexo.plusapplication.model.Addresses

/** Data of api/CustomerAddress. */
class MyAddressesData {
    var addresses: ArrayList<Addresses>? = null
}
