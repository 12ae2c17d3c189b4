package bramevel.parenting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One GET on an account page of the server, as the account screens send it: behind a progress
 * dialog, on a worker thread. When the reply's element (tag) says Sucess is True, received() runs on
 * the worker thread and then done() on the UI thread. Otherwise a dialog under the screen's title
 * shows the reply's Message (through refused()), Operation_failed when the element is missing, or
 * Please_connectivity when the request fails. Without a network only a toast says so.
 */
abstract class AccountRequest {
	// private, so a screen's own fields (title, ...) keep their names inside its subclass
	private final Activity activity;
	private final int title, progress;
	private final String tag;
	private ProgressDialog dialog1;

	AccountRequest(Activity activity, int title, int progress, String tag) {
		this.activity = activity;
		this.title = title;
		this.progress = progress;
		this.tag = tag;
	}

	/** On the worker thread, with the reply: null to go on to done(), or the message to show instead. */
	String received(XMLParser parser, Element e) throws Exception {
		return null;
	}

	/** On the UI thread, once the progress dialog is closed. */
	abstract void done();

	/** The message shown when the server refuses: its own Message. */
	String refused(String message) {
		return message;
	}

	void start(String url) {
		start(url, null);
	}

	/** As start(url), but posts the form fields post (a password, say) instead of adding them to the URL. */
	void start(final String url, final String post) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
			Toast.makeText(activity, activity.getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		dialog1 = ProgressDialog.show(activity, activity.getResources().getString(R.string.PLEASE_WAIT),
				activity.getResources().getString(progress), true);
		new Thread(new Runnable() {
			public void run() {
				try {
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(url, post);
					Document doc = parser.getDomElement(xml);
					NodeList nl = doc.getElementsByTagName(tag);
					if (nl.getLength() == 0) {
						showMessage(activity.getResources().getString(R.string.Operation_failed));
						return;
					}
					Element e = (Element) nl.item(0);
					if (!parser.getValue(e, "Sucess").equals("True")) {
						showMessage(refused(parser.getValue(e, "Message")));
						return;
					}
					String msg = received(parser, e);
					if (msg != null) {
						showMessage(msg);
						return;
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							dismiss();
							done();
						}
					});
				} catch (Exception e) {
					showMessage(activity.getResources().getString(R.string.Please_connectivity));
				}
			}
		}).start();
	}

	private void dismiss() {
		try {
			dialog1.dismiss();
		} catch (Exception e) {
		}
	}

	// closes the progress dialog and shows msg (from the worker thread)
	private void showMessage(final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dismiss();
				new AlertDialog.Builder(activity)
						.setTitle(activity.getResources().getString(title))
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
