/*
 * Entry screen that shows a privacy agreement dialog on first launch and starts the SDKs and the
 * main screen once the user has agreed, either now or on an earlier launch. The main screen opens
 * one second later through a main-looper handler, and onDestroy cancels that pending step.
 * Declining twice within two seconds closes the screen. The agreement links open a web page,
 * passing a title and a URL.
 */
package com.bravotra.nicepic.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.bravotra.nicepic.MainActivity
import com.bravotra.nicepic.MyApplication
import com.bravotra.nicepic.R
import com.bravotra.nicepic.config.ProfileConfig
import com.bravotra.nicepic.ext.go
import com.bravotra.nicepic.ui.activity.web.WebActivity
import com.bravotra.nicepic.ui.dialog.AgreementsDialog
import com.bravotra.nicepic.utils.AppPref
import com.bravotra.nicepic.utils.ContextProvider

class SplashActivity : AppCompatActivity() {
    /**
     * Time of the last decline tap; its starting value of 0 makes the first tap always show the
     * toast.
     */
    private var exitTime: Long = 0
    private val handler = Handler(Looper.getMainLooper())
    private val mApp by lazy { application as MyApplication }
    /**
     * Lazy, so the dialog is built only when agreement is still needed; the callback refers to
     * agreementDialog itself, which is already set by the time any callback runs.
     */
    private val agreementDialog: AgreementsDialog by lazy {
        AgreementsDialog.newInstance(object : AgreementsDialog.CallBack {
            override fun onAgreed() {
                agreementDialog.dismissAllowingStateLoss()
                // Stored before starting the SDKs, so the next launch takes the already-agreed
                // branch in onCreate.
                AppPref.agreedPrivacy = true
                Log.d("zh", "onAgreed: true")

                mApp.initSdk()
                toMain()
            }

            override fun onDisAgreed() {
                clickAgainExit()
            }

            override fun onUserAgreementClick() {
                this@SplashActivity.go(
                    WebActivity::class.java,
                    "param_one" to this@SplashActivity.getString(R.string.user_agreement),
                    "param_two" to ProfileConfig.userAgreementUrl,
                )
            }

            override fun onPrivacyAgreementClick() {
                this@SplashActivity.go(
                    WebActivity::class.java,
                    "param_one" to this@SplashActivity.getString(R.string.privacy),
                    "param_two" to ProfileConfig.privacyAgreementUrl,
                )
            }
        })
    }

    private fun clickAgainExit() {
        // Example: a decline at 10000 ms and another at 11500 ms are 1500 ms apart, which is
        // within 2000, so the screen finishes; a decline at 12500 ms would instead show the toast
        // again and reset the time.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ContextProvider.toast(R.string.click_again_exit)
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    private fun toMain() {
        handler.postDelayed({
            go(MainActivity::class.java)
            finish()
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before the content view so that the layout inflates with the splash
        // theme.
        setTheme(R.style.Theme_Splash)
        setContentView(R.layout.activity_splash)
        // Launched again from the launcher while the app is already running: keep the existing task
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                finish()
                return
            }
        }
        if (!AppPref.agreedPrivacy) {
            // A dialog restored after a rotation has lost its callback: it gives way to a new one.
            (supportFragmentManager.findFragmentByTag("agreementDialog") as AgreementsDialog?)?.dismissAllowingStateLoss()
            agreementDialog.show(supportFragmentManager, "agreementDialog")
        } else {
            Log.d("zh", "onCreate: true")
            mApp.initSdk()
            toMain()
        }

    }

    override fun onDestroy() {
        // A splash left during the delay does not open the main screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
