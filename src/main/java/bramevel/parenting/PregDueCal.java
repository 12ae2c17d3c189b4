package bramevel.parenting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Estimates the due date by Naegele's rule: the first day of the last menstrual period plus 280
 * days (40 weeks). Example: a period starting 01/01/2025 gives 08/10/2025. The period date must
 * lie within the last year and not in the future.
 */
public class PregDueCal extends NewCalculator {
	public static final String TAG = "PregDueCal";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = setUp(R.string.Pregnancy_Due_Date_Calculator, "C21", R.string.Pregnancy_Due_Date,
				R.layout.pregduecal);

		final EditText txt_lmp = (EditText) rootView.findViewById(R.id.txt_lmp);
		final TextView dueresult = (TextView) rootView.findViewById(R.id.dueresult);

		Button btnreset = (Button) rootView.findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_lmp.setText("");
				dueresult.setText("");
			}
		});

		Button btncalculate = (Button) rootView.findViewById(R.id.btncalculate);
		btncalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each failed check clears the old result and shows its own message.
				dueresult.setText("");
				Calendar lmp = readDate(txt_lmp, R.string.Please_Enter_Last_Period_Date, 0,
						R.string.Enter_Last_Period_Date_Within_Last_Year);
				if (lmp == null) {
					return;
				}
				hideKeyboard(txt_lmp);
				dueresult.setText(getResources().getString(R.string.Your_Due_Date_is)
						+ addDays(lmp, 280));
			}
		});
	}
}
