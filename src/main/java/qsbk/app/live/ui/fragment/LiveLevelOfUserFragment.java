/*
 * Configures LiveLevelFragment for the user role: six local fallback privileges, the viewer
 * upgrade-way texts and a level cap of 500. Returning true from isUserRole also turns on the FAQ
 * buttons and the game-unlock grid in the base class.
 */
package qsbk.app.live.ui.fragment;

import qsbk.app.live.R;

public class LiveLevelOfUserFragment extends LiveLevelFragment {
    /**
     * The next-level label never goes past LV.500 for users.
     */
    private static final int USER_MAX_LEVEL = 500;

    @Override
    public void initLevelPrvEntities() {
        // Appended in this order with unlock levels 2, 5, 5, 10, 30 and 31, each with its own
        // description string. They are bound only when the server's upriv list is empty or
        // missing.
        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(2)
                .setDefIconResId(R.drawable.live_level_rank)
                .setDefUnuseIconResId(R.drawable.live_level_rank_unused)
                .setDefNameResId(R.string.level_rank_live)
                .setDefDescResId(R.string.live_level_rank_intro));
        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(5)
                .setDefIconResId(R.drawable.live_level_mic)
                .setDefUnuseIconResId(R.drawable.live_level_mic_unused)
                .setDefNameResId(R.string.live_level_mic)
                .setDefDescResId(R.string.live_level_mic_intro));

        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(5)
                .setDefIconResId(R.drawable.live_level_join_family)
                .setDefUnuseIconResId(R.drawable.live_level_join_family_unused)
                .setDefNameResId(R.string.live_level_family)
                .setDefDescResId(R.string.live_level_joinfamily_intro));


        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(10)
                .setDefIconResId(R.drawable.live_level_charge)
                .setDefUnuseIconResId(R.drawable.live_level_charge_unused)
                .setDefNameResId(R.string.live_level_charge)
                .setDefDescResId(R.string.live_level_charge_intro));

        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(30)
                .setDefIconResId(R.drawable.live_level_family)
                .setDefUnuseIconResId(R.drawable.live_level_family_unused)
                .setDefNameResId(R.string.live_level_create_family)
                .setDefDescResId(R.string.live_level_createfamily_intro));
        mLocalPrvEntities.add(new PrivilegeEntry().setDefLevel(31)
                .setDefIconResId(R.drawable.live_level_enter)
                .setDefUnuseIconResId(R.drawable.live_level_enter_unused)
                .setDefNameResId(R.string.live_level_enter)
                .setDefDescResId(R.string.live_level_enter_intro));
    }

    @Override
    public void initUpgradeWayView() {
        // Fills the upgrade-way cards, which the base class binds before this hook runs.
        mUpgradeWayOfLeftIconIv.setImageResource(R.drawable.live_level_record);
        mUpgradeWayOfLeftTitleTv.setText(R.string.level_watch_record);
        mUpgradeWayOfLeftContentTv.setText(R.string.live_level_exp);

        mUpgradeWayOfRightIconIv.setImageResource(R.drawable.live_level_gift);
        mUpgradeWayOfRightTitleTv.setText(R.string.level_gift);
        mUpgradeWayOfRightContentTv.setText(R.string.live_level_gift);
    }

    @Override
    public boolean isUserRole() {
        // True selects the user-side response keys l, e, a and upriv, and the live_exp_mark logo.
        return true;
    }

    @Override
    public int provideMaxLevel() {
        return USER_MAX_LEVEL;
    }
}
