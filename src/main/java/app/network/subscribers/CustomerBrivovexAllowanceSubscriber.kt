/*
 * Routes the card allowance reply to onAllowanceSuccess, and any failure, with its message or
 * string form, to onAllowanceError.
 */
package app.network.subscribers

import app.ui.brivovex.BrivovexAllowanceRepository
import com.brabebex.sodexo.plusapplication.network.responses.CustomerBrivovexAllowanceResponse

class CustomerBrivovexAllowanceSubscriber(listener: BrivovexAllowanceRepository.CustomerBrivovexAllowanceCallback) :
    ResponseObserver<CustomerBrivovexAllowanceResponse>(listener::onAllowanceSuccess, listener::onAllowanceError)
