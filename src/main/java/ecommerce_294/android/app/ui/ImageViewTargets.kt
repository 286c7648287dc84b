package ecommerce_294.android.app.ui

import com.bumptech.glide.request.target.BitmapImageViewTarget

// Glide's bitmap targets; RoundRectCornerImageView rounds its own corners
typealias ImageViewTarget = BitmapImageViewTarget
typealias RoundImageViewTarget = BitmapImageViewTarget
