/*
 * Top-level helpers shared across the app: coroutine launchers, string, JSON and Base64
 * conversions, pixel/dp conversions, DMX color commands, copy-on-write list edits and RecyclerView
 * shortcuts. They hold no state of their own and read only the application instance and the
 * display metrics. The flow helpers chain into one another: collectWhenStarted calls
 * addRepeatingJob, which calls repeatOnLifecycle.
 */
@file:JvmName("ExtensionsKt")

package com.qualavik.ighcompact3.managers

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.SystemClock
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.dmx.DMXChannel
import com.qualavik.ighcompact3.home.dmx.DMXGroup
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs on the main dispatcher. onEnd receives true only when ighcWriteWithReplyContains returns a
 * non-null value. The returned Job lets the caller cancel the wait.
 */
fun ighcWriteContainsWrapper(message: String, pairs: Iterable<Pair<String, Int>>, maxTimeout: Int, waitTime: Int, onEnd: ((Boolean) -> Unit)?): Job {
    return GlobalScope.launch(Dispatchers.Main) {
        val result = TcpClientV2.ighcWriteWithReplyContains(message, pairs, maxTimeout, waitTime)
        onEnd?.invoke(result != null)
    }
}

/**
 * Returns null instead of throwing on malformed text; for example, "abc" gives null.
 */
fun String.toJsonObject(): JSONObject? {
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        null
    }
}

/**
 * Pairs are added in the order Red, Green, Blue, White, and White channels are always set to 0.
 * For example, Red at address 5 and White at 8 with red=200 gives [(5,200),(8,0)]. Missing color
 * keys add nothing, and if no channels are found the result is null.
 */
fun commandsForDmxGroup(unit: DMXGroup, red: Int, green: Int, blue: Int): List<Pair<Int, Int>>? {
    val enabledColors = MutableList<Pair<Int, Int>>(0) { _ -> Pair(0, 0) }

    enabledColors.addAll(unit.groupChannels["Red"]?.map { it.address to red } ?: listOf())

    enabledColors.addAll(unit.groupChannels["Green"]?.map { it.address to green } ?: listOf())

    enabledColors.addAll(unit.groupChannels["Blue"]?.map { it.address to blue } ?: listOf())

    enabledColors.addAll(unit.groupChannels["White"]?.map { it.address to 0 } ?: listOf())

    return enabledColors.ifEmpty { null }
}

/**
 * Removes at most one element, the first match, and does nothing if nothing matches.
 */
fun <T> MutableList<T>.removeFirstMatch(predicate: (T) -> Boolean) {
    val iterator = iterator()
    while (iterator.hasNext()) {
        if (predicate(iterator.next())){
            iterator.remove()
            break
        }
    }
}

fun RecyclerView.Adapter<*>.refresh(position: Int) {
    // A position of -1 means the whole data set is refreshed.
    if (position == -1)
        notifyDataSetChanged()
    else
        notifyItemChanged(position)
}

/**
 * Divides by the system density and truncates, so at density 2.0, 300.dp gives 150.
 */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.pxToDp(): Int {
    // Scales by densityDpi/160 from the application resources; at 480 dpi, 300 becomes 100.
    return (this.toFloat() / (IGHApplication.instance.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}


/**
 * Multiplies by the context's density and truncates; 10 at density 3.0 gives 30.
 */
fun Int.dpToPx(context: Context = IGHApplication.instance): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                this.toFloat(), context.resources.displayMetrics)
                .toInt()

/**
 * Multiplies by the system density, the inverse of dp above.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt();

/**
 * Gives the same color for equal strings. Each channel falls in 0..254 because (x % 255 + 255) %
 * 255 folds negative hashes. For a hashCode of -1, r=254, g=253 (from -2) and b=251 (from -4).
 */
fun String.toColor(): Int {
    var hashCode = this.hashCode()
    val r = (hashCode % 255 + 255) % 255
    val g = ((hashCode shl 1) % 255 + 255) % 255
    val b = ((hashCode shl 2) % 255 + 255) % 255
    return Color.rgb(r, g, b)
}

/**
 * Catches Exception but not Error. A null result can mean either a failure or that the block
 * returned null.
 */
inline fun <T> tryOptional(code: () -> T): T? {
    return try {
        code()
    } catch (e: Exception) {
        null
    }
}

/**
 * "a|b||c" gives ["a","b","","c"], and an empty string gives [""].
 */
fun String.toProps(): List<String> {
    return split("|")
}

fun averageChannelValue(channels: List<DMXChannel>): Double {
    // An empty list averages to NaN.
    return channels.map { it.value }.average()
}

fun String.subAfter(delim: String, defaultValue: String): String {
    return this.substringAfter(delim, defaultValue)
}

/**
 * Sends a synthetic down then up event at the view's local (0,0).
 */
fun View.tap() {
    dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
            MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
            MotionEvent.ACTION_UP, 0f, 0f, 0))
}

fun String.subBefore(delim: String, defaultValue: String): String {
    return this.substringBefore(delim, defaultValue)
}

/**
 * Uses a LinearLayoutManager, which is vertical by default.
 */
fun RecyclerView.setBoth(adapter: RecyclerView.Adapter<*>, context: Context) {
    this.setAdapter(adapter)
    layoutManager = LinearLayoutManager(context)
}

fun RecyclerView.setBoth(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager) {
    this.setAdapter(adapter)
    this.layoutManager = layoutManager
}

fun Int.threeLetters(): String {
    return GPHelper.threeLetters(this@threeLetters)
}

fun String.hexToString() : String {
    return GPHelper.hexToString(this)
}

fun String.stringToHex() : String {
    return GPHelper.stringToHex(this)
}

fun gpGetString(id: Int): String {
    return IGHApplication.instance.getString(id)
}

/**
 * Returns a new list and leaves the receiver unchanged. On a MutableList receiver, Kotlin calls
 * the member add instead of this extension.
 */
fun <T> List<T>.add(item: T): List<T> {
    val mList = this.toMutableList()
    mList.add(item)
    return mList
}
fun <T> List<T>.add(items: Collection<T>): List<T> {
    val mList = this.toMutableList()
    mList.addAll(items)
    return mList
}
fun <T> List<T>.remove(position: Int): List<T> {
    // A position outside the range returns an unchanged copy.
    return filterIndexed { index, i -> index != position }
}

/**
 * Formats with the device's default time zone.
 */
fun Long.toDateFormat(): String = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date(this))

/**
 * String.toByteArray uses UTF-8 here.
 */
fun String.toBase64() = this.toByteArray().toBase64()
fun String.indexOfOrNull(string: String) = indexOf(string).takeIf { it != -1 }
fun String.base64ToString() = String(this.fromBase64(), charset=Charset.forName("UTF-8"))

/**
 * Base64.decode throws IllegalArgumentException on invalid input.
 */
fun String.fromBase64() = Base64.decode(this.toByteArray(), Base64.NO_WRAP)

fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

fun LifecycleOwner.addRepeatingJob(
        state: Lifecycle.State,
        coroutineContext: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit
): Job {
    // repeatOnLifecycle starts the block each time the state is reached and cancels it when the
    // lifecycle falls below that state. It suspends until the lifecycle is destroyed.
    return lifecycleScope.launch(coroutineContext) {
        lifecycle.repeatOnLifecycle(state, block)
    }
}

fun Activity.hideKeyboard() {
    GPHelper.hideKeyboardFrom(this)
}

fun runOnThread(runnable: Runnable, onEnd: (() -> Unit)? = null): Job {
    // With no dispatcher given, this runs on Dispatchers.Default. onEnd runs on that thread too
    // and is skipped if the runnable throws.
    return GlobalScope.launch() {
        runnable.run()
        onEnd?.invoke()
    }
}

fun <T> Flow<T>.collectWhenStarted(lifecycleOwner: LifecycleOwner, action: suspend (value: T) -> Unit) {
    lifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
        // Collection restarts from the beginning of the flow on every return to STARTED.
        collect(action)
    }
}

fun <T> Flow<T>.collectLatestWhenStarted(lifecycleOwner: LifecycleOwner, action: suspend (value: T) -> Unit) {
    lifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
        // A new value cancels the action still running for the previous value.
        collectLatest(action)
    }
}
