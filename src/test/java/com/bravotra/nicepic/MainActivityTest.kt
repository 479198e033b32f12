/*
 * Checks the main screen with Robolectric: the bottom tabs swap which fragment is visible, and
 * each user page row starts its screen with the expected extras.
 */
package com.bravotra.nicepic

import android.view.View
import com.bravotra.nicepic.config.ProfileConfig
import com.bravotra.nicepic.ui.activity.SystemPermissionManagerActivity
import com.bravotra.nicepic.ui.activity.web.WebActivity
import com.bravotra.nicepic.ui.fragment.home.HomeFragment
import com.bravotra.nicepic.ui.fragment.user.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a fresh activity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * single fails when zero or several fragments are visible, so it also proves that switching
     * tabs hides the other page.
     */
    private fun shown() = main.supportFragmentManager.fragments.single { it.isVisible }

    private fun click(id: Int) = main.findViewById<View>(id)!!.performClick()

    @Test
    fun tabsSwitchBetweenHomeAndUser() {
        assertTrue(shown() is HomeFragment)
        click(R.id.tvUser)
        assertTrue(shown() is UserFragment)
        click(R.id.tvHome)
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun userPageRowsOpenTheirScreens() {
        click(R.id.tvUser)
        // The web screen gets its title and URL inside a bundle extra named bundle, under
        // param_one and param_two.
        for ((row, title, url) in listOf(Triple(R.id.rlPrivacy, R.string.privacy, ProfileConfig.privacyAgreementUrl),
            Triple(R.id.rlUserAgr, R.string.user_agreement, ProfileConfig.userAgreementUrl))) {
            click(row)
            val web = shadowOf(main).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(main.getString(title), web.getBundleExtra("bundle")!!.getString("param_one"))
            assertEquals(url, web.getBundleExtra("bundle")!!.getString("param_two"))
        }
        click(R.id.rlPermission)
        // nextStartedActivity pops the queue, so each click is matched to the intent it started.
        assertEquals(SystemPermissionManagerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
