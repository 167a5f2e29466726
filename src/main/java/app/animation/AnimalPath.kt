/*
 * Pairs a CompositePath with an animal id and a line id, starting at KITTY_POINT_START unless
 * another start point is given.
 */
package app.animation

import androidx.compose.ui.geometry.Offset
import ui.path.CompositePath

class AnimalPath(val animalId: String, val lineId: String, start: Offset = KITTY_POINT_START) :
    CompositePath(start)
