package app.ovo.ui

/** An empty row at the end of a list, drawn by PlaceholderViewDelegate. */
class PlaceholderItem
