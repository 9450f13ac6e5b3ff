// Stand-in for the versionchecklib library's dialog data (com.allenliu.versionchecklib), which is not served.
package com.allenliu.versionchecklib.v2.builder

class UIData private constructor() {
    var title = ""
        private set
    var content = ""
        private set
    var downloadUrl: String? = null
        private set

    companion object {
        @JvmStatic
        fun create() = UIData()
    }

    fun setTitle(title: String) = apply { this.title = title }

    fun setContent(content: String) = apply { this.content = content }

    fun setDownloadUrl(url: String?) = apply { downloadUrl = url }
}
