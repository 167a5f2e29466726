package presenter;

/** The view side a presenter is attached to. */
public interface PresenterView {
}
