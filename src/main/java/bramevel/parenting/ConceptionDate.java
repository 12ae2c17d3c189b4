package bramevel.parenting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Estimates the conception date from the due date: the due date less 266 days (38 weeks), the
 * length of a pregnancy counted from conception. This is the same day as the last period plus
 * 14 days, since Naegele's due date is the last period plus 280 days. Example: a due date of
 * 08/10/2025 gives 15/01/2025. The due date may lie from one year ago up to 280 days ahead.
 */
public class ConceptionDate extends NewCalculator {
	public static final String TAG = "ConceptionDate";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = setUp(R.string.Conception_Date_Calculator, "C22", R.string.Conception_Date,
				R.layout.conceptiondate);

		final EditText txt_duedate = (EditText) rootView.findViewById(R.id.txt_duedate);
		final TextView conceptionresult = (TextView) rootView.findViewById(R.id.conceptionresult);

		Button btnreset = (Button) rootView.findViewById(R.id.btnreset);
		btnreset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_duedate.setText("");
				conceptionresult.setText("");
			}
		});

		Button btncalculate = (Button) rootView.findViewById(R.id.btncalculate);
		btncalculate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each failed check clears the old result and shows its own message.
				conceptionresult.setText("");
				Calendar due = readDate(txt_duedate, R.string.Please_Enter_Due_Date, 280,
						R.string.Enter_Due_Date_Within_Limit);
				if (due == null) {
					return;
				}
				hideKeyboard(txt_duedate);
				conceptionresult.setText(getResources().getString(R.string.Your_Conception_Date_is)
						+ addDays(due, -266));
			}
		});
	}
}
