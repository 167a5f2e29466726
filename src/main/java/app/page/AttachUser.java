package app.page;

/** A user a gift can be sent to: the origin (source) and the id there, plus name and avatar. */
public interface AttachUser {
    long getOriginId();

    long getOrigin();

    String getName();

    String getAvatar();
}
