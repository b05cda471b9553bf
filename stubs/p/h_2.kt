// Stand-in for ConstraintLayout's monotonic spline curve fit (createCurve mode 0), handed on to the real MonotonicCurveFit.
package p

import androidx.constraintlayout.motion.utils.MonotonicCurveFit

class h_2(t: DoubleArray, y: Array<DoubleArray>) : Curve() {
    private val fit = MonotonicCurveFit(t, y)
    override fun fit() = fit
}
