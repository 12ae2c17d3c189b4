/*
 * Binds one map per row into a holder that caches the row's views; text comes from the map and the
 * thumbnail is loaded through the shared image loader, which is configured on first use. The row
 * layout is fixed per adapter, and the duration view is filled only where the layout has one.
 */
package bramevel.parenting.Youtube_Videos.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import bramevel.parenting.R;

/**
 * Video rows: title, published date, thumbnail and duration. Each map holds videoId, title,
 * publishedAt, url (the thumbnail) and duration. The list is the caller's own, so rows it adds
 * show after a notify. Adapter_PlayLists shows playlists in a row layout without the duration.
 */
public class AdapterList extends UltimateViewAdapter<AdapterList.ViewHolder> {

    /**
     * The caller's list itself; positions index it directly and its size is the item count.
     */
    private final ArrayList<HashMap<String, String>> data;
    private final int layout;
    /**
     * The process-wide loader; every adapter instance uses the same one.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One placeholder stands for loading, a missing address and a failed download; images are
     * cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pedi_thumbnail)
            .showImageForEmptyUri(R.drawable.pedi_thumbnail)
            .showImageOnFail(R.drawable.pedi_thumbnail).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public AdapterList(Context context, ArrayList<HashMap<String, String>> data) {
        this(context, data, R.layout.adapter_list);
    }

    /**
     * Package-private so a subclass can supply its own row layout, as Adapter_PlayLists does.
     */
    AdapterList(Context context, ArrayList<HashMap<String, String>> data, int layout) {
        this.data = data;
        this.layout = layout;
        // The loader is initialised only once per process; later adapters reuse that
        // configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> item = data.get(position);
        holder.lblTitle.setText(item.get("title"));
        holder.lblPublishedAt.setText(item.get("publishedAt"));
        // findViewById gives null when the layout lacks lblDuration, so rows of such a layout skip
        // it.
        if (holder.lblDuration != null) {
            holder.lblDuration.setText(item.get("duration"));
        }
        imageLoader.displayImage(item.get("url"), holder.imgThumbnail, options);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumbnail;
        final TextView lblTitle;
        final TextView lblPublishedAt;
        final TextView lblDuration;

        ViewHolder(View v) {
            super(v);
            imgThumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
            lblTitle = (TextView) v.findViewById(R.id.lblTitle);
            lblPublishedAt = (TextView) v.findViewById(R.id.lblPublishedAt);
            lblDuration = (TextView) v.findViewById(R.id.lblDuration);
        }
    }
}
