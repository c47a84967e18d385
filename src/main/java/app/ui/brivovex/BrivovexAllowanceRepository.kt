package app.ui.brivovex

import app.brivovex.model.CardServiceRequest
import com.brabebex.sodexo.plusapplication.network.responses.CustomerBrivovexAllowanceResponse

/** Joins a card to the loyalty programme; the reply tells whether the card is now allowed. */
interface BrivovexAllowanceRepository {
    fun fetchAllowance(requestModel: CardServiceRequest, listener: CustomerBrivovexAllowanceCallback)

    interface CustomerBrivovexAllowanceCallback {
        fun onAllowanceSuccess(response: CustomerBrivovexAllowanceResponse)
        fun onAllowanceError(e: Throwable, errorMessage: String)
    }
}
