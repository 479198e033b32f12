/*
 * Lists the views a title bar exposes, so CommonTitleView.Builder can configure any implementation
 * the same way.
 */
package com.bravotra.nicepic.ui.widget

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

interface TitleView {

  fun getTitleView() : TextView

  fun getStatusBarHolder() : View

  fun getBackBtn() : ImageButton

  fun getRightButton(): TextView

  fun getRightIcon(): ImageView

  fun getRightMenuContainer(): LinearLayout

}
