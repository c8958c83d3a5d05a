/*
 * Root of the Config XML document as read by Simple XML: one required Asset element and one
 * Buttons element. Callers reach the buttons through getButtons().getButton(), which hands back
 * the held list itself, not a copy.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Config")
public class Config {

    @Element(name="Asset")
    private Asset asset;

    @Element(name="Buttons")
    private Buttons buttons;

    public Config(Asset asset, Buttons buttons) {
        this.asset = asset;
        this.buttons = buttons;
    }

    public Config() {
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public Buttons getButtons() {
        return buttons;
    }

    public void setButtons(Buttons buttons) {
        this.buttons = buttons;
    }
}
