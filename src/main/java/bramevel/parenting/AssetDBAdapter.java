package bramevel.parenting;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * The open and close shared by the database adapters that extend it (NewLoginDBAdapter,
 * ProfileDBAdapter, ...): each names its database file and keeps only its tables' queries. The
 * helper is an AssetDBManager for that file, whose schema comes only from the copied asset.
 * Open() returns the adapter itself, so callers chain new X(ctx).Open().
 */
public abstract class AssetDBAdapter<T extends AssetDBAdapter<T>> {

	private final Context mCtx;
	private final String mDbName;
	private AssetDBManager mDbhelper;
	protected SQLiteDatabase mDb;

	protected AssetDBAdapter(Context ctx, String dbName) {
		mCtx = ctx;
		mDbName = dbName;
	}

	@SuppressWarnings("unchecked")
	public T Open() throws SQLException {
		mDbhelper = new AssetDBManager(mCtx, mDbName);
		mDb = mDbhelper.getWritableDatabase();
		return (T) this;
	}

	/**
	 * Some screens close an adapter they opened only on one branch, so this is safe unopened.
	 */
	public void close() {
		if (mDbhelper != null) {
			mDbhelper.close();
		}
	}
}
