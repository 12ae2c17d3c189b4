/*
 * Builds one page of a two-tab pager, chosen by the "position" argument read in onCreate. Page 0
 * makes sure the bundled database exists, then lists alternative medicines. Page 1 lists home
 * remedies and opens an entry only while a network is connected. Any other position shows a blank
 * layout. Tapping a row reads the id and name from that row's text views and starts
 * Parent_Art_Details with section "2".
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;

public class AlterMedicineCardFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "position";

    private int position;

    private ParentCursorAdapter ParentAdapter;
    private ListView listView;
    private ListView remediesListView;


    /**
     * Use this rather than the plain constructor: onCreate reads getArguments(), which would be
     * null without it.
     */
    public static AlterMedicineCardFragment newInstance(int position) {
        AlterMedicineCardFragment f = new AlterMedicineCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read once from the arguments, which the fragment keeps across recreation, so each
        // instance shows the same page for its whole life.
        position = getArguments().getInt(ARG_POSITION);
    }

    /**
     * Kept as a field because the click listeners and isNetworkAvailable use its context after
     * onCreateView has returned.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        if (position == 0) {
            rootView = inflater.inflate(R.layout.alternate_a_z, container, false);
            ParentArtDBManager m_mdbm = new ParentArtDBManager(rootView.getContext());
            try {
                // A failure is rethrown as an Error, so the queries below never run against a
                // missing database.
                m_mdbm.createDataBase();
            } catch (IOException e) {
                throw new Error("Unable to create database");
            }
            m_mdbm.close();

            ParentingDBAdapter m_pdb = new ParentingDBAdapter(rootView.getContext());
            m_pdb.Open();

            listView = (ListView) rootView.findViewById(R.id.art_list);
            // The listener's own position parameter hides the field; the row index is only logged,
            // and the Intent is filled from the row's text views.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Log.d("", "clicked on item: " + position);
                    TextView artname = (TextView) view.findViewById(R.id.title);
                    TextView artid = (TextView) view.findViewById(R.id.artid);
                    Intent i = new Intent(rootView.getContext(), Parent_Art_Details.class);
                    i.putExtra("artid", artid.getText().toString());
                    i.putExtra("artname", artname.getText().toString());
                    i.putExtra("frmsection", "2");
                    startActivity(i);
                }
            });

            // The cursor from fetchAllAltMedicines backs the list; rows show title and id fields
            // that the click handler reads back.
            ParentAdapter = new ParentCursorAdapter(rootView.getContext(), m_pdb.fetchAllAltMedicines());
            listView.setAdapter(ParentAdapter);

            m_pdb.close();

        } else if (position == 1) {
            rootView = inflater.inflate(R.layout.alternate_a_z,
                    container, false);
            ParentingDBAdapter m_pdb = new ParentingDBAdapter(rootView.getContext());
            m_pdb.Open();
            remediesListView = (ListView) rootView.findViewById(R.id.art_list);
            remediesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Unlike page 0, this page checks connectivity first; when offline it shows a
                    // short toast and starts nothing.
                    if (isNetworkAvailable()) {
                        TextView artname = (TextView) view.findViewById(R.id.title);
                        TextView artid = (TextView) view.findViewById(R.id.artid);
                        Intent i = new Intent(rootView.getContext(), Parent_Art_Details.class);
                        i.putExtra("artid", artid.getText().toString());
                        i.putExtra("artname", artname.getText().toString());
                        i.putExtra("frmsection", "2");
                        startActivity(i);
                    } else {
                        Toast.makeText(rootView.getContext(),
                                getResources().getString(R.string.Connectivity_unavailable),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Same layout, list id and adapter type as page 0; only the query and the network
            // check differ.
            ParentAdapter = new ParentCursorAdapter(rootView.getContext(),
                    m_pdb.fetchAllHomeRemedies());
            remediesListView.setAdapter(ParentAdapter);

            m_pdb.close();

        } else {
            // Any position other than 0 or 1 gets an empty layout.
            rootView = inflater.inflate(R.layout.blank, container, false);
        }

        return rootView;
    }

    private boolean isNetworkAvailable() {
        // Uses rootView's context, so it relies on onCreateView having run, which is always true
        // once a row can be clicked.
        ConnectivityManager cm =(ConnectivityManager)rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every item as handled, so menu dispatch stops at this fragment for any item that
        // reaches it.
        return true;
    }  
}
