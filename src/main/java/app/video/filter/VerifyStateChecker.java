package app.video.filter;

/**
 * Reads a user's verify_state bit set: 1 real-person photo, 2 identity (real name), 4 phone.
 */
public class VerifyStateChecker {

    private static final int PHOTO = 1;
    private static final int IDENTITY = 1 << 1;
    private static final int PHONE = 1 << 2;

    private final int mState;

    public VerifyStateChecker(int verifyState) {
        mState = verifyState;
    }

    public boolean hasPhotoAuth() {
        return (mState & PHOTO) != 0;
    }

    public boolean hasIdentityAuth() {
        return (mState & IDENTITY) != 0;
    }

    public boolean hasPhoneAuth() {
        return (mState & PHONE) != 0;
    }
}
