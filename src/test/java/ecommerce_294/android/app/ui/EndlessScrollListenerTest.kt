/*
 * Checks when EndlessScrollListener asks for a page, using a layout manager with a fixed visible
 * count, a fixed item count and a first visible row the test can change. Local flags drive
 * isLoading and isLastPage.
 */
package ecommerce_294.android.app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EndlessScrollListenerTest {

    @Test
    fun asksForAPageAtTheEndUnlessLoadingOrOnTheLastPage() {
        val context = RuntimeEnvironment.getApplication()
        // With 5 rows visible out of 20, starting at 14 ends on row 18, short of the end, so no
        // page is expected; starting at 15 reaches row 19, the last one, so one page is expected.
        var firstVisible = 14
        val layoutManager = object : LinearLayoutManager(context) {
            override fun getChildCount() = 5
            override fun getItemCount() = 20
            override fun findFirstVisibleItemPosition() = firstVisible
        }
        var loading = false
        var lastPage = false
        var pagesAsked = 0
        val listener = object : EndlessScrollListener(layoutManager) {
            override fun isLoading() = loading
            override fun isLastPage() = lastPage
            override fun loadMoreItems() {
                pagesAsked++
            }
        }
        val scroll = { listener.onScrolled(RecyclerView(context), 0, 1) }
        scroll()
        assertEquals(0, pagesAsked)
        firstVisible = 15
        scroll()
        assertEquals(1, pagesAsked)
        // The final assertion covers this scroll and the next: neither a load in progress nor the
        // last page may ask for another page.
        loading = true
        scroll()
        loading = false
        lastPage = true
        scroll()
        assertEquals(1, pagesAsked)
    }
}
