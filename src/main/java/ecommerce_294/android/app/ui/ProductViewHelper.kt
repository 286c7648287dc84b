/*
 * Helpers for product screens: loading product images with Glide, building a message dialog,
 * sharing a product as plain text, creating and finding notification channels from a JSON array
 * string, and placing a sticker at a named corner of a RelativeLayout. The object holds no state,
 * so its methods are independent and may be called in any order. Both sticker methods cast the
 * sticker's layout params to RelativeLayout.LayoutParams, so the sticker must be a direct child of
 * a RelativeLayout or the cast throws ClassCastException.
 */
package ecommerce_294.android.app.ui

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mikelau.croperino.R

import ecommerce_294.android.app.view.RoundRectCornerImageView

import org.json.JSONArray
import org.json.JSONObject

import plobalapps.android.baselib.common.Constants
import plobalapps.android.baselib.common.SettingsManager
import plobalapps.android.baselib.model.ProductModel

/**
 * A singleton with no fields, so every call depends only on its arguments.
 */
object ProductViewHelper {

    //common method to load productimages from url using Glide Library
    fun loadImage(mContext: Context, imageView: ImageView, src: String) {
         // Glide ties the request to the given context's lifecycle and decodes the source as a
         // bitmap. The placeholder is shown until the bitmap reaches the target that wraps the
         // view.
         Glide.with(mContext)
            .asBitmap()
            .load(src)
            .placeholder(R.drawable.placeholder_sub)
            .into(ImageViewTarget(imageView))
    }

    fun loadRoundImage(mContext: Context, imageView: RoundRectCornerImageView, src: String, width: Int, height: Int) {
        // Works like loadImage, but the bitmap goes to a target that wraps the rounded-corner
        // view.
        Glide.with(mContext)
            .asBitmap()
            .load(src)
            .placeholder(R.drawable.placeholder_sub)
            .into(RoundImageViewTarget(imageView))
    }

    fun createMessageDialog(
        mContext: Context,
        message: String,
        mLayoutInflater: LayoutInflater
    ): AlertDialog {
        // The dialog is only created, not shown, so the caller must call show() and later
        // dismiss() it.
        val builder = AlertDialog.Builder(mContext)
        // The view is inflated with a null root, so the attributes on the layout's root element
        // are not applied as layout params.
        val view = mLayoutInflater.inflate(R.layout.progress_bar, null)
        // The inflated layout must contain a TextView with this id. A missing view makes the cast
        // of null throw.
        val messageView = view.findViewById(R.id.message) as TextView
        messageView.text = message
        builder.setView(view)
        // With cancelable set to false, the back key cannot dismiss the dialog, so only code can
        // close it.
        builder.setCancelable(false)
        return builder.create()
    }

    /**
     * Share the product to external applications
     * start Activity for share
     * record the share event
     */
    fun shareProduct(
        mContext: Context,
        mProduct: ProductModel,
        source: String
    ) {
        // The localized title replaces the default one only when multi-language is on and the
        // localized title is non-empty. Otherwise the default title is kept.
        var product_title = mProduct.title
        if (SettingsManager.getInstance(mContext).isMultiLanguageEnabled() && !TextUtils.isEmpty(mProduct.product_selected_lang_title)) {
            product_title = mProduct.product_selected_lang_title
        }
        var title: Spanned
        // Markup is stripped, e.g. "Tee &amp; Cap" becomes "Tee & Cap". An empty title becomes a
        // single space.
        title = if (!TextUtils.isEmpty(product_title)) {
            Html.fromHtml(product_title)
        } else {
            Html.fromHtml(" ")
        }
        var message = ""
        val clientBasicInfo = Constants.clientBasicInfo
        // Both branches build the same header: the formatted share text with the app name and
        // title, followed by two nextline strings. They differ only in the final link. With deep
        // linking enabled, the link is the deep-link host, then the product sub-URL, then
        // product_id (for example id 42 ends the message with "42"). Otherwise it is the product's
        // productURL. A null clientBasicInfo takes the productURL branch.
        if (clientBasicInfo != null && clientBasicInfo.is_deep_linking_enable()) {
            // String.format turns the Spanned title into its plain text, so any spans are dropped.
            message = String.format(mContext.getString(R.string.product_share_message1), mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name), title)
            message += mContext.getString(R.string.nextline)
            message += mContext.getString(R.string.nextline)
            message = message + mContext.getString(R.string.deep_link_host) + mContext.getString(R.string.deep_link_product_suburl) + mProduct.product_id

        } else {
            message = String.format(mContext.getString(R.string.product_share_message1), mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name), title)
            message += mContext.getString(R.string.nextline)
            message += mContext.getString(R.string.nextline)
            message += mProduct.productURL
        }

        // ACTION_SEND with a text/plain type lets any app that accepts plain text receive the
        // message through EXTRA_TEXT.
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        // The chooser's title reads "Sharing <title> via <app name>" and reuses the stripped
        // title.
        val chooser = Intent.createChooser(
            sendIntent,
            "Sharing " + title + " via " + mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name)
        )
        mContext.startActivity(chooser)
        // Tracking runs only after startActivity returns. If the launch throws, no share is
        // recorded.
        ProductShareTracker.getInstance(mContext).trackShare(mContext, mProduct, source)
    }

    /**
     * Create the notification channels
     * @param mContext
     */
    fun createNotificationChannels(mContext: Context) {
        // Each array element must have notification_channel_id and notification_channel_name. A
        // missing key or a parse error throws JSONException, which the catch swallows. Channels
        // created before the failing element remain, and later ones are skipped.
        try {
            if (!TextUtils.isEmpty("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")) {
                val array = JSONArray("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")
                val size = array.length()
                for (i in 0 until size) {
                    val `object` = array.getJSONObject(i)
                    var description = ""
                    val channel_id = `object`.getString("notification_channel_id")
                    val channel_name = `object`.getString("notification_channel_name")
                    // isNull is true for both an absent key and a JSON null, so in either case the
                    // description stays empty.
                    if (!`object`.isNull("notification_channel_description")) {
                        description = `object`.getString("notification_channel_description")
                    }
                    //CleverTap will create notification channel
                    CleverTapAPI.createNotificationChannel(mContext.applicationContext, channel_id, channel_name, description, NotificationManager.IMPORTANCE_MAX, true)

                }
            }
        } catch (e: Exception) {
            // channels creation failed
        }

    }


    /**
     * Find the Notification channels
     * @param channel_name
     * @return
     */
    fun findNotificationChannel(channel_name: String): JSONObject? {
        // Scans the same JSON array as createNotificationChannels.
        try {
            if (!TextUtils.isEmpty("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")) {
                val array = JSONArray("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")
                val size = array.length()
                for (i in 0 until size) {
                    val `object` = array.getJSONObject(i)
                    val channel_id = `object`.getString("notification_channel_id")
                    // The argument is compared with each element's notification_channel_id, not
                    // its name. The first matching element is returned, so with duplicate ids the
                    // later ones are never found.
                    if (channel_id == channel_name) {
                        return `object`
                    }
                }
            }

        } catch (e: Exception) {
            // channels not found
        }

        // Reached when nothing matches, or when parsing or reading an id throws.
        return null
    }

    fun alignStickerToImage(
        layout_sticker: LinearLayout,
        position: String?,
        imageview_product: ImageView
    ) {
        // A null position, or a string other than the four corner names, leaves the sticker's
        // layout params unchanged.
        if (position != null) {
            when (position) {
                "top-right" -> {
                    val rl_sticker = layout_sticker.getLayoutParams() as RelativeLayout.LayoutParams // Allows you to change the parms
                    // The opposite corner's rules are cleared first. Keeping both top and bottom
                    // rules would stretch the sticker vertically.
                    rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    // The top corners drop both bottom rules, so an earlier bottom placement
                    // cannot pull the sticker down.
                    rl_sticker.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    // The top corners pin the sticker to the parent's top edge. The bottom corners
                    // instead anchor it to the image's bottom edge with ALIGN_BOTTOM.
                    rl_sticker.addRule(
                        RelativeLayout.ALIGN_PARENT_TOP,
                        imageview_product.getId()
                    )
                    rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_END) // constrains the view to the parent's end
                    // The params object is changed in place. Setting it again makes the view
                    // request a new layout, so the new rules take effect.
                    layout_sticker.setLayoutParams(rl_sticker)
                }
                "top-left" -> {
                    val rl_sticker1 = layout_sticker.getLayoutParams() as RelativeLayout.LayoutParams
                    rl_sticker1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    rl_sticker1.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    rl_sticker1.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    rl_sticker1.addRule(
                        RelativeLayout.ALIGN_PARENT_TOP,
                        imageview_product.getId()
                    )
                    rl_sticker1.addRule(
                        RelativeLayout.ALIGN_PARENT_START
                    )
                    layout_sticker.setLayoutParams(rl_sticker1)
                }
                "bottom-left" -> {
                    val rl_sticker2 = layout_sticker.getLayoutParams() as RelativeLayout.LayoutParams
                    rl_sticker2.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    rl_sticker2.removeRule(RelativeLayout.ALIGN_PARENT_END)

                    // ALIGN_BOTTOM lines up the sticker's bottom edge with the product image's
                    // bottom edge, so the image must be a sibling in the same RelativeLayout.
                    rl_sticker2.addRule(
                        RelativeLayout.ALIGN_BOTTOM,
                        imageview_product.getId()
                    )
                    rl_sticker2.addRule(RelativeLayout.ALIGN_PARENT_START)
                    layout_sticker.setLayoutParams(rl_sticker2)
                }
                "bottom-right" -> {
                    val rl_sticker3 = layout_sticker.getLayoutParams() as RelativeLayout.LayoutParams
                    rl_sticker3.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    rl_sticker3.removeRule(RelativeLayout.ALIGN_PARENT_START)

                    rl_sticker3.addRule(
                        RelativeLayout.ALIGN_BOTTOM,
                        imageview_product.getId()
                    )
                    rl_sticker3.addRule(RelativeLayout.ALIGN_PARENT_END)
                    layout_sticker.setLayoutParams(rl_sticker3)
                }
            }

        }
    }

    /**
     * Unlike alignStickerToImage, this uses only the parent's edges, and the position must be
     * non-null. Unknown strings change nothing.
     */
    fun alignSticker(layout_sticker: LinearLayout, position: String) {
        when (position) {
            "top-right" -> {
                val rl_sticker = layout_sticker.getLayoutParams() as RelativeLayout.LayoutParams // Allows you to change the parms
                rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_START)
                rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_END) // constrains the view to the parent's end
                layout_sticker.setLayoutParams(rl_sticker)
            }
            "top-left" -> {
                val rl_sticker = layout_sticker.getLayoutParams() as RelativeLayout.LayoutParams
                rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_END)
                rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_START)
                layout_sticker.setLayoutParams(rl_sticker)
            }
            "bottom-left" -> {
                val rl_sticker = layout_sticker.getLayoutParams() as RelativeLayout.LayoutParams
                rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_END)
                rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_START)
                layout_sticker.setLayoutParams(rl_sticker)
            }
            "bottom-right" -> {
                val rl_sticker = layout_sticker.getLayoutParams() as RelativeLayout.LayoutParams
                rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                rl_sticker.removeRule(RelativeLayout.ALIGN_PARENT_START)
                rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rl_sticker.addRule(RelativeLayout.ALIGN_PARENT_END)
                // Setting the params again makes the view lay itself out with the new rules.
                layout_sticker.setLayoutParams(rl_sticker)
            }
        }
    }

}
