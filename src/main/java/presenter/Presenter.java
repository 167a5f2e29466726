package presenter;

/**
 * The Top level Presenter Interface.
 */
public interface Presenter {
    /**
     * attachView and detachView are meant to be called as a pair around the view's lifetime.
     */
    void attachView(PresenterView view);
    void detachView();
}
