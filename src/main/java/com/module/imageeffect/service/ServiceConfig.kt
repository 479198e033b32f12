/*
 * Holds the one mutable base URL that every EffectService.create call reads.
 */
package com.module.imageeffect.service

object ServiceConfig {
    /**
     * The effect server, read when the repositories are built (init); by default the stand-in
     * server on this machine, or the system property nicepic.server.
     */
    var baseUrl: String = System.getProperty("nicepic.server", "http://127.0.0.1:8086/")
}
