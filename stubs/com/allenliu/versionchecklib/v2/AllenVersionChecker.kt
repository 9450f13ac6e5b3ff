// Stand-in for the versionchecklib library's update checker (com.allenliu.versionchecklib), which is not
// served: a dialog with the title and content whose button downloads the URL through Android's DownloadManager.
package com.allenliu.versionchecklib.v2

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.allenliu.versionchecklib.v2.builder.UIData

class AllenVersionChecker private constructor() {
    companion object {
        private val instance = AllenVersionChecker()

        @JvmStatic
        fun getInstance() = instance
    }

    fun downloadOnly(data: UIData) = DownloadBuilder(data)

    class DownloadBuilder(private val data: UIData) {
        fun executeMission(context: Context) {
            AlertDialog.Builder(context)
                    .setTitle(data.title)
                    .setMessage(data.content)
                    .setPositiveButton("下载") { _, _ ->
                        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        manager.enqueue(DownloadManager.Request(Uri.parse(data.downloadUrl)))
                    }
                    .show()
        }
    }
}
