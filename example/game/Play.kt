package game

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.utils.client
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import platform.PlatformServer

/**
 * Plays the example game under Robolectric against the platform stand-in, and reads what the SDK
 * shows.
 */
object Play {
    /** Points the SDK at the stand-in through its own setting, then starts the game. */
    fun start(): GameActivity {
        KyzhSpDatas.BASEURL = PlatformServer.url
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        settle()
        return game
    }

    /** Runs the main looper until no request is running and nothing is due. */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        do {
            looper.idle()
            val busy = client.dispatcher.runningCallsCount() > 0 || !looper.isIdle
            if (busy) Thread.sleep(5)
        } while (busy && System.currentTimeMillis() < end)
    }

    /** The dialog on top: the latest one that is showing. */
    fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

    fun <T : View> Dialog.view(name: String): T =
        findViewById(com.tellerel.sdk.utils.CPResourceUtil.getId(name))

    /** The texts a player sees in [view]: each shown text, and the hint of an empty field. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is EditText -> listOf(if (view.text.isEmpty()) "[${view.hint ?: ""}]" else "[${view.text}]")
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screen(): String = texts(dialog().window!!.decorView).joinToString(" | ")

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun click(view: View) {
        view.performClick()
        settle()
    }
}
