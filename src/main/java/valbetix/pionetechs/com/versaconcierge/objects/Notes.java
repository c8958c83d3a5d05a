/*
 * Has no fields or behaviour; Location uses it as the type of its notes element.
 */
package valbetix.pionetechs.com.versaconcierge.objects;

public class Notes
{
    public Notes()
    {

    }
}
