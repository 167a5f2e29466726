package androidx.recyclerview.widget

/** The RecyclerView a holder was last bound in (RecyclerView keeps it package-private). */
fun RecyclerView.ViewHolder.ownerRecyclerView(): RecyclerView? = mOwnerRecyclerView
