package navigation

/** Hears the tab that the navigator goes to (back to a previous tab), to show it as selected. */
interface TabListener {
    fun onTabSelected(tabInfo: Tab)
}
