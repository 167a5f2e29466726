package app.webcall;

/** A request to the page (model "page") telling it that it was hidden or shown again. */
public class PageCommand {
    private final String mAction;

    PageCommand(String action) {
        mAction = action;
    }

    public String getModel() {
        return "page";
    }

    public String getAction() {
        return mAction;
    }

    public String getArgs() {
        return null;
    }

    public WebResponseCallback getResp() {
        return null;
    }

    public static class HideCommand extends PageCommand {
        public HideCommand() {
            super("hide");
        }
    }

    public static class ShowCommand extends PageCommand {
        public ShowCommand() {
            super("show");
        }
    }
}
