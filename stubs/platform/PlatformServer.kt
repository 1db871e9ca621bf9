// Stand-in for the game platform's HTTP API (a platform with sign-in and billing, not rebuilt):
// a small in-memory server on 127.0.0.1 that serves every path of KyzhHttpUrl with the request
// shapes UserRequest sends, checks signs and tokens, and answers from its state in the Code /
// CodeList envelopes. Billing answers unpaid: a balance is 0 unless a test's own call sets one.
package platform

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.tellerel.sdk.utils.aesEcb
import com.tellerel.sdk.utils.md5
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

object PlatformServer {
    /** The game of assets/DDXInfo.txt. */
    const val APP_ID = "1001"
    const val PAY_KEY = "ddx-pay-key-1001"
    /** The sign key the SDK's login screens add to what they sign. */
    private const val SIGN_KEY = "YOUR_SIGN_KEY"

    class Small(val id: String, var account: String, val password: String)
    class Player(val uid: String, val phone: String, var password: String) {
        var nickName = "玩家" + phone.takeLast(4)
        var balance = 0.0
        var realName = ""
        var idCard = ""
        val smalls = mutableMapOf<String, MutableList<Small>>()
        val vouchers = mutableMapOf<String, Int>() // voucher id -> record id
        val usedRecords = mutableSetOf<Int>()
        val gifts = mutableSetOf<Int>()
        val readNotices = mutableSetOf<Int>()
        val roles = mutableListOf<Map<String, Any?>>()
    }
    class Voucher(val id: String, val name: String, val useAmount: Double, val deduction: Double)
    class Gift(val id: Int, val name: String, val content: String, val code: String, var left: Int)
    class Notice(val id: Int, val title: String, val content: String, val type: Int, val time: String)
    class Order(val number: String, val amount: Double)

    private val gson = Gson()
    private val players = mutableMapOf<String, Player>()
    private val tokens = mutableMapOf<String, Player>()
    private val codes = mutableMapOf<String, String>()
    val orders = mutableMapOf<String, Order>()
    private var nextId = 100001
    /** Customer service: 1 opens QQ chat, anything else copies the number. */
    var serviceSwitch = 0
    /** Every SMS code issued, as "phone:code". */
    val sms = mutableListOf<String>()

    val vouchers = listOf(
        Voucher("11", "满10减2", 10.0, 2.0), Voucher("12", "满50减10", 50.0, 10.0), Voucher("13", "满100减30", 100.0, 30.0)
    )
    val gifts = listOf(
        Gift(21, "新手礼包", "金币x1000,体力x50", "DDXNEW2026", 80), Gift(22, "进阶礼包", "钻石x100", "DDXVIP888", 30)
    )
    val notices = listOf(
        Notice(41, "开服公告", "<b>新服</b>今日10点开启", 1, "2026-12-01 10:00:00"),
        Notice(42, "欢迎", "欢迎来到游戏", 2, "2026-12-02 09:30:00")
    )

    val url: String by lazy {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { handle(it) }
        server.start()
        "http://127.0.0.1:${server.address.port}/"
    }

    /** A test's own call: gives the player of [phone] a balance. */
    @Synchronized
    fun setBalance(phone: String, balance: Double) {
        players.getValue(phone).balance = balance
    }

    @Synchronized
    fun player(phone: String): Player? = players[phone]

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val answer = try {
            if (path.startsWith("/pay/") || path == "/download") page(path)
            else gson.toJson(route(path, query, body, tokens[ex.requestHeaders.getFirst("Authorization")]))
        } catch (e: Refused) {
            gson.toJson(mapOf("code" to e.code, "message" to e.message, "data" to e.data))
        }
        val bytes = answer.toByteArray()
        ex.responseHeaders.add("Content-Type", if (answer.startsWith("<")) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private class Refused(val code: Int, message: String, val data: Any? = null) : Exception(message)

    private fun ok(data: Any?) = mapOf("code" to 200, "message" to "成功", "data" to data)

    private fun JsonObject.str(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

    private fun route(path: String, q: Map<String, String>, b: JsonObject, who: Player?): Any {
        when (path) {
            "/api/front/sendCode" -> return sendCode(q["phone"] ?: "")
            "/api/front/login/mobile" -> return mobileLogin(b)
            "/api/front/login" -> return passwordLogin(b)
            "/api/front/payment/paymentSwitch" -> return ok(listOf(
                mapOf("icon" to "", "payType" to 1, "typeName" to "支付宝", "typeTitle" to "推荐使用"),
                mapOf("icon" to "", "payType" to 2, "typeName" to "微信支付", "typeTitle" to "微信安全支付")
            ))
            "/api/front/authorization" -> {
                who ?: throw Refused(401, "授权已失效,请重新登录", "")
                return ok(aesEcb(gson.toJson(userBean(who, tokenOf(who)))))
            }
        }
        val p = who ?: throw Refused(401, "登录已失效,请重新登录")
        return when (path) {
            "/api/front/user" -> ok(aesEcb(gson.toJson(userInfo(p))))
            "/api/front/user/edit" -> {
                p.nickName = b.str("nickName").ifEmpty { throw Refused(500, "昵称不能为空") }
                ok("修改成功")
            }
            "/api/front/realname" -> {
                if (b.str("realName").isEmpty() || b.str("idCard").length != 18) throw Refused(500, "身份信息有误")
                p.realName = b.str("realName")
                p.idCard = b.str("idCard")
                ok(true)
            }
            "/api/front/role/updateGameRole" -> {
                p.roles += gson.fromJson(b, Map::class.java).mapKeys { it.key.toString() }
                ok("上报成功")
            }
            "/api/front/account/list" -> ok(smallsOf(p, q["appId"] ?: "").map {
                mapOf("account" to it.account, "id" to it.id, "roleCapacity" to "0", "roleId" to "", "totalRechargeAmount" to 0)
            })
            "/api/front/account/registerAccount" -> {
                val name = b.str("account").ifEmpty { throw Refused(500, "小号名称不能为空") }
                val list = smallsOf(p, b.str("gameAppId"))
                if (list.any { it.account == name }) throw Refused(500, "小号名称已存在")
                list += Small((nextId++).toString(), name, b.str("password"))
                ok(true)
            }
            "/api/front/account/update/account" -> {
                val small = p.smalls.values.flatten().find { it.id == b.str("accountId") } ?: throw Refused(500, "小号不存在")
                small.account = b.str("account").ifEmpty { throw Refused(500, "小号名称不能为空") }
                ok("修改成功")
            }
            "/api/front/account/loginAccount" ->
                ok(p.smalls.values.flatten().find { it.id == q["accountId"] }?.id ?: throw Refused(500, "小号不存在"))
            "/api/front/voucher/list" -> game(q["appId"]) ?: ok(mapOf("limit" to 10, "list" to vouchers.map { voucherItem(p, it, 0.0) },
                "page" to 1, "total" to vouchers.size, "totalPage" to 1))
            "/api/front/voucher/draw" -> {
                val v = vouchers.find { it.id == q["voucherId"] } ?: throw Refused(500, "代金券不存在")
                if (v.id in p.vouchers) throw Refused(500, "已领取过该代金券")
                p.vouchers[v.id] = nextId++
                ok("领取成功")
            }
            "/api/front/voucher/canVouchers" -> game(q["appId"]) ?: run {
                val amount = q["payAmount"]?.toDoubleOrNull() ?: 0.0
                ok(vouchers.filter { p.vouchers[it.id]?.let { r -> r !in p.usedRecords } == true }.map { voucherItem(p, it, amount) })
            }
            "/api/front/giftbag/list" -> game(q["appId"]) ?: ok(mapOf("limit" to 10, "page" to 1, "total" to gifts.size, "totalPage" to 1,
                "list" to gifts.map {
                    mapOf("id" to it.id, "giftbagName" to it.name, "giftbagContent" to it.content, "giftbagCode" to it.code,
                        "drawStatus" to if (it.id in p.gifts) 2 else 1, "percentage" to "${it.left}%")
                }))
            "/api/front/giftbag/draw" -> {
                val g = gifts.find { it.id.toString() == q["id"] } ?: throw Refused(500, "礼包不存在")
                if (g.id in p.gifts) throw Refused(500, "已领取过该礼包")
                p.gifts += g.id
                g.left--
                ok(g.code)
            }
            "/api/front/rebate/list" -> game(q["gameAppId"]) ?: ok(listOf(
                mapOf("rebateName" to "充值返利", "rebateType" to 1, "rebates" to listOf(rebate(31), rebate(32))),
                mapOf("rebateName" to "开服活动", "rebateType" to 2, "rebates" to listOf(rebate(33)))
            ))
            "/api/front/rebate/gameEvaluate" -> {
                val r = rebate(q["rebateId"]?.toIntOrNull() ?: 0)
                ok(r + mapOf("endTime" to "2026-12-31", "gameIcon" to "", "gameId" to APP_ID.toInt(), "gameName" to "示例游戏",
                    "grantMode" to "自动发放", "rebateRemark" to "", "startTime" to "2026-12-01", "amount" to "100", "awardExplain" to r["awardContent"]))
            }
            "/api/front/notify/list" -> ok(notices.map {
                mapOf("id" to it.id, "notifyTitle" to it.title, "notifyContent" to it.content, "notifyType" to it.type,
                    "readStatus" to if (it.id in p.readNotices) 2 else 1, "createTime" to it.time)
            })
            "/api/front/notify/read" -> {
                p.readNotices += notices.find { it.id.toString() == q["notifyId"] }?.id ?: throw Refused(500, "消息不存在")
                ok("已读")
            }
            "/api/front/game/call" -> ok(mapOf("landingPage" to url + "download", "qqnumber" to "800012345", "serviceSwitch" to serviceSwitch))
            "/api/front/payment/checkPayment" -> ok(order(p, b, false))
            "/api/front/payment/generOrder" -> ok(order(p, b, true))
            else -> throw Refused(404, "接口不存在: $path")
        }
    }

    /** Refuses a game other than the one this stand-in holds; null for that game. */
    private fun game(appId: String?): Any? = if (appId == APP_ID) null else throw Refused(500, "游戏不存在")

    private fun sendCode(phone: String): Any {
        if (!phone.matches(Regex("1\\d{10}"))) throw Refused(500, "手机号格式不正确")
        val code = (100000..999999).random().toString()
        codes[phone] = code
        sms += "$phone:$code"
        println("[SMS stand-in] code for $phone: $code")
        return ok(phone !in players)
    }

    private fun mobileLogin(b: JsonObject): Any {
        val phone = b.str("phone")
        val captcha = b.str("captcha")
        if (b.str("sign") != md5(phone + captcha + SIGN_KEY)) throw Refused(500, "签名错误")
        if (codes[phone] == null || codes[phone] != captcha) throw Refused(500, "验证码错误")
        codes.remove(phone)
        val player = players.getOrPut(phone) { Player((nextId++).toString(), phone, b.str("userPassword")) }
        return ok(userBean(player, newToken(player)))
    }

    private fun passwordLogin(b: JsonObject): Any {
        val account = b.str("account")
        val password = b.str("password")
        if (b.str("sign") != md5(account + password + SIGN_KEY)) throw Refused(500, "签名错误")
        val player = players[account]?.takeIf { it.password.isNotEmpty() && it.password == password }
            ?: throw Refused(500, "账号或密码错误")
        return ok(userBean(player, newToken(player)))
    }

    private fun newToken(player: Player): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = player
        return token
    }

    private fun tokenOf(player: Player) = tokens.entries.last { it.value == player }.key

    private fun userBean(p: Player, token: String) =
        mapOf("key" to p.uid, "nikeName" to p.nickName, "phone" to p.phone, "token" to token, "type" to "1", "uid" to p.uid)

    /** identityVerify is 1 while the player has no real name, as the SDK reads it. */
    private fun userInfo(p: Player) = mapOf(
        "account" to p.phone, "avatar" to "", "buyAccount" to 0, "idCard" to p.idCard,
        "identityVerify" to if (p.idCard.isEmpty()) 1 else 0, "lastLoginTime" to "", "userBanlance" to p.balance,
        "realName" to p.realName, "registerMode" to "APP", "registerip" to "127.0.0.1", "userTotalBanlance" to 0.0,
        "userBirthday" to "", "userIntegral" to 0, "userMobile" to p.phone, "userStatus" to 1,
        "voucherNumber" to p.vouchers.values.count { it !in p.usedRecords }, "nickName" to p.nickName,
        "superMember" to false, "expireTime" to "", "drawAmount" to 0.0
    )

    private fun smallsOf(p: Player, appId: String): MutableList<Small> {
        game(appId)
        return p.smalls.getOrPut(appId) { mutableListOf(Small((nextId++).toString(), "小号1", "")) }
    }

    /** drawStatus 1 = can be claimed; useStatus 2 = usable for [amount]. */
    private fun voucherItem(p: Player, v: Voucher, amount: Double) = mapOf(
        "buyIntegral" to "0", "createTime" to "2026-12-01 00:00:00", "drawStatus" to if (v.id in p.vouchers) 2 else 1,
        "endTime" to "2026-12-31", "gameId" to APP_ID, "gameName" to "示例游戏", "id" to v.id, "percentage" to "100",
        "shopping" to 0, "startTime" to "2026-12-01", "updateTime" to "", "validDays" to 30, "voucherCount" to 1,
        "voucherDeduction" to v.deduction, "voucherLevel" to 0, "voucherName" to v.name, "voucherStatus" to 1,
        "voucherTitle" to v.name, "voucherTotalCount" to 100, "voucherType" to 1, "voucherUseAmount" to v.useAmount.toString(),
        "voucherUseContent" to "满${v.useAmount.toInt()}元可用", "voucherUserId" to p.uid, "voucherUserName" to p.phone,
        "useStatus" to if (amount >= v.useAmount) 2 else 1, "recordId" to (p.vouchers[v.id] ?: 0)
    )

    private fun rebate(id: Int) = mapOf(
        31 to mapOf("awardContent" to "返50元宝", "grantType" to 1, "id" to 31, "rebateName" to "单日充值满100元", "rebateType" to 1),
        32 to mapOf("awardContent" to "返300元宝", "grantType" to 1, "id" to 32, "rebateName" to "单日充值满500元", "rebateType" to 1),
        33 to mapOf("awardContent" to "首充双倍", "grantType" to 2, "id" to 33, "rebateName" to "新服首充", "rebateType" to 2)
    )[id] ?: throw Refused(500, "返利不存在")

    /** Checks (and with [submit] makes) an order: voucher first, then the balance, the rest to pay. */
    private fun order(p: Player, b: JsonObject, submit: Boolean): Map<String, Any> {
        if (b.str("gameAppId") != APP_ID || b.str("gamePayKey") != PAY_KEY) throw Refused(500, "游戏支付参数错误")
        val uid = b.str("uid")
        if (p.smalls.values.flatten().none { it.id == uid }) throw Refused(500, "请先选择小号")
        if (b.has("sign") && b.str("sign") != md5(uid + APP_ID + PAY_KEY)) throw Refused(500, "订单签名错误")
        val amount = b.str("payAmount").toDoubleOrNull()?.takeIf { it > 0 } ?: throw Refused(500, "支付金额错误")
        val record = b.str("voucherId").toIntOrNull() ?: 0
        val voucher = if (record == 0) null else vouchers.find { p.vouchers[it.id] == record && record !in p.usedRecords }
            ?: throw Refused(500, "代金券不可用")
        if (voucher != null && amount < voucher.useAmount) throw Refused(500, "未达到代金券使用金额")
        val afterVoucher = amount - (voucher?.deduction ?: 0.0)
        val fromBalance = minOf(p.balance, afterVoucher)
        val rest = afterVoucher - fromBalance
        var paid = false
        var address = ""
        if (submit) {
            val number = "DDX" + (nextId++)
            if (rest == 0.0) {
                p.balance -= fromBalance
                if (voucher != null) p.usedRecords += record
                paid = true
            } else {
                orders[number] = Order(number, rest)
                address = url + "pay/" + number
            }
        }
        return mapOf("realityAmount" to rest, "banlanceDeduction" to fromBalance, "userBanlace" to p.balance,
            "banlancePay" to paid, "paymentAddr" to address)
    }

    private fun page(path: String): String {
        if (path == "/download") return "<html><body><h1>游戏盒子下载</h1></body></html>"
        val order = orders[path.removePrefix("/pay/")] ?: return "<html><body>订单不存在</body></html>"
        return "<html><body><h1>订单 ${order.number}</h1><p>待支付 ￥${order.amount}</p><p>未支付</p></body></html>"
    }
}
