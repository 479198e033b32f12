/*
 * Shape of one resource list reply: a status code, a message, a total field and the templates,
 * each tied to a category by category_id.
 */
package com.module.imageeffect.entity

data class FaceFusionListResult(val code: Int, val message: String?, val total: Int, val data: List<FaceFusionTemplate>?)

data class FaceFusionTemplate(val id: Int, val name: String, val category_id: Int)
