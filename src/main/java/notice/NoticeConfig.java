package notice;

/**
 * The admin notice of the remote config ("notice"). It is shown once per id, when no popup is due.
 */
public final class NoticeConfig {
    public final boolean active;
    public final String id;
    public final String title;
    public final String message;
    public final String buttonText;
    public final String actionUrl;

    public NoticeConfig(boolean active, String id, String title, String message, String buttonText,
                        String actionUrl) {
        this.active = active;
        this.id = id;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.actionUrl = actionUrl;
    }
}
