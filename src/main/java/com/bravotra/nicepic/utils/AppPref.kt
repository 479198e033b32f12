/*
 * Exposes the agreedPrivacy flag, delegated to Preference under that key with default false.
 */
package com.bravotra.nicepic.utils

object AppPref {
    internal var agreedPrivacy by Preference("agreedPrivacy", false)
}
