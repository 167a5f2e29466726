package contract;

/** A page of a tab host, known to statistics by its tab index name. */
public interface TabContract {

    String getTabIndex();
}
