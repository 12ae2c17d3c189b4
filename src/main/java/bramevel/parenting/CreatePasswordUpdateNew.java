package bramevel.parenting;

import android.os.Bundle;

/**
 * Sign-up for an existing login that has no profile: splash sends from="updatefrom", the stored
 * login email as freshemail, the name as Social_Uname and the Social_*, mob_code, SignUpCountry and
 * SignUpCountryCode extras. The email is fixed; the rest goes on as CreatePassword does.
 */
public class CreatePasswordUpdateNew extends CreatePassword {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtEmail.setEnabled(false);
	}

	@Override
	void readExtras(Bundle b) {
		if ("updatefrom".equals(b.getString("from"))) {
			email = b.getString("freshemail", "");
			Social_Name = b.getString("Social_Name", "");
			Social_Id = b.getString("Social_Id", "");
			Social_Uname = b.getString("Social_Uname", "");
			Social_Picture = b.getString("Social_Picture", "");
			Social_Birthday = b.getString("Social_Birthday", "");
			Social_Address = b.getString("Social_Address", "");
			mob_code = b.getString("mob_code", "");
			fullname = Social_Uname;
		} else {
			super.readExtras(b);
		}
	}
}
