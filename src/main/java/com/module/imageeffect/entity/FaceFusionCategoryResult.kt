/*
 * Shape of the category list reply: a status code, an optional message and the categories, each
 * with id and name.
 */
package com.module.imageeffect.entity

data class FaceFusionCategoryResult(val code: Int, val message: String?, val data: List<FaceFusionCategory>?)

data class FaceFusionCategory(val id: Int, val name: String)
