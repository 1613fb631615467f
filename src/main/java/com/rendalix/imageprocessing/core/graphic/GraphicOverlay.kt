/*
 * Keeps a list of graphics and, on every draw, rebuilds one shared matrix that maps image pixels
 * to view pixels before each graphic draws itself. Graphics read that matrix through their
 * transformationMatrix property. setImageSourceInfo must be called with the frame size before
 * drawing, or the matrix is not rebuilt.
 */
package com.rendalix.imageprocessing.core.graphic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View

/**
 * Drawn over the camera preview, which shows the camera image scaled to fill it, centred.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val graphics = mutableListOf<Graphic>()
    private val transformationMatrix = Matrix()
    private var imageWidth = 0
    private var imageHeight = 0

    abstract class Graphic(private val overlay: GraphicOverlay) {
        abstract fun draw(canvas: Canvas)

        val transformationMatrix get() = overlay.transformationMatrix
    }

    /**
     * Adding a graphic schedules a redraw, but setting the image size does not.
     */
    fun add(graphic: Graphic) {
        graphics.add(graphic)
        postInvalidate()
    }

    fun setImageSourceInfo(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
    }

    override fun onDraw(canvas: Canvas) {
        // Until both sizes are positive, the matrix keeps its last value, which is identity at
        // first.
        if (imageWidth > 0 && imageHeight > 0) {
            // The larger ratio makes the image cover the view. A 4x4 image in a 40x20 view gives
            // scale 10, and a shift of (0, -10) centres the 40x40 result by cropping equally above
            // and below.
            val scale = maxOf(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
            transformationMatrix.setScale(scale, scale)
            transformationMatrix.postTranslate((width - imageWidth * scale) / 2, (height - imageHeight * scale) / 2)
        }
        graphics.forEach { it.draw(canvas) }
    }
}
