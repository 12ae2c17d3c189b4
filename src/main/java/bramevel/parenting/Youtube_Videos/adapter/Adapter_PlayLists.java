package bramevel.parenting.Youtube_Videos.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import bramevel.parenting.R;

/**
 * Playlist rows: title, published date and thumbnail. Each map holds id, title, publishedAt and
 * url (the thumbnail).
 */
public class Adapter_PlayLists extends AdapterList {

    public Adapter_PlayLists(Context context, ArrayList<HashMap<String, String>> data) {
        super(context, data, R.layout.adapter_playlist);
    }
}
