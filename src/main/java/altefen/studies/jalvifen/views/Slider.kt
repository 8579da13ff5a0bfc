/*
 * Draws a vertical slider whose thumb reports a 0–100 position, with 100 at the top. onDraw lays
 * the track out from the padding, draws the background, a thumb spanning the track width and a "N
 * %" label, and on its first pass moves the thumb to the middle. Touch events move the thumb
 * through updatePosition, which also calls the listener's onSelected and then onDismissed. The
 * thumb bounds are shared between these methods, and updatePosition needs the sizes that onDraw
 * computes.
 */
package altefen.studies.jalvifen.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import altefen.studies.jalvifen.R
import app.ui.navigation.AppUtils
import widget.SelectionListener

class Slider(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var background: Drawable? = null
    private var currentThumb: Drawable? = null
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    private var trackWidth = 0
    private var trackHeight = 0
    /**
     * -1 marks a thumb not yet placed; onDraw checks thumbTop for it.
     */
    private var thumbLeft = -1
    private var thumbTop = -1
    private var thumbRight = -1
    private var thumbBottom = -1
    private var touchY = 0f
    /**
     * Pixels a move must travel before the thumb follows.
     */
    private val touchSlop = 4f
    private var position = 0
    private var dragging = false
    private var positionListener: widget.SelectionListener? = null
    private lateinit var displayMetrics: DisplayMetrics
    private var movingThumb: Drawable?  = null
    private var idleThumb: Drawable?  = null
    private var textColor: Int? = null
    private var initialized: Boolean = false
    private var paint: Paint? = null
    private var thumbOffset = 0f
    private var thumbSize = 0f

    fun setOnPositionChangeListener(l: widget.SelectionListener) {
        positionListener = l
    }

    fun getPosition(): Int {
        return position
    }

    /**
     * Maps a touch y to 0–100, inverted because y grows downward; the touch point becomes the
     * thumb's bottom edge, clamped between min and max. E.g. min 200, max 1000, fy 600 gives 50.
     * Reads the background bounds (the track height when there is no background), so onDraw must
     * have sized them first.
     */
    private fun updatePosition(fy: Float) {
        val trackHeight = (background?.bounds?.height() ?: this.trackHeight).toFloat()
        var min = thumbOffset + thumbSize;
        var max = trackHeight - thumbOffset;
        var scaledY = (fy - min) * trackHeight / (max - min)
        if(fy >= max){
            position = 0
            thumbTop = (max - thumbSize).toInt()
            thumbBottom = max.toInt()
        }else if(fy <= min){
            position = 100
            thumbTop = (min - thumbSize).toInt()
            thumbBottom = (thumbTop + thumbSize).toInt()
        }else {
            position = ((trackHeight - scaledY) / trackHeight * 100).toInt()
            thumbTop = (fy - thumbSize).toInt()
            thumbBottom = (thumbTop + thumbSize).toInt()
        }

        if (positionListener != null) {
            positionListener!!.onSelected(position)
            positionListener!!.onDismissed()
        }
    }

    init{
        val outMetrics = context.resources.displayMetrics
        displayMetrics = outMetrics
        val a = context.obtainStyledAttributes(attrs, altefen.studies.jalvifen.R.styleable.Slider, 0, 0)
        if (a.hasValue(R.styleable.Slider_android_background)) {
            background = a.getDrawable(R.styleable.Slider_android_background)
        }
        paint = Paint()

        currentThumb = ContextCompat.getDrawable(
            context, R.drawable.corner_retangular_like_dislike)
        // densityDpi / 160 is the number of pixels per dp, e.g. 480 dpi gives 3.0 and a 150 px
        // margin.
        val density = displayMetrics.densityDpi
        val densityScale = density.toFloat() / 160

        // 50 dp margin at both ends of the track
        thumbOffset = 50 * densityScale

        thumbSize = AppUtils.dipToPixels(context, 42f)
        // The TypedArray is recycled only after the background has been read from it.
        a.recycle()
        movingThumb = ContextCompat.getDrawable(
                context,  R.drawable.corner_rect_slider_moving)
        idleThumb = ContextCompat.getDrawable(
                context,  R.drawable.corner_retangular_like_dislike)
        textColor = ContextCompat.getColor(context, R.color.textBlueDark)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // dragging is set by ACTION_MOVE and cleared by ACTION_UP, so the moving drawable shows
        // only during a drag.
        currentThumb = if (dragging)
            movingThumb
        else
            idleThumb

        paddingLeft = getPaddingLeft()
        paddingTop = getPaddingTop()
        paddingRight = getPaddingRight()
        paddingBottom = getPaddingBottom()

        trackWidth = width - paddingLeft - paddingRight
        trackHeight = height - paddingTop - paddingBottom

        thumbLeft = paddingLeft
        thumbRight = paddingLeft + trackWidth

        // On the first draw the thumb sits at the bottom end. For example, trackHeight 1000,
        // thumbSize 126 and thumbOffset 150 give thumbTop 724 and thumbBottom 850, which is the
        // max used by updatePosition.
        if (thumbTop < 0) {
            thumbTop = (trackHeight - thumbSize - thumbOffset).toInt()
            thumbBottom = (thumbTop + thumbSize).toInt()
        }

        if(background != null) {
            background!!.setBounds(paddingLeft, paddingTop,
                    paddingLeft + trackWidth, paddingTop + trackHeight)
            background!!.draw(canvas)
        }

        // The listener's onDismissed runs on every redraw, not only after a touch.
        if (positionListener != null){
            positionListener!!.onDismissed()
        }



        currentThumb!!.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom)
        currentThumb!!.draw(canvas)

        paint!!.color = textColor ?: 0
        paint!!.isAntiAlias = true;
        paint!!.style = Paint.Style.FILL;
        paint!!.textSize = AppUtils.dipToPixels(context, 16f);
        val tf: Typeface? = ResourcesCompat.getFont(context, R.font.montserrat_bold)
        paint!!.typeface = tf
        val center = getWidth() / 2;

        val sText = "$position %";
        val sWidth =  AppUtils.dipToPixels(context, 13f);
        val sXPosition: Float = center - sWidth;
        // The sum reduces to thumbBottom, so the label's baseline sits 13 dip above the thumb's
        // bottom edge and moves with it.
        val sYPosition: Float = (thumbTop + thumbBottom  - thumbTop) - AppUtils.dipToPixels(context, 13f);

        canvas.drawText(sText, sXPosition, sYPosition, paint!!);

        // Runs once, after the layout sizes above exist. fy = trackHeight/2 + thumbSize/2 is the
        // midpoint of min and max in updatePosition, so the thumb starts at 50 and the listener
        // hears 50; e.g. min 276 and max 850 give fy 563. The background, thumb and label are then
        // drawn again at that spot in the same frame.
        if (!initialized)
        {
            updatePosition((trackHeight / 2) + (thumbSize / 2));

            background?.draw(canvas);
            currentThumb!!.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
            currentThumb!!.draw(canvas);

            val sText1 = "$position %";
            val sWidth1 =  AppUtils.dipToPixels(context, 13f);
            val sXPosition1 = center - sWidth1;
            val sYPosition1 = (thumbTop + thumbBottom  - thumbTop) - AppUtils.dipToPixels(context, 13f);
            canvas.drawText(sText1, sXPosition1, sYPosition1, paint!!);

            initialized = true;
        }


    }



    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val fy = event.y
        when (event.action) {
            // A press jumps the thumb straight to the touch point without slop, and touchY becomes
            // the reference for later moves.
            MotionEvent.ACTION_DOWN -> {
                touchY = fy
                updatePosition(fy)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                // Ignore movements smaller than touchSlop.
                if (!(Math.abs(fy - touchY) < touchSlop)) {
                    touchY = fy
                    updatePosition(fy)
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
                invalidate()
            }
        }
        // Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this view.
        return true
    }

}
