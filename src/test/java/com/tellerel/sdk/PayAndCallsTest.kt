/*
 * Drives the payment dialog and the SDK's other calls through the game screens in Play against
 * PlatformServer. The tests check what the dialogs show and what the server and the game's channel
 * record. buy signs a phone in, seeds balance and vouchers, starts a 60.0 purchase and settles
 * pending work, after which amounts reads the dialog's figures. Each test uses its own phone
 * number, so one player's server state does not meet another test's.
 */
package com.tellerel.sdk

import android.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.tellerel.sdk.data.KyzhSpDatas
import com.tellerel.sdk.init.DdxLib
import com.tellerel.sdk.listener.PayListener
import com.tellerel.sdk.listener.UserInfoListener
import com.tellerel.sdk.listener.isVerified
import com.tellerel.sdk.utils.CPResourceUtil
import game.GameActivity
import game.Play
import game.Play.click
import game.Play.dialog
import game.Play.rows
import game.Play.text
import game.Play.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import platform.PlatformServer

@RunWith(RobolectricTestRunner::class)
class PayAndCallsTest {
    /**
     * Reads, in order, from the topmost dialog: the price, the voucher deduction, the deduction
     * from balance (ptbMoney), userBanlace and the amount left to pay.
     */
    private fun amounts() = listOf("payMoney", "vouMoney", "ptbMoney", "userBanlace", "realityAmount").map { dialog().view<TextView>(it).text.toString() }

    private fun buy(phone: String, balance: Double = 0.0, vararg vouchers: String): GameActivity {
        val game = Play.enter(phone)
        PlatformServer.setBalance(phone, balance)
        // Each voucher id is stored on the server player with the value 9000 plus its position in
        // the vararg list.
        vouchers.forEachIndexed { i, id -> PlatformServer.player(phone)!!.vouchers[id] = 9000 + i }
        game.buy("order-$phone", 60.0)
        Play.settle()
        return game
    }

    @Test
    fun payWithoutSignInFailsAtOnce() {
        val game = Play.start()
        val orders = PlatformServer.orders.size
        val told = mutableListOf<String>()
        // Without a sign-in, startPay answers the listener at once, before any settle.
        DdxLib.startPay(game, "6", "o1", object : PayListener {
            override fun success(orderId: String) { told += orderId }
            override fun error(err: String) { told += err }
        })
        assertEquals(listOf("您暂未登录,请先登录"), told)
        game.buy("o2", 6.0)
        // A failed game.buy reports pay defeat with the game's order id and money 6 written as an
        // integer, and the server's order count stays unchanged.
        assertEquals("pay defeat:{\"order_id\":\"o2\",\"money\":6}", game.channel.reports.last())
        assertEquals(orders, PlatformServer.orders.size)
    }

    @Test
    fun payDialogSubmitsAnUnpaidOrderToTheWebPage() {
        val game = buy("13700000001")
        val pay = dialog()
        assertEquals(listOf("￥60.0", "-￥0.00", "-￥0.0", "0.0", "60.0"), amounts())
        assertEquals("暂无可用代金券", pay.view<TextView>("voucher").text.toString())
        assertEquals(listOf("支付宝", "微信支付"), rows(pay.view("payRv")).map { text(it, "ali_txt") })
        click(rows(pay.view("payRv"))[1])
        // Selecting the second payment row checks only that row, and the amount to pay stays 60.0.
        assertEquals(listOf(false, true), rows(pay.view("payRv")).map { it.findViewById<CheckBox>(CPResourceUtil.getId("check_box_ali")).isChecked })
        assertEquals("60.0", pay.view<TextView>("realityAmount").text.toString())
        click(pay.view("replyBtn"))
        val web = pay.view<WebView>("webView")
        assertEquals(View.VISIBLE, web.visibility)
        // Submitting shows the web view on pay/<order id>, and the server holds that order at
        // 60.0.
        val order = shadowOf(web).lastLoadedUrl.substringAfterLast("/")
        assertEquals(PlatformServer.url + "pay/" + order, shadowOf(web).lastLoadedUrl)
        assertEquals(60.0, PlatformServer.orders.getValue(order).amount, 0.0)
        // A JS alert carrying the success message is expected to produce the pay success report,
        // which carries the game's order id rather than the server's.
        shadowOf(web).webChromeClient.onJsAlert(web, web.url, "支付成功", null)
        assertEquals("pay success:{\"order_id\":\"order-13700000001\",\"money\":60}", game.channel.reports.last())
        click(pay.view("go_back"))
        assertFalse(pay.isShowing)
    }

    @Test
    fun choosingAVoucherRechecksTheOrder() {
        buy("13700000002", 0.0, "11", "12", "13")
        val pay = dialog()
        assertEquals("2张可用", pay.view<TextView>("voucher").text.toString())
        click(pay.view("voucher"))
        val choice = rows(dialog().view("pvRv"))
        // Of the three seeded vouchers, the first two are usable and the third is not, which
        // matches the count of two.
        assertEquals(listOf("使用", "使用", "不可用"), choice.map { text(it, "get_vouch") })
        click(choice[1].findViewById(CPResourceUtil.getId("get_vouch")))
        // With the second voucher chosen, 60.0 minus 10.0 leaves 50.0 to pay, and the voucher
        // field shows that voucher's label.
        assertEquals(listOf("￥60.0", "-￥10.0", "-￥0.0", "0.0", "50.0"), amounts())
        assertEquals("满50减10", pay.view<TextView>("voucher").text.toString())
        click(pay.view("voucher"))
        // nullVoucher drops the choice, restoring 60.0 to pay and the usable count.
        click(dialog().view("nullVoucher"))
        assertEquals(listOf("￥60.0", "-￥0.00", "-￥0.0", "0.0", "60.0"), amounts())
        assertEquals("2张可用", pay.view<TextView>("voucher").text.toString())
        click(pay.view("voucher"))
        click(rows(dialog().view("pvRv"))[1].findViewById(CPResourceUtil.getId("get_vouch")))
        click(pay.view("replyBtn"))
        val order = shadowOf(pay.view<WebView>("webView")).lastLoadedUrl.substringAfterLast("/")
        // Choosing again and submitting sends 50.0, so the voucher deduction reaches the server's
        // order.
        assertEquals(50.0, PlatformServer.orders.getValue(order).amount, 0.0)
    }

    @Test
    fun balanceThatCoversTheOrderPaysFromBalance() {
        val game = buy("13700000003", 100.0)
        val pay = dialog()
        // A balance of 100.0 covers the 60.0 price: 60.0 comes off the balance, nothing is left to
        // pay, and the payment-method chooser is hidden.
        assertEquals(listOf("￥60.0", "-￥0.00", "-￥60.0", "100.0", "0.0"), amounts())
        assertEquals(View.GONE, pay.view<View>("choosePay").visibility)
        assertEquals(View.VISIBLE, pay.view<View>("noChoose").visibility)
        click(pay.view("replyBtn"))
        // Submitting then pays from the balance without the web page, leaving 100.0 - 60.0 = 40.0
        // on the server.
        assertEquals("支付成功!", Play.toast())
        assertFalse(pay.isShowing)
        assertEquals(40.0, PlatformServer.player("13700000003")!!.balance, 0.0)
        assertEquals("pay success:{\"order_id\":\"order-13700000003\",\"money\":60}", game.channel.reports.last())
    }

    @Test
    fun balanceThatFallsShortLeavesTheRestToPay() {
        buy("13700000004", 25.0)
        // A balance of 25.0 falls short: all 25.0 comes off and 60.0 - 25.0 = 35.0 is left, so the
        // chooser stays visible.
        assertEquals(listOf("￥60.0", "-￥0.00", "-￥25.0", "25.0", "35.0"), amounts())
        assertEquals(View.VISIBLE, dialog().view<View>("choosePay").visibility)
    }

    @Test
    fun roleReportIsStoredAndTheHostTold() {
        val game = Play.enter("13700000005")
        game.reportRole()
        Play.settle()
        assertTrue(game.channel.reports.last().startsWith("game_info success:"))
        val role = PlatformServer.player("13700000005")!!.roles.single()
        assertEquals(listOf(KyzhSpDatas.UID, "剑客", "12", "s1", "1001"),
            listOf("uid", "roleName", "roleLevel", "serverId", "gameAppId").map { role[it] })
        // Clearing TOKEN turns the next role report into a defeat report.
        KyzhSpDatas.TOKEN = ""
        game.reportRole()
        Play.settle()
        assertTrue(game.channel.reports.last().startsWith("game_info defeat:"))
    }

    @Test
    fun getUserInfoAndIsVerified() {
        Play.enter("13700000006")
        val told = mutableListOf<String>()
        val info = object : UserInfoListener {
            override fun success(uid: String) { told += uid }
            override fun error(err: String) { told += err }
        }
        val verified = object : isVerified {
            override fun success() { told += "verified" }
            override fun error() { told += "not verified" }
        }
        DdxLib.getUserInfo(info)
        // getUserInfo answers with the token before any settle, while each isVerified call is
        // settled before its result is checked.
        assertEquals(listOf(KyzhSpDatas.TOKEN), told)
        DdxLib.isVerified(verified)
        Play.settle()
        assertFalse(KyzhSpDatas.verified)
        PlatformServer.player("13700000006")!!.idCard = "110101199001011234"
        DdxLib.isVerified(verified)
        Play.settle()
        assertTrue(KyzhSpDatas.verified)
        assertEquals(listOf(KyzhSpDatas.TOKEN, "not verified", "verified"), told)
        KyzhSpDatas.TOKEN = ""
        DdxLib.getUserInfo(info)
        Play.settle()
        // With TOKEN cleared, the listener gets the not-signed-in error as its fourth entry, and a
        // toast says the login has expired.
        assertEquals("您暂未登录,请先登录", told[3])
        assertEquals("登录已失效,请重新登录", Play.toast())
    }

    @Test
    fun exitShowsTheHostDialogWithTheGamesListener() {
        val game = Play.start()
        game.exit()
        val exit = dialog() as AlertDialog
        assertTrue(Play.screen().contains("确定退出游戏吗？"))
        // The positive button runs the game's own listener, which records exit.
        click(exit.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals(listOf("exit"), game.exits)
    }
}
