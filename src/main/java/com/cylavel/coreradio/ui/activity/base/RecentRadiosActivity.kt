/*
 * Screen that hosts a RecentRadiosFragment under its own toolbar with an Up arrow, which
 * BaseActivity handles by finishing. The fragment is added only on first creation. A recreated
 * activity returns before the transaction, because the fragment manager has already restored the
 * previous fragment into the container.
 */
package com.cylavel.coreradio.ui.activity.base

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.listfragments.RecentRadiosFragment

class RecentRadiosActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recent_radios)

        val component = (application as App).component
        // Injects once more with this subclass as the target; the base fields were already filled
        // by BaseActivity.onCreate.
        component?.inject(this)

        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)

        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // A recreated activity keeps the fragment the framework restored.
        if (savedInstanceState != null) return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // replace, not add, so the container ends up holding exactly this one fragment.
        transaction.replace(R.id.fragment_container_recent_radios, RecentRadiosFragment())
        transaction.commit()
    }
}
