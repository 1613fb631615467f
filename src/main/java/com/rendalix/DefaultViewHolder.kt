/*
 * Base RecyclerView holder: subclasses bind one item using its position and the total item count.
 */
package com.rendalix

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class DefaultViewHolder<in T, L>(itemView: View?, var listener: L) : RecyclerView.ViewHolder(itemView!!) {
    abstract fun bindData(data: T, position: Int, itemsCount: Int)
}
