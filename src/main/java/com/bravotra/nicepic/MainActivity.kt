/*
 * Hosts the home and user tabs in one container and switches between them when a tab label is
 * tapped. Both fragments are created lazily, and every switch goes through showTab, which keeps
 * the label selection and the visible fragment in step.
 */
package com.bravotra.nicepic

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bravotra.nicepic.databinding.ActivityMainBinding
import com.bravotra.nicepic.ui.fragment.home.HomeFragment
import com.bravotra.nicepic.ui.fragment.user.UserFragment

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    // Looked up by tag first, so the fragments the system restores are reused rather than doubled.
    private val homeFragment by lazy { supportFragmentManager.findFragmentByTag("home") ?: HomeFragment.newInstance() }
    private val userFragment by lazy { supportFragmentManager.findFragmentByTag("user") ?: UserFragment.newInstance("", "") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.tvHome.setOnClickListener { showTab(homeFragment) }
        binding.tvUser.setOnClickListener { showTab(userFragment) }
        showTab(homeFragment)
    }

    /**
     * Hides the other tab instead of replacing it, so the home tab keeps its state (and its pending
     * camera result) while the user tab shows.
     */
    private fun showTab(fragment: Fragment) {
        binding.tvHome.isSelected = fragment === homeFragment
        binding.tvUser.isSelected = fragment === userFragment
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every fragment the manager holds, not only the other tab, so nothing else stays
        // drawn over the chosen one.
        supportFragmentManager.fragments.forEach { if (it !== fragment) transaction.hide(it) }
        // The tag given on the first add is what the lazy lookups find after the activity is
        // recreated.
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.flContainer, fragment, if (fragment === homeFragment) "home" else "user")
        // commitNow applies the change before returning, so isAdded is already true on the next
        // tap.
        transaction.commitNow()
    }
}
