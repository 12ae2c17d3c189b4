package bramevel.parenting;

/**
 * A heading row in a mixed list, such as "Growth Calculators" in MediHome. It carries only its
 * title and is never tapped.
 */
public class SectionItem implements Item
{
    private final String title;

    public SectionItem(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public boolean isSection()
    {
        return true;
    }
}
