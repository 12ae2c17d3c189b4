/*
 * Shows a list of RecentVideo objects, one row per entry. getView reuses the convert view if one
 * is given, or else inflates the row layout. It then copies the entry's Title, Author, Vid,
 * CatName, Onlinefile and VideoDesc into whichever text views the layout has, and loads a
 * thumbnail through the shared image loader. The constructor keeps its list in objects and reads
 * it by position, so that list is the one the base adapter counts.
 */
package bramevel.parenting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ItemAdapter extends ArrayAdapter<RecentVideo> {
	private ArrayList<RecentVideo> objects;
	/**
	 * The pedi_thumbnail drawable is shown while loading, for an empty URI and on failure; images
	 * are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pedi_thumbnail)
			.showImageForEmptyUri(R.drawable.pedi_thumbnail)
			.showImageOnFail(R.drawable.pedi_thumbnail).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	ImageLoader imageLoader = ImageLoader.getInstance();

	public ItemAdapter(Context context, int textViewResourceId,
			ArrayList<RecentVideo> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {

			LayoutInflater vi;
			vi = LayoutInflater.from(getContext());
			// Inflated with no parent, so the layout root's own layout parameters are not applied.
			v = vi.inflate(R.layout.recent_video_list, null);

		}

		// Indexes the constructor's list directly, so position must be below that list's size.
		RecentVideo i = objects.get(position);

		// A null entry leaves a recycled view showing whatever it held before.
		if (i != null) {

			ImageView ivimg = (ImageView) v.findViewById(R.id.imgthumbnail);
			TextView tvtitle = (TextView) v.findViewById(R.id.title);
			TextView tvauthor = (TextView) v.findViewById(R.id.vauthor);
			TextView tvid = (TextView) v.findViewById(R.id.vid);
			TextView tvcatname = (TextView) v.findViewById(R.id.vcatname);
			TextView tvonlinefile = (TextView) v.findViewById(R.id.vonlinefile);
			TextView tvdesc = (TextView) v.findViewById(R.id.vdesc);

			// Each view is checked for null, so the row layout may leave out any of them without a
			// crash.
			if (tvtitle != null) {

				tvtitle.setText(i.Title);

			}

			if (tvauthor != null) {

				tvauthor.setText(i.Author);

			}
			
			if (tvid != null) {

				tvid.setText(i.Vid);

			}
			
			if (tvcatname != null) {

				tvcatname.setText(i.CatName);

			}
			if (tvonlinefile != null) {

				tvonlinefile.setText(i.Onlinefile);

			}
			
			if (tvdesc != null) {

				tvdesc.setText(i.VideoDesc);

			}
			
			// With no thumbnail view in the layout, no image is requested.
			if (ivimg != null) {
				
				String url = "";
				
				// Configures the shared loader with defaults on every row before it displays the
				// image.
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(getContext()));
				// Builds the thumbnail address by appending Videoimage, without encoding, to a
				// fixed prefix. A null Videoimage gives the text "null" as the last part.
				url = "https://www.childcare-app.example/Controls_Levioza/CreateThumbnail.aspx?image=cgi_bin/"
						+ i.Videoimage;
				imageLoader
						.displayImage(url, ivimg, options);

			}

		}

		return v;

	}

}
