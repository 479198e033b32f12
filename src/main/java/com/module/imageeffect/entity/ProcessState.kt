/*
 * Tells whether the server handled an upload; ImageEffectModule.upload checks it before the code.
 */
package com.module.imageeffect.entity

/**
 * DONE: the server handled the request (see code); ERROR: it could not.
 */
enum class ProcessState {
    DONE, ERROR
}
