/*
 * Robolectric tests for view, input, menu, pager, cache and font helpers, run on a 700x400 dp
 * xhdpi screen and reached through TypedHolder, ListenerAdapter and DispatchRunnable. fake builds
 * dynamic proxies over platform interfaces that append "name.method" to the shared log and answer
 * from a map, with false or null as defaults. Menu and toolbar tests assert the exact call order
 * and clear log between steps. insets builds models with equal left and right, a given top, and
 * bottom 0.
 */
package app.wrapper

import android.content.*
import android.content.pm.*
import android.graphics.Insets
import android.net.Uri
import android.os.*
import android.view.*
import android.view.inputmethod.InputContentInfo
import androidx.appcompat.app.*
import androidx.camera.lifecycle.c_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.emoji2.text.BackgroundDefaultLoader
import androidx.viewpager2.widget.*
import app.internal.*
import com.velvovik.internal.integration.IntegrationPageActivity
import com.velvovik.internal.services.RecentNode
import coordinator.*
import fontres.*
import fonts.FontEntry
import inputcontent.InputContentHolder
import inputimpl.*
import menu.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import typeface.TypefaceLoader
import viewcompat.*
import java.io.*
import java.lang.reflect.Proxy
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w700dp-h400dp-xhdpi")
class ViewJobsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    // Written by fake proxies and by the emoji callback, and read and cleared by the tests between
    // steps.
    private val log = mutableListOf<String>()

    // A platform interface that logs "name.method" and answers from the map, else false or null.
    private fun <T> fake(type: Class<T>, name: String, answers: Map<String, Any> = mapOf()) = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { p, m, a ->
            if (m.name == "equals") p === a[0] else if (m.name == "hashCode") 0
            else { log += "$name.${m.name}"; answers[m.name] ?: if (m.returnType == java.lang.Boolean.TYPE) false else null }
        })

    // Sets left and right to side, top to top and bottom to 0, as system window insets.
    private fun insets(side: Int, top: Int) = WindowInsetsModel(WindowInsets.Builder().setSystemWindowInsets(Insets.of(side, top, side, 0)).build())

    @Test fun integrationPageFitsInsets() {
        // The root view the integration page puts inside the content frame.
        val v = Robolectric.setupActivity(IntegrationPageActivity::class.java).findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // Window 1400 px at density 2: side insets of 100 px leave exactly 600 dp.
        fun apply(side: Int) = v.dispatchApplyWindowInsets(WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(side, 30, side, 40))
            .setInsets(WindowInsets.Type.displayCutout(), Insets.of(0, 50, 0, 0)).build()).isConsumed
        // Bars are 100/30/100/40 and the cutout top is 50. The insets are expected to be consumed,
        // and each side takes the larger of the two, which gives a top padding of 50.
        assertTrue(apply(100))
        assertEquals(listOf(100, 50, 100, 40), listOf(v.paddingLeft, v.paddingTop, v.paddingRight, v.paddingBottom))
        // At side 102 the usable width is (1400 - 204) / 2 = 598 dp, below the limit, so the width
        // is MATCH_PARENT (-1). At 100 it becomes 1000 px. Returning to 102 shows the width is
        // recomputed on every dispatch.
        assertEquals(listOf(-1, 1000, -1), listOf(102, 100, 102).map { apply(it); v.layoutParams.width })
    }

    @Test fun commitContentReachesReceiver() {
        val v = View(ctx)
        val got = mutableListOf<ContentInfo>()
        // Returning null consumes the first payload, and later payloads are handed back
        // unconsumed.
        v.setOnReceiveContentListener(arrayOf("image/*")) { _, p -> got += p; if (got.size > 1) p else null }
        val info = InputContentInfo(Uri.parse("content://a/b"), ClipDescription("d", arrayOf("image/png")))
        val extras = Bundle().apply { putString("k", "v") }
        // Kind 0 over the view passes an InputContentHolder, the flags and the shared extras to
        // the view's receiver.
        fun commit(impl: InputContentImpl, flags: Int) = ListenerAdapter(v, 0).onCommitContent(InputContentHolder(impl), flags, extras)
        // Flags 1 asks for read permission on the URI first, and the receiver consumes the
        // payload, so the commit reports true.
        assertTrue(commit(PlatformInputContent(info), 1))
        val key = "androidx.core.view.extra.INPUT_CONTENT_INFO"
        // The payload has source 2, the caller's extras plus the content info under the key, and a
        // clip whose first item is the content URI.
        got[0].run { assertEquals(listOf(2, "v", info, info.contentUri), listOf(source, this.extras!!.getString("k"), this.extras!!.get(key), clip.getItemAt(0).uri)) }
        // The caller's Bundle is left untouched, because the key goes into a copy.
        assertFalse(extras.containsKey(key))
        // The listener now hands the payload back, so the commit reports false.
        assertFalse(commit(PlatformInputContent(info), 0))
        // A permission request that throws SecurityException ends the commit as false before any
        // payload reaches the listener, which keeps the count at two.
        assertFalse(commit(object : InputContentImpl by PlatformInputContent(info) { override fun requestPermission() = throw SecurityException() }, 1))
        assertEquals(2, got.size)
    }

    @Test fun coordinatorHandsInsetsOnUntilConsumed() {
        val p = CoordinatorLayout(ctx)
        val seen = mutableListOf<Any>()
        val left = insets(0, 10)
        val none = WindowInsetsModel(WindowInsets.CONSUMED)
        // Child 0 does not fit system windows and children 1 to 3 do. Child 2's behaviour returns
        // consumed insets, so child 3 is never asked.
        listOf(left, left, none, left).forEachIndexed { n, out ->
            p.addView(View(ctx).apply { fitsSystemWindows = n > 0 }, BehaviorLayoutParams(-1, -1).apply { behavior = object : Behavior() {
                override fun onApplyWindowInsets(parent: CoordinatorLayout, child: View, insets: WindowInsetsModel) = out.also { seen.addAll(listOf(n, insets)) }
            } })
        }
        val h = TypedHolder(p, 0)
        val given = insets(5, 40)
        // Dispatch starts at child 1 with the given insets, and child 2 receives child 1's output.
        // Child 2's consumed result stops the walk and is returned.
        assertSame(none, h.onApplyWindowInsets(p, given))
        assertEquals(listOf(1, given, 2, left), seen)
        // A top inset of 40 turns on the status bar background and view drawing.
        assertTrue(p.drawStatusBarBackground && !p.willNotDraw())
        val same = insets(5, 40)
        // Insets equal to the last ones come straight back without asking any behaviour.
        assertSame(same, h.onApplyWindowInsets(p, same))
        h.onApplyWindowInsets(p, none)
        // Consumed insets turn the background and drawing off and reach no behaviour, so seen
        // stays at four entries.
        assertTrue(!p.drawStatusBarBackground && p.willNotDraw() && seen.size == 4)
    }

    @Test fun holderValues() {
        val clip = ClipData.newPlainText("l", "t")
        // The one-argument holder over a ContentInfo exposes its source, flags and clip.
        val info = TypedHolder(ContentInfo.Builder(clip, 2).setFlags(1).build())
        assertEquals(listOf(2, 1, clip), listOf(info.getSource2(), info.getFlags2(), info.getClip2()))
        // toString wraps the platform ContentInfo's own string.
        assertTrue(info.toString().startsWith("ContentInfoCompat{ContentInfo{"))
        // Integer kinds create objects of these classes: 19 an API 30 insets builder, 22 a
        // HashMap, 17 a ConcurrentHashMap, 12 a Wrapper and 3 an ArrayDeque.
        assertEquals(listOf(InsetsBuilderApi30::class, java.util.HashMap::class, ConcurrentHashMap::class, config.Wrapper::class, java.util.ArrayDeque::class),
            listOf(19, 22, 17, 12, 3).map { TypedHolder(it).value!!::class })
        // Kind 28 yields null.
        assertNull(TypedHolder(28).value)
        val text = android.widget.TextView(ctx)
        // A TextView becomes a wrapper around the same view, and a null one throws with the
        // message checked below.
        assertSame(text, (TypedHolder(text).value as textview.TextViewWrapper).view)
        assertEquals("textView cannot be null", assertThrows(NullPointerException::class.java) { TypedHolder(null as android.widget.TextView?) }.message)
        // pushUnique: the first node equal to the item moves to the head.
        val h = TypedHolder(RecentNode(1, "x", RecentNode(1, "y", RecentNode(1, "x", null))), 0)
        // The new String equals "y" but is a different object, so matching goes by equals. The
        // second node moves to the head, giving y, x, x.
        h.pushUnique(String(charArrayOf('y')))
        // Now the first "x" is second in the list and moves back to the head, giving x, y, x.
        h.pushUnique("x")
        assertEquals(listOf("x", "y", "x"), generateSequence(h.value as RecentNode?) { it.next }.map { it.item }.toList())
    }

    @Test fun cascadingHoverPostsDelayedAction() {
        val looper = shadowOf(Looper.getMainLooper())
        val handler = Handler(Looper.getMainLooper())
        val (a, b, c) = listOf("a", "b", "c").map { fake(Menu::class.java, it) }
        // Kind 0 over a cascading popup of menus a and b that posts through the main-looper
        // handler.
        val h = TypedHolder(CascadingPopup(handler, listOf(PopupMenuInfo(a), PopupMenuInfo(b))), 0)
        fun hover(menu: Menu, enabled: Boolean, wait: Long): List<String> {
            h.onItemHoverEnter(menu, fake(MenuItem::class.java, "i", mapOf("isEnabled" to enabled, "hasSubMenu" to true, "getItemId" to 7)))
            looper.idleFor(wait, MILLISECONDS)
            return log.toList().also { log.clear() }
        }
        // The hover is expected to clear this earlier post, since "stale" never appears in log.
        handler.post { log += "stale" }
        // Nothing runs within 199 ms of the hover.
        assertEquals(listOf<String>(), hover(a, true, 199))
        looper.idleFor(1, MILLISECONDS)
        // At 200 ms the action closes b, checks the item, and performs its id 7 on a.
        assertEquals(listOf("b.close", "i.isEnabled", "i.hasSubMenu", "i.getItemId", "a.performIdentifierAction"), log)
        log.clear()
        // For a disabled item only isEnabled is read, and nothing is scheduled.
        assertEquals(listOf("i.isEnabled"), hover(b, false, 200))
        h.onItemHoverEnter(a, fake(MenuItem::class.java, "i"))
        h.onItemHoverExit(a, fake(MenuItem::class.java, "i"))
        looper.idleFor(200, MILLISECONDS)
        // Neither the enter and exit on a nor a hover over c, which is not in the popup's list,
        // logs anything.
        assertEquals(listOf<String>(), hover(c, true, 200))
    }

    @Test fun toolbarTogglesPanel() {
        val menu = fake(Menu::class.java, "m")
        fun toggle(view: ActionMenu?, prepares: Boolean): List<String> {
            // Each run builds a toolbar bar over the given action menu, with a window callback
            // whose onPreparePanel answers prepares.
            val h = TypedHolder(MenuBuilderCallback(ToolbarBar(ToolbarWidget(view)), fake(Window.Callback::class.java, "w", mapOf("onPreparePanel" to prepares))), 0)
            // Selecting an item returns false. Its calls are cleared so that only the toggle's
            // calls are compared.
            assertFalse(h.onMenuItemSelected(menu, fake(MenuItem::class.java, "i")))
            log.clear()
            h.togglePanel(menu)
            return log
        }
        // With OverflowPresenter(true), toggling only reports the panel closed.
        assertEquals(listOf("w.onPanelClosed"), toggle(ActionMenu(OverflowPresenter(true)), true))
        // With false, it prepares and then opens the panel.
        assertEquals(listOf("w.onPreparePanel", "w.onMenuOpened"), toggle(ActionMenu(OverflowPresenter(false)), true))
        // With no action menu and a false prepare, it stops after preparing.
        assertEquals(listOf("w.onPreparePanel"), toggle(null, false))
    }

    @Test fun scrollToPreviousOnlyWithUserInput() {
        val pager = ViewPager2(ctx).apply { currentItem = 3 }
        val h = TypedHolder(PageAwareAccessibilityProvider(pager), 0)
        // From item 3, this call scrolls to item 2.
        assertTrue(h.scrollToPrevious(pager))
        pager.isUserInputEnabled = false
        // With user input off the call still returns true, but the pager stays at 2 and not 1, so
        // no second scroll happened.
        assertTrue(h.scrollToPrevious(pager))
        assertEquals(2, pager.currentItem)
    }

    @Test fun lottieCacheFiles() {
        // A 232-character key, to probe the file-name length limit.
        val k = "k".repeat(232)
        // "a-b/c" loses its separators and becomes "abc". The key plus "!" keeps the 232
        // characters once the "!" is dropped. 233 characters are replaced by the fixed name shown.
        // Temp files get ".temp" before the extension.
        assertEquals(listOf("abc.json", "$k.temp.json", "bc304653106d2bfcc2a5e927aa0f0067.temp.json").map { "lottie_cache_$it" },
            listOf("a-b/c" to false, "$k!" to true, k + "k" to true).map { TypedHolder.cacheFileName(it.first, FileFormat.JSON, it.second) })
        // The cache path starts as a plain file, yet the write still lands in a directory at that
        // path.
        val dir = File(ctx.cacheDir, "lottie_network_cache").apply { writeText("x") }
        val file = TypedHolder(c_2(ctx), 0).writeCacheFile("u", "data".byteInputStream(), FileFormat.JSON)
        assertEquals(File(dir, "lottie_cache_u.temp.json"), file)
        assertEquals("data", file.readText())
    }

    @Test fun typefacesFromCopies() {
        // Weights 701 italic, then 700 upright twice, each with its own content URI.
        val fonts = listOf(701 to true, 700 to false, 700 to false).map { FontEntry(Uri.parse("content://f/$it"), it.first, it.second) }.toTypedArray()
        val h = TypedHolder(0)
        // Bold italic: a 1-point weight gap outweighs the italic mismatch; the earlier of a tie wins.
        assertSame(fonts[1], h.findBestFont(3, fonts))
        // An empty font array gives null.
        assertNull(TypedHolder.findBestMatch(arrayOf(), 0, h))
        // Only the chosen font's URI has readable content, so createFromFontInfo must open that
        // one.
        shadowOf(ctx.contentResolver).registerInputStream(fonts[1].uri, "font".byteInputStream())
        assertNotNull(h.createFromFontInfo(ctx, fonts, 3))
        // A stream that throws on read gives null instead of propagating the IOException.
        assertNull(h.createFromInputStream(ctx, object : InputStream() { override fun read(): Int = throw IOException() }))
        // Resource id 0 gives null.
        assertNull(h.createFromResource(ctx, ctx.resources, 0, null, 0))
        val id = android.R.drawable.star_on
        // Building from a family entry caches the typeface under the key that createResourceKey
        // makes from the same resources, id, path, cookie 0 and style 0.
        val typeface = TypefaceLoader.impl.createTypeface(ctx, FontFamilyEntry(arrayOf(FontFileEntry(id, "f", 400, false))), ctx.resources, 0)
        assertSame(typeface!!, TypefaceLoader.cache.get(TypefaceLoader.createResourceKey(ctx.resources, id, "f", 0, 0)))
        // No temporary ".font" files are left in the cache directory after these loads.
        assertEquals(listOf<String>(), ctx.cacheDir.list()!!.filter { it.startsWith(".font") })
    }

    @Test fun emojiFontLoadsThroughSystemProvider() {
        val callback = object : androidx.emoji2.text.MetadataRepoLoaderCallback {
            override fun onLoaded(result: Any?) { log += String(result as ByteArray) }
            override fun onFailed(t: Throwable) { log += t.message!! }
        }
        // awaitTermination returns true only after the executor is shut down, so each load relies
        // on kind 9 shutting down its executor when it finishes.
        fun load() = ThreadPoolExecutor(1, 1, 0, SECONDS, LinkedBlockingQueue()).also {
            DispatchRunnable(BackgroundDefaultLoader(ctx), callback, it, 9).run()
            assertTrue(it.awaitTermination(5, SECONDS))
        }
        // With no system provider registered, the first load reports failure with the
        // not-available message.
        load()
        val system = ApplicationInfo().apply { flags = ApplicationInfo.FLAG_SYSTEM }
        // A system-flagged provider with authority "emoji" now answers the emoji font intent.
        val provider = ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = "emoji"; packageName = "s"; name = "P"; applicationInfo = system } }
        shadowOf(ctx.packageManager).addResolveInfoForIntent(Intent("androidx.content.action.LOAD_EMOJI_FONT"), provider)
        // The provider's font URI serves the bytes "font", which onLoaded turns back into text.
        shadowOf(ctx.contentResolver).registerInputStream(Uri.parse("content://emoji/emojicompat-emoji-font"), "font".byteInputStream())
        // The executor ran exactly one task for the second load.
        assertEquals(1L, load().completedTaskCount)
        assertEquals(listOf("EmojiCompat font provider not available on this device.", "font"), log)
    }
}
