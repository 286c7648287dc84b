/*
 * Shows the products from assets/products.json in a list that grows a page at a time. onCreate
 * sets up the notification channels and the deep-linking setting, parses the catalog once and
 * loads the first page. After that the scroll listener sets loading and posts loadPage, which
 * appends up to PAGE_SIZE products, reports the new range to the adapter and clears the flag.
 */
package ecommerce_294.android.app.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ecommerce_294.android.app.R
import org.json.JSONArray
import plobalapps.android.baselib.common.Constants
import plobalapps.android.baselib.model.ClientBasicInfo
import plobalapps.android.baselib.model.ProductModel

/**
 * With 11 catalog entries, the first page holds items 0 to 9 and the second holds only item 10,
 * after which isLastPage is true.
 */
private const val PAGE_SIZE = 10

/**
 * The launcher: the catalog's products, a page at a time
 */
class ProductListActivity : Activity() {

    private lateinit var catalog: JSONArray
    private val products = ArrayList<ProductModel>()
    private val adapter = ProductAdapter()
    /**
     * Set when a page is requested and cleared at the end of loadPage, so scroll callbacks that
     * arrive before the posted load runs ask for nothing more.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProductViewHelper.createNotificationChannels(this)
        Constants.clientBasicInfo = ClientBasicInfo(resources.getBoolean(R.bool.deep_linking_enable))
        // The file is read and parsed on the main thread; a missing file or malformed JSON throws
        // here and stops onCreate.
        catalog = JSONArray(assets.open("products.json").bufferedReader().use { it.readText() })

        val layoutManager = LinearLayoutManager(this)
        val list = RecyclerView(this)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun isLoading() = loading

            override fun isLastPage() = products.size >= catalog.length()

            override fun loadMoreItems() {
                loading = true
                // a list may not change inside its scroll callback
                list.post { loadPage() }
            }
        })
        setContentView(list)
        loadPage()
    }

    private fun loadPage() {
        val start = products.size
        // minOf keeps the last page short instead of reading past the end; with an empty catalog
        // the range is empty and a zero-length insert is reported.
        for (i in start until minOf(start + PAGE_SIZE, catalog.length())) {
            val item = catalog.getJSONObject(i)
            // getString throws if any of the four keys is missing; every model gets an image path
            // here, so the adapter's image!! cannot fail.
            products.add(ProductModel(item.getString("product_id"), item.getString("title"),
                item.getString("productURL"), "file:///android_asset/" + item.getString("image")))
        }
        adapter.notifyItemRangeInserted(start, products.size - start)
        loading = false
    }

    private inner class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = products.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_product, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val product = products[position]
            val row = holder.itemView
            ProductViewHelper.loadImage(this@ProductListActivity, row.findViewById<ImageView>(R.id.image), product.image!!)
            row.findViewById<TextView>(R.id.title).text = product.title
            // The listener is set again on every bind, so a recycled row shares the product it now
            // shows.
            row.findViewById<View>(R.id.share).setOnClickListener {
                ProductViewHelper.shareProduct(this@ProductListActivity, product, "product_list")
            }
        }
    }
}
