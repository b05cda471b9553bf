// Stand-in for ConstraintLayout's curve fits as CompatUtils subclasses (what CompatUtils.createCurve returns); the math is handed on to the real androidx.constraintlayout.motion.utils curve fits.
package p

import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import androidx.constraintlayout.motion.utils.CurveFit
import app.util.CompatUtils

/** The curve members over [fit]; the action bar members do nothing in a curve. */
abstract class Curve : CompatUtils() {
    abstract fun fit(): CurveFit

    override fun interpolateValue(t: Double): Double = fit().getPos(t, 0)
    override fun getPosition(t: Double, v: DoubleArray) = fit().getPos(t, v)
    override fun getVelocity(t: Double, v: FloatArray) {
        val slopes = DoubleArray(v.size)
        fit().getSlope(t, slopes)
        for (i in v.indices) v[i] = slopes[i].toFloat()
    }
    override fun getSlope(t: Double): Double = fit().getSlope(t, 0)
    override fun getPositionSegment(position: Double, v: DoubleArray) = fit().getPos(position, v)
    override fun getContext(): Context? = null
    override fun getValues(): DoubleArray? = fit().timePoints
    override fun getBounds(): Rect? = null

    override fun appendTitle(title: StringBuffer?) {}
    override fun setWindowFeature(featureId: Int) {}
    override fun isShowingBar(): Boolean = false
    override fun setSubtitleText(subtitle: CharSequence?) {}
    override fun bind(item: e.c_2) {}
    override fun setNightModeFlag(needsFlag: Boolean) {}
    override fun dispatchKeyEvent(keyCode: Int, event: KeyEvent?): Boolean = false
    override fun layoutContent(x: Float, y: Float, vp: n4.v_2) {}
    override fun setHomeAsUpEnabled(enable: Boolean) {}
    override fun setDisplayHomeEnabled(display: Boolean) {}
    override fun getDisplayOptions(): Int = 0
    override fun setShowHideAnimationEnabled(enabled: Boolean) {}
    override fun updateVisibility() {}
}
