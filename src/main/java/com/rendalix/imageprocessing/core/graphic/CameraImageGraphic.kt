/*
 * Draws the given camera bitmap onto the overlay canvas, placed by the inherited transformation
 * matrix.
 */
package com.rendalix.imageprocessing.core.graphic

import android.graphics.Bitmap
import android.graphics.Canvas

class CameraImageGraphic(overlay: GraphicOverlay, private val bitmap: Bitmap) : GraphicOverlay.Graphic(overlay) {

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, transformationMatrix, null)
    }
}
