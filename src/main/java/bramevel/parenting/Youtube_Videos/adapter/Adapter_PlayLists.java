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
 * Playlist rows: title, published date and thumbnail. Each map holds id, title, publishedAt and
 * url (the thumbnail). The list is the caller's own, so rows it adds show after a notify.
 */
public class Adapter_PlayLists extends UltimateViewAdapter<Adapter_PlayLists.ViewHolder> {

    private final ArrayList<HashMap<String, String>> data;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pedi_thumbnail)
            .showImageForEmptyUri(R.drawable.pedi_thumbnail)
            .showImageOnFail(R.drawable.pedi_thumbnail).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public Adapter_PlayLists(Context context, ArrayList<HashMap<String, String>> data) {
        this.data = data;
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_playlist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> item = data.get(position);
        holder.lblTitle.setText(item.get("title"));
        holder.lblPublishedAt.setText(item.get("publishedAt"));
        imageLoader.displayImage(item.get("url"), holder.imgThumbnail, options);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumbnail;
        final TextView lblTitle;
        final TextView lblPublishedAt;

        ViewHolder(View v) {
            super(v);
            imgThumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
            lblTitle = (TextView) v.findViewById(R.id.lblTitle);
            lblPublishedAt = (TextView) v.findViewById(R.id.lblPublishedAt);
        }
    }
}
