/*
 * One enum constant whose name, anime, is already lower case.
 */
package com.module.imageeffect.service

enum class CartoonType {
    anime
}
