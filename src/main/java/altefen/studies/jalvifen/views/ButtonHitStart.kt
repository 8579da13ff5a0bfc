/*
 * Draws a round start button: a translucent outer disc, a solid inner disc raised 4dp, and a play
 * icon on top. A press calls touchEvent and then runs two 500 ms int animators. Their shared
 * update callback stores the current size and forces a redraw. onDraw reads the stored height to
 * size the inner disc, so the disc shrinks while the animation runs. onDraw also records the
 * laid-out size that the next press animates from.
 */
package altefen.studies.jalvifen.views

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import altefen.studies.jalvifen.R
import app.ui.navigation.AppUtils

class ButtonHitStart(
    context: Context,
    attr: AttributeSet
) : View(context, attr), ValueAnimator.AnimatorUpdateListener {
    /**
     * Called on every ACTION_DOWN, before the press animators are created.
     */
    var touchEvent: (() -> Unit)? = null
    private var icon: Drawable? = null
    /**
     * Lets the first onDraw seed the animated size from the laid-out size; after that, only a
     * value that is exactly zero is seeded again.
     */
    private var firstDraw = true
    private var animatedHeight = 0
    private var animatedWidth = 0
    /**
     * Size seen by the last onDraw; a press that comes before any draw animates from 0.
     */
    private var viewHeight = 0
    private var viewWidth = 0
    private var heightAnimator: ValueAnimator? = null
    private var widthAnimator: ValueAnimator? = null
    private val innerColor = "#15CCD2"
    private val outerColor = "#5015CCD2"

    init {
        icon = ContextCompat.getDrawable(context, R.drawable.ic_baseline_play_arrow_24)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any animator other than heightAnimator is treated as the width one.
        if (animation == heightAnimator) {
            animatedHeight = animation.animatedValue as Int
        } else {
            animatedWidth = animation.animatedValue as Int
        }
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val outerCol = Color.parseColor(outerColor)
        val innerCol = Color.parseColor(innerColor)
        val innerPaint = Paint()
        innerPaint.color = innerCol
        innerPaint.style = Paint.Style.FILL_AND_STROKE
        val outerPaint = Paint()
        outerPaint.color = outerCol
        outerPaint.style = Paint.Style.FILL_AND_STROKE
        if (canvas != null) {
            viewHeight = height
            viewWidth = width
            if(firstDraw) {
                animatedHeight = height - AppUtils.dpToPixels(16)
                animatedWidth = width - AppUtils.dpToPixels(16)
                firstDraw = false
            } else {
                if(animatedHeight == 0) {
                    animatedHeight = height - AppUtils.dpToPixels(16)
                }
                if(animatedWidth == 0) {
                    animatedWidth = width - AppUtils.dpToPixels(16)
                }
            }
            val minSize = if(width > height) height else width
            // For a 200x150 view where dpToPixels(16) gives 32, minSize is 150 and the outer
            // radius is (150-32)/2 = 59.
            val outerCircleRadius = (minSize - AppUtils.dpToPixels(16) ) / 2
            val centerX = paddingLeft + ((width)/2)
            val centerY = paddingTop + (height / 2)

            // Only the animated height shrinks the inner disc; the width just caps its size on
            // narrow views.
            val smallerSize = if(width > animatedHeight) animatedHeight else width
            val smallerCircleRadius = (smallerSize - AppUtils.dpToPixels(16)) / 2

            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat(),
                outerCircleRadius.toFloat(),
                outerPaint
            )
            canvas.drawCircle(
                centerX.toFloat(),
                centerY.toFloat() - AppUtils.dpToPixels(4),
                smallerCircleRadius.toFloat(),
                innerPaint
            )
            // The icon is a square with the shorter side, placed at x=0 and centred vertically: a
            // 200x300 view gives bounds 0,50,200,250.
            val drawableSize = if(width >= height) height else width
            val drawableTopDiff = (height - drawableSize)/2
            icon?.setBounds(0,drawableTopDiff, drawableSize,drawableSize + drawableTopDiff)
            icon?.draw(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // ACTION_DOWN starts new animators that run from the recorded size down by 8dp. ACTION_UP
        // only redraws and leaves the sizes where the animation stopped.
        when(event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                touchEvent?.invoke()
                heightAnimator = ValueAnimator.ofInt(viewHeight,viewHeight-AppUtils.dpToPixels(8))
                heightAnimator?.duration = 500
                heightAnimator?.addUpdateListener(this)
                heightAnimator?.start()
                widthAnimator = ValueAnimator.ofInt(viewWidth,viewWidth-AppUtils.dpToPixels(8))
                widthAnimator?.duration = 500
                widthAnimator?.addUpdateListener(this)
                widthAnimator?.start()
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                invalidate()
            }
        }
        // Consuming every event keeps the following ACTION_UP coming to this view.
        return true
    }
}
