/*
 * Draws a round clap button and animates it on each press. A press down runs the touchEvent
 * callback, starts a 200 ms color animator for the inner disc, and starts one of four radius
 * animators picked by the press count. onAnimationUpdate copies each animated value into colorDrop
 * or radiush1–radiush4 and invalidates. onDraw then turns those fields into translucent rings, two
 * discs and the clap icon. Every listener attached to an animator is constructed with this view.
 */
package altefen.studies.jalvifen.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import altefen.studies.jalvifen.R
import app.ui.navigation.AppUtils
import widget.ClapCircleColorResetListener
import widget.ClapCircleResetRadius1Listener
import widget.ClapCircleResetRadius2Listener
import widget.ClapCircleResetRadius3Listener
import widget.ClapCircleResetRadius4Listener

class ClapCircle(context: Context, attr: AttributeSet) : View(context,attr), ValueAnimator.AnimatorUpdateListener {

    var colorAnimator : ValueAnimator? = null
    var radiusAnimator1 : ValueAnimator? = null
    var radiusAnimator2 : ValueAnimator? = null
    var radiusAnimator3 : ValueAnimator? = null
    var radiusAnimator4 : ValueAnimator? = null

    /**
     * Inner disc color as #RRGGBB. onDraw parses it every frame, and the color animator rewrites
     * it.
     */
    var colorDrop :String = "#F8F9FA"
    val colorClapOff:String = "#DFE3E7"
    val colorClapWhenOn:String = "#5015CCD2"
    val iconClap = ContextCompat.getDrawable(context,R.drawable.ic_clap)

    /**
     * Ring radii in the units passed to AppUtils.dpToPixels. A value of 80 matches the inner disc,
     * so at rest each ring is fully covered by it.
     */
    var radiush1 = 80
    var radiush2 = 80
    var radiush3 = 80
    var radiush4 = 80
    var pressedTimes = 0

    private var trackActive: (() -> Unit)? = null

    /**
     * Public view of trackActive. The function set here runs on every press down, before the
     * animations start.
     */
    var touchEvent: (() -> Unit)?
        get () = trackActive
        set(value) {
            trackActive = value
        }

    /**
     * Matches the sender by reference against each stored animator, so a value only lands in the
     * field whose animator is current. An animator replaced by a newer one no longer matches.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if(animation == radiusAnimator1){
            radiush1 = animation.animatedValue as Int
        }
        if(animation == radiusAnimator2){
            radiush2 = animation.animatedValue as Int
        }
        if(animation == radiusAnimator3){
            radiush3 = animation.animatedValue as Int
        }
        if(animation == radiusAnimator4){
            radiush4 = animation.animatedValue as Int
        }
        if(animation == colorAnimator    )
            // ArgbEvaluator yields a packed ARGB int. Masking with 0xFFFFFF drops the alpha, and
            // %06X pads to six hex digits, e.g. 0xFF15CCD2 becomes "#15CCD2".
            colorDrop = java.lang.String.format("#%06X", (0xFFFFFF and (animation.animatedValue as Int)))


        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        var off = Color.parseColor(colorClapOff)
        var on = Color.parseColor(colorDrop)
        var onClapOn = Color.parseColor(colorClapWhenOn)
        var paint_off = Paint()
        paint_off.color = off
        paint_off.style = Paint.Style.FILL_AND_STROKE

        var paint_on = Paint()
        paint_on.color = on
        paint_on.style = Paint.Style.FILL_AND_STROKE

        var paint_onClapOn = Paint()
        paint_onClapOn.color = onClapOn
        paint_onClapOn.style = Paint.Style.FILL_AND_STROKE

        if (canvas != null) {
            var defaultRadius = AppUtils.dpToPixels(80)

            var width_center = width / 2
            var height_center = height / 2
            var innerRadius = AppUtils.dpToPixels(80)

            // Rings are drawn first, centered 6 units above the view center like the inner disc.
            // The discs drawn afterward cover their inner part, so only the grown rim shows.
            canvas.drawCircle(width_center.toFloat(), height_center.toFloat() - AppUtils.dpToPixels(6), AppUtils.dpToPixels(radiush1)
                .toFloat(), paint_onClapOn)
            canvas.drawCircle(width_center.toFloat(), height_center.toFloat() - AppUtils.dpToPixels(6), AppUtils.dpToPixels(radiush2)
                .toFloat(), paint_onClapOn)
            canvas.drawCircle(width_center.toFloat(), height_center.toFloat() - AppUtils.dpToPixels(6), AppUtils.dpToPixels(radiush3)
                .toFloat(), paint_onClapOn)
            canvas.drawCircle(width_center.toFloat(), height_center.toFloat() - AppUtils.dpToPixels(6), AppUtils.dpToPixels(radiush4)
                .toFloat(), paint_onClapOn)
            // The off disc sits at the true center, and the inner disc of equal radius is shifted
            // up by 6, so only a crescent of the off color shows below it.
            canvas.drawCircle(width_center.toFloat(), height_center.toFloat(), defaultRadius.toFloat(),paint_off)
            canvas.drawCircle(width_center.toFloat(), height_center.toFloat() - AppUtils.dpToPixels(6), innerRadius.toFloat(),paint_on)

            // Centers a square icon of side defaultRadius. For example, height 400 and
            // defaultRadius 200 give startRet 100 and endRet 300, and horizontally the icon spans
            // width/2 ± 100.
            var startRet = (height - defaultRadius) / 2
            var endRet = defaultRadius + startRet

            if(iconClap != null){
                var startWidth = width / 2 - defaultRadius / 2
                var endWidth = width / 2 + defaultRadius / 2
                iconClap!!.setBounds( startWidth,  startRet + 0,
                        endWidth, endRet)
            }

            iconClap?.draw(canvas)
        }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event!!.action){
            MotionEvent.ACTION_DOWN -> {
                //Onclick
                trackActive?.invoke()
                // pressedTimes is capped at 4, so the fourth and every later press rerun ring 4
                // unless something else lowers it.
                pressedTimes++
                if(pressedTimes>4){
                    pressedTimes = 4
                }

                var timeAnimationFI: Long = 1000
                var timeAnimationFadeIn: Long = 200


                // A new color animator is built on every press, fading the inner disc from #F8F9FA
                // to #15CCD2 over 200 ms. The reference to the previous one is dropped, so its
                // updates stop reaching colorDrop.
                colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(),
                        Color.parseColor("#F8F9FA"),Color.parseColor("#15CCD2"));
                colorAnimator?.setDuration(timeAnimationFadeIn);
                colorAnimator?.addUpdateListener(this);
                colorAnimator?.addListener(ClapCircleColorResetListener(this))

                colorAnimator?.start()



                // Press n grows ring n from 80 to 80 + 20·(n+1) over 1000 ms, giving 120, 140, 160
                // and then 180.
                when(pressedTimes){
                    1 -> {
                        radiusAnimator1 = ValueAnimator.ofInt(80,120)
                        radiusAnimator1!!.duration = timeAnimationFI
                        radiusAnimator1!!.addUpdateListener(this)
                        radiusAnimator1!!.addListener(ClapCircleResetRadius1Listener(this))
                        radiusAnimator1!!.start()
                    }
                    2 ->{
                        radiusAnimator2 = ValueAnimator.ofInt(80,140)
                        radiusAnimator2!!.duration = timeAnimationFI
                        radiusAnimator2!!.addUpdateListener(this)
                        radiusAnimator2!!.addListener(ClapCircleResetRadius2Listener(this))
                        radiusAnimator2!!.start()
                    }
                    3 -> {
                        radiusAnimator3 = ValueAnimator.ofInt(80,160)
                        radiusAnimator3!!.duration = timeAnimationFI
                        radiusAnimator3!!.addUpdateListener(this)
                        radiusAnimator3!!.addListener(ClapCircleResetRadius3Listener(this))
                        radiusAnimator3!!.start()
                    }
                    4 -> {
                        radiusAnimator4 = ValueAnimator.ofInt(80,180)
                        radiusAnimator4!!.duration = timeAnimationFI
                        radiusAnimator4!!.addUpdateListener(this)
                        radiusAnimator4!!.addListener(ClapCircleResetRadius4Listener(this))
                        radiusAnimator4!!.start()
                    }
                }

                // Tells the UI thread that the view needs to be redrawn.
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                invalidate()
            }
        }
        return true
    }


}
