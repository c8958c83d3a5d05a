/*
 * Wraps the list of Button elements; because inline is true, each Button entry sits directly
 * inside the enclosing Buttons element with no extra list element around them.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Buttons {
    @ElementList(entry = "Button", inline = true, name = "Buttons")
    private List<Button> buttons;

    public Buttons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public Buttons() {
    }

    public List<Button> getButton() {
        return buttons;
    }

    public void setButton(List<Button> buttons) {
        this.buttons = buttons;
    }
}
