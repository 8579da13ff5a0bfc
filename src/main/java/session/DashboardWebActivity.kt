/*
 * The page is built in code as a single WebView with JavaScript on; without the "url" extra it
 * stays blank.
 */
package session

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** The live dashboard / results page, opened from the live and all-set pages on the session's address (extra "url"). */
class DashboardWebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = WebView(this)
        page.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        page.webViewClient = WebViewClient()
        setContentView(page)
        intent.getStringExtra(URL)?.let { page.loadUrl(it) }
    }

    companion object {
        const val URL = "url"
    }
}
