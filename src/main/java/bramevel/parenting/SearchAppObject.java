package bramevel.parenting;

/**
 * One entry of the app-wide search list: its kind (Ca calculator, D disease article, V vaccine
 * article, A alternative medicine, H home remedy, DD diet in disease), its title and the id the
 * screen it opens takes.
 */
public class SearchAppObject {
	private final String srchType;
	private final String title;
	private final String srchID;

	public SearchAppObject(String type, String title, String id) {
		this.srchType = type;
		this.title = title;
		this.srchID = id;
	}

	public String getSrchType() {
		return srchType;
	}

	public String getTitle() {
		return title;
	}

	public String getSrchID() {
		return srchID;
	}

	/**
	 * Orders by title, ignoring case, as the search list is shown.
	 */
	public int compare(SearchAppObject other) {
		return title.compareToIgnoreCase(other.getTitle());
	}
}
