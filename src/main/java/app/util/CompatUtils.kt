/*
 * Keeps static helpers in the companion object next to an abstract member set that subclasses fill
 * in, covering title and bar calls, key handling and curve evaluation over a time value. The font
 * path runs through parseFontFamily, which uses skipElement to step over unwanted elements and
 * loadBase64Arrays to decode provider certificates, and yields a provider request or a list of
 * font files. createCurve chooses one of three subclasses by path mode. setCanvasZOrder keeps its
 * reflected methods in companion fields shared across calls, and the other helpers wrap tinting,
 * media type checks and name strings for logging.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Base64
import android.util.TypedValue
import android.util.Xml
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.constraintlayout.motion.utils.CurveFit
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.R.styleable
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.WrappedDrawable
import androidx.core.provider.FontRequest
import androidx.lifecycle.LifecycleOwner
import callfilter.app.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Shared base with helpers for font resources, drawables, canvas ordering,
 * curve fitting and media type parsing.
 */
abstract class CompatUtils {
    /**
     * A concrete subclass must override every abstract member. The open ones have defaults:
     * createSupportActionMode returns null, isTitleShowing, isFloating, isOverflowVisible and
     * onKeyShortcutEvent return false, and onStopped and onDestroyed do nothing.
     */
    abstract fun appendTitle(title: StringBuffer?)

    open fun createSupportActionMode(callback: ActionMode.Callback): ActionMode? {return null}

    abstract fun setWindowFeature(featureId: Int)


    open fun onStopped() {
          //no-op
    }

    open fun onDestroyed() {
          //no-op
    }



    abstract fun isShowingBar(): Boolean
    abstract fun setSubtitleText(subtitle: CharSequence?)
    open fun isTitleShowing(): Boolean = false
    abstract fun bind(item: e.c_2)
    abstract fun setNightModeFlag(needsFlag: Boolean)

    abstract fun dispatchKeyEvent(keyCode: Int, event: KeyEvent?): Boolean
    abstract fun layoutContent(x: Float, y: Float, vp: n4.v_2)


    abstract fun setHomeAsUpEnabled(enable: Boolean)
    abstract fun setDisplayHomeEnabled(display: Boolean)
    open fun isFloating(): Boolean = false
    abstract fun getDisplayOptions(): Int
    abstract fun setShowHideAnimationEnabled(enabled: Boolean)
    abstract fun updateVisibility()

    open fun isOverflowVisible(): Boolean = false
    open fun onKeyShortcutEvent(ev: KeyEvent?): Boolean = false


    /**
     * The curve members take a time t. getPosition, getVelocity and getPositionSegment write into
     * an array the caller supplies, while interpolateValue and getSlope return one value.
     */
    abstract fun interpolateValue(t: Double):Double
    abstract fun getPosition(t: Double, v: DoubleArray)
    abstract fun getVelocity(t: Double, v: FloatArray)
    abstract fun getSlope(t: Double): Double
    abstract fun getPositionSegment(position: Double, v: DoubleArray)
    abstract fun getContext(): Context?
    abstract fun getValues(): DoubleArray?
    abstract fun getBounds(): Rect?


    companion object {

        // Expects the parser to sit on a START_TAG and returns after consuming the matching
        // END_TAG by counting depth. Example entered at a in <a><b/></a>: START b gives depth 2,
        // END b gives 1 and END a gives 0, which ends the loop. Text events leave the depth
        // unchanged.
        fun skipElement(parser: XmlResourceParser) {
            var depth = 1
            while (depth > 0) {
                when (parser.next()) {
                    XmlPullParser.START_TAG -> {
                        depth++
                    }
                    XmlPullParser.END_TAG -> depth--
                }
            }
        }
        // Advances to the first start tag and throws if the document ends first; require() then
        // rejects any root other than font-family. When authority, package and query are all set,
        // the children are skipped and a ProviderResourceEntry is returned. Otherwise each font
        // child becomes a FontFileResourceEntry, and an empty list yields null.
        fun parseFontFamily(
            parser: XmlResourceParser, resources: Resources
        ): FontResourcesParserCompat.FamilyResourceEntry? {
            var type: Int
            do {
                type = parser.next()
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }
            parser.require(XmlPullParser.START_TAG, null, "font-family")
            var tag: String? = parser.name
            if (tag != "font-family") {
                skipElement(parser)
                return null
            }

            val array = resources.obtainAttributes(
                Xml.asAttributeSet(parser), styleable.FontFamily
            )
            val authority = array.getString(styleable.FontFamily_fontProviderAuthority)
            val providerPackage = array.getString(styleable.FontFamily_fontProviderPackage)
            var query = array.getString(styleable.FontFamily_fontProviderQuery)
            var certsId: Int = array.getResourceId(styleable.FontFamily_fontProviderCerts, 0)
            // Missing attributes fall back to the asynchronous fetch strategy and a 500 ms
            // timeout. certsId falls back to 0, which loadBase64Arrays turns into an empty
            // certificate list.
            val strategy = array.getInteger(styleable.FontFamily_fontProviderFetchStrategy, FontResourcesParserCompat.FETCH_STRATEGY_ASYNC)
            val timeoutMs = array.getInteger(styleable.FontFamily_fontProviderFetchTimeout, 500)
            var systemFontFamilyName = array.getString(styleable.FontFamily_fontProviderSystemFontFamily)
            // recycle() hands the TypedArray back to the resource system, so every value has to be
            // read before this line.
            array.recycle()

            return if (authority != null && providerPackage != null && query != null) {
                // Each skipElement call consumes one whole child subtree. The loop stops at the
                // END_TAG of font-family itself.
                while (parser.next() != XmlPullParser.END_TAG) {
                    skipElement(parser)
                }
                val certs: List<List<ByteArray>> = loadBase64Arrays(resources, certsId)
                FontResourcesParserCompat.ProviderResourceEntry(
                    FontRequest(
                        authority,
                        providerPackage,
                        query,
                        certs
                    ), strategy, timeoutMs, systemFontFamilyName
                )
            } else {
                val fonts = ArrayList<FontResourcesParserCompat.FontFileResourceEntry>()
                while (parser.next() != XmlPullParser.END_TAG) {
                    // Text and other non-start events between children are passed over. The loop
                    // ends at the family's END_TAG because each child's END_TAG is consumed by
                    // skipElement or by the inner loop below.
                    if (parser.eventType != XmlPullParser.START_TAG) {
                        continue
                    }
                    tag = parser.name
                    if (tag != "font") {
                        skipElement(parser)
                        continue
                    }
                    val fontArray = resources.obtainAttributes(
                        Xml.asAttributeSet(parser), styleable.FontFamilyFont
                    )
                    // Each attribute prefers the app namespace and falls back to the android: one
                    // only when the first is absent. Weight defaults to 400, and only a style
                    // value of 1 marks italic; a missing style counts as upright. Example:
                    // fontWeight 700 with style value 1 gives weight 700 and isItalic true.
                    var weightAttr = styleable.FontFamilyFont_fontWeight
                    if (!fontArray.hasValue(weightAttr)) weightAttr = styleable.FontFamilyFont_android_fontWeight
                    val weight = fontArray.getInt(weightAttr, DEFAULT_WEIGHT)
                    var styleAttr = styleable.FontFamilyFont_fontStyle
                    if (!fontArray.hasValue(styleAttr)) styleAttr = styleable.FontFamilyFont_android_fontStyle
                    val italicVal = fontArray.getInt(styleAttr, 0)
                    val isItalic = 1 == italicVal
                    var ttcAttr = styleable.FontFamilyFont_ttcIndex
                    if (!fontArray.hasValue(ttcAttr)) ttcAttr = styleable.FontFamilyFont_android_ttcIndex
                    var variationAttr = styleable.FontFamilyFont_fontVariationSettings
                    if (!fontArray.hasValue(variationAttr)) variationAttr = styleable.FontFamilyFont_android_fontVariationSettings
                    val fontVariationSettings = fontArray.getString(variationAttr)
                    val ttcIndex = fontArray.getInt(ttcAttr, 0)
                    var fontAttr = styleable.FontFamilyFont_font
                    if (!fontArray.hasValue(fontAttr)) fontAttr = styleable.FontFamilyFont_android_font
                    // The same font attribute is read both as a resource id and as a string, and
                    // the entry keeps both. resId is 0 when the attribute is not a reference.
                    val resId = fontArray.getResourceId(fontAttr, 0)
                    val fileName = fontArray.getString(fontAttr)
                    fontArray.recycle()
                    // Skips anything nested inside this font element and consumes its END_TAG, so
                    // the outer loop resumes at the next sibling.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        skipElement(parser)
                    }
                    fonts.add(
                        FontResourcesParserCompat.FontFileResourceEntry(
                            fileName, weight, isItalic, fontVariationSettings, ttcIndex, resId
                        )
                    )
                }
                if (fonts.isEmpty()) {
                    null
                } else FontResourcesParserCompat.FontFamilyFilesResourceEntry(
                    fonts.toTypedArray()
                )

            }
        }

        private const val DEFAULT_WEIGHT = 400

        // Returns one list of decoded byte arrays per certificate set. The form is judged from the
        // first entry alone. If it is a reference, each entry names a string array that becomes
        // its own list, and entries with id 0 are dropped. Otherwise the resource itself is read
        // as one string array and gives a single list. Example: two references to arrays of three
        // strings yield two lists of three byte arrays each.
        fun loadBase64Arrays(
            resources: Resources,
            arrayResId: Int
        ): List<List<ByteArray>> {
            if (arrayResId == 0) {
                return emptyList()
            }
            val typedArray = resources.obtainTypedArray(arrayResId)
            // finally recycles the TypedArray on every exit, including the early empty return and
            // a Base64.decode that throws IllegalArgumentException on malformed input.
            try {
                if (typedArray.length() == 0) {
                    return emptyList()
                }

                val result = ArrayList<List<ByteArray>>()
                // the entries are references to nested string arrays
                if (typedArray.getType(0) == TypedValue.TYPE_REFERENCE) {
                    for (i in 0 until typedArray.length()) {
                        val resId = typedArray.getResourceId(i, 0)
                        if (resId != 0) {
                            val lines = resources.getStringArray(resId)
                            val list = java.util.ArrayList<ByteArray>()
                            for (line in lines) {
                                list.add(Base64.decode(line, Base64.DEFAULT))
                            }
                            result.add(list)
                        }
                    }
                } else {
                    val lines = resources.getStringArray(arrayResId)
                    val list: MutableList<ByteArray> = java.util.ArrayList()
                    for (line in lines) {
                        list.add(Base64.decode(line, Base64.DEFAULT))
                    }
                    result.add(list)
                }
                return result
            } finally {
                typedArray.recycle()
            }
        }

        // Stores the owner as a view tag under view_tree_lifecycle_owner; passing null clears the
        // tag.
        fun View.setViewTreeLifecycleOwner(owner: LifecycleOwner?) {
            this.setTag(R.id.view_tree_lifecycle_owner, owner);
        }

        // Thin wrappers over DrawableCompat. tint here is a packed ARGB color int.
        fun setDrawableTint(drawable: Drawable, tint: Int) {
            DrawableCompat.setTint(
                drawable,
                tint
            )
        }

        // A null list removes the tint.
        fun setDrawableTintList(drawable: Drawable, tint: ColorStateList?) {
            DrawableCompat.setTintList(
                drawable,
                tint
            )
        }

        fun setDrawableTintMode(
            drawable: Drawable,
            tintMode: PorterDuff.Mode?
        ) {
            DrawableCompat.setTintMode(
                drawable,
                tintMode ?: PorterDuff.Mode.SRC_IN // null is the default mode, SRC_IN
            )
        }

        // Walks the tree depth first and returns the AND of the children's results. The
        // non-short-circuit and keeps visiting children after a failure. A plain file yields true
        // whatever delete() reports, and a directory whose listing returns null yields false.
        fun deleteRecursively(file: File): Boolean {
            if (file.isDirectory) {
                val files = file.listFiles() ?: return false
                var result = true
                for (child in files) {
                    result = result and deleteRecursively(child)
                }
                return result
            }
            file.delete()
            return true
        }

        // Filled once by setCanvasZOrder and shared across calls. A method stays null when Canvas
        // lacks it, and reflectionInitialized stays true afterwards, so a failed lookup is not
        // repeated.
        var insertReorderBarrierMethod: Method? = null
        var insertInorderBarrierMethod: Method? = null
        var reflectionInitialized = false

        // From API 29 the public enableZ and disableZ switch Z reordering of drawn render nodes.
        // Pie is rejected outright, and older levels call the hidden barrier methods found by
        // reflection. A missing method or an IllegalAccessException makes the call a no-op, while
        // an exception thrown inside the invoked method is rethrown with its cause in a
        // RuntimeException.
        fun setCanvasZOrder(canvas: Canvas, toFront: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (toFront) {
                    canvas.enableZ()
                } else {
                    canvas.disableZ()
                }
                return
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                throw IllegalStateException("This method doesn't work on Pie!")
            }
            if (!reflectionInitialized) {
                try {
                    insertReorderBarrierMethod =
                        Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                    insertReorderBarrierMethod!!.isAccessible = true
                    insertInorderBarrierMethod =
                        Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                    insertInorderBarrierMethod!!.isAccessible = true
                } catch (e: NoSuchMethodException) {
                    // Ignored.
                }
                reflectionInitialized = true
            }
            try {
                if (toFront && insertReorderBarrierMethod != null) {
                    insertReorderBarrierMethod!!.invoke(canvas)
                }
                if (!toFront && insertInorderBarrierMethod != null) {
                    insertInorderBarrierMethod!!.invoke(canvas)
                }
            } catch (e: IllegalAccessException) {
                // Ignored.
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e.cause)
            }
        }

        fun unwrapDrawable(drawable: Drawable): Drawable? {
            // A wrapper from androidx core yields the drawable it wraps (null when it wraps none).
            // Any other drawable comes back unchanged.
            return if (drawable is WrappedDrawable) drawable.wrappedDrawable else drawable
        }

        // Reverses zigzag encoding, so 0, 1, 2, 3 and 4 map to 0, -1, 1, -2 and 2. Example n = 3:
        // 3 ushr 1 = 1, -(3 and 1) = -1, and 1 xor -1 = -2. ushr stops the sign bit from
        // spreading, so inputs with the top bit set still decode.
        fun decodeZigZagInt(n: Int): Int {
            return n ushr 1 xor -(n and 1)
        }

        // Same mapping for 64-bit values; the mask 1L keeps the negation in Long.
        fun decodeZigZagLong(n: Long): Long {
            return n ushr 1 xor -(n and 1L)
        }

        // A single time point always gives the constant curve, whatever mode was asked for. SPLINE
        // builds p.h_2 from all points and CONSTANT keeps only t[0] and y[0]. Any other mode gives
        // p.g_2 holding both full arrays plus a fresh array f of the first row's length. t and y
        // each need at least one element, or the index-0 reads throw.
        fun createCurve(pathMode: Int, t: DoubleArray, y: Array<DoubleArray>): CompatUtils {
            var pathMode = pathMode
            if (t.size == 1) {
                pathMode = CurveFit.CONSTANT
            }
            if (pathMode == CurveFit.SPLINE) {
                return p.h_2(t, y)
            } else if (pathMode == CurveFit.CONSTANT) {
                val constant = p.c_2()
                constant.d = t[0]
                constant.e = y[0]
                return constant
            } else {
                val linear = p.g_2()
                val dim = y[0].size
                linear.f = DoubleArray(dim)
                linear.d = t
                linear.e = y
                if (dim > 2) {
                    var last = 0.0
                    for (i in t.indices) {
                        val d = y[i][0]
                        if (i > 0) {
                            Math.hypot(
                                d - last,
                                d - last
                            )
                        }
                        last = d
                    }
                }
                return linear
            }
        }

        @Throws(IllegalArgumentException::class)
        fun parseMediaType(stringsMediaType: String): MediaType {
            // lookingAt requires type/subtype at the very start but lets text follow, and the
            // parameter loop consumes that text from matcherMediaType.end(). Lowercasing with
            // Locale.US keeps the result independent of the device locale, for example of the
            // Turkish dotless i.
            var matcherMediaType: Matcher = TYPE_SUBTYPE.matcher(stringsMediaType)
            if (!matcherMediaType.lookingAt()) {
                throw IllegalArgumentException("No subtype found for: \"$stringsMediaType\"")
            }
            val type = matcherMediaType.group(1).toLowerCase(Locale.US)
            val subtype = matcherMediaType.group(2).toLowerCase(Locale.US)
            var parameterNamesAndValues: MutableList<String?> =
                    mutableListOf<String?>()
            val parameter =
                    PARAMETER.matcher(stringsMediaType)
            var pos: Int = matcherMediaType.end()
            // Consumes one parameter per pass, anchored at pos through region and lookingAt; any
            // remainder that is not a parameter throws. Example: "Text/HTML; charset=utf-8" gives
            // type text and subtype html, and pos moves from 9 to 24, the string length, after the
            // one charset parameter.
            while (pos < stringsMediaType.length) {
                parameter.region(pos, stringsMediaType.length)
                if (!parameter.lookingAt()) {
                    throw IllegalArgumentException("Parameter is not formatted correctly: \"${stringsMediaType
                            .substring(pos)}\" for: \"$stringsMediaType\"")
                }
                var name: String? = parameter.group(1)
                // A bare semicolon matches with the optional name=value part empty, so name is
                // null and the match is stepped over.
                if (name == null) {
                    pos = parameter.end()
                    continue
                }
                // group(2) holds an unquoted token. When it is null the value used the
                // double-quoted form, and group(3) holds the text between the quotes, for example
                // utf-8 from charset="utf-8".
                var token = parameter.group(2)
                val value: String?
                if (token == null) {
                    value = parameter.group(3)
                } else if (token.startsWith("\'") && token.endsWith("\'") && token.length > 2) {
                    // Unquote the parameter value if it is single-quoted.
                    value = token.substring(1, token.length - 1)
                } else {
                    value = token
                }
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(value)
                pos = parameter.end()
            }
            // okhttp3.MediaType's constructor is private: it is built from the string just checked.
            return stringsMediaType.toMediaType()
        }

        // RFC 7230 tokens and quoted strings: type/subtype, then "; name=value" parameters.
        private const val TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"
        private val TYPE_SUBTYPE = Pattern.compile("$TOKEN/$TOKEN")
        // Group 1 is the parameter name, group 2 a bare token value and group 3 the inside of a
        // double-quoted value. The whole name=value part is optional, so a lone semicolon with
        // spaces also matches.
        private val PARAMETER = Pattern.compile(";\\s*(?:$TOKEN=(?:$TOKEN|\"([^\"]*)\"))?")

        // Loads through appcompat's shared ResourceManagerInternal rather than through Resources
        // directly, and returns null when no drawable is produced.
        fun getCompatDrawable(context: Context, drawableId: Int): Drawable? {
            return ResourceManagerInternal.get().getDrawable(
                    context, drawableId
            )
        }

        // Frame 0 of the new Throwable is this method, so frame 1 is whoever called it. The result
        // looks like ".(Main.kt:42) onCreate()". Wrapping this call in another helper makes that
        // helper the reported frame.
        fun getCallerInfo():String{
            val stackTraceElement = Throwable().stackTrace[1]
            return (
                    ".(" +
                            stackTraceElement.fileName +
                            ":" + stackTraceElement.lineNumber + ") " +
                            stackTraceElement.methodName + "()")
        }

        // Uses the same frame choice as getCallerInfo without the method name, giving for example
        // ".(Main.kt:42)".
        fun getCallerLocation():String
        {
            val stackTraceElement = Throwable().stackTrace[1]
            return (".(" +
                    stackTraceElement.fileName + ":" +
                    stackTraceElement.lineNumber + ")")
        }

        // An id of -1 gives "UNDEFINED". Any other id is looked up without a catch, so an unknown
        // id throws Resources.NotFoundException.
        fun getLayoutResourceName(layoutRes: Int, motionLayout: MotionLayout): String {
            if(layoutRes==-1) return "UNDEFINED"
            return motionLayout.context.resources.getResourceEntryName(layoutRes)
        }
        // A view without an id has View.NO_ID (-1), and looking that up throws. That failure and
        // any other give "UNKNOWN".
        fun getViewResourceName(view: View): String {
            try{
                return view.context.resources.getResourceEntryName(view.id)
            }
            catch (fx: Exception){
                return "UNKNOWN"
            }
        }

        // Three outcomes: -1 gives "UNKNOWN", a known id gives its entry name, and a failed lookup
        // gives "?" followed by the id, for example "?123".
        fun getResourceName(context: Context, layoutRes: Int): String {
            return try {
                if(layoutRes!=-1) context.resources.getResourceEntryName(layoutRes) else "UNKNOWN"
            } catch (fx: Exception) {
                "?" + layoutRes
            }
        }
    }
}
