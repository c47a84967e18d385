package app.model

import com.google.gson.annotations.SerializedName
import com.brabebex.sodexo.plusapplication.model.Product

// Only parentName and childDataItems take part in equals, hashCode and toString.
data class ProductCategory(
    private var parentName: String,
    private var childDataItems: java.util.ArrayList<Product>
) {
    /**
     * These properties are filled from the JSON keys name and products and stay null when those
     * keys are absent.
     */
    @SerializedName("name")
    val name: String? = null

    @SerializedName("products")
    val products: ArrayList<Product>? = null
}
