/*
 * Immutable list entry holding a title, subtitle and drawable id, which reports isSection false so
 * it is treated as an ordinary row.
 */
package bramevel.parenting;

public class EntryItem implements Item 
{
    public final String title;
    public final String subtitle;
    public final int drawimg;
    
    public EntryItem(String title, String subtitle,int drawimg)
    { 
        this.title = title;
        this.subtitle = subtitle;
        this.drawimg = drawimg;
    }

    @Override
    public boolean isSection() 
    {
        return false;
    }
}
