/*
 * Provides stateless static helpers, each wrapping one small step: null-checked access, applying a
 * lambda at an index, building maps and strings, passing errors or settings to other objects, and
 * restarting a Compose group. None of them shares state, so they can be called in any order. The
 * file-wide suppression lets the code reach Kotlin members that are not public, such as noImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package helpers

import android.util.Base64
import androidx.compose.runtime.Composer
import com.lorranex.cloudgame.handler.model.HandlerButtonDataParams
import com.tencent.open.utils.p
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.flow.noImpl
import okio.Path
import rpc.dw.android.data.MainStore

/**
 * Small shared helpers used across the app.
 */
object GeneralUtils {
    /**
     * Adds the offset to the inclusive end, even for an empty range. For example, 2..5 with offset
     * 3 gives 8. Int overflow wraps.
     */
    @JvmStatic
    fun addToRangeEnd(offset: Int, range: IntRange): Int = range.endInclusive + offset

    // Verifies both arguments are non-null before returning the length.
    @JvmStatic
    fun checkedLength(sequence: CharSequence?, sequenceName: String, function: Function1<*, *>?, functionName: String): Int {
        // Each check throws with the given name in its message, so the function argument is only
        // checked for null and never called.
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return sequence!!.length
    }

    /**
     * value!! throws on null. A negative addend wraps through toUInt, which makes the addition a
     * subtraction: 10u with -1 gives 9u.
     */
    @JvmStatic
    fun plusToUInt(value: UInt?, addend: Int): UInt = value!! + addend.toUInt()

    /**
     * An index outside the sequence throws before the function runs. The same holds for the
     * unsigned-array variants below.
     */
    @JvmStatic
    fun applyToCharAt(sequence: CharSequence, index: Int, function: Function1<Char, Any?>): Any? =
        function(sequence[index])

    @JvmStatic
    fun applyToUByteAt(array: UByteArray, index: Int, function: Function1<UByte, Any?>): Any? =
        function(array[index])

    @JvmStatic
    fun applyToUIntAt(array: UIntArray, index: Int, function: Function1<UInt, Any?>): Any? =
        function(array[index])

    @JvmStatic
    fun applyToULongAt(array: ULongArray, index: Int, function: Function1<ULong, Any?>): Any? =
        function(array[index])

    @JvmStatic
    fun applyToUShortAt(array: UShortArray, index: Int, function: Function1<UShort, Any?>): Any? =
        function(array[index])

    /**
     * The prefix comes first, followed by the path's string form. For example, "file:" with the
     * path a/b gives "file:a/b".
     */
    @JvmStatic
    fun prefixPath(path: Path, prefix: String): String = StringBuilder(prefix).append(path).toString()

    @JvmStatic
    fun putNewList(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // Any list already stored under the key is replaced, not merged. The caller fills the
        // empty list that is returned.
        map[key] = list
        return list
    }

    @JvmStatic
    fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[key] = list
        return list
    }

    @JvmStatic
    fun checkedIterator(iterable: Iterable<*>?, iterableName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
        Intrinsics.checkNotNullParameter(iterable, iterableName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return iterable!!.iterator()
    }

    @JvmStatic
    fun checkedIterator(sequence: Sequence<*>?, sequenceName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        // A sequence that can be iterated only once throws if this is called a second time.
        return sequence!!.iterator()
    }

    @JvmStatic
    fun flowNotImplemented(): KotlinNothingValueException {
        // noImpl never returns normally, so this helper always throws instead of returning a
        // value.
        noImpl()
    }

    @JvmStatic
    fun reportUiError(code: Int, message: String?, detail: String?, listener: IUiListener) {
        // The three values are wrapped in one UiError and sent to onError on the calling thread.
        listener.onError(UiError(code, message, detail))
    }

    @JvmStatic
    fun setButtonParams(params: HandlerButtonDataParams, keyCodes: IntArray, name: String?, width: Int, height: Int) {
        params.setKeyCode(keyCodes)
        params.setName(name)
        params.setDefaultWidth(width)
        params.setDefaultHeight(height)
    }

    @JvmStatic
    fun appendBase64(text: String?, flags: Int, builder: StringBuilder, buffer: StringBuffer) {
        // The encoded text is appended to whatever the builder already holds, and the builder's
        // whole contents then go to the buffer. For example, a builder holding "ab" plus the
        // encoded "E" sends "abE".
        builder.append(Base64.encodeToString(p.j(text), flags))
        buffer.append(builder.toString())
    }

    // Closes the current replace group, opens a new one with the given key and reports whether the store changed.
    @JvmStatic
    fun restartGroupAndCheck(store: MainStore, composer: Composer, key: Int): Boolean {
        // The current group is ended before the new keyed one starts, so the check below is made
        // in the new group's slots. changedInstance compares the store by identity.
        composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.changedInstance(store)
    }
}
