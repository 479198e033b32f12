/*
 * Pairs a permission with icon, name and explanation resource ids and a mutable granted flag.
 */
package com.bravotra.nicepic.data

class PermissionInfo(val permission: String,
                     val icon:Int,
                     val permissionName: Int,
                     val permissionExplain: Int,
                     var isAllowed: Boolean = false)
