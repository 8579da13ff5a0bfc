/*
 * Draws a horizontal progress bar: a dark rounded track across the full width, with a teal rounded
 * fill whose right edge sits at actualProgress percent of the width. setActualProgressP stores the
 * value and invalidates, so the next draw reflects it.
 */
package altefen.studies.jalvifen.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CustomTimeProgress(context: Context, attr: AttributeSet) : View(context,attr) {

     private var actualProgress = 0
     private var colorProgress:String = "#15CCD2"
     private var fractionw: Float  = 1f

    fun setActualProgressP(progress:Int) {
        actualProgress = progress
        invalidate()
    }

    fun getActualProgressP(): Int {
        return actualProgress
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        var bColor = "#45526B"
        var bColorProgress = colorProgress

        var off = Color.parseColor(bColor)
        var paint = Paint()
        paint.color = off
        paint.style = Paint.Style.FILL_AND_STROKE

        var colorp = Color.parseColor(bColorProgress)
        var paintP = Paint()
        paintP.color = colorp
        paintP.style = Paint.Style.FILL_AND_STROKE

        // Multiplies before dividing so integer math keeps precision: progress 40 on a 500 px view
        // gives 20000 / 100 = 200 px.
        var pw = actualProgress * width
        if(actualProgress == 0 || width == 0){
            pw = 0
        }else{
            pw =  (pw / 100)
        }

        // Both rectangles start at fractionw, which is held at 1 or more.
        if(fractionw < 1f){
            fractionw = 1f
        }

        var column1 = RectF(fractionw, 0f, width.toFloat(), height.toFloat())
        var column2 = RectF(fractionw, 0f, pw.toFloat(), height.toFloat())

        canvas?.drawRoundRect(column1, 75f,75f,paint)
        canvas?.drawRoundRect(column2, 75f,75f,paintP )

    }

}
