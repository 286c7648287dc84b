/*
 * Clips all drawing to a rounded rectangle over the view's current bounds before ImageView draws
 * the picture.
 */
package ecommerce_294.android.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView that draws its picture clipped to rounded corners
 */
class RoundRectCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    /**
     * Converted to pixels once, so at density 2 each corner has a 24 px radius.
     */
    private val radius = 12 * resources.displayMetrics.density
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        // Without reset, each draw would add another rectangle to the same path.
        path.reset()
        path.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
