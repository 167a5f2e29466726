package qsbk.app.stream.bytedance.fragment;

/** The sticker panel opened from the live room's sticker tab. */
public class TabStickerFragment extends StickerFragment {
}
