/*
 * Robolectric tests for the user centre that the SDK's floating button opens, driven through the
 * Play helpers against the in-memory PlatformServer. Most tests start from centre(), then click
 * tabs, rows and buttons and check both the text of the views and the state of the server's
 * Player. Each test uses its own phone number, so the players the server keys by phone never
 * overlap between tests. The values asserted come from that server's fixed data: the nickname
 * suffix, three vouchers, two gifts, notices 41 and 42, and rebate 32. The only shared server
 * switch a test changes, serviceSwitch, is put back in a finally block.
 */
package com.tellerel.sdk

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tellerel.sdk.dialog.showExerciseDialog
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.utils.CPResourceUtil
import game.GameActivity
import game.Play
import game.Play.click
import game.Play.dialog
import game.Play.floating
import game.Play.installGameBox
import game.Play.rows
import game.Play.text
import game.Play.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.PlatformServer

@RunWith(RobolectricTestRunner::class)
class UserCentreTest {
    /**
     * Builds a single-pointer event at the given x with y fixed at 10 and a downTime of 0, then
     * dispatches it straight to the view; the Boolean it returns is not checked by any caller.
     */
    private fun touch(view: View, action: Int, x: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10f, 0))

    /**
     * Enters the game as the player of this phone, then returns the game together with whatever
     * Play.dialog() yields once Play.settle has run.
     */
    private fun centre(phone: String): Pair<GameActivity, Dialog> {
        val game = Play.enter(phone)
        val button = floating(game)
        // Down and up land at the same x of 10, so there is no movement between them;
        // draggedButtonSettlesAtTheNearerEdge moves by most of the parent's width instead.
        touch(button, MotionEvent.ACTION_DOWN, 10f)
        touch(button, MotionEvent.ACTION_UP, 10f)
        Play.settle()
        return game to dialog()
    }

    /**
     * Reads the text of the first clip item; the !! throws if nothing was ever copied, so a
     * missing copy fails the test rather than being compared as null.
     */
    private fun clipboard() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun floatingButtonOpensTheUserCentre() {
        // The server names a new player "玩家" plus the last four digits of the phone (0001 here),
        // starts the balance at 0.0, and counts only claimed, unused vouchers, which is none yet.
        val (game, home) = centre("13900000001")
        assertEquals("玩家0001", home.view<TextView>("userName").text.toString())
        assertEquals("账号：13900000001", home.view<TextView>("nickName").text.toString())
        assertEquals("余额：0.0元", home.view<TextView>("pingtaibi").text.toString())
        assertEquals("优惠券：0张", home.view<TextView>("jifen").text.toString())
        // bind is called twice on the same plain Activity; the assertions after it only need that
        // activity to have a floating button distinct from the game's, and a dialog built on it.
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        DdxLib.bind(second)
        DdxLib.bind(second)
        assertNotSame(floating(game), floating(second))
        click(floating(second))
        // The dialog's context is cast to ContextWrapper because a Dialog wraps the context it is
        // given in a theme wrapper, so the activity itself is the base context.
        assertSame(second, (dialog().context as ContextWrapper).baseContext)
    }

    @Test
    fun draggedButtonSettlesAtTheNearerEdge() {
        val game = Play.enter("13900000002")
        val button = floating(game)
        // Worked case: with a parent 480 wide, the finger moves from 10 to 394, past the middle,
        // so the button must end flush with the right edge at 480 minus its own width.
        val width = (button.parent as View).width
        touch(button, MotionEvent.ACTION_DOWN, 10f)
        touch(button, MotionEvent.ACTION_MOVE, 10f + width * 0.8f)
        touch(button, MotionEvent.ACTION_UP, 10f + width * 0.8f)
        assertEquals((width - button.width).toFloat(), button.x)
    }

    @Test
    fun tabsAndShortcutsShowTheirPanelAndList() {
        val (_, home) = centre("13900000003")
        // Index 0 is the home panel and 1 to 3 are the voucher, gift and rebate panels; shown()
        // gives -1 if none is visible.
        val panels = listOf("lin_1", "lin_2", "lin_3", "lin_5").map { home.view<View>(it) }
        fun shown() = panels.indexOfFirst { it.visibility == View.VISIBLE }
        click(home.view("radio_two"))
        assertEquals(1, shown())
        // Three rows because the server lists vouchers 11, 12 and 13; the next tabs expect its two
        // gifts and its two rebate groups.
        assertEquals(3, rows(home.view("voucherRv")).size)
        click(home.view("radio_three"))
        assertEquals(2, shown())
        assertEquals(2, rows(home.view("giftRv")).size)
        click(home.view("radio_four"))
        assertEquals(3, shown())
        assertEquals(2, rows(home.view("kaifu_list")).size)
        click(home.view("radio_one"))
        assertEquals(0, shown())
        // Each shortcut is tried from the home tab, and the count checks that opening one panel
        // hides all the others.
        for ((shortcut, panel) in listOf("ll5" to 1, "ll3" to 2, "ll6" to 3)) {
            click(home.view("radio_one"))
            click(home.view(shortcut))
            assertEquals(panel, shown())
            assertEquals(1, panels.count { it.visibility == View.VISIBLE })
        }
    }

    @Test
    fun claimingAVoucher() {
        val (game, home) = centre("13900000004")
        click(home.view("radio_two"))
        // Row 0 is voucher "11", the first in the server's list, hence the single key asserted
        // below.
        val row = rows(home.view("voucherRv"))[0]
        assertEquals("领取", text(row, "get_vouch"))
        click(row.findViewById(CPResourceUtil.getId("get_vouch")))
        assertEquals("已领取", text(row, "get_vouch"))
        assertEquals(setOf("11"), PlatformServer.player("13900000004")!!.vouchers.keys)
        // The exercise dialog must list the same three vouchers in the same order, with only the
        // first now shown as claimed.
        game.showExerciseDialog(game)
        Play.settle()
        val listed = rows(dialog().view("exercise_list"))
        assertEquals(listOf("已领取", "领取", "领取"), listed.map { text(it, "get_vouch") })
    }

    @Test
    fun claimingAGiftShowsAndCopiesItsCode() {
        val (_, home) = centre("13900000005")
        click(home.view("radio_three"))
        val row = rows(home.view("giftRv"))[0]
        // Gift 21 starts with 80 left, which the server sends as percentage "80%"; the row shows
        // it behind a "剩余" prefix.
        assertEquals(View.VISIBLE, row.findViewById<View>(CPResourceUtil.getId("get_gift")).visibility)
        assertTrue(text(row, "giftNum").startsWith("剩余"))
        click(row.findViewById(CPResourceUtil.getId("get_gift")))
        // The code shown is gift 21's code from the server; after the claim the row replaces the
        // remaining count with it and hides the claim button.
        assertTrue(Play.screen().contains("礼包码:DDXNEW2026"))
        assertEquals("礼包码:DDXNEW2026", text(row, "giftNum"))
        assertEquals(View.GONE, row.findViewById<View>(CPResourceUtil.getId("get_gift")).visibility)
        click(row.findViewById(CPResourceUtil.getId("copy_code")))
        assertEquals("DDXNEW2026", clipboard())
        // After leaving the tab and coming back, the first row must offer copy_code, matching the
        // server's drawStatus 2 for a claimed gift.
        click(home.view("radio_one"))
        click(home.view("radio_three"))
        assertEquals(View.VISIBLE, rows(home.view("giftRv"))[0].findViewById<View>(CPResourceUtil.getId("copy_code")).visibility)
    }

    @Test
    fun rebateOpensGameBoxOrItsDownloadPage() {
        val (game, home) = centre("13900000006")
        click(home.view("radio_four"))
        val group = rows(home.view("kaifu_list"))[0]
        assertEquals("充值返利", text(group, "title"))
        // The first group, 充值返利, holds rebates 31 and 32, so index 1 is rebate 32.
        val rebate = rows(group.findViewById(CPResourceUtil.getId("reListRv")))[1]
        assertEquals("单日充值满500元", text(rebate, "rebateName"))
        click(rebate)
        // Without the game box, the click opens the same download address that
        // /api/front/game/call returns as landingPage.
        assertEquals(PlatformServer.url + "download", shadowOf(game).nextStartedActivity.data.toString())
        installGameBox("MainActivity")
        click(rebate)
        val opened = shadowOf(game).nextStartedActivity
        assertEquals("com.tellerel.core.activities.MainActivity", opened.component!!.className)
        // A default of 0 makes a missing rebateId extra fail, since the expected id is 32.
        assertEquals(32, opened.getIntExtra("rebateId", 0))
    }

    @Test
    fun nicknameEdit() {
        val (game, home) = centre("13900000007")
        click(home.view("edit_nickname"))
        val edit = dialog()
        edit.view<EditText>("et_user_name").setText("大侠")
        click(edit.view("imagebutton_nickedit"))
        // Confirming must close the edit dialog and update both the open user centre and the
        // server's player.
        assertFalse(edit.isShowing)
        assertEquals("大侠", home.view<TextView>("userName").text.toString())
        assertEquals("大侠", PlatformServer.player("13900000007")!!.nickName)
        // The user centre is opened again to show that the new name also appears in a freshly
        // built dialog, not only in the one already open.
        floating(game).performClick()
        Play.settle()
        assertEquals("大侠", dialog().view<TextView>("userName").text.toString())
    }

    @Test
    fun customerServiceCopiesOrChats() {
        val (game, home) = centre("13900000008")
        click(home.view("ll4"))
        val about = dialog()
        // 800012345 is the qqnumber the server's game/call answer carries.
        assertEquals("800012345", about.view<TextView>("tvQQ").text.toString())
        click(about.view("btn"))
        assertEquals("800012345", clipboard())
        // With serviceSwitch at 0 the button copies the number and warns that QQ is not installed
        // instead of starting a chat.
        assertEquals("您还没有安装QQ，请先安装软件", Play.toast())
        click(about.view("go_back"))
        assertFalse(about.isShowing)
        // After closing the customer service dialog, dialog() must again give the user centre,
        // still showing this player's account.
        assertEquals("账号：13900000008", dialog().view<TextView>("nickName").text.toString())
        PlatformServer.serviceSwitch = 1
        try {
            floating(game).performClick()
            Play.settle()
            click(dialog().view("ll4"))
            click(dialog().view("btn"))
            assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(game).nextStartedActivity.data.toString())
        } finally {
            PlatformServer.serviceSwitch = 0
        }
    }

    @Test
    fun noticesListDetailAndRead() {
        val (_, home) = centre("13900000009")
        click(home.view("ll1"))
        val notices = dialog()
        val list = rows(notices.view("noticeRv"))
        // Notice 41 has type 1 and notice 42 type 2; type 2 is shown as "TO:" plus the player's
        // nickname.
        assertEquals(listOf("系统消息", "TO:玩家0009"), list.map { text(it, "tvType") })
        click(list[0])
        val detail = dialog()
        assertEquals("开服公告", detail.view<TextView>("tvNoticeTitle").text.toString())
        // The server's content is "<b>新服</b>今日10点开启", so the shown text must have its HTML tags
        // dropped.
        assertEquals("新服今日10点开启", detail.view<TextView>("tvContent").text.toString())
        assertEquals(setOf(41), PlatformServer.player("13900000009")!!.readNotices)
        click(detail.view("go_back"))
        assertFalse(detail.isShowing)
        // Opening the second notice from the list adds 42 beside 41.
        click(rows(dialog().view("noticeRv"))[1])
        assertEquals(setOf(41, 42), PlatformServer.player("13900000009")!!.readNotices)
    }

    @Test
    fun readNoticeIsNotMarkedAgain() {
        val (_, home) = centre("13900000010")
        // Notice 41 is marked read before the list loads, so the list reports it with readStatus
        // 2. The set is then cleared, so any later read call on the server would show up as 41
        // appearing again.
        PlatformServer.player("13900000010")!!.readNotices += 41
        click(home.view("ll1"))
        PlatformServer.player("13900000010")!!.readNotices.clear()
        click(rows(dialog().view("noticeRv"))[0])
        assertEquals(emptySet<Int>(), PlatformServer.player("13900000010")!!.readNotices)
    }

    @Test
    fun gameBoxRowOpensTheAppOrItsDownloadPage() {
        val (game, home) = centre("13900000011")
        click(home.view("ll2"))
        // Without the game box, the row starts a view intent, which the download-page case of the
        // rebate test shows to be the download address.
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).nextStartedActivity.action)
        installGameBox("MainActivity")
        click(home.view("ll2"))
        val box = shadowOf(game).nextStartedActivityForResult.intent
        assertEquals("com.tellerel.core.activities.MainActivity", box.component!!.className)
        // The box is started for a result, and Android cancels such a result at once if the
        // activity is launched with FLAG_ACTIVITY_NEW_TASK, so that flag must be absent.
        assertEquals(0, box.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
