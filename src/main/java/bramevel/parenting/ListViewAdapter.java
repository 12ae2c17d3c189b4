/*
 * Backs a search results list: the constructor sorts the given items and keeps a full copy, filter
 * rebuilds the shown list from that copy by title match, and getView draws each row and attaches a
 * click handler. A tap hides the soft keyboard. Then, by the item's type code, it either checks
 * connectivity, prepares a local database and opens an article details screen, or, for calculator
 * items, prepares the calculator database and opens the calculator matching the item's id. The
 * shown list is the caller's own list object, changed in place by the constructor's sort and by
 * every filter call.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {
	/**
	 * The list the adapter displays. It is the caller's own list object, so the sort in the
	 * constructor and each filter call change the caller's list too.
	 */
	private List<SearchAppObject> searchlist = null;
	/**
	 * Scratch buffers for filter, one for prefix matches and one for other substring matches. They
	 * are kept separate so prefix hits come first, and both are cleared on every call.
	 */
	private List<SearchAppObject> speedsearchlist1 = null;
	private List<SearchAppObject> speedsearchlist2 = null;
	LayoutInflater inflater;
	Context mContext;
	/**
	 * Full sorted set of items captured at construction. filter always reads from this, never from
	 * searchlist, so narrowing the query and then widening it again brings items back.
	 */
	private ArrayList<SearchAppObject> arraylist;
	/**
	 * Parent view group of the first freshly inflated row, used only to get a window token when
	 * hiding the keyboard on click. It stays null until a row has been inflated.
	 */
	View keyview = null;

	public ListViewAdapter(Context context, List<SearchAppObject> searchlist) {
		mContext = context;
		this.searchlist = searchlist;
		speedsearchlist1 = new ArrayList<SearchAppObject>();
		speedsearchlist2 = new ArrayList<SearchAppObject>();
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<SearchAppObject>();
		// Sorting happens before the copy, so arraylist follows the order given by
		// SearchAppObject.compare, and so does each group of every filter result.
		Collections.sort(searchlist, new Comparator<SearchAppObject>() {
			@Override
			public int compare(SearchAppObject lhs, SearchAppObject rhs) {
				return lhs.compare(rhs);
			}
		});
		this.arraylist.addAll(searchlist);
	}

	/**
	 * Caches a row's four child views in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	public class ViewHolder {
		ImageView calimg;
		TextView typename, typeid, cattype;
	}

	@Override
	public int getCount() {
		// Counts the current filtered list, so it is 0 after an empty query.
		return searchlist.size();
	}

	@Override
	public SearchAppObject getItem(int position) {
		return searchlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids; the id is the position, so it changes after filtering.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup kview) {
		ViewHolder holder;
		View listview;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder built; otherwise the holder stored in the tag is reused.
		if (convertView == null) {

			holder = new ViewHolder();

			listview = inflater.inflate(R.layout.listview_item, null);

			holder.calimg = (ImageView) listview.findViewById(R.id.calimg);

			holder.typename = (TextView) listview.findViewById(R.id.typename);

			holder.typeid = (TextView) listview.findViewById(R.id.typeid);

			holder.cattype = (TextView) listview.findViewById(R.id.cattype);

			listview.setTag(holder);
			keyview = kview;
		} else {
			listview = convertView;
			holder = (ViewHolder) listview.getTag();
		}

		// Picks the icon by type code. A code not listed here sets no background, so a recycled
		// row keeps the icon of the item it showed before.
		if (searchlist.get(position).getSrchType().equals("Ca")) {
			holder.calimg.setBackgroundResource(R.drawable.search_calc);
		} else if (searchlist.get(position).getSrchType().equals("DD")) {
			holder.calimg.setBackgroundResource(R.drawable.search_diet);
		} else if (searchlist.get(position).getSrchType().equals("D")) {
			holder.calimg.setBackgroundResource(R.drawable.search_disease);
		} else if (searchlist.get(position).getSrchType().equals("A")) {
			holder.calimg.setBackgroundResource(R.drawable.search_alternate);
		} else if (searchlist.get(position).getSrchType().equals("H")) {
			holder.calimg.setBackgroundResource(R.drawable.search_homemade);
		} else if (searchlist.get(position).getSrchType().equals("V")) {
			holder.calimg.setBackgroundResource(R.drawable.search_vaccine);
		}

		holder.typeid.setText(searchlist.get(position).getSrchID());
		holder.typename.setText(searchlist.get(position).getTitle());
		holder.cattype.setText(searchlist.get(position).getSrchType());

		// A new listener is set on every bind, replacing the old one on a recycled row. It
		// captures position and reads searchlist when tapped, not when bound.
		listview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String srchtype = searchlist.get(position).getSrchType();
				String typeid = searchlist.get(position).getSrchID();
				String typename = searchlist.get(position).getTitle();

				// Hiding the keyboard can throw, for example while keyview is still null. The
				// exception is swallowed so the tap still goes on to open its target.
				try {
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(keyview.getWindowToken(), 0);

				} catch (Exception e) {
				}

				// The type checks below are separate ifs, but each type code matches at most one
				// of them.
				if (srchtype.equals("D")) {
					// Article types need a connection; without one only a short toast appears and
					// nothing is opened.
					if (isNetworkAvailable()) {
						DiseaseConditionDBManager db = new DiseaseConditionDBManager(
								mContext);
						// createDataBase prepares the local database before the details screen
						// opens. An IOException is rethrown as an Error, which nothing here
						// catches.
						try {
							db.createDataBase();
						} catch (IOException ioe) {
							throw new Error("Unable to create database");
						}
						db.close();

						Intent detailsscreen = new Intent(mContext,
								DiseaseConditionA_Z_Details.class);

						detailsscreen.putExtra("artid", typeid);
						detailsscreen.putExtra("artname", typename);
						detailsscreen.putExtra("frmsection", "1");
						detailsscreen.putExtra("frmsrch", "y");
						// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on
						// mContext, which need not be an Activity.
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					} else {
						Toast.makeText(mContext,
								mContext.getString(R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
					}
				}

				// Types "A" and "H" open the same details screen with section "2"; "DD" below uses
				// that screen with section "1".
				if (srchtype.equals("A") || srchtype.equals("H")) {
					if (isNetworkAvailable()) {
						ParentArtDBManager db = new ParentArtDBManager(mContext);
						try {
							db.createDataBase();

						} catch (IOException ioe) {
							throw new Error("Unable to create database");
						}
						db.close();

						Intent detailsscreen = new Intent(mContext,
								Parent_Art_Details.class);

						detailsscreen.putExtra("artid", typeid);
						detailsscreen.putExtra("artname", typename);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.putExtra("frmsection", "2");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					} else {
						Toast.makeText(mContext,
								mContext.getResources().getString(
										R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
					}
				}

				if (srchtype.equals("DD")) {
					if (isNetworkAvailable()) {
						ParentArtDBManager db = new ParentArtDBManager(mContext);
						try {
							db.createDataBase();

						} catch (IOException ioe) {
							throw new Error("Unable to create database");
						}
						db.close();

						Intent detailsscreen = new Intent(mContext,
								Parent_Art_Details.class);

						detailsscreen.putExtra("artid", typeid);
						detailsscreen.putExtra("artname", typename);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.putExtra("frmsection", "1");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					} else {
						Toast.makeText(mContext,
								mContext.getResources().getString(
										R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
					}
				}

				// Type "V" mirrors "D" except that it sends section "2".
				if (srchtype.equals("V")) {
					if (isNetworkAvailable()) {
						DiseaseConditionDBManager db = new DiseaseConditionDBManager(
								mContext);
						try {
							db.createDataBase();
						} catch (IOException ioe) {
							throw new Error("Unable to create database");
						}
						db.close();
						Intent detailsscreen = new Intent(mContext,
								DiseaseConditionA_Z_Details.class);
						detailsscreen.putExtra("artid", typeid);
						detailsscreen.putExtra("artname", typename);
						detailsscreen.putExtra("frmsection", "2");
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					} else {
						Toast.makeText(mContext,
								mContext.getResources().getString(
										R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
					}
				}

				// Calculator items skip the connectivity check. The calculator database is
				// prepared first, then the item id, "1" to "16", selects which calculator screen
				// opens. Any other id opens nothing.
				if (srchtype.equals("Ca")) {

					MedicalCalcDBManager mcdb = new MedicalCalcDBManager(
							mContext);
					try {
						mcdb.createDataBase();
					} catch (IOException ioe) {
						throw new Error("Unable to create database");
					}
					mcdb.close();

					// For example, an item with type "Ca" and id "8" opens BodyMassIndex with only
					// the "frmsrch" extra.
					if (typeid.equals("1")) {
						Intent detailsscreen = new Intent(mContext,
								Heightcalc.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("2")) {
						Intent detailsscreen = new Intent(mContext,
								Weightcalc.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("3")) {
						Intent detailsscreen = new Intent(mContext,
								HeadCalc.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("4")) {
						Intent detailsscreen = new Intent(mContext,
								MidParentalHeight.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("5")) {
						Intent detailsscreen = new Intent(mContext,
								PredictHeight.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("6")) {

						Intent detailsscreen = new Intent(mContext,
								BodySurfaceArea.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("7")) {
						Intent detailsscreen = new Intent(mContext,
								BaselEnergyExpenditure.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("8")) {
						Intent detailsscreen = new Intent(mContext,
								BodyMassIndex.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("9")) {

						Intent detailsscreen = new Intent(mContext,
								Temperature.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("10")) {
						Intent detailsscreen = new Intent(mContext,
								WeightConversion.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("11")) {
						Intent detailsscreen = new Intent(mContext,
								LengthConversion.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("12")) {

						Intent detailsscreen = new Intent(mContext,
								Apgar.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("13")) {
						Intent detailsscreen = new Intent(mContext,
								OvulationDate.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("14")) {
						Intent detailsscreen = new Intent(mContext,
								PregDueCal.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("15")) {
						Intent detailsscreen = new Intent(mContext,
								ConceptionDate.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}

					else if (typeid.equals("16")) {
						Intent detailsscreen = new Intent(mContext,
								BloodGroupDetection.class);
						detailsscreen.putExtra("frmsrch", "y");
						detailsscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(detailsscreen);
					}
				}

			}
		});
		return listview;
	}

	/**
	 * True only when the default network is connected; getActiveNetworkInfo returns null
	 * when there is none.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Returns the string stored under key str1 in the default shared preferences, or "L" when no
	 * value is stored.
	 */
	private String loadSavedPreferences(String str1) {
		String nature_data = "";
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		nature_data = sharedPreferences.getString(str1, "L");
		return nature_data;
	}

	// Filters by title: prefix matches first, then other substring matches
	public void filter(String charText) {
		// Both the query and each title are lowercased with the default locale, so matching
		// ignores case.
		charText = charText.toLowerCase(Locale.getDefault());
		searchlist.clear();
		speedsearchlist1.clear();
		speedsearchlist2.clear();
		// An empty query leaves the shown list empty rather than showing all items.
		if (charText.length() == 0) {
			searchlist.clear();
		} else {
			// Example: query "he" over "Mother", "Heart", "Fever" puts "Heart" in the prefix group
			// and "Mother" in the substring group. "Fever" is dropped, so the list becomes Heart,
			// Mother.
			for (SearchAppObject wp : arraylist) {
				if (wp.getTitle().toLowerCase(Locale.getDefault())
						.startsWith(charText)) {
					speedsearchlist1.add(wp);
				} else if (wp.getTitle().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					speedsearchlist2.add(wp);
				}
			}

			searchlist.addAll(speedsearchlist1);
			searchlist.addAll(speedsearchlist2);
		}
		// Tells the list view to rebind its rows against the rebuilt searchlist.
		notifyDataSetChanged();
	}

}
