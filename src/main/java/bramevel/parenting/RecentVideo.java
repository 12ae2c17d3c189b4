package bramevel.parenting;

/**
 * One video of the recent-videos feed, as RecentVideoList parses it and ItemAdapter shows it.
 */
public class RecentVideo {
	public String Vid;
	public String CatName;
	public String Title;
	public String VideoDesc;
	public String Author;
	public String Videoimage;
	public String Onlinefile;

	public RecentVideo(String Vid, String CatName, String Title, String VideoDesc, String Author,
			String Videoimage, String Onlinefile) {
		this.Vid = Vid;
		this.CatName = CatName;
		this.Title = Title;
		this.VideoDesc = VideoDesc;
		this.Author = Author;
		this.Videoimage = Videoimage;
		this.Onlinefile = Onlinefile;
	}
}
