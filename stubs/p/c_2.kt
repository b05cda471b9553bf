// Stand-in for ConstraintLayout's constant curve (createCurve with one time point or mode 2): value e at every time, slope 0.
package p

import androidx.constraintlayout.motion.utils.CurveFit

class c_2 : Curve() {
    @JvmField var d = 0.0
    @JvmField var e: DoubleArray = DoubleArray(0)
    override fun fit(): CurveFit = CurveFit.get(CurveFit.CONSTANT, doubleArrayOf(d), arrayOf(e))
}
