/*
 * Lets a user in the sign-up flow choose one of two profile types and passes the registration data
 * on. onCreate styles the status and action bars, then copies the image bytes, personal details,
 * password and social-login values from the launching intent into fields when "from" is
 * "createpassword", "other" or "prof_details". Each button re-packs those fields into a new
 * bundle, adds a user_type and a "from" marker, and starts the next screen, but only when a
 * network is connected. Back sends the same data to CreatePassword before finishing.
 */
package bramevel.parenting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Extends AppCompatActivity directly, so the action bar comes from the activity theme and
 * getSupportActionBar is assumed non-null.
 */
public class SelectProfession extends AppCompatActivity {
        /**
         * health leads to the "doctor" path and other to the "parent" path.
         */
        ImageView health, other;
        Toolbar toolbar;
        /**
         * Raw image bytes received in the extras and forwarded unchanged; the Bitmap field is not
         * filled here.
         */
        byte[] test;
        Bitmap imagebitmap;
        /**
         * Empty-string defaults remain when "from" matches none of the three handled values; once
         * copied, a field becomes null if its extra key is absent, since Bundle.getString returns
         * null for a missing key.
         */
        String title = "", fullname = "", dob = "", email = "", mob_code = "", mob_number = "", confirm_password = "", path = "", from = "";
        /**
         * Built on the activity's creating thread so drawableCallback's scheduled frames run
         * there.
         */
        private final Handler handler = new Handler();
        private Drawable oldBackground = null;
        /**
         * Initial grey for the first layer of the action bar fade; replaced in onCreate by the
         * final colour.
         */
        private int currentColor = 0xFF666666;
        /**
         * Social-login values are carried through the flow untouched so the later screens still
         * have them.
         */
        String Social_Name = "", Social_Id = "", Social_Uname = "", Social_Picture = "", Social_Birthday = "",
                                                Social_Address = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_select_profession);
                // API 21 or later: clearing FLAG_TRANSLUCENT_STATUS and drawing system bar
                // backgrounds are both needed before setStatusBarColor takes effect.
                if (Build.VERSION.SDK_INT > 19) {
                        Window window = getWindow();

                        // clear FLAG_TRANSLUCENT_STATUS flag:
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                        // finally change the color
                        window.setStatusBarColor(getResources().getColor(R.color.status_bar));
                }
                if (Build.VERSION.SDK_INT < 11) {
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fffa5b02")));
                } else {
                        // Two layered backgrounds, colour plus R.drawable.actionbar_bottom, are
                        // built so the bar can cross-fade from grey to the final colour.
                        Drawable colorDrawable = new ColorDrawable(currentColor);

                        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
                        oldBackground = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

                        currentColor = Color.parseColor("#fffa5b02");

                        Drawable colorDrawable2 = new ColorDrawable(currentColor);

                        Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
                        Drawable newBackground = new LayerDrawable(new Drawable[] { colorDrawable2, bottomDrawable2 });

                        // below API 17 the action bar background is driven through drawableCallback
                        if (Build.VERSION.SDK_INT < 17)
                                newBackground.setCallback(drawableCallback);
                        else
                                getSupportActionBar().setBackgroundDrawable(newBackground);

                        TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground,
                                                                newBackground });

                        if (Build.VERSION.SDK_INT < 17)
                                td.setCallback(drawableCallback);
                        else
                                getSupportActionBar().setBackgroundDrawable(td);

                        // Runs the fade over 20 ms; on API 17 or later td replaces newBackground
                        // as the bar background set just above.
                        td.startTransition(20);

                        getSupportActionBar().setDisplayShowTitleEnabled(true);
                        getSupportActionBar().setDisplayShowTitleEnabled(true);

                        oldBackground = newBackground;

                }
                // Title is set after the background so it shows on the coloured bar.
                getSupportActionBar().setTitle(getResources().getString(R.string.Select_Profession));
                health = (ImageView) findViewById(R.id.ButtonTest1);
                other = (ImageView) findViewById(R.id.ButtonTest2);
                // Requires the launching intent to carry extras with a "from" string; every caller
                // in the flow sets one.
                Bundle b = getIntent().getExtras();
                from = b.getString("from");
                // All three accepted "from" values copy the same keys in the same way, so the
                // origin only decides whether the fields are filled at all.
                if (from.equals("createpassword")) {
                        test = b.getByteArray("imagebitmap");
                        // String.valueOf on a byte array logs the array reference, not its
                        // contents.
                        Log.d("imagebitmap", String.valueOf(test));
                        title = b.getString("title");
                        Log.d("title", title);
                        fullname = b.getString("fullname");
                        dob = b.getString("dob");
                        email = b.getString("email");
                        mob_code = b.getString("mob_code");
                        mob_number = b.getString("mob_number");
                        confirm_password = b.getString("confirm_password");
                        Social_Name = b.getString("Social_Name");
                        Social_Id = b.getString("Social_Id");
                        Social_Uname = b.getString("Social_Uname");
                        Social_Picture = b.getString("Social_Picture");
                        Social_Birthday = b.getString("Social_Birthday");
                        Social_Address = b.getString("Social_Address");
                } else if (from.equals("other")) {
                        test = b.getByteArray("imagebitmap");
                        Log.d("imagebitmap", String.valueOf(test));
                        title = b.getString("title");
                        Log.d("title", title);
                        fullname = b.getString("fullname");
                        dob = b.getString("dob");
                        email = b.getString("email");
                        mob_code = b.getString("mob_code");
                        mob_number = b.getString("mob_number");
                        confirm_password = b.getString("confirm_password");
                        Social_Name = b.getString("Social_Name");
                        Social_Id = b.getString("Social_Id");
                        Social_Uname = b.getString("Social_Uname");
                        Social_Picture = b.getString("Social_Picture");
                        Social_Birthday = b.getString("Social_Birthday");
                        Social_Address = b.getString("Social_Address");
                } else if (from.equals("prof_details")) {
                        test = b.getByteArray("imagebitmap");
                        Log.d("imagebitmap", String.valueOf(test));
                        title = b.getString("title");
                        Log.d("title", title);
                        fullname = b.getString("fullname");
                        dob = b.getString("dob");
                        email = b.getString("email");
                        mob_code = b.getString("mob_code");
                        mob_number = b.getString("mob_number");
                        confirm_password = b.getString("confirm_password");
                        Social_Name = b.getString("Social_Name");
                        Social_Id = b.getString("Social_Id");
                        Social_Uname = b.getString("Social_Uname");
                        Social_Picture = b.getString("Social_Picture");
                        Social_Birthday = b.getString("Social_Birthday");
                        Social_Address = b.getString("Social_Address");
                }
                // Health path: sends "from" = "selectprofession" and user_type "doctor" to
                // ProfessionDetails along with every copied field.
                health.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                                // Checked at click time, so a connection lost after the screen
                                // opened still blocks navigation and shows a toast.
                                if (isNetworkAvailable()) {
                                        Bundle homeintent1 = new Bundle();
                                        homeintent1.putString("from", "selectprofession");
                                        homeintent1.putByteArray("imagebitmap", test);
                                        homeintent1.putString("title", title);
                                        homeintent1.putString("fullname", fullname);
                                        homeintent1.putString("dob", dob);
                                        homeintent1.putString("email", email);
                                        homeintent1.putString("mob_code", mob_code);
                                        homeintent1.putString("mob_number", mob_number);
                                        homeintent1.putString("confirm_password", confirm_password);
                                        homeintent1.putString("Social_Name", Social_Name);
                                        homeintent1.putString("Social_Id", Social_Id);
                                        homeintent1.putString("Social_Uname", Social_Uname);
                                        homeintent1.putString("Social_Picture", Social_Picture);
                                        homeintent1.putString("Social_Birthday", Social_Birthday);
                                        homeintent1.putString("Social_Address", Social_Address);
                                        homeintent1.putString("user_type", "doctor");
                                        // The new activity is started without finishing this one,
                                        // so back from it returns here.
                                        Intent homeintent = new Intent(SelectProfession.this, ProfessionDetails.class);
                                        homeintent.putExtras(homeintent1);
                                        startActivity(homeintent);

                                } else {
                                        Toast.makeText(SelectProfession.this,
                                                                                getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();

                                }
                        }
                });
                // Other path: sends "from" = "other" and user_type "parent" to Geographic_Details
                // with the same fields.
                other.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                                if (isNetworkAvailable()) {
                                        Bundle homeintent1 = new Bundle();
                                        // "other" is also one of the values onCreate accepts, so a
                                        // screen that returns with this marker restores all fields
                                        // here.
                                        homeintent1.putString("from", "other");
                                        homeintent1.putByteArray("imagebitmap", test);
                                        homeintent1.putString("title", title);
                                        homeintent1.putString("fullname", fullname);
                                        homeintent1.putString("dob", dob);
                                        homeintent1.putString("email", email);
                                        homeintent1.putString("mob_code", mob_code);
                                        homeintent1.putString("mob_number", mob_number);
                                        homeintent1.putString("confirm_password", confirm_password);
                                        homeintent1.putString("Social_Name", Social_Name);
                                        homeintent1.putString("Social_Id", Social_Id);
                                        homeintent1.putString("Social_Uname", Social_Uname);
                                        homeintent1.putString("Social_Picture", Social_Picture);
                                        homeintent1.putString("Social_Birthday", Social_Birthday);
                                        homeintent1.putString("Social_Address", Social_Address);
                                        homeintent1.putString("user_type", "parent");
                                        Intent homeintent = new Intent(SelectProfession.this, Geographic_Details.class);
                                        homeintent.putExtras(homeintent1);
                                        startActivity(homeintent);

                                } else {
                                        Toast.makeText(SelectProfession.this,
                                                                                getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();

                                }
                        }
                });

        }

        /**
         * Back does not just pop the stack: it starts CreatePassword with the current data and
         * "from" = "selectprofession", with no user_type, so that screen can refill its form.
         */
        @Override
        public void onBackPressed() {

                Bundle homeintent1 = new Bundle();
                homeintent1.putString("from", "selectprofession");
                homeintent1.putByteArray("imagebitmap", test);
                homeintent1.putString("title", title);
                homeintent1.putString("fullname", fullname);
                homeintent1.putString("dob", dob);
                homeintent1.putString("email", email);
                homeintent1.putString("mob_code", mob_code);
                homeintent1.putString("mob_number", mob_number);
                homeintent1.putString("confirm_password", confirm_password);
                homeintent1.putString("Social_Name", Social_Name);
                homeintent1.putString("Social_Id", Social_Id);
                homeintent1.putString("Social_Uname", Social_Uname);
                homeintent1.putString("Social_Picture", Social_Picture);
                homeintent1.putString("Social_Birthday", Social_Birthday);
                homeintent1.putString("Social_Address", Social_Address);
                Intent homeintent = new Intent(SelectProfession.this, CreatePassword.class);
                homeintent.putExtras(homeintent1);
                startActivity(homeintent);

                // Finishes this activity after the new CreatePassword instance has been started.
                super.onBackPressed();

        }

        /**
         * Below API 17: invalidateDrawable re-applies the changing drawable as the action bar
         * background, and the schedule methods post or cancel animation frames on handler at the
         * given uptime.
         */
        private Drawable.Callback drawableCallback = new Drawable.Callback() {
                @Override
                public void invalidateDrawable(Drawable who) {
                        getSupportActionBar().setBackgroundDrawable(who);
                }

                @Override
                public void scheduleDrawable(Drawable who, Runnable what, long when) {
                        handler.postAtTime(what, when);
                }

                @Override
                public void unscheduleDrawable(Drawable who, Runnable what) {
                        handler.removeCallbacks(what);
                }
        };

        /**
         * Returns true when the active network is connected, without checking that it can reach a
         * server.
         */
        private boolean isNetworkAvailable() {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // False when no network is active, so both buttons show the no-connection toast
                // instead of moving on.
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
}
