/*
 * Carries a button name, image and display text for one list entry; all three start null, and each
 * setter replaces one value without checks.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

import android.graphics.drawable.Drawable;

public class MainListObject {

	private String buttonName;
	private Drawable buttonImage;
	private String displayText;

	public String getButtonName()
	{
		return buttonName;
	}

	public void setButtonName(String name)
	{
		buttonName = name;
	}

	public Drawable getButtonImage()
	{
		return buttonImage;
	}

	public void setButtonImage(Drawable image)
	{
		buttonImage = image;
	}

	public String getDisplayText()
	{
		return displayText;
	}

	public void setDisplayText(String text)
	{
		displayText = text;
	}

}
