/*
 * Exercises the SDK's standalone helpers under Robolectric: time formatting and parsing,
 * content-URI path lookup, the AES codec, channel and author taken from the APK, the Anko view
 * builders, and the clipboard and EditText extensions. Relative times come from ago, so the
 * expectations hold on whatever day the tests run.
 */
package com.tellerel.sdk

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.tellerel.sdk.utils.ManifestUtil
import com.tellerel.sdk.utils.TimeUtils
import com.tellerel.sdk.utils.aesEcb
import com.tellerel.sdk.utils.aesEcbDecode
import com.tellerel.sdk.utils.afterText
import com.tellerel.sdk.utils.anko.AnkoComponent
import com.tellerel.sdk.utils.anko.AnkoContext
import com.tellerel.sdk.utils.anko.setContentView
import com.tellerel.sdk.utils.copyText
import com.tellerel.sdk.utils.disableEdit
import com.tellerel.sdk.utils.enableEdit
import com.tellerel.sdk.utils.hide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Formats the moment that lies the given days and hours before now, in the seconds pattern the
     * TimeUtils tests parse. The factors are milliseconds per day and per hour, and Long math
     * keeps 400 days (34,560,000,000 ms) from overflowing.
     */
    private fun ago(days: Long, hours: Long = 0) =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - days * 86_400_000 - hours * 3_600_000))

    @Test
    fun timeUtilsTexts() {
        assertEquals("2026-03-04", TimeUtils.dateFormat(SimpleDateFormat("yyyy-MM-dd").parse("2026-03-04"), "yyyy-MM-dd"))
        // 10:47 minus 09:15 is 1 h 32 min, so the expected fields are 0, 1, 32 and 0, each
        // followed by a comma.
        assertEquals("0,1,32,0,", TimeUtils.getDistanceTime("10:47", "09:15"))
        assertEquals(TimeUtils.getTime(System.currentTimeMillis(), "HH:mm"), TimeUtils.getTimeString(System.currentTimeMillis()))
        // An older timestamp is expected with year, month and day in Chinese date units, followed
        // by HH:mm.
        assertEquals("2020年1月2日 08:05", TimeUtils.getTimeString(SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2020-01-02 08:05").time))
        assertEquals("", TimeUtils.getTimeString(null))
    }

    @Test
    fun getDayByAge() {
        val old = ago(400)
        // 400 days back is expected as the whole yyyy-MM-dd part, which is the first ten
        // characters.
        assertEquals(old.substring(0, 10), TimeUtils.getDay(old))
        val days = ago(3)
        // Three days back drops the year, since characters 5 to 10 are MM-dd.
        assertEquals(days.substring(5, 10), TimeUtils.getDay(days))
        // Two hours back gives null, and so does text that does not parse.
        assertNull(TimeUtils.getDay(ago(0, 2)))
        assertNull(TimeUtils.getDay("not a date"))
    }

    @Test
    fun getTimesByMinuteGap() {
        val st0 = ago(3)
        val late = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(st0).time - 65 * 60_000)
        // late is 65 minutes before st0; a gap that long is expected to print st0 as MM-dd
        // HH:mm:ss.
        assertEquals(st0.substring(5, 10) + " " + st0.substring(11), TimeUtils.getTimes(st0, late))
        // Equal times give null, while a null second time gives the same text as the 65-minute
        // gap.
        assertNull(TimeUtils.getTimes(st0, st0))
        assertEquals(st0.substring(5, 10) + " " + st0.substring(11), TimeUtils.getTimes(st0, null))
    }

    /** Answers a path column with one row for /one and none for any other path. */
    class Paths : ContentProvider() {
        override fun onCreate() = true
        /**
         * The cursor takes the caller's projection, so the one value fills whatever single column
         * TimeUtils asks for. Paths other than /one get an empty cursor.
         */
        override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
            MatrixCursor(columns).apply { if (uri.path == "/one") addRow(arrayOf("/sdcard/a.png")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0
    }

    @Test
    fun realPathFromContentUri() {
        Robolectric.setupContentProvider(Paths::class.java, "paths")
        assertEquals("/sdcard/a.png", TimeUtils.getRealPathFromURI(Uri.parse("content://paths/one"), app))
        assertNull(TimeUtils.getRealPathFromURI(Uri.parse("content://paths/none"), app))
    }

    @Test
    fun aesCodecRoundTripsWithoutPlus() {
        // The codec's output is expected to hold no '+' and at least one '_'. Sixty inputs of
        // varied length give enough ciphertexts for a '_' to appear.
        val texts = (1..60).map { "{\"uid\":\"$it\",\"token\":\"t$it\"}" }
        val coded = texts.map { aesEcb(it) }
        assertTrue(coded.none { it.contains("+") })
        assertTrue(coded.any { it.contains("_") })
        assertEquals(texts, coded.map { it.aesEcbDecode() })
    }

    @Test
    fun manifestChannelAndAuthorFromTheApk() {
        // The default source APK has no such entries, so channel comes back empty and author comes
        // back as "0".
        assertEquals("", ManifestUtil.getChannel(app))
        assertEquals("0", ManifestUtil.getAuthor(app))
        val apk = File.createTempFile("game", ".apk")
        // Builds an APK of empty entries; the expected channel and author are the text after coid_
        // and author_ in the META-INF names, here 7788 and ann.
        ZipOutputStream(apk.outputStream()).use { zip ->
            for (name in listOf("classes.dex", "META-INF/coid_7788", "META-INF/author_ann")) {
                zip.putNextEntry(ZipEntry(name))
                zip.closeEntry()
            }
        }
        // Pointing sourceDir at the temp file makes both helpers read it.
        app.applicationInfo.sourceDir = apk.path
        assertEquals("7788", ManifestUtil.getChannel(app))
        assertEquals("ann", ManifestUtil.getAuthor(app))
    }

    @Test
    fun ankoBuildsViews() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ui = object : AnkoComponent<Activity> {
            override fun createView(ui: AnkoContext<Activity>): View = TextView(ui.ctx).also { ui.addView(it, null) }
        }
        val view = ui.setContentView(activity)
        assertSame(view, activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0))
        // create does not set content: a first add works and a second one throws.
        val built = AnkoContext.create(activity)
        built.addView(TextView(activity), null)
        assertTrue(built.view is TextView)
        assertTrue(runCatching { built.addView(TextView(activity), null) }.isFailure)
        // A reusable context is expected to take a second add and keep the latest view.
        val reusable = AnkoContext.createReusable(activity)
        reusable.addView(TextView(activity), null)
        reusable.addView(EditText(activity), null)
        assertTrue(reusable.view is EditText)
    }

    @Test
    fun sugarHelpers() {
        copyText("DDX-1")
        assertEquals("DDX-1", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val field = EditText(activity)
        activity.setContentView(field)
        val typed = mutableListOf<String>()
        // afterText is expected to report the whole text once for one setText.
        field.afterText { typed += it }
        field.setText("abc")
        assertEquals(listOf("abc"), typed)
        field.disableEdit()
        assertFalse(field.isFocusable || field.isFocusableInTouchMode)
        field.enableEdit()
        assertTrue(field.isFocusable && field.hasFocus())
        field.hide()
        assertEquals(View.GONE, field.visibility)
    }
}
