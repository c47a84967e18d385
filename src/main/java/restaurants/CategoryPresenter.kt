package restaurants

/** Searches restaurants by text and category ids in the session region. */
interface CategoryPresenter {
    fun search(text: String, categories: ArrayList<Int>)
}
