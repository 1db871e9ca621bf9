/*
 * Runs the play test from main through JUnitCore and exits with 0 only when it passed, printing
 * the trace of each failure first. The one test signs in by phone, enters with the first small
 * account, binds the SDK to a second activity, taps its floating button, then buys and opens the
 * payment page. It prints what each step shows.
 */
package game

import android.app.Activity
import android.content.ContextWrapper
import android.webkit.WebView
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.utils.CPResourceUtil
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * The start: plays the example game under Robolectric against the platform stand-in and prints
 * what the SDK shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("java.vm.name", "Dalvik")
            // runClasses runs the test in this same process and collects failures rather than
            // throwing them.
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @Test
    fun play() {
        val game = Play.start()
        println("game: ${game.channel.javaClass.simpleName} inited, login requested")
        println("SDK shows: " + Play.screen())
        Play.phoneLogin("13812345678", "pass1234")
        println("signed up with the SMS code, SDK shows: " + Play.screen())
        Play.click(Play.dialog().findViewById(CPResourceUtil.getId("btn_login_xiaohao")))
        println("entered with the first small account, host told: " + game.channel.reports.last())
        println("SDK shows: " + Play.screen())
        // A plain second activity, so the floating button found below can only come from the binds
        // on it.
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        DdxLib.bind(second)
        // Binding twice must still leave one button, since Play.floating fails unless exactly one
        // is on the content.
        DdxLib.bind(second)
        Play.click(Play.floating(second))
        // The dialog's base context tells which activity the user centre was opened on.
        val owner = if ((Play.dialog().context as ContextWrapper).baseContext === second) "the second activity" else "another activity"
        println("bound twice on a second activity (one floating button there), its tap opens the user centre on $owner")
        // Closes the user centre so that it no longer counts as a showing dialog for Play.dialog.
        Play.dialog().dismiss()
        game.buy("order-1", 60.0)
        // buy is called directly rather than through Play.click, so the looper and requests have
        // to be settled here.
        Play.settle()
        Play.click(Play.dialog().findViewById(CPResourceUtil.getId("replyBtn")))
        val page = shadowOf(Play.dialog().findViewById<WebView>(CPResourceUtil.getId("webView"))).lastLoadedUrl
        println("bought order-1 for 60 with no balance (billing answers unpaid): payment page $page, host told: ${game.channel.reports.last()}")
    }
}
