/*
 * Plain mutable holder for one button's display and action data, with a full constructor and an
 * empty one. Unlike Button it has no XML annotations and stores noChat as a boolean, where Button
 * keeps an int.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

public class ButtonInfo {
    private String text;
    private int id;
    private boolean noChat;
    private int locationInList;
    private int buttonAction;
    private String actionURL;
    private String displayText;

    /**
     * Stores each argument as given; nothing checks ranges or nulls.
     */
    public ButtonInfo(String text, int id, boolean noChat, int locationInList, int buttonAction, String actionURL, String displayText) {
        this.text = text;
        this.id = id;
        this.noChat = noChat;
        this.locationInList = locationInList;
        this.buttonAction = buttonAction;
        this.actionURL = actionURL;
        this.displayText = displayText;
    }

    /**
     * Leaves text, actionURL and displayText null, id, locationInList and buttonAction at 0, and
     * noChat false until setters run.
     */
    public ButtonInfo() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getNoChat() {
        return noChat;
    }

    public void setNoChat(boolean noChat) {
        this.noChat = noChat;
    }

    public int getLocationInList() {
        return locationInList;
    }

    public void setLocationInList(int locationInList) {
        this.locationInList = locationInList;
    }

    public int getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(int buttonAction) {
        this.buttonAction = buttonAction;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
