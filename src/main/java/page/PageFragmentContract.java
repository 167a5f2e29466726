package page;

/** A page shown under a tab: told when its tab is tapped again (usually scrolls to the top or refreshes). */
public interface PageFragmentContract {

    void onTabClick();
}
