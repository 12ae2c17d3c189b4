/*
 * Robolectric tests that drive each calculator activity through its own views: they type into
 * EditTexts, set radio buttons and spinners, tap a button, then read the result TextView or the
 * toast that was shown. `calc` builds and resumes a screen and drains the main looper, and
 * `tap`/`says` wrap the type-then-click-then-read-toast cycle that every test repeats. Text typed
 * by one tap stays in its field, so later taps on the same screen list only the fields they
 * change. Beyond results, the tests cover the validation message for each input fault, the reset
 * button, and three ways in: MediHome's list, the search list and notification read flags.
 */
package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static bramevel.parenting.R.id.*;
import static bramevel.parenting.R.string.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** The sixteen medical calculators, driven through their own views, and the three ways into them. */
public class CalculatorsTest extends AppTest {
	// in MediHome's order, the order of their notification codes C1-C11, C19-C22, C24
	private static final Class<?>[] SCREENS = { Heightcalc.class, Weightcalc.class, HeadCalc.class,
			PredictHeight.class, MidParentalHeight.class, BodySurfaceArea.class, BodyMassIndex.class,
			BaselEnergyExpenditure.class, Temperature.class, WeightConversion.class, LengthConversion.class,
			Apgar.class, OvulationDate.class, PregDueCal.class, ConceptionDate.class, BloodGroupDetection.class };
	/**
	 * Date fields are typed and expected in this day/month/year form; the tests build their dates
	 * from LocalDate.now(), so each date keeps its place relative to today.
	 */
	private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	@Before
	public void databases() {
		// Runs AppTest's install() before every test.
		install();
	}

	/**
	 * The intent is retargeted with setClass, so an intent caught from another screen (a search
	 * hit) can be replayed with its extras. setup() takes the activity through create, start and
	 * resume, and idling the main looper runs any posted work before the caller asserts.
	 */
	private <T extends Activity> T calc(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Opens a screen with an empty intent, as a plain launch.
	 */
	private <T extends Activity> T calc(Class<T> screen) {
		return calc(screen, new Intent());
	}

	/** Types each (field id, text) pair. */
	private static void type(Activity a, Object... fields) {
		// Arguments come in (Integer id, String text) pairs, so the index steps by two; an odd
		// count would overrun at i + 1.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
	}

	/** Types the fields and taps the button; gives the toast it showed, or null. */
	private static String tap(Activity a, int button, Object... fields) {
		type(a, fields);
		// Clearing the shadow's toasts first means the text read afterwards can only come from
		// this click, and is null if the click showed none.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps with these fields and expects the message msg (0: no message, the input is taken). */
	private void says(Activity a, int button, int msg, Object... fields) {
		// A msg of 0 means the input must be taken silently; any other value is a string resource
		// whose resolved text must equal the toast.
		String toast = tap(a, button, fields);
		if (msg == 0) {
			assertNull(toast);
		} else {
			assertEquals(s(msg), toast);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only sets buttons checked; no button is ever unchecked here directly.
	 */
	private static void check(Activity a, int... radios) {
		for (int radio : radios) {
			((RadioButton) a.findViewById(radio)).setChecked(true);
		}
	}

	/**
	 * Positions go to spinner1 to spinner5 by index, so a call sets the first n spinners; more
	 * than five positions would overrun the id array.
	 */
	private static void pick(Activity a, int... spinnerPositions) {
		int[] spinners = { spinner1, spinner2, spinner3, spinner4, spinner5 };
		for (int i = 0; i < spinnerPositions.length; i++) {
			((Spinner) a.findViewById(spinners[i])).setSelection(spinnerPositions[i]);
		}
	}

	/**
	 * Resolves a string resource through the app context, so expectations follow the app's own
	 * texts.
	 */
	private String s(int id) {
		return app.getString(id);
	}

	// ---- each calculator computes its result from its input

	@Test
	public void heightGivesTheCentileBandForAgeAndSex() {
		Heightcalc a = calc(Heightcalc.class);
		// With the screen's starting radios, age 12 and height 76.5 fall in the 50th centile band,
		// 71.28 to 80.22.
		tap(a, btnenter, txt_ageinyrmon, "12", txt_heightincm, "76.5");
		assertEquals(s(The_normal_Height_is_between) + "71.28" + s(and) + "80.22"
				+ s(The_given_Height_is_in_50th_centile), text(a, heightresult));
		// a girl of 1 year (12 months) is read from the girls' row
		check(a, radioYear, radioFemale);
		// Only the age is retyped; the height field still holds 76.5, now read against the 1-year
		// girls' row.
		tap(a, btnenter, txt_ageinyrmon, "1");
		assertEquals(s(The_normal_Height_is_between) + "69.17" + s(and) + "78.86"
				+ s(The_given_Height_is_in_75th_centile), text(a, heightresult));
	}

	@Test
	public void weightGivesTheCentileBandForAgeAndSex() {
		Weightcalc a = calc(Weightcalc.class);
		// Weight 9.0 at age 12 lies in the 25th centile band, 7.85 to 11.83.
		tap(a, btnenter, txt_ageinyrmon, "12", txt_nawt, "9.0");
		assertEquals(s(The_normal_Weight_between) + "7.85" + s(and) + "11.83"
				+ s(given_Weight_is_in_25th_centile), text(a, weightresult));
		check(a, radioYear, radioFemale);
		// The weight 9.0 stays and age 1 in years, girls' row, moves it to the 50th centile.
		tap(a, btnenter, txt_ageinyrmon, "1");
		assertEquals(s(The_normal_Weight_between) + "7.14" + s(and) + "11.33"
				+ s(given_Weight_is_in_50th_centile), text(a, weightresult));
	}

	@Test
	public void headCircumferenceGivesTheCentileBandForAgeAndSex() {
		HeadCalc a = calc(HeadCalc.class);
		// Age 6 on the starting radios and head 42 cm give the 10th centile band, 41.03 to 45.63.
		tap(a, btnenter, txt_ageinyrmon, "6", txt_headcircum, "42");
		assertEquals(s(The_normal_Head_Circumference_is_between) + "41.03" + s(and) + "45.63"
				+ s(The_given_Head_Circumference_is_in_10th_centile), text(a, headcircumresult));
		check(a, radioYear, radioFemale);
		// Half a year, girls' row, with the 42 cm still typed gives the 25th centile.
		tap(a, btnenter, txt_ageinyrmon, "0.5");
		assertEquals(s(The_normal_Head_Circumference_is_between) + "39.75" + s(and) + "44.65"
				+ s(The_given_Head_Circumference_is_in_25th_centile), text(a, headcircumresult));
	}

	// the texts of each growth calculator's bands p3 to p97, then below p3 and above p97
	private static final int[][] BANDS = { { The_given_Height_is_in_3rd_centile, The_given_Height_is_in_5th_centile,
			The_given_Height_is_in_10th_centile, The_given_Height_is_in_25th_centile, The_given_Height_is_in_50th_centile,
			The_given_Height_is_in_75th_centile, The_given_Height_is_in_90th_centile, The_given_Height_is_in_95th_centile,
			The_given_Height_is_in_97th_centile, The_given_Height_is_less_than_normal, The_given_Height_is_higher_than_normal },
			{ given_Weight_is_in_3rd_centile, given_Weight_is_in_5th_centile, given_Weight_is_in_10th_centile,
			given_Weight_is_in_25th_centile, given_Weight_is_in_50th_centile, given_Weight_is_in_75th_centile,
			given_Weight_is_in_90th_centile, given_Weight_is_in_95th_centile, given_Weight_is_in_97th_centile,
			given_Weight_less_than_normal, given_Weight_higher_than_normal },
			{ The_given_Head_Circumference_is_in_3rd_than_normal, The_given_Head_Circumference_is_in_5th_centile,
			The_given_Head_Circumference_is_in_10th_centile, The_given_Head_Circumference_is_in_25th_centile,
			The_given_Head_Circumference_is_in_50th_centile, The_given_Head_Circumference_is_in_75th_centile,
			The_given_Head_Circumference_is_in_90th_centile, The_given_Head_Circumference_is_in_95th_centile,
			The_given_Head_Circumference_is_in_97th_centile, The_given_Head_Circumference_is_less_than_normal,
			The_given_Head_Circumference_is_higher_than_normal } };

	/**
	 * A measure exactly on a centile falls in that centile's band, just outside p3 or p97 is less or
	 * higher than normal; the oldest age of each table (20 years, 3 years) reads its own row.
	 */
	@Test
	public void growthBandsMeetAtEachCentileAndTheOldestAgeReadsItsOwnRow() {
		// Twenty years is read as the "240.0" month row for both height and weight; the head
		// table's oldest age, three years, is the "36.0" row.
		edges(Heightcalc.class, "20", radioMale, txt_heightincm, heightresult, "HT", "240.0", "m", BANDS[0]);
		edges(Weightcalc.class, "20", radioMale, txt_nawt, weightresult, "WT", "240.0", "m", BANDS[1]);
		edges(HeadCalc.class, "3", radioFemale, txt_headcircum, headcircumresult, "HD", "36.0", "f", BANDS[2]);
	}

	/**
	 * The row fetched for kind, months and sex gives nine centiles in columns 0 to 8, lining up
	 * with the first nine entries of bands. Each centile is typed exactly, then p3 less 0.01 and
	 * p97 plus 0.01, and each answer must be the "p3 and p97" range followed by that input's band
	 * text.
	 */
	private void edges(Class<? extends Activity> screen, String years, int sex, int field, int result, String kind,
			String months, String sexCode, int[] bands) {
		Cursor row = new MedicalCalcDBAdapter(app).Open().fetchgrowth1(kind, months, sexCode);
		Activity a = calc(screen);
		check(a, radioYear, sex);
		type(a, txt_ageinyrmon, years);
		String p3 = row.getString(0), p97 = row.getString(8);
		// Parsing to double gives the form the screen prints, e.g. a stored "71.280" is expected
		// as "71.28".
		String normal = Double.parseDouble(p3) + s(and) + Double.parseDouble(p97);
		BigDecimal step = new BigDecimal("0.01");
		String[] inputs = new String[11];
		for (int i = 0; i < 9; i++) {
			inputs[i] = row.getString(i);
		}
		// BigDecimal keeps the step exact, so "71.28" becomes "71.27" rather than a binary
		// rounding tail, and toPlainString avoids exponent notation.
		inputs[9] = new BigDecimal(p3).subtract(step).toPlainString();
		inputs[10] = new BigDecimal(p97).add(step).toPlainString();
		for (int i = 0; i < inputs.length; i++) {
			tap(a, btnenter, field, inputs[i]);
			String shown = text(a, result);
			// The screen name and input in the message identify which of the eleven cases failed.
			// The substring drops the label before the p3 value; if p3 is not found, Math.max
			// keeps the whole text so the failure shows all of it.
			assertEquals(screen.getSimpleName() + " " + inputs[i], normal + s(bands[i]),
					shown.substring(Math.max(0, shown.indexOf(String.valueOf(Double.parseDouble(p3))))));
		}
	}

	@Test
	public void midParentalHeightGivesTheTargetRangeBySex() {
		MidParentalHeight a = calc(MidParentalHeight.class);
		// Father 180 and mother 160 average 170; the boy's range is 170 plus or minus 10.
		tap(a, btncalculate, txt_query, "180", txt_mquery, "160");
		assertEquals(s(Mid_Parental_Height_boy_range) + "160.0" + s(cm_to) + "180.0" + s(c),
				text(a, mhtresult));
		check(a, radioFemale);
		// No fields are listed, so the heights already typed are reused; the girl's range is 170
		// plus or minus 8.5, 161.5 to 178.5.
		tap(a, btncalculate);
		assertEquals(s(Mid_Parental_Height_girl_range) + "161.5" + s(cm_to) + "178.5" + s(c),
				text(a, mhtresult));
	}

	@Test
	public void predictHeightDoublesTheHeightAtTwoYearsOrEighteenMonths() {
		PredictHeight a = calc(PredictHeight.class);
		// By default 88 cm doubles to 176.0 and is labelled as the height at two years.
		tap(a, btncalculate, txt_query, "88");
		assertEquals("Predicted adult height is 176.0" + s(c) + s(From_Height_At_2_Years),
				text(a, predictresult));
		check(a, radioFemale);
		// For a girl 81.2 doubles to 162.4 and is labelled as the height at 18 months.
		tap(a, btncalculate, txt_query, "81.2");
		assertEquals("Predicted adult height is 162.4" + s(c) + s(From_Height_At_18_Months),
				text(a, predictresult));
	}

	@Test
	public void bodySurfaceAreaFromHeightAndWeightInEitherUnits() {
		BodySurfaceArea a = calc(BodySurfaceArea.class);
		// 170 cm and 70 kg give 1.81 m2; the expected texts carry up to three decimals (1.81,
		// 0.655, 1.809).
		tap(a, btcalculate, txt_query, "170", txt_wquery, "70");
		assertEquals(s(Your_Body_Surface_Area_is) + "1.81 m2", text(a, bsa));
		// parts of a centimetre and of a kilogram count (100 cm and 15 kg give 0.64)
		tap(a, btcalculate, txt_query, "100.5", txt_wquery, "15.7");
		assertEquals(s(Your_Body_Surface_Area_is) + "0.655 m2", text(a, bsa));
		check(a, radioIN, radioLB);
		// With inches and pounds checked, 68 in and 150 lb give 1.809 m2.
		tap(a, btcalculate, txt_query, "68", txt_wquery, "150");
		assertEquals(s(Your_Body_Surface_Area_is) + "1.809 m2", text(a, bsa));
	}

	@Test
	public void bodyMassIndexFromHeightAndWeightInEitherUnits() {
		BodyMassIndex a = calc(BodyMassIndex.class);
		tap(a, btcalculate, txt_query, "170", txt_wquery, "65");
		// 65 / 1.70² = 65 / 2.89 ≈ 22.491.
		assertEquals("22.491", text(a, txt_bma));
		check(a, radioIN, radioLB);
		tap(a, btcalculate, txt_query, "70", txt_wquery, "150");
		// The expected value matches converting first: 70 in = 177.8 cm and 150 lb ≈ 68.04 kg, so
		// 68.04 / 1.778² ≈ 21.523.
		assertEquals("21.523", text(a, txt_bma));
	}

	@Test
	public void basalMetabolicRateByHarrisBenedictForEachSexAndUnit() {
		BaselEnergyExpenditure a = calc(BaselEnergyExpenditure.class);
		// Years are checked so the age 20 below is read in years.
		check(a, radioYear);
		// 13.75 x 60.5 + 66.5 + 5.003 x 170 - 6.755 x 20 = 1613.785
		tap(a, btcalculate, txt_query, "170", txt_wquery, "60.5", txt_age, "20");
		// 1613.785 is shown rounded to a whole number, in double form.
		assertEquals("1614.0", text(a, txt_bmr));
		// 67 in = 170.18 cm, 132 lb = 60 kg, 120 months = 10 years: 9.563 x 60 + 655.1 + 1.85 x 170.18 - 4.676 x 10
		check(a, radioFemale, radioIN, radioLB, radioMonth);
		tap(a, btcalculate, txt_query, "67", txt_wquery, "132", txt_age, "120");
		// 573.78 + 655.1 + 314.833 - 46.76 = 1496.953, shown as 1497.0.
		assertEquals("1497.0", text(a, txt_bmr));
	}

	@Test
	public void temperatureConvertsBothWays() {
		Temperature a = calc(Temperature.class);
		// By default the input is Celsius: 37 × 9/5 + 32 = 98.6.
		tap(a, btncalctemp, txt_query, "37");
		assertEquals("37.0" + s(Unit_Celsius) + " = 98.6" + s(Unit_Fahrenheit), text(a, tempresult));
		check(a, radioFahrenheit);
		// Fahrenheit checked reverses it: (212 - 32) × 5/9 = 100.0.
		tap(a, btncalctemp, txt_query, "212");
		assertEquals("212.0" + s(Unit_Fahrenheit) + " = 100.0" + s(Unit_Celsius), text(a, tempresult));
	}

	@Test
	public void weightConversionBothWays() {
		WeightConversion a = calc(WeightConversion.class);
		// By default 3.3 kg is converted to 7.26 lb, a factor of 2.2.
		tap(a, btncalctemp, txt_query, "3.3");
		assertEquals("3.3" + s(Kg) + " = 7.26" + s(radio_pound), text(a, tempresult));
		check(a, radioKg);
		// With radioKg checked the input is read in pounds: 10 lb × 0.45359 = 4.5359 kg.
		tap(a, btncalctemp, txt_query, "10");
		assertEquals("10.0" + s(radio_pound) + " = 4.5359" + s(Kg), text(a, tempresult));
	}

	@Test
	public void lengthConversionBothWays() {
		LengthConversion a = calc(LengthConversion.class);
		// By default 10 in gives 25.4 cm.
		tap(a, btncalctemp, txt_query, "10");
		assertEquals("10.0" + s(Inc) + "25.4" + s(c), text(a, tempresult));
		check(a, radioInch);
		// Checking radioInch reverses it: 25.4 cm gives 10.0 in.
		tap(a, btncalctemp, txt_query, "25.4");
		assertEquals("25.4" + s(cm) + "10.0" + s(Inch), text(a, tempresult));
	}

	@Test
	public void apgarAddsTheFiveScoresAndCallsBelowSevenLow() {
		Apgar a = calc(Apgar.class);
		// The starting spinner positions score 10 and show the normal text, and a calculation
		// makes CaptionPane2 visible.
		tap(a, btncalctemp);
		assertEquals(s(Total_Score) + "10", text(a, apgarres));
		assertEquals(s(Normal_APGAR), text(a, apgarres1));
		assertEquals(View.VISIBLE, a.findViewById(CaptionPane2).getVisibility());
		// Position 2 scores 0 on every spinner, so all five give 0.
		pick(a, 2, 2, 2, 2, 2);
		tap(a, btncalctemp);
		assertEquals(s(Total_Score) + "0", text(a, apgarres));
		// Position 0 scores 2 and position 1 scores 1: 2 + 1 × 4 = 6, which is below seven and so
		// low.
		pick(a, 0, 1, 1, 1, 1);
		tap(a, btncalctemp);
		assertEquals(s(Total_Score) + "6", text(a, apgarres));
		assertEquals(s(Low_APGAR), text(a, apgarres1));
		// 2 + 2 + 1 + 1 + 1 = 7 is the lowest score called normal.
		pick(a, 0, 0, 1, 1, 1);
		tap(a, btncalctemp);
		assertEquals(s(Total_Score) + "7", text(a, apgarres));
		assertEquals(s(Normal_APGAR), text(a, apgarres1));
	}

	@Test
	public void bloodGroupFromTheParentsGroupsAndRhesus() {
		BloodGroupDetection a = calc(BloodGroupDetection.class);
		// Spinners run mother group, mother Rh, father group, father Rh.
		pick(a, 0, 0, 3, 1); // mother A +ve, father O -ve
		tap(a, btncalctemp);
		assertEquals(s(Your_Child_Blood_Group_Can_Be) + "A or O Rh:+ve Or -ve", text(a, bloodgrpres));
		// AB and O parents give A or B; two -ve parents give only -ve.
		pick(a, 2, 1, 3, 1); // mother AB -ve, father O -ve
		tap(a, btncalctemp);
		assertEquals(s(Your_Child_Blood_Group_Can_Be) + "A or B Rh:-ve", text(a, bloodgrpres));
	}

	@Test
	public void ovulationIsFourteenDaysBeforeTheNextPeriod() {
		OvulationDate a = calc(OvulationDate.class);
		LocalDate lmp = LocalDate.now().minusDays(10);
		// With a 28-day cycle the next period is 28 days on, and ovulation 14 days before it, i.e.
		// last period + 14.
		tap(a, btncalculate, txt_lmp, lmp.format(DMY), txt_cycle, "28");
		assertEquals("Your estimated ovulation date is " + lmp.plusDays(14).format(DMY), text(a, ovulationresult));
	}

	@Test
	public void dueDateIsTheLastPeriodPlus280Days() {
		PregDueCal a = calc(PregDueCal.class);
		LocalDate lmp = LocalDate.now().minusDays(40);
		// The last period 40 days ago lies within the accepted past year.
		tap(a, btncalculate, txt_lmp, lmp.format(DMY));
		assertEquals("Your estimated due date is " + lmp.plusDays(280).format(DMY), text(a, dueresult));
	}

	@Test
	public void conceptionIsTheDueDateLess266Days() {
		ConceptionDate a = calc(ConceptionDate.class);
		LocalDate due = LocalDate.now().plusDays(100);
		// A due date 100 days ahead is within the 280-day limit checked later.
		tap(a, btncalculate, txt_duedate, due.format(DMY));
		assertEquals("Your estimated conception date is " + due.minusDays(266).format(DMY), text(a, conceptionresult));
	}

	// ---- each fault in the input gets its own message; the limits themselves are taken

	@Test
	public void growthInputsAnswerEachFaultWithItsOwnMessage() {
		// Each growth screen gets its own field, its maximum measure and its age limits in months
		// and years.
		growthChecks(Heightcalc.class, txt_heightincm, Please_Enter_Height, "200",
				Enter_Height_Between_0_200_cms, "240", Enter_Age_Between_0_240_Months, "20",
				Enter_Age_Between_0_20_Years);
		growthChecks(Weightcalc.class, txt_nawt, Please_Enter_Weight, "700",
				Enter_Weight_Between_0_700_kgs, "240", Enter_Age_Between_0_240_Months, "20",
				Enter_Age_Between_0_20_Years);
		growthChecks(HeadCalc.class, txt_headcircum, Please_Enter_Head_Circumference, "75",
				Enter_Circumference_Between_0_to_75_cm, "36", Enter_Age_Between_0_to_36_Months, "3",
				Enter_Age_Between_0_3_Years);
	}

	/**
	 * The calls run in order on one screen and fields keep their text, so each step fixes the
	 * previous fault and brings in the next. The last steps show that the maxima themselves, in
	 * months, measure and years, are accepted.
	 */
	private void growthChecks(Class<? extends Activity> screen, int field, int empty, String max, int pastMax,
			String maxMonths, int pastMonths, String maxYears, int pastYears) {
		Activity a = calc(screen);
		int go = btnenter, age = txt_ageinyrmon;
		// The measure is valid here, so only the missing age can raise a message.
		says(a, go, Please_Enter_Age, age, "", field, "40");
		says(a, go, Only_Numbers_are_allowed, age, "1y");
		says(a, go, Only_Numbers_are_allowed, age, "1.2.3");
		says(a, go, pastMonths, age, maxMonths + ".5");
		says(a, go, empty, age, maxMonths, field, "");
		// A minus sign counts as a non-number rather than as out of range.
		says(a, go, Only_Numbers_are_allowed, field, "-40");
		says(a, go, Only_Numbers_are_allowed, field, "4.0.1");
		// Half a unit past the maximum gets the range message; the maximum itself passes next.
		says(a, go, pastMax, field, max + ".5");
		says(a, go, 0, field, max);
		check(a, radioYear);
		// Years checked: the same field is now read in years with its own limit and message.
		says(a, go, pastYears, age, maxYears + ".5");
		says(a, go, 0, age, maxYears);
	}

	@Test
	public void bodySizeInputsAnswerEachFaultWithItsOwnMessage() {
		bodyChecks(BodySurfaceArea.class, false);
		bodyChecks(BodyMassIndex.class, false);
		bodyChecks(BaselEnergyExpenditure.class, true);
	}

	private void bodyChecks(Class<? extends Activity> screen, boolean withAge) {
		Activity a = calc(screen);
		int go = btcalculate, h = txt_query, w = txt_wquery, age = txt_age;
		// BMR's age is filled first so its age checks cannot mask the height and weight messages.
		if (withAge) {
			type(a, age, "10");
		}
		says(a, go, Please_Enter_Height, h, "", w, "70");
		says(a, go, Please_Enter_Weight, h, "170", w, "");
		says(a, go, Only_Numbers_are_allowed, w, "70kg");
		says(a, go, Only_Numbers_are_allowed, w, "7.0.1");
		// Zero height gets the same message as a height over the limit.
		says(a, go, Enter_Valid_Height_Upto_200cm, h, "0", w, "70");
		says(a, go, Enter_Valid_Height_Upto_200cm, h, "200.5");
		// Height 200 is accepted, so only the weight is at fault.
		says(a, go, Enter_Weight_Upto_700kg, h, "200", w, "700.5");
		says(a, go, 0, w, "700");
		// From here the same fields are read in inches and pounds, with limits of 79 in and 1543
		// lb.
		check(a, radioIN, radioLB);
		says(a, go, Enter_Valid_Height_Upto_79_inch, h, "79.5");
		says(a, go, Enter_Weight_Upto_1543lb, h, "79", w, "1543.5");
		says(a, go, 0, w, "1543");
		if (withAge) {
			says(a, go, Please_Enter_Age, age, "");
			says(a, go, Only_Numbers_are_allowed, age, "ten");
			says(a, go, Only_Numbers_are_allowed, age, "1.0.1");
			// Age is in months by default, up to 240.
			says(a, go, Enter_Age_Upto_240_months, age, "240.5");
			says(a, go, 0, age, "240");
			// Years checked, the age limit becomes 20.
			check(a, radioYear);
			says(a, go, Enter_Age_Upto_20_years, age, "20.5");
			says(a, go, 0, age, "20");
		}
	}

	@Test
	public void otherInputsAnswerEachFaultWithItsOwnMessage() {
		MidParentalHeight m = calc(MidParentalHeight.class);
		int go = btncalculate, q = txt_query;
		says(m, go, Please_Enter_Fathers_Height, q, "", txt_mquery, "160");
		// A comma decimal separator counts as a non-number.
		says(m, go, Only_Numbers_are_allowed, q, "1,80");
		says(m, go, Only_Numbers_are_allowed, q, "1.8.0");
		says(m, go, Enter_Valid_Height_Upto_200cm, q, "200.5");
		// Father's height 200 is valid, so the missing mother's height is the only fault.
		says(m, go, Please_Enter_Mothers_Height, q, "200", txt_mquery, "");
		says(m, go, Only_Numbers_are_allowed, txt_mquery, "abc");
		// A mother's height of 0 gets the same limit message as one over 200.
		says(m, go, Enter_Valid_Height_Upto_200cm, txt_mquery, "0");
		says(m, go, 0, txt_mquery, "200");

		// PredictHeight also calculates with btncalculate, so go is reused.
		PredictHeight p = calc(PredictHeight.class);
		says(p, go, Please_Enter_Height, q, "");
		says(p, go, Only_Numbers_are_allowed, q, "8o");
		says(p, go, Enter_Height_Between_0_120_cms, q, "120.5");
		says(p, go, 0, q, "120");

		// The three conversion screens calculate with btncalctemp.
		go = btncalctemp;
		Temperature t = calc(Temperature.class);
		says(t, go, Please_Enter_Temperature_Value, q, "");
		says(t, go, Only_Numbers_are_allowed, q, "37C");
		// -273.15 °C is the lowest Celsius accepted; 0.01 below it is refused.
		says(t, go, Enter_Valid_Celsius_Between_Minus_273_9999, q, "-273.16");
		says(t, go, 0, q, "-273.15");
		check(t, radioFahrenheit);
		// Fahrenheit has its own message; its lowest value, -459.67, is accepted.
		says(t, go, Enter_Valid_Fahrenheit_Between_Minus_459_9999, q, "9999.5");
		says(t, go, 0, q, "-459.67");

		WeightConversion w = calc(WeightConversion.class);
		says(w, go, Please_Enter_Weight_Value, q, "");
		says(w, go, Enter_Valid_Value_maximum_Upto_9999, q, "10000");
		// Values below 0.1, such as 0.09, get the same message as values over 9999.
		says(w, go, Enter_Valid_Value_maximum_Upto_9999, q, "0.09");
		says(w, go, 0, q, "9999");

		LengthConversion l = calc(LengthConversion.class);
		says(l, go, Please_Enter_Length_Value, q, "");
		says(l, go, Enter_Valid_Value_maximum_Upto_9999, q, "10000");
		says(l, go, 0, q, "0.1");
	}

	@Test
	public void dateInputsAnswerEachFaultWithItsOwnMessage() {
		LocalDate today = LocalDate.now();
		// Exactly one year ago is accepted; one day before that is refused.
		String lastYear = today.minusYears(1).format(DMY), beforeThat = today.minusYears(1).minusDays(1).format(DMY);
		int go = btncalculate, lmp = txt_lmp, cycle = txt_cycle;
		OvulationDate o = calc(OvulationDate.class);
		says(o, go, Please_Enter_Last_Period_Date, lmp, "", cycle, "28");
		// 31 February fails as a date format, so a day that does not exist is not rolled over.
		says(o, go, Enter_Date_As_dd_mm_yyyy, lmp, "31/02/2025");
		says(o, go, Enter_Date_As_dd_mm_yyyy, lmp, "2025-03-01");
		// A last period dated tomorrow is refused as outside the past year.
		says(o, go, Enter_Last_Period_Date_Within_Last_Year, lmp, today.plusDays(1).format(DMY));
		says(o, go, Enter_Last_Period_Date_Within_Last_Year, lmp, beforeThat);
		// The last-period date is now valid, so only the empty cycle length is at fault.
		says(o, go, Please_Enter_Cycle_Length, lmp, lastYear, cycle, "");
		says(o, go, Only_Numbers_are_allowed, cycle, "28d");
		// Cycle lengths 20 to 45 are accepted; 19 and 46 are refused.
		says(o, go, Enter_Cycle_Length_Between_20_45_Days, cycle, "19");
		says(o, go, Enter_Cycle_Length_Between_20_45_Days, cycle, "46");
		says(o, go, 0, cycle, "45");
		// Today is accepted as a last-period date, and 20 as a cycle length.
		says(o, go, 0, lmp, today.format(DMY), cycle, "20");

		PregDueCal d = calc(PregDueCal.class);
		says(d, go, Please_Enter_Last_Period_Date, lmp, "");
		// Month 13 is refused as a format fault.
		says(d, go, Enter_Date_As_dd_mm_yyyy, lmp, "1/13/2025");
		says(d, go, Enter_Last_Period_Date_Within_Last_Year, lmp, today.plusDays(1).format(DMY));
		says(d, go, 0, lmp, lastYear);

		ConceptionDate c = calc(ConceptionDate.class);
		int due = txt_duedate;
		says(c, go, Please_Enter_Due_Date, due, "");
		says(c, go, Enter_Date_As_dd_mm_yyyy, due, "tomorrow");
		// Due dates up to 280 days ahead and back to one year ago are accepted; 281 ahead or one
		// year and a day back are refused.
		says(c, go, Enter_Due_Date_Within_Limit, due, today.plusDays(281).format(DMY));
		says(c, go, Enter_Due_Date_Within_Limit, due, beforeThat);
		says(c, go, 0, due, today.plusDays(280).format(DMY));
		says(c, go, 0, due, lastYear);
	}

	// ---- reset

	@Test
	public void resetClearsTheFieldsAndTheResult() {
		// Ten days ago fits every date screen, so the same date also serves as the due date for
		// ConceptionDate.
		String lmp = LocalDate.now().minusDays(10).format(DMY);
		reset(Heightcalc.class, btnenter, heightresult, "", txt_ageinyrmon, "12", txt_heightincm, "76");
		reset(Weightcalc.class, btnenter, weightresult, "", txt_ageinyrmon, "12", txt_nawt, "9");
		reset(HeadCalc.class, btnenter, headcircumresult, "", txt_ageinyrmon, "6", txt_headcircum, "42");
		reset(PredictHeight.class, btncalculate, predictresult, "", txt_query, "88");
		reset(MidParentalHeight.class, btncalculate, mhtresult, "", txt_query, "180", txt_mquery, "160");
		reset(BodySurfaceArea.class, btcalculate, bsa, "", txt_query, "170", txt_wquery, "70");
		// BMI and BMR show "0" once reset, not an empty text.
		reset(BodyMassIndex.class, btcalculate, txt_bma, "0", txt_query, "170", txt_wquery, "65");
		reset(BaselEnergyExpenditure.class, btcalculate, txt_bmr, "0", txt_query, "170", txt_wquery, "60",
				txt_age, "120");
		reset(Temperature.class, btncalctemp, tempresult, "", txt_query, "37");
		reset(WeightConversion.class, btncalctemp, tempresult, "", txt_query, "10");
		reset(LengthConversion.class, btncalctemp, tempresult, "", txt_query, "10");
		// Apgar and the blood group screen have no typed fields; Apgar's reset also hides
		// CaptionPane2 again.
		Activity apgar = reset(Apgar.class, btncalctemp, apgarres, "");
		assertEquals(View.GONE, apgar.findViewById(CaptionPane2).getVisibility());
		reset(OvulationDate.class, btncalculate, ovulationresult, "", txt_lmp, lmp, txt_cycle, "28");
		reset(PregDueCal.class, btncalculate, dueresult, "", txt_lmp, lmp);
		reset(ConceptionDate.class, btncalculate, conceptionresult, "", txt_duedate, lmp);
		reset(BloodGroupDetection.class, btncalctemp, bloodgrpres, "");
	}

	/**
	 * The tap must raise no toast and must change the result, so the reset has a result to clear.
	 * After btnreset the result must read cleared and every typed field must be empty; the screen
	 * is returned for extra checks.
	 */
	private Activity reset(Class<? extends Activity> screen, int go, int result, String cleared, Object... fields) {
		Activity a = calc(screen);
		assertNull(tap(a, go, fields));
		assertNotEquals(screen.getSimpleName(), cleared, text(a, result));
		a.findViewById(btnreset).performClick();
		assertEquals(screen.getSimpleName(), cleared, text(a, result));
		for (int i = 0; i < fields.length; i += 2) {
			assertEquals(screen.getSimpleName(), "", text(a, (Integer) fields[i]));
		}
		return a;
	}

	// ---- the ways in: MediHome, search, notification codes

	@Test
	public void mediHomeListsFourSectionsAndEachEntryOpensItsCalculator() throws Exception {
		// MediHome's list mixes section headers with calculator entries.
		MediHome home = calc(MediHome.class);
		ListView list = home.findViewById(listView_main);
		ListAdapter rows = list.getAdapter();
		List<String> sections = new ArrayList<>(), opened = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing null as the convert view builds a fresh row for each position.
			View row = rows.getView(i, null, list);
			// Section rows are disabled and give only their title; each entry row is enabled, and
			// clicking it must start the screen that AppTest's started() reports.
			if (((Item) rows.getItem(i)).isSection()) {
				assertFalse(rows.isEnabled(i));
				sections.add(((TextView) row.findViewById(section_title)).getText().toString());
			} else {
				assertTrue(rows.isEnabled(i));
				list.performItemClick(row, i, rows.getItemId(i));
				opened.add(((TextView) row.findViewById(entry_title)).getText() + " -> "
						+ Class.forName(started().getComponent().getClassName()).getSimpleName());
			}
		}
		// Four sections, and sixteen entries in the order of SCREENS.
		assertEquals(List.of("Growth Calculators", "Conversion Calculators", "Pregnancy Conversions",
				"Blood Group Detection"), sections);
		assertEquals(List.of("Height -> Heightcalc", "Weight -> Weightcalc", "Head Circumference -> HeadCalc",
				"Predict Height -> PredictHeight", "Mid-parental Target Height -> MidParentalHeight",
				"Body Surface Area (BSA) -> BodySurfaceArea", "Body Mass Index (BMI) -> BodyMassIndex",
				"Basal Metabolic Rate (BMR) -> BaselEnergyExpenditure",
				"Conversion of Temperature °C to °F -> Temperature",
				"Conversion of Weight Pound to Kg -> WeightConversion",
				"Conversion of cm to inches -> LengthConversion", "APGAR Score -> Apgar",
				"Ovulation Date Calculator -> OvulationDate", "Pregnancy Due Date Calculator -> PregDueCal",
				"Conception Date Calculator  -> ConceptionDate", "Find Your Blood Group -> BloodGroupDetection"),
				opened);
	}

	@Test
	public void aSearchHitOpensItsCalculatorWithTheSearchItemHidden() throws Exception {
		// the calculator entries of the app's search list as splash lays them out
		String[] titles = { "Height Calculator", "Weight Calculator", "Head Circumference Calculator",
				"Mid Parental Height Calculator", "Predict Height Calculator", "Body Surface Area (BSA)",
				"Basal Metabolic Rate (BMR)", "Body Mass Index (BMI)", "Conversion of Temperature Celsius to Fahrenheit",
				"Conversion of Weight Pound to Kg", "Conversion of Length Cm to Inches", "APGAR Score",
				"Ovulation Date Calculator", "Pregnancy Due Date Calculator", "Conception Date Calculator",
				"Blood Group Calculator" };
		// Seeds app.Analyticarraylist before MediHome is built, with each entry's index + 1 as its
		// third argument.
		for (int i = 0; i < titles.length; i++) {
			app.Analyticarraylist.add(new SearchAppObject("Ca", titles[i], String.valueOf(i + 1)));
		}
		MediHome home = calc(MediHome.class);
		ListView results = home.findViewById(search_list);
		List<String> opened = new ArrayList<>();
		for (String title : titles) {
			// Filtering by the full title must put the matching entry first, since only row 0 is
			// clicked.
			home.filterSearch(title);
			results.getAdapter().getView(0, null, results).performClick();
			Intent hit = started();
			// The hit intent is replayed through calc, so its extras reach the calculator;
			// asSubclass fails the test if the hit is not a MainActivity.
			MainActivity screen = (MainActivity) calc(Class.forName(hit.getComponent().getClassName())
					.asSubclass(MainActivity.class), hit);
			// A screen opened from a search hit hides its search menu item.
			assertFalse(title, screen.menuSearch.isVisible());
			opened.add(screen.getClass().getSimpleName());
		}
		// Calculators are reached in the search list's order, which swaps MidParentalHeight with
		// PredictHeight and BMR with BMI relative to SCREENS.
		assertEquals(List.of("Heightcalc", "Weightcalc", "HeadCalc", "MidParentalHeight", "PredictHeight",
				"BodySurfaceArea", "BaselEnergyExpenditure", "BodyMassIndex", "Temperature", "WeightConversion",
				"LengthConversion", "Apgar", "OvulationDate", "PregDueCal", "ConceptionDate", "BloodGroupDetection"),
				opened);
		// opened any other way, the search item stays
		assertTrue(calc(Heightcalc.class).menuSearch.isVisible());
	}

	@Test
	public void eachCalculatorMarksItsNotificationCodeRead() {
		// codes[i] belongs to SCREENS[i].
		String[] codes = { "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", "C11", "C19", "C20", "C21",
				"C22", "C24" };
		NotificationsInAppDBAdapter db = new NotificationsInAppDBAdapter(app).Open();
		for (int i = 0; i < codes.length; i++) {
			// Each code gets one row; the assertions below expect a code whose screen has not been
			// opened to read "0".
			db.insertdata(String.valueOf(i + 1), "New", "A calculator", codes[i], "", "0", "0", "", "0", "0", "", "", "",
					"", "");
		}
		// Screens open one by one and flags are never reset, so after screen i every code up to i
		// reads "1" and all later ones still read "0".
		for (int i = 0; i < codes.length; i++) {
			calc(SCREENS[i].asSubclass(Activity.class));
			for (int j = 0; j < codes.length; j++) {
				assertEquals(SCREENS[i].getSimpleName() + " / " + codes[j], j <= i ? "1" : "0", read(db, codes[j]));
			}
		}
	}

	/**
	 * Scans every notification and returns the read column of the first row whose noti_code
	 * matches, or null if none does; the finally block closes the cursor on both returns.
	 */
	private static String read(NotificationsInAppDBAdapter db, String code) {
		Cursor c = db.fetchAllNotifications();
		try {
			while (c.moveToNext()) {
				if (code.equals(c.getString(c.getColumnIndex("noti_code")))) {
					return c.getString(c.getColumnIndex("read"));
				}
			}
			return null;
		} finally {
			c.close();
		}
	}
}
