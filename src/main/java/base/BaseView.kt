package base

/**
 * What a presenter asks of the Plus screens. BaseActivity and BaseFragment implement it; the three
 * error names are one message shown by onError.
 */
interface BaseView {
    fun showProgress()
    fun hideProgress()
    fun showLoading()
    fun hideLoading()
    fun onError(message: String)
    fun showError(message: String)
    fun showErrorMessage(message: String)
}
