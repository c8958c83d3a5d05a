package valbetix.pionetechs.com.versaconcierge.objects;

import org.joda.time.LocalTime;

/**
 * One chat line: its text, whether it came from the concierge side, and the time it was shown.
 */
public class ChatMessageObject {
    private String message;
    private boolean incomingMessage;
    /**
     * Time of day only, with no date or zone; the chat row shows it as, say, 9:05 AM.
     */
    private LocalTime localTime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * True for lines from the concierge; false for the guest's own lines and the request banner.
     */
    public boolean isIncomingMessage() {
        return incomingMessage;
    }

    public void setIncomingMessage(boolean incomingMessage) {
        this.incomingMessage = incomingMessage;
    }

    public LocalTime getLocalTime() {
        return localTime;
    }

    public void setLocalTime(LocalTime localTime) {
        this.localTime = localTime;
    }
}
