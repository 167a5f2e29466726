/*
 * Shows a full-width dialog at the bottom of the screen reporting a failed go-home round for one
 * animal. The animal id is stored in the fragment arguments by of() and read lazily on first use.
 * initViews turns that id into an animal, puts its name in the title and shows the failure icon.
 * The confirm button only dismisses the dialog.
 */
package qsbk.app.live.widget.game.kittygohome

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import app.core.ext.load
import app.core.ext.toStr
import qsbk.app.live.widget.game.kittygohome.toAnimal
import qsbk.app.core.ui.base.BaseViewBindingDialogFragment
import qsbk.app.live.R
import qsbk.app.live.databinding.GameKittyDialogGoHomeFailedBinding

class KittyGameGoHomeFailedDialog: BaseViewBindingDialogFragment<GameKittyDialogGoHomeFailedBinding>() {

    /**
     * Read from the arguments once, on first access, and null when the dialog was built without
     * of().
     */
    private val mAnimalId: String? by lazy {
        arguments?.getString(KEY_ANIMAL_ID)
    }

    companion object {
        private const val KEY_ANIMAL_ID = "animal_id"

        /**
         * Build the dialog through this factory rather than the constructor, so the id rides in
         * the arguments Bundle and is kept when the fragment is re-created.
         */
        fun of(animalId: String): KittyGameGoHomeFailedDialog {
            return KittyGameGoHomeFailedDialog().apply {
                val args = Bundle()
                args.putString(KEY_ANIMAL_ID, animalId)
                arguments = args
            }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> GameKittyDialogGoHomeFailedBinding =
        GameKittyDialogGoHomeFailedBinding::inflate

    override fun initViews(view: View?) {
        // With no animal id the method returns before binding, so the layout keeps its default
        // content and the confirm button gets no listener.
        val animal = mAnimalId?.toAnimal() ?: return
        with(binding) {
            tvTitle.text = StringUtils.format(R.string.kitty_game_go_home_succeed_cur_through.toStr(), animal.name)
            ivFailedIcon.load(R.drawable.ic_kitty_game_go_home_failed_icon)
            tvConfirm.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun getWidthLayout() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeightLayout() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getGravity() = Gravity.BOTTOM
}
