/*
 * Gives one class many callback and helper roles, choosing the role by two fields: kind, fixed
 * when the object is built, and value, which each method casts to the type that role needs. Menu
 * hover events arm and cancel delayed actions on a cascading popup's handler, and inset changes
 * are passed down to the children of a coordinator layout. Typefaces are built by copying font
 * data to a temp file, or by picking the closest weight and italic match from a list of entries.
 * Other paths name and write cache files, read config options, and handle future and surface
 * results.
 */
package app.wrapper

import accessibility.ViewCommand
import android.content.ClipData
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.s0_2
import androidx.appcompat.app.MenuBuilderCallback
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.PageAwareAccessibilityProvider
import androidx.viewpager2.widget.ViewPager2
import callbacks.SwitchAdapter
import com.google.common.util.concurrent.FutureCallback
import com.velvovik.internal.services.RecentNode
import common.OptionMatcher
import common.StringConcat
import config.ConfigOption
import config.ConfigOwner
import config.OptionConfig
import config.OptionPriority
import config.OptionsBundle
import config.ReadableOptions
import config.Wrapper
import contracts.CallbackContract
import coordinator.BehaviorLayoutParams
import devicequirks.SessionQuirk
import fontres.FontFamilyEntry
import fontres.FontFileEntry
import fonts.FontEntry
import futures.ChainedFuture
import helpers.Utils
import io.FileHelper
import io.OutputSurfaceHandle
import java.util.Objects
import kotlin.jvm.internal.Intrinsics
import logging.LogUtil
import menu.CascadingPopup
import menu.DelayedHoverAction
import menu.MenuCallback
import menu.PopupMenuInfo
import objects.ObjectsHelper
import pipeline.ProcessorNode
import processing.SurfaceProcessor
import quirks.QuirkSet
import textview.TextViewWrapper
import typeface.FontStyleReader
import typeface.TypefaceLoader
import viewcompat.ContentInfoAccess
import viewcompat.InsetsBuilderApi29
import viewcompat.InsetsBuilderApi30
import viewcompat.InsetsBuilderBase
import viewcompat.InsetsListener
import viewcompat.ViewFitsCompat
import viewcompat.ViewSupport
import viewcompat.WindowInsetsModel
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

open class TypedHolder : MenuCallback, MenuItemHoverListener, FutureCallback<Any?>, ReadableOptions, ConfigOwner, CallbackToFutureAdapter.Resolver<Any?>,
    InsetsListener, FontStyleReader, ContentInfoAccess, ViewCommand, CallbackContract {

    /**
     * Chosen once per instance and never reassigned; onFailure, onSuccess, toString and getConfig
     * branch on it, while the other methods ignore it and only cast value.
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on the constructor and kind, and each method casts it to the type it needs,
     * so calling a method meant for another role fails with a cast exception.
     */
    @JvmField
    var value: Any? = null

    /**
     * Stores the pair unchanged; findBestFont uses this form to wrap the current holder as a font
     * style reader with kind 16.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    // The kind decides which container or helper the holder starts with.
    constructor(kind: Int) {
        this.kind = kind
        // For example, kind 22 starts with an empty HashMap, kind 28 leaves value null, and any
        // kind not listed, such as 5, gets an empty ArrayDeque.
        when (kind) {
            19 -> {
                // Picks the insets builder by platform level: level 30 or above gets the API 30
                // builder, 29 gets the API 29 builder, and anything lower gets the base one.
                val sdk = Build.VERSION.SDK_INT
                value = when {
                    sdk >= 30 -> InsetsBuilderApi30()
                    sdk >= 29 -> InsetsBuilderApi29()
                    else -> InsetsBuilderBase()
                }
            }
            22 -> value = HashMap<Any, Any>()
            17 -> value = java.util.concurrent.ConcurrentHashMap<Any, Any>()
            28 -> {}
            12 -> value = Wrapper(Any())
            else -> value = ArrayDeque<Any>()
        }
    }

    /**
     * Keeps the session quirk looked up in the given set; value is null when the set holds none.
     */
    constructor(quirks: QuirkSet) {
        this.kind = 7
        value = quirks.get(SessionQuirk::class.java) as SessionQuirk?
    }

    /**
     * Checks the view for null before wrapping it, so a null view fails here and not later.
     */
    constructor(view: TextView?) {
        this.kind = 21
        Intrinsics.checkNotNull(view, "textView cannot be null")
        value = TextViewWrapper(view)
    }

    constructor(info: ContentInfo) {
        this.kind = 18
        value = info
    }

    /**
     * Clears every pending callback on the popup's handler, then schedules the hover action 200 ms
     * ahead for the hovered menu and the menu shown after it.
     */
    final override fun onItemHoverEnter(menu: Menu, item: MenuItem) {
        val adapter = value as CascadingPopup
        val handler = adapter.handler
        // A null token removes all messages, so pending actions for every menu, not only this one,
        // are dropped before the new one is posted.
        handler.removeCallbacksAndMessages(null)
        var found = -1
        for (idx in 0 until adapter.showingMenus.size) {
            if (menu === (adapter.showingMenus[idx] as PopupMenuInfo).menu) { found = idx; break }
        }
        // A menu that is not in the showing list gets no delayed action, although the earlier
        // clear has still run.
        if (found == -1) {
            return
        }
        val nextInfo: PopupMenuInfo? =
            if (found + 1 < adapter.showingMenus.size) adapter.showingMenus[found + 1] as PopupMenuInfo else null
        // The token is the menu, so onItemHoverExit() can cancel this action for that menu alone.
        // nextInfo is null when the menu is the last one showing.
        handler.postAtTime(
            DelayedHoverAction(this, nextInfo, item, menu, 0),
            menu,
            SystemClock.uptimeMillis() + 200L
        )
    }

    /**
     * Cancels only the delayed actions posted with this menu as their token.
     */
    final override fun onItemHoverExit(menu: Menu, item: MenuItem) {
        val adapter = value as CascadingPopup
        adapter.handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Returns the cache directory under the owner's cache dir; a plain file at that path is
     * deleted first so mkdirs can create the directory.
     */
    fun parentDir(): File {
        val owner = value as androidx.camera.lifecycle.c_2
        val cacheDir = File(owner.b.cacheDir, "lottie_network_cache")
        if (cacheDir.isFile) { cacheDir.delete() }
        if (!cacheDir.exists()) { cacheDir.mkdirs() }
        return cacheDir
    }

    /**
     * Writes the stream into a file named with the temp marker and returns it; use closes both
     * streams even if reading or writing throws, so the caller's input stream is always closed.
     */
    @Throws(IOException::class)
    fun writeCacheFile(
        cacheKey: String,
        inputStream: InputStream,
        format: FileFormat
    ): File {
        val fileName = cacheFileName(cacheKey, format, true)
        val cacheFile = File(parentDir(), fileName)

        inputStream.use { input ->
            FileOutputStream(cacheFile).use { output ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                output.flush()
            }
        }

        return cacheFile
    }

    /**
     * Acts only when the insets differ from the last ones stored on the layout, so the same insets
     * arriving twice cause no extra layout pass.
     */
    final override fun onApplyWindowInsets(view: View, insets: WindowInsetsModel): WindowInsetsModel {
        var result = insets
        val coordLayout = value as CoordinatorLayout
        if (!ObjectsHelper.areEqual(coordLayout.lastInsets, result)) {
            coordLayout.lastInsets = result
            val drawStatusBar = result.getTopInset() > 0
            coordLayout.drawStatusBarBackground = drawStatusBar
            // The layout skips drawing only when it has neither a status bar background to draw
            // nor a background of its own.
            coordLayout.setWillNotDraw(!drawStatusBar && coordLayout.background == null)
            if (!result.impl.isConsumed()) {
                val childCount = coordLayout.childCount
                for (i in 0 until childCount) {
                    val child = coordLayout.getChildAt(i)
                    val viewTags: WeakHashMap<*, *> = ViewSupport.viewTags
                    // Only children that fit system windows and have a behavior see the insets;
                    // each behavior gets the result returned by the one before it.
                    if (ViewFitsCompat.getFitsSystemWindows(child)) {
                        val behavior = (child.layoutParams as BehaviorLayoutParams).behavior
                        if (behavior != null) {
                            result = behavior.onApplyWindowInsets(coordLayout, child, result)
                            // The first behavior that consumes the insets stops the loop, so later
                            // children are skipped.
                            if (result.impl.isConsumed()) {
                                break
                            }
                        }
                    }
                }
            }
            // Runs on every change, even when the insets were already consumed and no child was
            // visited.
            coordLayout.requestLayout()
        }
        return result
    }

    /**
     * This and the other ContentInfo accessors work only on a holder built from a ContentInfo,
     * kind 18.
     */
    final override fun getSource2(): Int {
        return (value as ContentInfo).source
    }

    // Moves the item to the head of the linked list, dropping any earlier node for it.
    fun pushUnique(item: Any?) {
        // Walks the list from value, its head, tracking the previous node so a match can be
        // unlinked.
        var cur = value as RecentNode?
        var prev: RecentNode? = null
        while (cur != null) {
            if (cur.item != item) {
                val next = cur.next
                prev = cur
                cur = next
                continue
            }
            // A match at the head is removed by moving the head forward; otherwise the previous
            // node skips it. Only the first match is removed.
            if (prev == null) {
                value = cur.next
            } else {
                prev.next = cur.next
            }
            break
        }
        // Always prepends, so a new item is added at the head too; for example, pushing B onto A,
        // B, C gives B, A, C.
        value = RecentNode(1, item, value as RecentNode?)
    }

    /**
     * Closes the panel when the toolbar's overflow menu is showing; otherwise opens it only if the
     * window callback agrees to prepare it.
     */
    final override fun togglePanel(menu: Menu) {
        val viewHolder = value as MenuBuilderCallback
        val menuView = viewHolder.actionBar.toolbar.menuView
        val overflowShowing: Boolean
        if (menuView != null) {
            val presenter = menuView.presenter
            overflowShowing = presenter != null && presenter.isOverflowMenuShowing()
        } else {
            overflowShowing = false
        }
        if (overflowShowing) {
            viewHolder.windowCallback.onPanelClosed(108, menu)
        } else if (viewHolder.windowCallback.onPreparePanel(0, null, menu)) {
            viewHolder.windowCallback.onMenuOpened(108, menu)
        }
    }

    final override fun getFlags2(): Int {
        return (value as ContentInfo).flags
    }

    final override fun getClip2(): ClipData? {
        return (value as ContentInfo).clip
    }

    /**
     * Copies the font resource to a temp file and builds the typeface from that path, deleting the
     * file on every exit path.
     */
    open fun createFromResource(
        context: Context,
        resources: Resources,
        resourceId: Int,
        path: String?,
        style: Int
    ): Typeface? {
        val file = FileHelper.getTempFile(context) ?: return null
        val typeface: Typeface
        try {
            if (!FileHelper.copyResourceToFile(file, resources, resourceId)) {
                file.delete()
                return null
            }
            // A RuntimeException from copying or loading turns into a null result, while any other
            // Throwable is thrown again after the temp file is deleted.
            typeface = Typeface.createFromFile(file.path)
        } catch (_: RuntimeException) {
            file.delete()
            return null
        } catch (e: Throwable) {
            file.delete()
            throw e
        }
        file.delete()
        return typeface
    }

    /**
     * Same flow as createFromResource, but the bytes come from the given stream; this method
     * leaves the stream open for its caller to close.
     */
    open fun createFromInputStream(context: Context, stream: InputStream?): Typeface? {
        val file = FileHelper.getTempFile(context) ?: return null
        val typeface: Typeface
        try {
            if (!FileHelper.copyStreamToFile(stream, file)) {
                file.delete()
                return null
            }
            typeface = Typeface.createFromFile(file.path)
        } catch (_: RuntimeException) {
            file.delete()
            return null
        } catch (e: Throwable) {
            file.delete()
            throw e
        }
        file.delete()
        return typeface
    }

    /**
     * An empty array returns null before any stream is opened; otherwise the best entry's content
     * URI is opened and handed to createFromInputStream.
     */
    open fun createFromFontInfo(context: Context, fonts: Array<FontEntry>, style: Int): Typeface? {
        val length = fonts.size
        var stream: InputStream? = null
        if (length < 1) {
            return null
        }
        val font = findBestFont(style, fonts)
        try {
            // The !! cannot fail here, because findBestMatch returns the first font whenever the
            // array has at least one entry.
            stream = context.contentResolver.openInputStream(font!!.uri)
            return createFromInputStream(context, stream)
        } catch (_: IOException) {
            return null
        } finally {
            // Runs after both a normal return and an IOException, so the opened stream is closed
            // either way.
            FileHelper.closeQuietly(stream)
        }
    }

    /**
     * The reader reads weight and italic straight from each FontEntry through getWeight and
     * isItalic.
     */
    open fun findBestFont(style: Int, fonts: Array<FontEntry>): FontEntry? {
        return findBestMatch(fonts, style, TypedHolder(this, 16)) as FontEntry?
    }

    final override fun getContentInfo(): ContentInfo {
        return value as ContentInfo
    }

    /**
     * The target index comes from the view passed in, while the scroll is applied to the
     * provider's own pager.
     */
    final override fun scrollToPrevious(v: View): Boolean {
        val vp2 = v as ViewPager2
        val manager = value as PageAwareAccessibilityProvider
        val prevIndex = vp2.currentItem - 1
        val scroller = manager.viewPager
        // The scroll is requested only when user input is enabled on scroller, yet the command
        // always reports itself as handled.
        if (scroller.isUserInputEnabled) {
            scroller.setCurrentItemInternal(prevIndex, true)
        }
        return true
    }

    final override fun onMenuItemSelected(menu: Menu, item: MenuItem): Boolean {
        return false
    }

    /**
     * Kind 5 logs a session open failure and then throws; any other kind only logs a warning that
     * a downstream node gave no surface.
     */
    final override fun onFailure(e: Throwable) {
        when (kind) {
            5 -> {
                LogUtil.error("ProcessingCaptureSession", "open session failed ", e)
                Objects.requireNonNull(value)
                throw NullPointerException()
            }
            else -> LogUtil.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface.", e)
        }
    }

    /**
     * For kinds other than 5, the result must be an output surface handle; it is closed at once if
     * the processor was already released, and otherwise passed to executeSafely with two objects
     * built from it.
     */
    final override fun onSuccess(result: Any?) {
        when (kind) {
            5 -> return
            else -> {
                val closeable: Closeable = result as OutputSurfaceHandle
                val processor = (value as ProcessorNode).processor as SurfaceProcessor
                if (processor.released.get()) {
                    closeable.close()
                } else {
                    processor.executeSafely(s0_2(20, processor, closeable), androidx.activity.e_2(closeable, 14))
                }
            }
        }
    }

    /**
     * The check allows only one completer per chained future, so a second attach throws
     * IllegalStateException; the returned string serves as the future's tag.
     */
    final override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        check((value as ChainedFuture).completer == null) { "The result can only set once!" }
        (value as ChainedFuture).completer = completer
        return "FutureChain[" + (value as ChainedFuture) + "]"
    }

    /**
     * Only kind 18 wraps its ContentInfo in this text; other kinds use the default object string.
     */
    final override fun toString(): String {
        when (kind) {
            18 -> {
                return "ContentInfoCompat{" + (value as ContentInfo) + "}"
            }
            else -> return super.toString()
        }
    }

    /**
     * Only kind 10 reads its own config from value; every other kind answers from the empty
     * bundle, so its lookups find no options.
     */
    final override fun getConfig(): OptionConfig {
        return when (kind) {
            10 -> value as OptionConfig
            else -> OptionsBundle.EMPTY_BUNDLE
        }
    }

    /**
     * This and the following option methods all go through getConfig, so what they return depends
     * on kind as described there.
     */
    final override fun retrieveOption(option: ConfigOption): Any? {
        return when (kind) {
            10 -> getConfig().retrieveOption(option)
            else -> getConfig().retrieveOption(option)
        }
    }

    final override fun retrieveOptionOrDefault(option: ConfigOption, defaultValue: Any?): Any? {
        return when (kind) {
            10 -> getConfig().retrieveOptionOrDefault(option, defaultValue)
            else -> getConfig().retrieveOptionOrDefault(option, defaultValue)
        }
    }

    final override fun retrieveOptionWithPriority(option: ConfigOption, priority: OptionPriority): Any? {
        return when (kind) {
            10 -> getConfig().retrieveOptionWithPriority(option, priority)
            else -> getConfig().retrieveOptionWithPriority(option, priority)
        }
    }

    final override fun getPriorities(option: ConfigOption): Set<*> {
        return when (kind) {
            10 -> getConfig().getPriorities(option)
            else -> getConfig().getPriorities(option)
        }
    }

    final override fun getOptionPriority(option: ConfigOption): OptionPriority {
        return when (kind) {
            10 -> getConfig().getOptionPriority(option)
            else -> getConfig().getOptionPriority(option)
        }
    }

    final override fun listOptions(): Set<*> {
        return when (kind) {
            10 -> getConfig().listOptions()
            else -> getConfig().listOptions()
        }
    }

    final override fun containsOption(option: ConfigOption): Boolean {
        return when (kind) {
            10 -> getConfig().containsOption(option)
            else -> getConfig().containsOption(option)
        }
    }

    /**
     * Passes this holder itself to the shared search, so matching runs over the same options that
     * getConfig exposes.
     */
    final override fun findOptions(matcher: OptionMatcher) {
        when (kind) {
            10 -> Utils.findOptions(this, matcher)
            else -> Utils.findOptions(this, matcher)
        }
    }

    /**
     * Casts its argument and not value, so it works on any FontEntry, whatever the holder holds.
     */
    final override fun getWeight(item: Any?): Int {
        return (item as FontEntry).weight
    }

    final override fun isItalic(item: Any?): Boolean {
        return (item as FontEntry).italic
    }

    /**
     * Picks the closest file entry, loads it from resources, caches the typeface under its
     * resource key, and records its native handle in value, which must be a ConcurrentHashMap as
     * built for kind 17.
     */
    open fun createTypeface(
        context: Context,
        entry: FontFamilyEntry,
        resources: Resources,
        style: Int
    ): Typeface? {
        val reader = SwitchAdapter(this, 13)
        // An entry list with no files gives no match, so the method returns null before any
        // loading.
        val fontInfo = findBestMatch(entry.entries, style, reader) as FontFileEntry? ?: return null
        val resourceId = fontInfo.resourceId
        val fileName = fontInfo.fileName
        val typeface = TypefaceLoader.impl.createFromResource(context, resources, resourceId, fileName, style)
        if (typeface != null) {
            // Only a loaded typeface is cached, so a failed load never leaves a null entry in the
            // cache.
            val key = TypefaceLoader.createResourceKey(resources, resourceId, fileName, 0, style)
            TypefaceLoader.cache.put(key, typeface)
        }
        // The native handle maps the created typeface back to its family entry.
        val nativeInstance: Long
        if (typeface != null) {
            nativeInstance = try {
                // Reflection may not find or read the field; either failure is logged and gives 0,
                // which skips the map update.
                val declaredField = Typeface::class.java.getDeclaredField("native_instance")
                declaredField.isAccessible = true
                (declaredField.get(typeface) as Number).toLong()
            } catch (e: NoSuchFieldException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                0L
            } catch (e: IllegalAccessException) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e)
                0L
            }
        } else {
            nativeInstance = 0L
        }
        if (nativeInstance != 0L) {
            (value as ConcurrentHashMap<Any, Any>).put(nativeInstance, entry)
        }
        return typeface
    }

    companion object {

        /**
         * Builds a file name from a fixed prefix, the cleaned key and the extension; keys too long
         * for the limit are replaced by their MD5 hex digest.
         */
        @JvmStatic
        fun cacheFileName(cacheKey: String, format: FileFormat, isTemp: Boolean): String {
            var formatStr = format.extension
            if (isTemp) {
                // With the temp flag, the extension gets the temp marker in front, so a finished
                // and an unfinished file never share a name.
                formatStr = StringConcat.concat(".temp", formatStr)
            }
            // Strips every run of non-word characters; for example, "a/b c-1" becomes "abc1".
            var key = cacheKey.replace(Regex("\\W+"), "")
            // The limit shrinks as the extension grows; with a 10-character extension string,
            // maxLen is 232, so a key of 233 characters or more is hashed.
            val maxLen = 242 - formatStr.length
            if (key.length > maxLen) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (_: NoSuchAlgorithmException) {
                    // Without MD5 the key is cut to maxLen, so the name still fits the limit.
                    key = key.substring(0, maxLen)
                    return Utils.join("lottie_cache_", key, formatStr)
                }
                // MD5 yields 16 bytes, and each is written as two hex digits, so the key becomes
                // 32 characters.
                val hash = digest.digest(key.toByteArray())
                val hexString = StringBuilder()
                for (b in hash) {
                    hexString.append(String.format("%02x", b))
                }
                key = hexString.toString()
            }

            return Utils.join("lottie_cache_", key, formatStr)
        }

        // Scores each font by weight distance and italic mismatch; the lowest score wins.
        @JvmStatic
        fun findBestMatch(fonts: Array<out Any>, style: Int, reader: FontStyleReader): Any? {
            val targetWeight = if ((style and Typeface.BOLD) == 0) 400 else 700
            val italic = (style and Typeface.ITALIC) != 0
            var best: Any? = null
            var bestScore = Int.MAX_VALUE
            for (font in fonts) {
                // Weight distance counts double and an italic mismatch adds 1; for bold italic, a
                // 600 non-italic font scores 100 times 2 plus 1, which is 201, while a 700 italic
                // font scores 0.
                val score = Math.abs(reader.getWeight(font) - targetWeight) * 2 +
                    (if (reader.isItalic(font) == italic) 0 else 1)
                // The strict comparison keeps the earlier font on a tie, and the first font always
                // sets best, so a non-empty array never returns null.
                if (best == null || bestScore > score) {
                    best = font
                    bestScore = score
                }
            }
            return best
        }
    }
}
