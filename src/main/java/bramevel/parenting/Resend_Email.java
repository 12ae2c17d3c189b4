/*
 * Shows a screen titled with the Forgot_Password string whose button leads back to
 * EnterEmailScreen. onCreate saves email, UserTitle and UserName from the launching intent's
 * extras into fields. The button later sends those values back with a "from" marker, while the
 * back key opens EnterEmailScreen with no extras.
 */
package bramevel.parenting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Resend_Email extends AppCompatActivity {
	Toolbar toolbar;
	FrameLayout content;
	View rootView;
	/**
	 * Filled from the intent in onCreate, then read by the button's click handler.
	 */
	String email="";
	String UserTitle="";
	String UserName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.resend__email);
		getSupportActionBar().setTitle(getResources().getString(R.string.Forgot_Password));
		// Only above API level 19: the window draws its own system bar background, translucency is
		// cleared, and the status bar takes the status_bar colour.
		if(Build.VERSION.SDK_INT>19)
		{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.setStatusBarColor(getResources().getColor(R.color.status_bar));

		}

		Bundle extras=this.getIntent().getExtras();
		// The activity must be started with extras; getExtras returning null would make these
		// getString calls throw.
		email=extras.getString("email");
		UserTitle=extras.getString("UserTitle");
		UserName=extras.getString("UserName");


		Button backtologin=(Button)findViewById(R.id.backtologin);
		backtologin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle extras=new Bundle();
				// The three values received in onCreate are passed on, tagged with from =
				// "resendemail".
				extras.putString("from","resendemail");
				extras.putString("email", email);
				extras.putString("UserTitle",UserTitle);
				extras.putString("UserName",UserName);
				Intent entrypasswordscreen=new Intent(Resend_Email.this,EnterEmailScreen.class);
				entrypasswordscreen.putExtras(extras);
				startActivity(entrypasswordscreen);
			}
		});
	
	}

	@Override
	public void onBackPressed() {
		Log.d("back_screen","dfdfd");

		// super is not called, so this activity is not finished; a new EnterEmailScreen is started
		// on top of it without any extras.
		startActivity(new Intent(Resend_Email.this,EnterEmailScreen.class));

	}

}
