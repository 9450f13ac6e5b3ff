package com.lorrevel.zlvpn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.junit.Test
import java.io.File

/**
 * Not a test: the README's start command. Starts the launcher activity against the backend stand-in, logged
 * in as its demo account, prints the texts the home screen shows and, under native graphics, saves it to
 * target/start.png.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        logIn()
        val activity = launch()
        val root = activity.window.decorView
        waitFor { activity.home.versionDetail.detailText != "正在检查更新..." }
        println("Backend stand-in: $backendUrl\nVisible texts:")
        views(root).filter { it.isShown && it is TextView && it.text.isNotBlank() }.forEach { println("  ${(it as TextView).text}") }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: app/target/start.png")
        }
    }
}
