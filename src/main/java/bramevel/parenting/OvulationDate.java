package bramevel.parenting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Estimates the next ovulation date: the first day of the last period plus the cycle length,
 * less 14 days, since ovulation comes about 14 days before the next period whatever the cycle's
 * length. Example: a period starting 01/03/2025 with a 28-day cycle gives 15/03/2025; with a
 * 32-day cycle, 19/03/2025. The period date must lie within the last year and not in the future;
 * the cycle length must be a whole number of days from 20 to 45.
 */
public class OvulationDate extends NewCalculator {
	public static final String TAG = "OvulationDate";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = setUp(R.string.Ovulation_Date_Calculator, "C20", R.string.Ovulation_Date,
				R.layout.ovulationdate);

		final EditText txt_lmp = (EditText) rootView.findViewById(R.id.txt_lmp);
		final EditText txt_cycle = (EditText) rootView.findViewById(R.id.txt_cycle);
		final TextView ovulationresult = (TextView) rootView.findViewById(R.id.ovulationresult);

		Button btnreset = (Button) rootView.findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_lmp.setText("");
				txt_cycle.setText("");
				ovulationresult.setText("");
			}
		});

		Button btncalculate = (Button) rootView.findViewById(R.id.btncalculate);
		btncalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cycleText = txt_cycle.getText().toString().trim();
				// The period date is checked first, then the cycle length. Each failed check
				// clears the old result and shows its own message.
				ovulationresult.setText("");
				Calendar lmp = readDate(txt_lmp, R.string.Please_Enter_Last_Period_Date, 0,
						R.string.Enter_Last_Period_Date_Within_Last_Year);
				if (lmp == null) {
					return;
				}
				if (cycleText.matches("")) {
					showMessage(R.string.Please_Enter_Cycle_Length);
					return;
				}
				if (!cycleText.matches("[0-9]+")) {
					showMessage(R.string.Only_Numbers_are_allowed);
					return;
				}
				if (cycleText.length() > 2 || Integer.parseInt(cycleText) < 20 || Integer.parseInt(cycleText) > 45) {
					showMessage(R.string.Enter_Cycle_Length_Between_20_45_Days);
					return;
				}
				hideKeyboard(txt_cycle);
				int cycle = Integer.parseInt(cycleText);
				ovulationresult.setText(getResources().getString(R.string.Your_Ovulation_Date_is)
						+ addDays(lmp, cycle - 14));
			}
		});
	}
}
