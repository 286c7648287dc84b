// Stand-in for the maker's base library, which no registry serves: only the members this app calls.
package plobalapps.android.baselib.model

class ClientBasicInfo(private val deepLinkingEnable: Boolean) {
    fun is_deep_linking_enable() = deepLinkingEnable
}

class ProductModel(
    var product_id: String? = null,
    var title: String? = null,
    var productURL: String? = null,
    var image: String? = null,
    var product_selected_lang_title: String? = null
)
