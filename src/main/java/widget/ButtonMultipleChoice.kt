/*
 * Draws a rounded option button with a stroke-colored background, a fill-colored overlay and
 * centered bold text, and animates it when pressed. A touch-down invokes touchEvent and starts
 * three animators that feed onAnimationUpdate, which updates the animated sizes and fillColor and
 * then redraws. The press animation starts from sizes recorded in onDraw, so these are 0 until the
 * first draw. ButtonMultipleChoiceAnimationListener, attached to the height animator, calls
 * startAnimation and endAnimation and resets the fill.
 */
package widget

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.ui.navigation.AppUtils.dipToPixels
import app.ui.navigation.AppUtils.dpToPixels
import altefen.studies.jalvifen.R

class ButtonMultipleChoice(context: Context) : View(context), ValueAnimator.AnimatorUpdateListener {

    /**
     * This is the shared update listener for all three animators; every tick ends in invalidate()
     * so that onDraw picks up the new values.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation == heightAnimator){
            animatedHeight = animation.animatedValue as Int
        }else{
            animatedWidth = animation.animatedValue as Int
        }
        if (animation == colorAnimator){
            // ArgbEvaluator yields a packed ARGB int; masking drops the alpha byte, so 0xFF15CCD2
            // becomes "#15CCD2" for parseColor.
            fillColor = String.format("#%06X", 0xFFFFFF and (animation.animatedValue as Int))
        }
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val paintB = Paint()
        val paintC = Paint()
        // fillColor and strokeColor are parsed on every draw, so they must stay valid color
        // strings or parseColor throws.
        val colorB = Color.parseColor(strokeColor)
        val colorC = Color.parseColor(fillColor)
        paintB.color = colorB
        paintB.style = Paint.Style.FILL_AND_STROKE
        paintC.color = colorC
        paintC.style = Paint.Style.FILL_AND_STROKE
        canvas?.let {
            // Records the laid-out size; onTouchEvent animates from these values.
            viewHeight = height
            viewWidth = width
            val rectB = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // The fill starts 8 dp shorter than the view. For example, 120 px tall at density 2
            // gives 104, which leaves the stroke color showing along the bottom edge.
            if (firstDraw) {
                animatedHeight = height - 8.dpToPixels()
                animatedWidth = width - 8.dpToPixels()
                firstDraw = false
            } else {
                if (animatedHeight == 0) {
                    animatedHeight = height - 8.dpToPixels()
                }
                if (animatedWidth == 0) {
                    animatedWidth = width - 8.dpToPixels()
                }
            }
            // The fill spans the full width from the top edge; only its height follows the
            // animation.
            val rectC = RectF(0f, 0f, width.toFloat(), animatedHeight.toFloat())
            it.drawRoundRect(rectB, 16f, 16f, paintB)
            it.drawRoundRect(rectC, 16f, 16f, paintC)
            // Any failure while preparing or drawing the text is logged and skipped, so the two
            // rectangles still appear.
            try {
                val paintT = Paint()
                paintT.color = Color.BLACK
                paintT.textSize = dipToPixels(context, 16f)
                paintT.textAlign = Paint.Align.CENTER
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    paintT.typeface = resources.getFont(R.font.montserrat_bold)
                }
                // The y value is the text baseline, so the text sits slightly above the exact
                // center.
                it.drawText(text, width / 2f, height / 2f, paintT)
            } catch (ex: Exception){
                Log.d("ButtonMultipleChoice", "cant draw text")
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!touchEnabled)
            // Returning false leaves the gesture unhandled by this view.
            return false

        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                touchEvent?.invoke()

                colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), Color.parseColor("#F8F9FA"), Color.parseColor("#15CCD2"))
                colorAnimator?.duration = 300
                colorAnimator?.addUpdateListener(this)
                colorAnimator?.start()

                // Height shrinks from the full view height by 8 dp over 200 ms. Its listener ends
                // the press at that point, before the 300 ms color fade would finish.
                heightAnimator = ValueAnimator.ofInt(viewHeight, viewHeight - 8.dpToPixels())
                heightAnimator?.duration = 200
                heightAnimator?.addUpdateListener(this)
                heightAnimator?.addListener(ButtonMultipleChoiceAnimationListener(this))
                heightAnimator?.start()

                widthAnimator = ValueAnimator.ofInt(viewWidth, viewWidth - 8.dpToPixels())
                widthAnimator?.duration = 200
                widthAnimator?.addUpdateListener(this)
                widthAnimator?.start()

                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                invalidate()
            }
        }
        // Consuming the down event keeps the later events of the gesture, such as ACTION_UP,
        // coming to this view.
        return true
    }

    /**
     * touchEvent fires on press; startAnimation and endAnimation are invoked by the height
     * animator's listener.
     */
    var touchEvent: (() -> Unit)? = null
    var startAnimation: (() -> Unit)? = null
    var endAnimation: (() -> Unit)? = null
    var heightAnimator: ValueAnimator? = null
    var widthAnimator: ValueAnimator? = null
    var colorAnimator: ValueAnimator? = null
    var animatedHeight = 0
    var animatedWidth = 0
    var viewHeight = 0
    var viewWidth = 0
    var firstDraw = true

    var touchEnabled = true
    /**
     * Hex color strings; fillColor is overwritten while a press animates.
     */
    var fillColor = "#F8F9FA"
    var strokeColor = "#DEE2E6"
    var text: String = "Option 1"
}
