package bramevel.parenting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Converts a temperature between Celsius and Fahrenheit: F = C x 9/5 + 32 and C = (F - 32) x 5/9.
 * Example: 37 C gives 98.6 F, and 212 F gives 100.0 C. The result is rounded to 2 decimals.
 * Values below absolute zero (-273.15 C, -459.67 F) or above 9999 are refused.
 */
public class Temperature extends NewCalculator {
	public static final String TAG = "Temperature";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = setUp(R.string.Temperature_Conversion_Calculator, "C9", R.string.Temperature_Conversion,
				R.layout.temperature);

		final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
		final TextView tempresult = (TextView) rootView.findViewById(R.id.tempresult);
		// radioCelsius checked: the input is in Celsius and is converted to Fahrenheit.
		final RadioButton radioCelsius = (RadioButton) rootView.findViewById(R.id.radioCelsius);
		final RadioButton radioFahrenheit = (RadioButton) rootView.findViewById(R.id.radioFahrenheit);

		Button btnreset = (Button) rootView.findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_query.setText("");
				tempresult.setText("");
				radioCelsius.setChecked(true);
				radioFahrenheit.setChecked(false);
			}
		});

		Button btnCalc = (Button) rootView.findViewById(R.id.btncalctemp);
		btnCalc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = txt_query.getText().toString().trim();
				// Each failed check clears the old result and shows its own message. A leading
				// minus is allowed, since temperatures go below zero.
				if (text.matches("")) {
					tempresult.setText("");
					showMessage(R.string.Please_Enter_Temperature_Value);
				} else if (!text.matches("-?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)")) {
					tempresult.setText("");
					showMessage(R.string.Only_Numbers_are_allowed);
				} else {
					double value = Double.parseDouble(text);
					if (radioCelsius.isChecked()) {
						if (value < -273.15 || value > 9999) {
							tempresult.setText("");
							showMessage(R.string.Enter_Valid_Celsius_Between_Minus_273_9999);
						} else {
							hideKeyboard(txt_query);
							double fahrenheit = value * 9.0 / 5.0 + 32.0;
							tempresult.setText(String.valueOf(value) + getResources().getString(R.string.Unit_Celsius)
									+ " = " + String.valueOf(roundnum(fahrenheit, 2)) + getResources().getString(R.string.Unit_Fahrenheit));
						}
					} else {
						if (value < -459.67 || value > 9999) {
							tempresult.setText("");
							showMessage(R.string.Enter_Valid_Fahrenheit_Between_Minus_459_9999);
						} else {
							hideKeyboard(txt_query);
							double celsius = (value - 32.0) * 5.0 / 9.0;
							tempresult.setText(String.valueOf(value) + getResources().getString(R.string.Unit_Fahrenheit)
									+ " = " + String.valueOf(roundnum(celsius, 2)) + getResources().getString(R.string.Unit_Celsius));
						}
					}
				}
			}
		});
	}
}
