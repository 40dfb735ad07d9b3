/*
 * Screen that shows filter results in a FilterResultFragment built from the launching intent,
 * under a toolbar whose Up arrow BaseActivity handles by finishing. On first creation it places
 * the fragment in its container. After recreation it returns early, so the fragment the framework
 * restored is kept and not duplicated.
 */
package com.cylavel.coreradio.ui.activity.base

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.cylavel.coreradio.App
import com.cylavel.coreradio.R
import com.cylavel.coreradio.listfragments.FilterResultFragment

class FilterResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_result)

        // Injects again with this subclass as the target, after BaseActivity.onCreate has already
        // injected the base fields.
        val component = (application as App).component
        component?.inject(this)

        val myToolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(myToolbar)

        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            // The Up arrow arrives as android.R.id.home, which BaseActivity turns into finish().
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // A recreated activity keeps the fragment the framework restored.
        if (savedInstanceState != null) return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The launching intent is passed to the fragment's constructor; replace clears anything
        // already in the container.
        transaction.replace(R.id.fragment_container_filter_result, FilterResultFragment(intent))
        transaction.commit()
    }
}
