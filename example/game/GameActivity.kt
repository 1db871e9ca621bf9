package game

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.mellerel.common.bean.GameInfor
import com.mellerel.common.bean.MellerelPay
import com.mellerel.common.listen.LogoutGameListen
import com.mellerel.presenter.DouDouXiongDo

/**
 * The example game: it loads the channel plug-in with itself (which inits the SDK from
 * assets/DDXInfo.txt) and signs in; after that it reports its role, buys and exits through it.
 */
class GameActivity : Activity() {
    lateinit var channel: DouDouXiongDo
    val exits = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "示例游戏" })
        channel = DouDouXiongDo(this)
        channel.login()
    }

    fun reportRole() = channel.game_info(GameInfor("剑客", "role-7", "12", "3000", "s1", "一区"))

    fun buy(orderId: String, money: Double) = channel.pay(MellerelPay(orderId, money))

    fun exit() = channel.logout_game(object : LogoutGameListen {
        override fun exit() { exits += "exit" }
        override fun cancel() { exits += "cancel" }
    })
}
