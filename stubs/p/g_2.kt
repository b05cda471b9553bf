// Stand-in for ConstraintLayout's linear curve fit (createCurve's other modes), handed on to the real LinearCurveFit over times d and values e.
package p

import androidx.constraintlayout.motion.utils.CurveFit
import androidx.constraintlayout.motion.utils.LinearCurveFit

class g_2 : Curve() {
    @JvmField var d: DoubleArray = DoubleArray(0)
    @JvmField var e: Array<DoubleArray> = emptyArray()
    @JvmField var f: DoubleArray = DoubleArray(0)
    private var fit: CurveFit? = null
    override fun fit(): CurveFit = fit ?: LinearCurveFit(d, e).also { fit = it }

    // f is the slope buffer of one sample.
    override fun getVelocity(t: Double, v: FloatArray) {
        fit().getSlope(t, f)
        for (i in v.indices) v[i] = f[i].toFloat()
    }
}
