/*
 * Sends one "Product Shared" CleverTap event with the product id, the title and the caller's
 * source label.
 */
package ecommerce_294.android.app.ui

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import plobalapps.android.baselib.model.ProductModel

/**
 * Records product shares as CleverTap events
 */
object ProductShareTracker {

    fun getInstance(context: Context) = this

    fun trackShare(context: Context, product: ProductModel, source: String) {
        // When getDefaultInstance returns null, no event is sent.
        CleverTapAPI.getDefaultInstance(context)?.pushEvent(
            "Product Shared",
            mapOf("product_id" to product.product_id, "title" to product.title, "source" to source)
        )
    }
}
