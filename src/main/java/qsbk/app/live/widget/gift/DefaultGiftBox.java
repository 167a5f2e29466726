package qsbk.app.live.widget.gift;

import app.config.AppServices;

/** Stands in for the gift panel of a layout that has none: never attached, never shown. */
public class DefaultGiftBox extends GiftBox {

    public DefaultGiftBox() {
        super(AppServices.getInstance().getAppContext());
    }

    @Override
    public void show() {
    }
}
