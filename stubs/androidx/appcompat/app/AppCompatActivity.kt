// Stand-in for androidx.appcompat.app.AppCompatActivity (Google's repository only).
package androidx.appcompat.app

import androidx.fragment.app.FragmentActivity

open class AppCompatActivity : FragmentActivity()
