package bramevel.parenting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Predicts a child's adult height by the doubling rule: an adult is about twice as tall as he was
 * at 2 years of age, or as she was at 18 months (girls reach half their adult height earlier).
 * Example: a boy of 88 cm at 2 years gives 176.0 cm; a girl of 81 cm at 18 months gives 162.0 cm.
 * The Khamis-Roche method is more exact but needs its published coefficient tables, and the
 * parents' target range is MidParentalHeight's job, so this screen uses the doubling rule.
 * The height must be more than 0 and at most 120 cm.
 */
public class PredictHeight extends NewCalculator {
	public static final String TAG = "PredictHeight";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = setUp(R.string.Predict_Height_Calculator, "C4", R.string.Predict_Height,
				R.layout.predictheight);

		final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
		final TextView predictresult = (TextView) rootView.findViewById(R.id.predictresult);
		final RadioButton radioMale = (RadioButton) rootView.findViewById(R.id.radioMale);
		final RadioButton radioFemale = (RadioButton) rootView.findViewById(R.id.radioFemale);

		Button btnreset = (Button) rootView.findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_query.setText("");
				predictresult.setText("");
				radioMale.setChecked(true);
				radioFemale.setChecked(false);
			}
		});

		Button btncalculate = (Button) rootView.findViewById(R.id.btncalculate);
		btncalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = txt_query.getText().toString().trim();
				// Each failed check clears the old result and shows its own message.
				if (text.matches("")) {
					predictresult.setText("");
					showMessage(R.string.Please_Enter_Height);
				} else if (!text.matches("[0-9]+(\\.[0-9]*)?|\\.[0-9]+")) {
					predictresult.setText("");
					showMessage(R.string.Only_Numbers_are_allowed);
				} else if (Double.parseDouble(text) <= 0 || Double.parseDouble(text) > 120) {
					predictresult.setText("");
					showMessage(R.string.Enter_Height_Between_0_120_cms);
				} else {
					hideKeyboard(txt_query);
					// The same doubling for both sexes; only the age the height was taken at
					// differs (2 years for a boy, 18 months for a girl), and the result says which.
					double adult = roundnum(Double.parseDouble(text) * 2, 1);
					int measuredAt = radioMale.isChecked() ? R.string.From_Height_At_2_Years
							: R.string.From_Height_At_18_Months;
					predictresult.setText(getResources().getString(R.string.Predicted_Adult_Height_is)
							+ String.valueOf(adult) + getResources().getString(R.string.c)
							+ getResources().getString(measuredAt));
				}
			}
		});
	}
}
