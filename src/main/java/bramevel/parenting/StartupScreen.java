/*
 * Offers a fresh install a login or a one-time trial skip. onCreate first makes sure the login
 * database exists, then reads the skip table: any row there hides the skip button and shows the
 * trial-ended note. A skip stores the trial end and opens the home screen, finishing this screen
 * so back does not return to it.
 */
package bramevel.parenting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Where splash sends a fresh install: log in, or skip once into the trial window. The skip row's
 * Till_Date ("yyyy/MM/dd HH:mm:ss", as splash parses it) ends the window TRIAL_DAYS from now; once
 * a skip row exists the window has been used, so the skip is no longer offered.
 */
public class StartupScreen extends AppCompatActivity {
	/**
	 * Length of the trial window in days, added to the current time when the skip is taken.
	 */
	static final int TRIAL_DAYS = 7;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_screen);
		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		NewLoginManager dbhndle = new NewLoginManager(StartupScreen.this);
		try {
			// Copies the login database before the adapter opens it; if copying fails the app
			// stops with an Error instead of going on without the table.
			dbhndle.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		dbhndle.close();

		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		Button btnSkip = (Button) findViewById(R.id.btnSkip);
		TextView txtTrialEnded = (TextView) findViewById(R.id.txtTrialEnded);

		NewLoginDBAdapter newlogindb = new NewLoginDBAdapter(StartupScreen.this);
		newlogindb.Open();
		Cursor skipCur = newlogindb.fetchallSkipDetails();
		// Only whether a skip row exists matters here, not the date it holds.
		boolean skipped = skipCur.getCount() != 0;
		skipCur.close();
		newlogindb.close();
		if (skipped) {
			btnSkip.setVisibility(View.GONE);
			txtTrialEnded.setVisibility(View.VISIBLE);
		}

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartupScreen.this, login.class));
			}
		});

		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar till = Calendar.getInstance();
				// Calendar.add rolls over month and year ends, so adding 7 days to the 28th lands
				// in the next month at the same clock time.
				till.add(Calendar.DAY_OF_MONTH, TRIAL_DAYS);
				String Till_Date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(till.getTime());
				NewLoginDBAdapter skipdb = new NewLoginDBAdapter(StartupScreen.this);
				skipdb.Open();
				// Stores the end of the window; from now on the row's presence hides the skip
				// button.
				skipdb.insertSkipData(Till_Date);
				skipdb.close();
				startActivity(new Intent(StartupScreen.this, HomeFragment.class));
				finish();
			}
		});
	}
}
