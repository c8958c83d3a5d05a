/*
 * Maps an XML element with a name attribute and a notes child through Simple XML annotations; only
 * the name has accessors.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Location
{
    @Element(name = "notes")
    private Notes notes;

    @Attribute(name = "name")
    private String Name;

    public Location()
    {

    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }
}
