/*
 * Audio focus helpers that take a focus callback and do nothing with it: handling, acquiring and
 * releasing focus all return at once with no effect.
 */
package audio;

import qsbk.app.core.audio.AudioFocusController;

/**
 * 音频焦点处理（空实现）
 */
public final class AudioFocusUtils {
    public static void handleFocus(AudioFocusController.FocusCallback callback) {
    }

    public static void acquireFocus(AudioFocusController.FocusCallback callback) {
    }

    public static void releaseFocus(AudioFocusController.FocusCallback callback) {
    }
}
