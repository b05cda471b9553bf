/*
 * Checks two methods of DelegatingFactory. The first is f, given an object whose e and l return
 * two version numbers. The second is updateIndicatorBounds, which places a tab indicator part way
 * between two tabs.
 */
package app.tasks

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import callfilter.app.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DelegatingFactoryTest {
    /**
     * e returns the local number and l returns the remote one; choice hands back c of the result
     * for the given type.
     */
    private fun choice(type: Int, local: Int, remote: Int): Int = DelegatingFactory(type).f(null, "module", object : f3.b_2 {
        override fun l(context: Context?, moduleId: String?, forceStaging: Boolean) = remote
        override fun e(context: Context?, moduleId: String?) = local
    }).c

    @Test
    fun versionPoliciesChooseLocalRemoteOrNone() {
        // With both numbers 0, every type gives 0. Type 11 gives -1 when the local number is
        // higher and 1 when the remote one is. Type 27 gives 1 for equal numbers and -1 when the
        // local one is ahead.
        assertEquals(listOf(1, -1, 0), listOf(choice(9, 5, 3), choice(9, 5, 0), choice(9, 0, 0)))
        assertEquals(listOf(1, 0), listOf(choice(10, 5, 3), choice(10, 5, 0)))
        assertEquals(listOf(-1, 1, 0), listOf(choice(11, 5, 3), choice(11, 3, 5), choice(11, 0, 0)))
        assertEquals(listOf(1, -1, 0), listOf(choice(27, 3, 3), choice(27, 4, 3), choice(27, 0, 0)))
    }

    @Test
    fun tabIndicatorMovesFromFullTabToContentOfNarrowTab() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = TabLayout(activity)
        tabs.isTabIndicatorFullWidth = false
        val plain = View(activity).apply { layout(0, 0, 100, 48) }
        val narrow = q4.h_2(activity).apply { layout(100, 0, 300, 48) }
        narrow.addView(View(activity).apply { layout(5, 10, 15, 30) })
        val indicator = ColorDrawable()
        // At offset 0.5 each edge lies halfway between its start and end. The start is the whole
        // plain tab, 0 to 100. The end is a span 24 dp wide centred on the narrow tab's middle at
        // 200. So left = (0 + 200 − half) / 2 and right = (100 + 200 + half) / 2.
        DelegatingFactory(27).updateIndicatorBounds(tabs, plain, narrow, 0.5f, indicator)
        val half = (com.google.android.material.internal.ViewUtils.dpToPx(activity, 24) / 2).toInt()
        assertEquals((0 + 200 - half) / 2, indicator.bounds.left)
        assertEquals((100 + 200 + half) / 2, indicator.bounds.right)
    }
}
