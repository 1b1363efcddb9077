package editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import com.dratara.survey.cam.utils.view.EditorFrameLayout
import drawing.DrawingMode
import kotlin.math.hypot

/**
 * One layer of the photo editor (EditorFrameLayout): a circle, a line or a measure, from the
 * point the finger went down to the point it is at. A measure gets a label (EditorEditText) in
 * its middle for the length, which the user types.
 */
class EditorView(context: Context) : FrameLayout(context) {

    /** The editor's paint: colour, stroke width and text size. */
    var drawingPaint: Paint = Paint()
    /** The background of the measure's label. */
    var currentBackgroundColour: Int = 0
    var eraserWidth: Float = 0f
    var eraserCornerRadius: Float = 0f
    /** True once the shape is finished: the layer takes no more points. */
    var closeDrawing: Boolean = false

    private var drawingMode = DrawingMode.NONE
    /** The start and the end of the shape; empty until it is drawn. */
    private val currentPath = mutableListOf<PointF>()

    init {
        setWillNotDraw(false)
    }

    fun getCurrentPath(): List<PointF> = currentPath

    /** The mode of a layer that holds no shape yet. */
    fun setDrawingMode(mode: DrawingMode) {
        if (currentPath.isEmpty()) drawingMode = mode
    }

    /**
     * In text mode an empty layer takes the tap, so that the editing area sees it end and adds a
     * text box; in the other modes the touch goes on to the editor screen, which draws.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean =
        (parent as? EditorFrameLayout)?.drawingMode == DrawingMode.TEXT && currentPath.isEmpty()

    /** Adds a point of the shape: the first starts it, the next ones move its end. */
    fun addPoint(x: Float, y: Float) {
        if (closeDrawing && currentPath.isNotEmpty()) return
        closeDrawing = false
        if (currentPath.isEmpty()) currentPath.add(PointF(x, y))
        if (currentPath.size == 1) currentPath.add(PointF(x, y)) else currentPath[1].set(x, y)
        invalidate()
    }

    /**
     * Ends the shape. A measure gets its length label, which it returns so that the user can type
     * in it; any other shape returns null.
     */
    fun finishDrawing(): EditorEditText? {
        closeDrawing = true
        if (drawingMode != DrawingMode.MEASURE || currentPath.size < 2) return null
        val (start, end) = currentPath
        return EditorEditText(context).apply {
            id = generateViewId()
            textSize = drawingPaint.textSize
            setTextColor(drawingPaint.color)
            setBackgroundColor(currentBackgroundColour)
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START)
            centerX = (start.x + end.x) / 2
            centerY = (start.y + end.y) / 2
            this@EditorView.addView(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (currentPath.size < 2) return
        val (start, end) = currentPath
        when (drawingMode) {
            DrawingMode.CIRCLE -> canvas.drawCircle(start.x, start.y, hypot(end.x - start.x, end.y - start.y), drawingPaint)
            DrawingMode.LINE -> canvas.drawLine(start.x, start.y, end.x, end.y, drawingPaint)
            DrawingMode.MEASURE -> {
                canvas.drawLine(start.x, start.y, end.x, end.y, drawingPaint)
                // A tick across each end, as on a dimension line
                val length = hypot(end.x - start.x, end.y - start.y)
                if (length > 0f) {
                    val tick = drawingPaint.strokeWidth * 4f
                    val nx = -(end.y - start.y) / length * tick
                    val ny = (end.x - start.x) / length * tick
                    canvas.drawLine(start.x - nx, start.y - ny, start.x + nx, start.y + ny, drawingPaint)
                    canvas.drawLine(end.x - nx, end.y - ny, end.x + nx, end.y + ny, drawingPaint)
                }
            }
            else -> Unit
        }
    }
}
