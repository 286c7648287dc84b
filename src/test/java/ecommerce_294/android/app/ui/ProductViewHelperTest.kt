/*
 * Exercises ProductViewHelper against Robolectric views: image loading with a placeholder, the
 * message dialog, share text and its CleverTap event, notification channels, and sticker alignment
 * inside a RelativeLayout. Results that arrive after the call returns are read through await,
 * which idles the main looper between tries.
 */
package ecommerce_294.android.app.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM as BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_LEFT as LEFT
import android.widget.RelativeLayout.ALIGN_PARENT_RIGHT as RIGHT
import android.widget.RelativeLayout.ALIGN_PARENT_TOP as TOP
import android.widget.RelativeLayout.TRUE
import android.widget.TextView
import com.clevertap.android.sdk.CleverTapAPI
import com.mikelau.croperino.R
import ecommerce_294.android.app.view.RoundRectCornerImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plobalapps.android.baselib.common.Constants
import plobalapps.android.baselib.common.SettingsManager
import plobalapps.android.baselib.model.ClientBasicInfo
import plobalapps.android.baselib.model.ProductModel

@RunWith(RobolectricTestRunner::class)
class ProductViewHelperTest {

    /**
     * A fresh, fully set-up Activity for each test, because JUnit creates a new instance for every
     * test method.
     */
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Tries read up to 100 times, idling the main looper and sleeping 50 ms after each miss, so it
     * gives up after about five seconds and returns null.
     */
    private fun <T> await(read: () -> T?): T? {
        for (i in 0 until 100) {
            read()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun loadImageShowsPlaceholderUntilThePictureArrives() {
        val imageView = ImageView(context)
        // Gives the view a 16 by 16 size, so the load has a target size and pixel (8, 8) lies in
        // the middle.
        imageView.layout(0, 0, 16, 16)
        ProductViewHelper.loadImage(context, imageView, "file:///android_asset/red.png")
        // Right after the call, the view must already show the placeholder resource.
        assertEquals(R.drawable.placeholder_sub, shadowOf(imageView.drawable).createdFromResId)
        // A drawable that was not created from a resource id (createdFromResId is -1) is taken as
        // the loaded picture.
        val picture = await { imageView.drawable.takeIf { shadowOf(it).createdFromResId == -1 } }
        assertEquals(Color.rgb(220, 50, 50), (picture as BitmapDrawable).bitmap.getPixel(8, 8))
    }

    @Test
    fun loadRoundImageShowsPlaceholder() {
        val imageView = RoundRectCornerImageView(context)
        ProductViewHelper.loadRoundImage(context, imageView, "file:///android_asset/blue.png", 16, 16)
        assertEquals(R.drawable.placeholder_sub, shadowOf(imageView.drawable).createdFromResId)
    }

    @Test
    fun messageDialogShowsMessageAndCannotBeCancelled() {
        val dialog = ProductViewHelper.createMessageDialog(context, "Please wait", context.layoutInflater)
        dialog.show()
        assertEquals("Please wait", dialog.findViewById<TextView>(R.id.message).text.toString())
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun sharesTheProductUrlOrTheDeepLinkAndRecordsTheShare() {
        // The title holds an entity and tags, which the expected text shows decoded and stripped.
        // The image is null, and the selected-language title is Polo.
        val product = ProductModel("9", "Tee &amp; <b>Cap</b>", "https://shop.example.com/p/9", null, "Polo")
        val shares = { CleverTapAPI.getDefaultInstance(context)!!.getUserEventLogCount("Product Shared") }
        // The count is read first because events from earlier calls may already be logged.
        val before = shares()
        val sharedText = {
            ProductViewHelper.shareProduct(context, product, "test")
            shadowOf(context).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        }
        // With no client info, the shared link is the product's own URL.
        Constants.clientBasicInfo = null
        assertEquals("Look at this on Shop: Tee & Cap\n\nhttps://shop.example.com/p/9", sharedText())
        // Recording happens asynchronously, so the count is polled until it rises, and it must
        // rise by exactly one.
        assertEquals(before + 1, await { shares().takeIf { it > before } })

        Constants.clientBasicInfo = ClientBasicInfo(true)
        // commit writes synchronously, so the next share sees the multi-language flag. With deep
        // linking also on, the expected text uses the selected-language title and a link built
        // from the product id.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SettingsManager.MULTI_LANGUAGE, true).commit()
        assertEquals("Look at this on Shop: Polo\n\nhttps://shop.example.com/products/9", sharedText())
    }

    @Test
    fun createsAndFindsTheAppsChannels() {
        ProductViewHelper.createNotificationChannels(context)
        val manager = context.getSystemService(NotificationManager::class.java)
        // The channel may appear only after later looper work, so the manager is polled.
        val channel = await { manager.getNotificationChannel("offers") }!!
        assertEquals("Offers", channel.name)
        assertEquals("Sales and new products", channel.description)
        assertEquals("Offers", ProductViewHelper.findNotificationChannel("offers")!!.getString("notification_channel_name"))
        // Looking up the display name "Offers" finds nothing, so lookup goes by the exact id.
        assertNull(ProductViewHelper.findNotificationChannel("Offers"))
    }

    /** Moves one sticker through [steps], checking its resolved rules after each. */
    private fun walk(align: (LinearLayout, String?) -> Unit, vararg steps: Pair<String?, Map<Int, Int>>) {
        // The sticker sits in a RelativeLayout so that its params are RelativeLayout.LayoutParams,
        // whose rules the align functions rewrite.
        val sticker = LinearLayout(context)
        RelativeLayout(context).addView(sticker, RelativeLayout.LayoutParams(9, 9))
        for ((position, expected) in steps) {
            align(sticker, position)
            val rules = (sticker.layoutParams as RelativeLayout.LayoutParams).rules
            // Only verbs with a non-zero value are compared, keyed by verb with the anchor id or
            // TRUE as the value; the position string labels any failure.
            assertEquals(position, expected, rules.indices.filter { rules[it] != 0 }.associateWith { rules[it] })
        }
    }

    @Test
    fun alignStickerToImageMovesARecycledStickerToTheCorner() {
        // Id 7 is the anchor that the expected rules point to.
        val image = ImageView(context).apply { id = 7 }
        val bottomLeft = mapOf(ALIGN_BOTTOM to 7, LEFT to TRUE)
        val topLeft = mapOf(TOP to 7, LEFT to TRUE)
        // Moving back and forth between corners checks that each move clears the previous corner's
        // rules; null and "center" are expected to leave the top-left rules in place.
        walk({ sticker, position -> ProductViewHelper.alignStickerToImage(sticker, position, image) },
            "bottom-left" to bottomLeft, "top-right" to mapOf(TOP to 7, RIGHT to TRUE), "bottom-left" to bottomLeft, "top-left" to topLeft,
            "bottom-right" to mapOf(ALIGN_BOTTOM to 7, RIGHT to TRUE), "top-left" to topLeft, null to topLeft, "center" to topLeft)
    }

    @Test
    fun alignStickerMovesARecycledStickerToTheParentCorner() {
        val bottomLeft = mapOf(BOTTOM to TRUE, LEFT to TRUE)
        val topLeft = mapOf(TOP to TRUE, LEFT to TRUE)
        // The same walk against the parent: each corner expects two parent-alignment verbs set to
        // TRUE, and "center" again leaves top-left.
        walk({ sticker, position -> ProductViewHelper.alignSticker(sticker, position!!) },
            "bottom-left" to bottomLeft, "top-right" to mapOf(TOP to TRUE, RIGHT to TRUE), "bottom-left" to bottomLeft, "top-left" to topLeft,
            "bottom-right" to mapOf(BOTTOM to TRUE, RIGHT to TRUE), "top-left" to topLeft, "center" to topLeft)
    }
}
