/*
 * One class stands in for many small implementations: the integer type chosen at construction
 * picks the branch each interface method runs, and codes with no branch of their own fall to the
 * else case. Branches build a single-thread executor, derive a three-way result from two counts,
 * check an optimized file path through reflection, pass class loaders to a1.a_2 helpers and return
 * provider values. Some branches build new instances with other codes (19, 21, 23), so behaviour
 * chains across codes. A companion object also computes tab indicator bounds and keeps the shared
 * BillingConnection.
 */
package app.tasks

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import com.google.android.gms.internal.play_billing.j2_2
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.assetpacks.n0_2
import com.google.android.play.core.assetpacks.w1_2
import com.google.android.play.core.internal.zzbx
import java.io.File
import java.util.concurrent.Executors
import q5.f1_2

/** The subscription screen's billing connection, under the name the factory gives it. */
typealias BillingHelper2 = BillingConnection

open class DelegatingFactory(@JvmField var type: Int) : d2.d_2,
    i2.b_2, f3.d_2, w4.t_2, w4.m_2, w4.l_2 {

    // The second argument is ignored
    constructor(type: Int, ignored: Int) : this(type)

    /**
     * Any argument gives type 27, which no method here matches, so every call on it takes the else
     * branch.
     */
    constructor(o: Any?) : this(27)

    override fun a(): Any {
        when(type) {
            16 -> {
                return n0_2()
            }
            else -> {
                // Every type except 16 gets a new single-thread executor made with the w1_2.a
                // thread factory; it is passed to v7.d_2.u before being returned.
                val executor = Executors.newSingleThreadExecutor(w1_2.a)
                v7.d_2.u(executor)
                return executor
            }
        }

    }

    override fun d(o: Any?, file: File, optimizedDirectory: File): Boolean {
        when(type) {
            19 -> {
                // A null o throws here. Otherwise the static optimizedPathFor(File, File) is
                // called through reflection on o's runtime class, and any failure is rethrown as
                // zzbx naming the method and the type.
                val targetClass = o!!::class.java
                val method = f1_2.P(targetClass, "optimizedPathFor", File::class.java, File::class.java)
                val path = try {
                    String::class.java.cast(method.invoke(null, file, optimizedDirectory))
                } catch (e: Exception) {
                    throw zzbx(
                        String.format("Failed to invoke static method %s on type %s", "optimizedPathFor", targetClass),
                        e
                    )
                }
                return File(path).exists()
            }
            else -> {
                // Other types report true without checking any file.
                return true
            }
        }
    }

    override fun f(context: Context?, moduleId: String?, versions: f3.b_2?): f3.c_2 {
        when(type) {
            9 -> {
                val selection = f3.c_2()

                // Type 9 checks l with true first: a nonzero b gives c = 1 without calling e.
                // Otherwise a nonzero a gives c = -1, and a zero a leaves c at the value f3.c_2
                // starts with.
                selection.b = versions!!.l(context, moduleId, true)

                if (selection.b != 0) {
                    selection.c = 1
                } else {
                    selection.a = versions.e(context, moduleId)

                    if (selection.a != 0) {
                        selection.c = -1
                    }
                }
                return selection
            }
            10 -> {
                val selection = f3.c_2()

                selection.b = versions!!.l(context, moduleId, false)

                // Type 10 reads only l with false and never sets a.
                selection.c = if (selection.b != 0) 1 else 0
                return selection
            }
            11 -> {
                val selection = f3.c_2()

                selection.a = versions!!.e(context, moduleId)
                // The third argument to l depends on whether e returned zero.
                selection.b = if (selection.a != 0)
                    versions.l(context, moduleId, false)
                else
                    versions.l(context, moduleId, true)

                if (selection.a == 0) {
                    if (selection.b == 0) {
                        selection.c = 0
                        return selection
                    }
                    selection.c = -1
                } else {
                    selection.c = -1
                }

                // Both zero gives 0; otherwise -1 unless a < b. For example a=3, b=5 gives 1; a=5,
                // b=3 gives -1; a=0, b=4 gives 1.
                if (selection.a < selection.b) {
                    selection.c = 1
                }

                return selection
            }
            else -> {
                val selection = f3.c_2()

                selection.a = versions!!.e(context, moduleId)
                selection.b = if (selection.a != 0)
                    versions.l(context, moduleId, false)
                else
                    versions.l(context, moduleId, true)

                if (selection.a == 0) {
                    if (selection.b == 0) {
                        selection.c = 0
                        return selection
                    }
                }
                // Same as type 11 except on ties: a=4, b=4 gives 1 here but -1 for type 11.
                selection.c = if (selection.b >= selection.a) 1 else -1

                return selection
            }
        }

    }

    override fun g(classLoader: ClassLoader?, file: File?, optimizedDirectory: File?, verify: Boolean): Boolean {
        when(type)
        {
            20 -> {
                // Type 20 passes a1.a_2(19), the tag "zip" and a type-19 instance, whose d()
                // checks the optimized path, to a1.a_2.t. Type 22 calls a1.a_2.s. All other types
                // pass "path" with a1.a_2 instances of types 21 and 24.
                return a1.a_2.t(classLoader, file, optimizedDirectory, verify, a1.a_2(19), "zip", DelegatingFactory(19));
            }
            22 -> {
                return a1.a_2.s(classLoader, file, optimizedDirectory, verify)
            }
                else -> {
                    return a1.a_2.t(classLoader, file, optimizedDirectory, verify, a1.a_2(21), "path", a1.a_2(24)
                    )
                    }
        }

    }

    override fun m(classLoader: ClassLoader?, nativeLibraryDirectories: HashSet<*>?) {
        when(type)
        {
            20 -> {
               a1.a_2.r(classLoader,nativeLibraryDirectories)
            }

            22 -> {
                // Type 22 and the else branch both call a1.a_2.q; they differ only in the code of
                // the instance passed along (21 versus 23).
                a1.a_2.q(classLoader, nativeLibraryDirectories, DelegatingFactory(21))
            }
            else -> {
                a1.a_2.q(classLoader, nativeLibraryDirectories, DelegatingFactory(23))
            }
        }
    }

    override fun get(): Any {
        when(type)
        {
            5 -> {
                return "com.google.android.datatransport.events"
            }
            6 -> {
                // A null m2.a_2.f throws at once, so the missing value surfaces here rather than
                // later.
                return m2.a_2.f ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }

            else -> {
                return o2.c_2(0)
            }
        }
    }

    override fun b(o: Any?): Any {
        // The same for every type: o must be a j2_2, or the cast throws ClassCastException.
        return (o as j2_2).b()
    }

    open fun updateIndicatorBounds(tabLayout: TabLayout, startTabView: View?, endTabView: View?, dragFraction: Float, tabIndicator: Drawable) {
        val startBounds = computeTabBounds(tabLayout, startTabView)
        val endBounds = computeTabBounds(tabLayout, endTabView)
        // Only the left and right edges move, interpolated by dragFraction, while top and bottom
        // keep the drawable's current values. For example, a start left of 0, an end left of 200
        // and a fraction of 0.25 give a left of 50.
        tabIndicator.setBounds(
            AnimationUtils.lerp(startBounds.left.toInt(),
                endBounds.left.toInt(), dragFraction
            ),
            tabIndicator.bounds.top,
            AnimationUtils.lerp(startBounds.right.toInt(),
                endBounds.right.toInt(), dragFraction
            ),
            tabIndicator.bounds.bottom
        )
    }

    companion object {
        @JvmStatic
        fun computeTabBounds(tabLayout: TabLayout, tabView: View?): RectF {
            // A missing tab gives an empty rect at the origin, so the indicator slides toward the
            // left edge.
            if (tabView == null) {
                return RectF()
            }
            // The content-sized outline is used only when the indicator is not full width and the
            // view is a q4.h_2; every other case uses the whole view's bounds.
            if (!tabLayout.isTabIndicatorFullWidth && tabView is q4.h_2) {
    
                // Width follows the content, but is at least 24dp
                val contentWidth = tabView.getContentWidth()
                val contentHeight = tabView.getContentHeight()
                val minOutlineWidth = ViewUtils.dpToPx(tabView.getContext(), 24).toInt()
                var tabWidth = if (contentWidth < minOutlineWidth) minOutlineWidth else contentWidth

                // Center of the tab view
                val tabCenterX = (tabView.left + tabView.right) / 2

                val tabCenterY = (tabView.top + tabView.bottom) / 2
                // Halved so it can be added on each side of the centre. For example, content 30px
                // with a 48px minimum (24dp at density 2) gives 48, halved to 24, so centre 100
                // yields left 76 and right 124; the height is halved with integer division.
                tabWidth /= 2

                return RectF(
                    (tabCenterX - tabWidth).toFloat(),
                    (tabCenterY - contentHeight / 2).toFloat(),
                    (tabCenterX + tabWidth).toFloat(),
                    (tabCenterY + contentHeight / 2).toFloat()
                )
            }
            return RectF(
                tabView.left.toFloat(), tabView.top.toFloat(), tabView.right.toFloat(), tabView.bottom
                    .toFloat()
            )
        }

        @JvmStatic
        fun getBillingHelper(context: Context): BillingHelper2 {
            // The first call creates the shared instance with its context; later calls return that
            // instance and ignore their context.
            if(BillingHelper2.instance == null)
            {
                BillingHelper2.instance = BillingHelper2(context)
            }

            return BillingHelper2.instance as BillingHelper2
        }
        /**
         * A thread with no looper has a null myLooper, so this returns false there.
         */
        @JvmStatic
        fun isOnMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
    }
}
