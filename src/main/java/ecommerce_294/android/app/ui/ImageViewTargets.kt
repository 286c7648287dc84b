package ecommerce_294.android.app.ui

import com.bumptech.glide.request.target.BitmapImageViewTarget

// Glide targets that put the bitmap into the ImageView; RoundRectCornerImageView rounds it itself
typealias ImageViewTarget = BitmapImageViewTarget
typealias RoundImageViewTarget = BitmapImageViewTarget
