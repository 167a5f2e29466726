package app.config;

public class PasswordChecker {

    /** At least medium strength: 8+ characters mixing at least two of letters, digits and symbols. */
    public static boolean isPwdMiddle(String pwd) {
        if (pwd == null || pwd.length() < 8) return false;
        boolean letter = false, digit = false, other = false;
        for (char c : pwd.toCharArray()) {
            if (Character.isLetter(c)) letter = true;
            else if (Character.isDigit(c)) digit = true;
            else other = true;
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0) >= 2;
    }
}
