package game

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.myfloatview.CFloatingView
import com.tellerel.sdk.utils.CPResourceUtil
import com.tellerel.sdk.utils.client
import com.tellerel.sdk.utils.md5
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import platform.PlatformServer

/**
 * Plays the example game under Robolectric against the platform stand-in, and reads what the SDK
 * shows.
 */
object Play {
    /**
     * Points the SDK at the stand-in through its own setting, then starts the game as a new
     * process would (with no floating button built yet).
     */
    fun start(): GameActivity {
        KyzhSpDatas.BASEURL = PlatformServer.url
        DdxLib.floatingImp = null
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

    fun <T : View> Dialog.view(name: String): T = findViewById(CPResourceUtil.getId(name))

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

    /** The rows a list shows. */
    fun rows(list: View): List<View> = (list as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }

    /** The text of the view named [name] inside [root]. */
    fun text(root: View, name: String): String = root.findViewById<TextView>(CPResourceUtil.getId(name)).text.toString()

    /** The floating button on [activity]'s content; fails unless there is exactly one. */
    fun floating(activity: Activity): CFloatingView {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<CFloatingView>().single()
    }

    /** Registers the game box app's [activity] with the package manager, as if it were installed. */
    fun installGameBox(activity: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .addActivityIfNotPresent(ComponentName("com.dodouxiong.gamebox", "com.tellerel.core.activities.$activity"))

    /** Launches the activity that [from] started last, with the intent it was started with. */
    fun launched(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    /** The SMS code the stand-in sent to [phone] last. */
    fun smsCode(phone: String): String = PlatformServer.sms.last { it.startsWith("$phone:") }.substringAfter(":")

    /** Signs [phone] up at the stand-in (as another device would) and gives its token. */
    fun signUp(phone: String, password: String = ""): String {
        val json = "application/json".toMediaType()
        client.newCall(Request.Builder().url(PlatformServer.url + "api/front/sendCode?phone=$phone")
            .post("".toRequestBody(json)).build()).execute().close()
        val code = smsCode(phone)
        val body = """{"phone":"$phone","captcha":"$code","userPassword":"$password","sign":"${md5(phone + code + "YOUR_SIGN_KEY")}"}"""
        val answer = client.newCall(Request.Builder().url(PlatformServer.url + "api/front/login/mobile")
            .post(body.toRequestBody(json)).build()).execute().body!!.string()
        return Regex("\"token\":\"(\\w+)\"").find(answer)!!.groupValues[1]
    }

    /** Signs in on the SDK's phone login dialog with the code the stand-in sent. */
    fun phoneLogin(phone: String, password: String = "") {
        val login = dialog()
        login.view<EditText>("etPhone").setText(phone)
        click(login.view("tvGetCode"))
        login.view<EditText>("etPhoneCode").setText(smsCode(phone))
        login.view<EditText>("etPhonePwd").setText(password)
        click(login.view("btPhoneLogin"))
    }

    /** Starts the game, signs [phone] up on the login dialog and enters with its first small account. */
    fun enter(phone: String): GameActivity {
        val game = start()
        phoneLogin(phone, "pw123456")
        click(dialog().view<ViewGroup>("bjkyzh_myList").getChildAt(0).findViewById(CPResourceUtil.getId("btn_login_xiaohao")))
        return game
    }

    fun click(view: View) {
        view.performClick()
        settle()
    }
}
