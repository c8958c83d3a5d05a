/*
 * Maps one XML Button element to fields through Simple XML attribute annotations: Name, ID and
 * NoChat are required, the rest optional. ButtonInfo carries the same data with NoChat as a
 * boolean, but no conversion between the two appears here.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

import org.simpleframework.xml.Attribute;

public class Button {
    @Attribute(name = "Name", required = true)
    private String name;

    @Attribute(name = "ID", required = true)
    private int id;

    @Attribute(name = "NoChat", required = true)
    private int noChat;

    /**
     * Optional int attributes such as LayoutLocation and Action keep Java's default of 0 when
     * absent, so a missing value cannot be told apart from an explicit 0.
     */
    @Attribute(name = "LayoutLocation", required = false)
    private int locationInList;

    @Attribute(name = "Action", required = false)
    private int buttonAction;

    @Attribute(name = "URL", required = false)
    private String actionURL;

    @Attribute(name = "DisplayText", required = false)
    private String displayText;

    /**
     * Sets only name and id; noChat, position and action stay 0 and the URL and display text null.
     */
    public Button(String name, int id ) {
        this.name = name;
        this.id = id;
    }

    /**
     * Leaves every field at its default until the framework or setters fill it.
     */
    public Button() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoChat() {
        return noChat;
    }

    public void setNoChat(int noChat) {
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
