/*
 * Runs ProductListActivity through its lifecycle and checks paging and sharing on the list it
 * shows.
 */
package ecommerce_294.android.app.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ecommerce_294.android.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductListActivityTest {

    @Test
    fun showsProductsPageByPageAndSharesARow() {
        val activity = Robolectric.buildActivity(ProductListActivity::class.java).setup().get()
        // The RecyclerView is the only view placed with setContentView.
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        assertEquals(10, list.adapter!!.itemCount)
        for (i in 1..2) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // Runs the posted loadPage. The count is 11 on both passes because the test catalog
            // holds 11 products, so the second scroll must not add anything.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(11, list.adapter!!.itemCount)
        }

        // Row 10 is the single product from the second page; clicking its share button is expected
        // to start a chooser that wraps the text shown.
        val row = list.findViewHolderForAdapterPosition(10)!!.itemView
        row.findViewById<View>(R.id.share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Look at this on Shop: Blue Beanie\n\nhttps://shop.example.com/products/11",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
