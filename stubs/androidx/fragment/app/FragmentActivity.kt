// Stand-in for androidx.fragment.app.FragmentActivity (Google's repository only): hosts the
// fragments of its FragmentManager and moves them through its own lifecycle.
package androidx.fragment.app

import android.os.Bundle
import androidx.activity.ComponentActivity

open class FragmentActivity : ComponentActivity() {
    val supportFragmentManager: FragmentManager by lazy { FragmentManager(this, null) }

    /** The fragment that started each pending request: its result goes back to it, as AndroidX does. */
    internal val fragmentRequests = mutableMapOf<Int, Fragment>()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragmentRequests.remove(requestCode)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.moveHostTo(Fragment.CREATED)
    }

    override fun onStart() {
        super.onStart()
        supportFragmentManager.moveHostTo(Fragment.STARTED)
    }

    override fun onResume() {
        super.onResume()
        supportFragmentManager.moveHostTo(Fragment.RESUMED)
    }

    override fun onPause() {
        supportFragmentManager.moveHostTo(Fragment.STARTED)
        super.onPause()
    }

    override fun onStop() {
        supportFragmentManager.moveHostTo(Fragment.CREATED)
        super.onStop()
    }

    override fun onDestroy() {
        supportFragmentManager.moveHostTo(Fragment.INITIALIZING)
        super.onDestroy()
    }
}
