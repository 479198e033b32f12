/*
 * Lists the algorithm kinds as plain enum constants without fields.
 */
package com.module.imageeffect.service

enum class AlgoType {
    CARTOON, SKETCH, ART_STYLE
}
