package models

import app.model.Category2

/** Data of api/categories. */
class CategoriesData {
    var categories: ArrayList<Category2>? = null
}
