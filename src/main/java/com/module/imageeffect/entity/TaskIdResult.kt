/*
 * Shape of the task-creation reply; poll requires code 10000 and then queries by task_id.
 */
package com.module.imageeffect.entity

data class TaskIdResult(val code: Int, val message: String?, val task_id: String)
