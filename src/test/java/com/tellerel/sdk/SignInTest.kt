/*
 * Walks the SDK's sign-in paths through the game screens in Play against PlatformServer. These
 * cover a saved token through AutoLoginActivity, phone-code and password login, quick login
 * through an installed game box, and the small-account list with its add, rename, real-name and
 * switch dialogs. Most tests act on the topmost dialog from dialog() and then check both the
 * screen and the server's player record. Each test uses its own phone number.
 */
package com.tellerel.sdk

import android.app.Dialog
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tellerel.sdk.beans.Code
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.dialog.AutoLoginActivity
import com.tellerel.sdk.dialog.LoginResultHandler
import com.tellerel.sdk.dialog.SmallListAdapter
import com.tellerel.sdk.dialog.StartActivity
import com.tellerel.sdk.dialog.addSmallAccountDialog
import com.tellerel.sdk.dialog.showLoginDialog
import com.tellerel.sdk.dialog.showPwdLoginDialog
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.listener.AccountListener
import com.tellerel.sdk.utils.CPResourceUtil
import game.Play
import game.Play.click
import game.Play.dialog
import game.Play.installGameBox
import game.Play.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import platform.PlatformServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /** Starts the game and asks the login dialog for a code for [phone]. */
    private fun askCode(phone: String): Dialog {
        Play.start()
        val login = dialog()
        login.view<EditText>("etPhone").setText(phone)
        click(login.view("tvGetCode"))
        return login
    }

    /**
     * Returns the account list inside the topmost dialog; rowNames reads tv_smaName from each of
     * its rows.
     */
    private fun rows(): ViewGroup = dialog().view("bjkyzh_myList")

    private fun rowNames() = Play.rows(rows()).map { Play.text(it, "tv_smaName") }

    @Test
    fun savedTokenSignsInThroughAutoLoginActivity() {
        val token = Play.signUp("13800000001")
        // A PRE_TOKEN the server issued makes start launch AutoLoginActivity, which finishes once
        // it has signed in.
        KyzhSpDatas.PRE_TOKEN = token
        val game = Play.start()
        val auto = Play.launched(game)
        assertTrue(auto is AutoLoginActivity)
        assertTrue(auto.isFinishing)
        assertEquals("13800000001", dialog().view<TextView>("txt1").text.toString())
        // Sign-up is expected to leave exactly one default small account in the list.
        assertEquals(listOf("小号1"), rowNames())
    }

    @Test
    fun refusedSavedTokenOpensLoginDialog() {
        KyzhSpDatas.PRE_TOKEN = "never-issued"
        // A token the server never issued lands on the phone-code login dialog instead.
        Play.launched(Play.start())
        assertEquals(View.VISIBLE, dialog().view<View>("etPhoneCode").visibility)
    }

    @Test
    fun withoutTokenTheGameBoxChoosesQuickLogin() {
        installGameBox("AuthActivity")
        val game = Play.start()
        // With no saved token and the game box installed, the game's next started activity is
        // StartActivity.
        assertEquals(StartActivity::class.java.name, shadowOf(game).peekNextStartedActivity().component!!.className)
        val start = Play.launched(game)
        // Showing either login dialog finishes StartActivity; the second launch checks the other
        // dialog.
        game.showPwdLoginDialog(game)
        assertTrue(start.isFinishing)
        game.startActivity(Intent(game, StartActivity::class.java))
        val again = Play.launched(game)
        game.showLoginDialog(game)
        assertTrue(again.isFinishing)
    }

    @Test
    fun phoneCodeSignUpOpensAccountList() {
        val login = askCode("13800000002")
        // For a new number, asking for a code shows the password field and starts the resend
        // countdown text.
        assertEquals(View.VISIBLE, login.view<View>("etPhonePwd").visibility)
        assertTrue(login.view<TextView>("tvGetCode").text.endsWith("秒后重发"))
        login.view<EditText>("etPhoneCode").setText(Play.smsCode("13800000002"))
        login.view<EditText>("etPhonePwd").setText("secret1")
        click(login.view("btPhoneLogin"))
        assertFalse(login.isShowing)
        assertEquals("13800000002", dialog().view<TextView>("txt1").text.toString())
        // Sign-up by code stores the typed password as the server player's password.
        assertEquals("secret1", PlatformServer.player("13800000002")!!.password)
    }

    @Test
    fun wrongCodeShowsTheServersMessage() {
        val login = askCode("13800000003")
        login.view<EditText>("etPhoneCode").setText("000000")
        click(login.view("btPhoneLogin"))
        assertEquals("验证码错误", Play.toast())
        // A wrong code shows the server's message as a toast and keeps the dialog open.
        assertTrue(login.isShowing)
    }

    @Test
    fun knownNumberLogsInWithoutPasswordField() {
        Play.signUp("13800000004", "first")
        val login = askCode("13800000004")
        // A number that already has an account hides the password field.
        assertEquals(View.GONE, login.view<View>("etPhonePwd").visibility)
        login.view<EditText>("etPhoneCode").setText(Play.smsCode("13800000004"))
        click(login.view("btPhoneLogin"))
        // Code login of a known number leaves userpwd empty and the server password unchanged.
        assertEquals("", KyzhSpDatas.userpwd)
        assertEquals("first", PlatformServer.player("13800000004")!!.password)
        assertEquals("13800000004", dialog().view<TextView>("txt1").text.toString())
    }

    @Test
    fun codeCountdownGivesTheButtonBack() {
        val login = askCode("13800000005")
        val getCode = login.view<TextView>("tvGetCode")
        assertFalse(getCode.isEnabled)
        // 61 seconds of main-looper time lets the countdown finish, so the button is enabled again
        // with its first text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(getCode.isEnabled)
        assertEquals("获取验证码", getCode.text.toString())
    }

    @Test
    fun passwordLoginScreen() {
        Play.signUp("13800000006", "pw6")
        Play.start()
        click(dialog().view("tv11"))
        val pwd = dialog()
        val field = pwd.view<EditText>("etPhonePwd")
        val icon = pwd.view<ImageView>("ivShowpass")
        // The first click shows the password as plain text with the show drawable, and the second
        // click swaps back to the hide drawable.
        click(icon)
        assertEquals(HideReturnsTransformationMethod.getInstance(), field.transformationMethod)
        assertEquals(CPResourceUtil.getDrawableId("ic_login_showpassword"), shadowOf(icon.drawable).createdFromResId)
        click(icon)
        assertEquals(CPResourceUtil.getDrawableId("ic_login_hidepassword"), shadowOf(icon.drawable).createdFromResId)
        click(pwd.view("btPhoneLogin"))
        // An empty phone and password are refused with a toast.
        assertEquals("账号或密码为空", Play.toast())
        pwd.view<EditText>("etPhone").setText("13800000006")
        field.setText("pw6")
        click(pwd.view("btPhoneLogin"))
        assertFalse(pwd.isShowing)
        assertEquals("13800000006", dialog().view<TextView>("txt1").text.toString())
        click(dialog().view("changeAccount"))
        click(dialog().view("tv11"))
        // From the dialog that changeAccount opens, two tv11 clicks end on the code screen with
        // tvGetCode visible.
        click(dialog().view("tv11"))
        assertEquals(View.VISIBLE, dialog().view<View>("tvGetCode").visibility)
    }

    @Test
    fun quickLoginThroughTheGameBox() {
        val token = Play.signUp("13800000007")
        installGameBox("AuthActivity")
        val game = Play.start()
        val start = Play.launched(game) as StartActivity
        click(start.findViewById(CPResourceUtil.getId("app_login")))
        val auth = shadowOf(start).nextStartedActivityForResult
        // app_login starts the game box's AuthActivity for a result.
        assertEquals("com.tellerel.core.activities.AuthActivity", auth.intent.component!!.className)
        // Result code 100 with the token as the uid extra signs in and finishes StartActivity.
        shadowOf(start).receiveResult(auth.intent, 100, Intent().putExtra("uid", token))
        Play.settle()
        assertTrue(start.isFinishing)
        assertEquals("13800000007", dialog().view<TextView>("txt1").text.toString())
    }

    @Test
    fun quickLoginScreenOffersOtherLogin() {
        installGameBox("AuthActivity")
        val start = Play.launched(Play.start())
        // other_login finishes StartActivity and opens the phone-code dialog.
        click(start.findViewById(CPResourceUtil.getId("other_login")))
        assertTrue(start.isFinishing)
        assertEquals(View.VISIBLE, dialog().view<View>("tvGetCode").visibility)
    }

    @Test
    fun smallAccountLoginTellsTheGameAndAsksForRealName() {
        val game = Play.enter("13800000008")
        val small = PlatformServer.player("13800000008")!!.smalls.getValue(PlatformServer.APP_ID)[0]
        // enter signs in with the player's first small account for this app id: the channel gets
        // login:<id>, UID is that id, and the real-name form is on top.
        assertEquals("login:${small.id}", game.channel.reports.last())
        assertEquals(small.id, KyzhSpDatas.UID)
        assertTrue(dialog().view<View>("et_userNum") != null)
    }

    @Test
    fun failedSmallLoginTellsTheListenerError() {
        Play.start()
        val told = mutableListOf<String>()
        DdxLib.accountListener = object : AccountListener {
            override fun success(token: String, uid: String) { told += "success" }
            override fun error(error: String) { told += error }
        }
        // A handler given this Code, with an adapter holding no accounts, is expected to report an
        // error to DdxLib.accountListener and leave UID empty.
        LoginResultHandler(SmallListAdapter(Play.dialog().ownerActivity, arrayListOf())).invoke(Code(200, "", ""))
        assertEquals(listOf("登录失败"), told)
        assertEquals("", KyzhSpDatas.UID)
    }

    @Test
    fun registerFormAddsASmallAccount() {
        Play.start()
        Play.phoneLogin("13800000009", "pw")
        click(dialog().view("iv_add"))
        val form = dialog()
        click(form.view("btn_small_regist"))
        // An empty form is refused with a toast.
        assertEquals("帐号或密码不能为空!", Play.toast())
        form.view<EditText>("et_account").setText("副号")
        form.view<EditText>("et_passWord").setText("pw2")
        click(form.view("btn_small_regist"))
        assertEquals("注册成功!", Play.toast())
        assertFalse(form.isShowing)
        // A successful register closes the form and appends the new name after the default one.
        assertEquals(listOf("小号1", "副号"), rowNames())
    }

    @Test
    fun addSmallAccountDialogAddsOne() {
        val game = Play.start()
        Play.phoneLogin("13800000010", "pw")
        var added = false
        game.addSmallAccountDialog(game, "添加小号") { added = true }
        val form = dialog()
        click(form.view("btn_bc"))
        // An empty name is refused with a toast.
        assertEquals("请输入小号名称", Play.toast())
        form.view<EditText>("et_userName").setText("三号")
        click(form.view("btn_bc"))
        assertTrue(added)
        // A saved name runs the callback and is appended to the server's small accounts under app
        // id 1001.
        assertEquals(listOf("小号1", "三号"), PlatformServer.player("13800000010")!!.smalls.getValue("1001").map { it.account })
    }

    @Test
    fun renamingASmallAccount() {
        Play.start()
        Play.phoneLogin("13800000011", "pw")
        val row = rows().getChildAt(0)
        click(row.findViewById(CPResourceUtil.getId("updata_name")))
        val form = dialog()
        form.view<EditText>("et_userName").setText("新名字")
        click(form.view("btn_bc"))
        // Saving the new name closes the form and updates both the row's label and the server
        // record.
        assertFalse(form.isShowing)
        assertEquals("新名字", row.findViewById<TextView>(CPResourceUtil.getId("tv_smaName")).text.toString())
        assertEquals("新名字", PlatformServer.player("13800000011")!!.smalls.getValue("1001")[0].account)
    }

    @Test
    fun realNameVerification() {
        Play.enter("13800000012")
        val form = dialog()
        val name = form.view<EditText>("et_userName")
        val id = form.view<EditText>("et_userNum")
        form.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        form.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // A full back press does not dismiss the real-name form.
        assertTrue(form.isShowing)
        // These are checked in order: empty name, then empty id number, then an id number in the
        // wrong format, each with its own toast.
        for ((n, i, message) in listOf(Triple("", "", "姓名不能为空"), Triple("张三", "", "身份证号不能为空"), Triple("张三", "1101", "身份证号格式不对"))) {
            name.setText(n)
            id.setText(i)
            click(form.view("btn_bc"))
            assertEquals(message, Play.toast())
        }
        // Refused submissions leave the server player's id card empty.
        assertEquals("", PlatformServer.player("13800000012")!!.idCard)
        id.setText("110101199001011234")
        click(form.view("btn_bc"))
        assertFalse(form.isShowing)
        // A valid id number closes the form, sets verified and stores the number on the server.
        assertTrue(KyzhSpDatas.verified)
        assertEquals("110101199001011234", PlatformServer.player("13800000012")!!.idCard)
    }

    @Test
    fun switchAccountAndSmallAccountHelp() {
        Play.start()
        Play.phoneLogin("13800000013", "pw")
        val list = dialog()
        // small_info opens a help dialog that btn_close dismisses.
        click(list.view("small_info"))
        val help = dialog()
        click(help.view("btn_close"))
        assertFalse(help.isShowing)
        // changeAccount closes the list and returns to the phone-code login.
        click(list.view("changeAccount"))
        assertFalse(list.isShowing)
        assertEquals(View.VISIBLE, dialog().view<View>("tvGetCode").visibility)
    }
}
