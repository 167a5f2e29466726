/*
 * Configures LiveLevelFragment for the anchor role: three local fallback privileges, the anchor
 * upgrade-way texts and a level cap of 300.
 */
package qsbk.app.live.ui.fragment;

import qsbk.app.live.R;

public class LiveLevelOfAnchorFragment extends LiveLevelFragment {
    /**
     * The next-level label never goes past LV.300 for anchors.
     */
    private static final int ANCHOR_MAX_LEVEL = 300;

    @Override
    public void initLevelPrvEntities() {
        // These fallback entries are used only when the server sends no apriv list. Their unlock
        // levels are 1, 5 and 5, and only the first has its own description; the other two keep
        // the waiting text.
        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(1)
                .setDefIconResId(R.drawable.live_level_rank_anchor)
                .setDefUnuseIconResId(R.drawable.live_level_rank_anchor_unused)
                .setDefNameResId(R.string.level_rank_live)
                .setDefDescResId(R.string.live_level_rank_intro));
        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(5)
                .setDefIconResId(R.drawable.live_level_pk)
                .setDefUnuseIconResId(R.drawable.live_level_pk_unused)
                .setDefNameResId(R.string.level_pk)
                .setDefDescResId(R.string.level_waiting));
        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(5)
                .setDefIconResId(R.drawable.live_level_special_gift)
                .setDefUnuseIconResId(R.drawable.live_level_special_gift_unused)
                .setDefNameResId(R.string.level_special_gift)
                .setDefDescResId(R.string.level_waiting));

    }

    @Override
    public void initUpgradeWayView() {
        // Fills the left and right cards, which the base class has bound before calling this hook.
        mUpgradeWayOfLeftIconIv.setImageResource(R.drawable.live_level_live);
        mUpgradeWayOfLeftTitleTv.setText(R.string.level_live);
        mUpgradeWayOfLeftContentTv.setText(R.string.level_live_desc);

        mUpgradeWayOfRightIconIv.setImageResource(R.drawable.live_level_gift_receive);
        mUpgradeWayOfRightTitleTv.setText(R.string.level_gift_receive);
        mUpgradeWayOfRightContentTv.setText(R.string.level_gift_receive_desc);
    }

    @Override
    public boolean isUserRole() {
        // False selects the anchor response keys, hides the FAQ buttons and hides the game-unlock
        // grid.
        return false;
    }

    @Override
    public int provideMaxLevel() {
        return ANCHOR_MAX_LEVEL;
    }
}
