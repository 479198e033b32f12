/*
 * Holds the app identity sent to the image-effect module and the addresses of the agreement pages.
 */
package com.bravotra.nicepic.config

import com.bravotra.nicepic.BuildConfig
import com.module.imageeffect.service.ServiceConfig

object ProfileConfig {
    const val APP_ID = 10001L
    /**
     * Joins package name, version name and channel flavor with underscores, e.g. com.x, 1.2 and c
     * give com.x_1.2_c.
     */
    const val PRODUCT_INFO = "${BuildConfig.APPLICATION_ID}_${BuildConfig.VERSION_NAME}_${BuildConfig.FLAVOR_channel}"

    /**
     * The agreement pages live on the effect server, so they follow its base URL.
     */
    val userAgreementUrl: String
        get() = ServiceConfig.baseUrl + "agreement/user.html"
    /**
     * Both addresses are getters, so a later change to ServiceConfig.baseUrl shows up on the next
     * read.
     */
    val privacyAgreementUrl: String
        get() = ServiceConfig.baseUrl + "agreement/privacy.html"
}
