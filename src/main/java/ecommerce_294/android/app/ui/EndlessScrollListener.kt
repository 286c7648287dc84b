package ecommerce_294.android.app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 *
 * class EndlessScrollListener
 * Scroll listener that loads more items when the end of the list is reached
 */
 abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    /**
     * Called when the list is scrolling
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Example: visibleItemCount 5, firstVisibleItemPosition 15, totalItemCount 20 gives 5 + 15
        // >= 20, so loading starts.
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // Without this guard, every scroll event near the end would request another page,
        // including after the last page.
        if (!isLastPage() && !isLoading()) {
            // scrolled till end
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                // This runs on each qualifying scroll, so isLoading() must return true before the
                // next onScrolled call.
                loadMoreItems()
            }
        }
    }
    /**
     * @return if the data is already loading
     */
    abstract fun isLoading(): Boolean

    /**
     * @return if last page of the list is reached
     */
    abstract fun isLastPage(): Boolean

    /**
     * Load the next items
     */
    protected abstract fun loadMoreItems()

}
