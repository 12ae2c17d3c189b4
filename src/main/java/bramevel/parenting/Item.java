/*
 * Reports whether an implementing item is a section.
 */
package bramevel.parenting;

public interface Item {
	 public boolean isSection();
}
