/*
 * Draws one session button in one of two shapes: a raised circle for the four circle types, and a
 * rounded rectangle with a darker bottom strip for every other type. Setting typeButtonP picks the
 * fill colour, border colour and icon; the colours are kept as hex strings that onDraw parses on
 * each draw. A press sets pressed, calls touchEvent and starts 200 ms size animators, plus a 300
 * ms fill-colour animator for Like and Dislike. All of these animators share onAnimationUpdate,
 * which writes animatedHeight, animatedWidth or fillColor and then redraws. Release or cancel
 * clears pressed.
 */
package altefen.studies.jalvifen.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import altefen.studies.jalvifen.R
import app.ui.navigation.AppUtils
import widget.ButtonSessionAnimationListener
import widget.ButtonSessionType

class ButtonSession(
    context: Context,
    attr: AttributeSet
) : View(context, attr), ValueAnimator.AnimatorUpdateListener {

    /**
     * Kept as a hex string because onDraw parses it on every draw; the colour animator also
     * rewrites it.
     */
    var fillColor = "#F8F9FA"
    var borderColor = "#DEE2E6"

    var typeButtonP = ButtonSessionType.Like
        set(value) {
            field = value
            // Colours and icon are picked by the type's declaration order
            when (value.ordinal) {
                0 -> {
                    fillColor = "#F8F9FA"
                    borderColor = "#DEE2E6"
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_like)
                }
                1 -> {
                    fillColor = "#F8F9FA"
                    borderColor = "#DEE2E6"
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_dislike)
                }
                2 -> {
                    fillColor = "#B9D4B7"
                    borderColor = "#A3BAA2"
                    icon = ContextCompat.getDrawable(context, R.drawable.face_top)
                }
                3 -> {
                    fillColor = "#F1EBA3"
                    borderColor = "#D9D493"
                    icon = ContextCompat.getDrawable(context, R.drawable.face_right)
                }
                4 -> {
                    fillColor = "#FFD5CB"
                    borderColor = "#ECC5BB"
                    icon = ContextCompat.getDrawable(context, R.drawable.face_left)
                }
                5 -> {
                    fillColor = "#F38C7A"
                    borderColor = "#D57B6C"
                    icon = ContextCompat.getDrawable(context, R.drawable.face_bottom)
                }
                6 -> {
                    fillColor = "#B9D4B7"
                    borderColor = "#A3BAA2"
                    icon = ContextCompat.getDrawable(context, R.drawable.face_top)
                }
                7 -> {
                    fillColor = "#FFD5CB"
                    borderColor = "#ECC5BB"
                    icon = ContextCompat.getDrawable(context, R.drawable.face_left)
                }
                8 -> {
                    fillColor = "#F1EBA3"
                    borderColor = "#D9D493"
                    icon = ContextCompat.getDrawable(context, R.drawable.face_right)
                }
                9 -> {
                    fillColor = "#F38C7A"
                    borderColor = "#D57B6C"
                    icon = ContextCompat.getDrawable(context, R.drawable.face_bottom)
                }
                else -> {}
            }
            invalidate()
        }
    var icon: Drawable? = null
    var touchEvent: (() -> Unit)? = null
    var startAnimation: (() -> Unit)? = null
    var endAnimation: (() -> Unit)? = null
    var heightAnimator: ValueAnimator? = null
    var widthAnimator: ValueAnimator? = null
    var colorAnimator: ValueAnimator? = null
    var firstDraw = true
    /**
     * When false, onTouchEvent returns false at once, so there is no callback, no animation and no
     * change to pressed.
     */
    var touchable = true
    /**
     * Decides how far the inner circle is lifted in onDraw.
     */
    private var pressed = false
    var animatedHeight = 0
    var animatedWidth = 0
    /**
     * Recorded by every onDraw and used by the next press as the animation's start value, so a
     * press before the first draw animates from 0.
     */
    var viewHeight = 0
    var viewWidth = 0

    init {
        icon = ContextCompat.getDrawable(context, R.drawable.ic_like)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation == heightAnimator) {
            animatedHeight = animation.animatedValue as Int
        } else if (animation == widthAnimator) {
            animatedWidth = animation.animatedValue as Int
        }

        if (animation == colorAnimator) {
            // The mask drops the alpha and the format writes six hex digits. For example,
            // 0xFF15CCD2 becomes "#15CCD2", which onDraw can parse.
            fillColor =
                String.format("#%06X", (0xFFFFFF and (animation.animatedValue as Int)))
        }
        invalidate()
    }

    /**
     * Colours are parsed and paints are built on every draw, so changes from the setter or the
     * colour animator show on the next frame.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val borderColor = Color.parseColor(borderColor)
        val fillColor = Color.parseColor(fillColor)

        val borderPaint = Paint()
        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.FILL_AND_STROKE

        val fillPaint = Paint()
        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL_AND_STROKE

        if (canvas != null) {
            viewHeight = height
            viewWidth = width
            when (typeButtonP) {
                ButtonSessionType.LeftCircle,
                ButtonSessionType.RightCircle,
                ButtonSessionType.TopCircle,
                ButtonSessionType.BottomCircle,
                -> {
                    // The first draw seeds the animated size 8dp below the laid-out size; later
                    // draws seed it the same way only when it is exactly zero.
                    if (firstDraw) {
                        animatedHeight = height - AppUtils.dpToPixels(8)
                        animatedWidth = width - AppUtils.dpToPixels(8)
                        firstDraw = false
                    } else {
                        if (animatedHeight == 0) {
                            animatedHeight = height - AppUtils.dpToPixels(8)
                        }
                        if (animatedWidth == 0) {
                            animatedWidth = width - AppUtils.dpToPixels(8)
                        }
                    }



                    val minSize = if (width > height) height else width
                    val outerCircleRadius = (minSize - AppUtils.dpToPixels(8)) / 2
                    val centerX = paddingLeft + ((width) / 2)
                    val centerY = paddingTop + (height / 2)
                    // Worked example: a 100x100 view with dpToPixels(8) = 20 gives animated sizes
                    // of 80, an outer radius of 40, an inner radius of 30 and a radiusDiff of 10.
                    val smallerCircleRadius = ((if (animatedWidth > animatedHeight) animatedHeight else animatedWidth)
                            - AppUtils.dpToPixels(8)) /2

                    val radiusDiff = outerCircleRadius - smallerCircleRadius
                    val radiusDiffHalf = radiusDiff /2
                    canvas.drawCircle(
                        centerX.toFloat(),
                        centerY.toFloat(),
                        outerCircleRadius.toFloat(),
                        borderPaint
                    )
                    // Pressed lifts the inner circle by half of radiusDiff and released lifts it
                    // by all of it. With the numbers above, the circle sits 5px or 10px above
                    // centre.
                    if(pressed) {
                        canvas.drawCircle(
                            centerX.toFloat(),
                            centerY.toFloat() - radiusDiffHalf,
                            smallerCircleRadius.toFloat(),
                            fillPaint
                        )
                    } else {
                        canvas.drawCircle(
                            centerX.toFloat(),
                            centerY.toFloat() - radiusDiff,
                            smallerCircleRadius.toFloat(),
                            fillPaint
                        )
                    }
                    // The icon spans 28% to 77% of the animated size on each axis: with 80 on both
                    // axes, the bounds are 22,22,62,62.
                    val iconVerticalPadding = (animatedHeight * 0.28).toInt()
                    val iconLeftPadding = (animatedWidth * 0.28).toInt()
                    val iconRightPadding = animatedWidth - (animatedWidth * 0.23).toInt()
                    val iconBottomPadding = animatedHeight - (animatedHeight * 0.23).toInt()
                    // Any exception from setBounds or draw is logged, and the icon is skipped for
                    // this draw.
                    try {
                        icon?.setBounds(
                            iconLeftPadding,
                            iconVerticalPadding,
                            iconRightPadding,
                            iconBottomPadding
                        )
                        icon?.draw(canvas)
                    } catch (ex: Exception){
                        Log.d("ButtonSession", "width 0 and height 0")
                    }
                }
                else -> {
                    // The border fills the whole view. The fill rect covers only the top
                    // animatedHeight pixels, so the border shows as a strip along the bottom, 8dp
                    // tall at rest.
                    val rectangle = RectF(
                        0f,
                        0f,
                        width.toFloat(),
                        height.toFloat()
                    )
                    if (firstDraw) {
                        animatedHeight = height - AppUtils.dpToPixels(8)
                        animatedWidth = width - AppUtils.dpToPixels(8)
                        firstDraw = false
                    } else {
                        if (animatedHeight == 0) {
                            animatedHeight = height - AppUtils.dpToPixels(8)
                        }
                        if (animatedWidth == 0) {
                            animatedWidth = width - AppUtils.dpToPixels(8)
                        }
                    }

                    val rectangle1 = RectF(
                        0f,
                        0f,
                        width.toFloat(),
                        animatedHeight.toFloat()
                    )
                    canvas.drawRoundRect(rectangle, 16f, 16f, borderPaint)
                    canvas.drawRoundRect(
                        rectangle1, 16f, 16f, fillPaint
                    )

                    // Like and Dislike use a top inset of 28% and a left inset of 33% of the
                    // animated size; every other type uses 25% and 40%.
                    val iconVerticalPadding = when (typeButtonP) {
                        ButtonSessionType.Like, ButtonSessionType.Dislike -> (animatedHeight * 0.28).toInt()
                        else -> (animatedHeight * 0.25).toInt()
                    }
                    val iconLeftPadding = when (typeButtonP) {
                        ButtonSessionType.Like, ButtonSessionType.Dislike -> (animatedWidth * 0.33).toInt()
                        else -> (animatedWidth * 0.4).toInt()
                    }
                    // The right edge mirrors the left inset against the full width, so the icon is
                    // always centred on width/2.
                    val iconRightPadding = width - iconLeftPadding
                    val iconBottomPadding = height - (animatedHeight * 0.25).toInt()
                    try {
                        icon?.setBounds(
                            iconLeftPadding,
                            iconVerticalPadding,
                            iconRightPadding,
                            iconBottomPadding
                        )
                        icon?.draw(canvas)
                    } catch (ex: Exception){
                        Log.d("ButtonSession", "width 0 and height 0")
                    }
                }
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!touchable) return false

        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                touchEvent?.invoke()
                // Only Like and Dislike animate their fill, from #F8F9FA to #15CCD2. Nothing turns
                // the fill back on release, so it stays until typeButtonP is set again.
                if (typeButtonP == ButtonSessionType.Like ||
                    typeButtonP == ButtonSessionType.Dislike
                ) {
                    colorAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        Color.parseColor("#F8F9FA"),
                        Color.parseColor("#15CCD2")
                    )
                    colorAnimator?.duration = 300
                    colorAnimator?.addUpdateListener(this)
                    colorAnimator?.start()
                }
                // The size animators run from the recorded view size down by 8dp, so at the start
                // of a press the inner shape jumps to full size and then shrinks back to its
                // resting size. Only heightAnimator gets the ButtonSessionAnimationListener.
                heightAnimator =
                    ValueAnimator.ofInt(viewHeight, viewHeight - AppUtils.dpToPixels(8))
                heightAnimator?.duration = 200
                heightAnimator?.addUpdateListener(this)
                heightAnimator?.addListener(ButtonSessionAnimationListener(this))
                heightAnimator?.start()
                widthAnimator =
                    ValueAnimator.ofInt(viewWidth, viewWidth - AppUtils.dpToPixels(8))
                widthAnimator?.duration = 200
                widthAnimator?.addUpdateListener(this)
                widthAnimator?.start()
                invalidate()
            }
            // Clearing pressed on cancel too keeps the circle from staying lowered when the
            // gesture is taken away.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pressed = false
                invalidate()
            }
        }
        // Consuming every event while touchable keeps ACTION_UP and ACTION_CANCEL coming to this
        // view.
        return true
    }
}
