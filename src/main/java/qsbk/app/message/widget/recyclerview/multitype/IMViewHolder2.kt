/*
 * Open holder type that adds nothing to LifeViewHolder's lifecycle behaviour.
 */
package qsbk.app.message.widget.recyclerview.multitype

import android.view.View

open class IMViewHolder2(itemView: View) : LifeViewHolder(itemView)
