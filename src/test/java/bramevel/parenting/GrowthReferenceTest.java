package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The growth lookups the height, weight and head calculators make on the shipped reference. */
@RunWith(RobolectricTestRunner.class)
public class GrowthReferenceTest {
	private MedicalCalcDBAdapter db;

	@Before
	public void copyReference() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		new MedicalCalcDBManager(ctx).createDataBase();
		db = new MedicalCalcDBAdapter(ctx).Open();
	}

	@Test
	public void ageRangePerType() {
		Cursor c = db.fetchgrowthMinMAx("HD");
		assertEquals(0.46, c.getDouble(0), 1e-9);
		assertEquals(36.0, c.getDouble(1), 1e-9);
		c = db.fetchgrowthMinMAx("HT");
		assertEquals(240.0, c.getDouble(1), 1e-9);
	}

	@Test
	public void rowForSexAndAge() {
		// WHO 2006: weight-for-age at 12 months, median boys 9.6 kg, girls 8.9 kg
		Cursor c = db.fetchgrowth("WT", "12.0", "13.0", "m");
		assertEquals("9.65", c.getString(c.getColumnIndex("p50")));
		c = db.fetchgrowth("WT", "12.0", "13.0", "f");
		assertEquals("8.95", c.getString(c.getColumnIndex("p50")));
		// CDC 2000: stature-for-age at 20 years, median men 176.8 cm; exact-age lookup at the max
		c = db.fetchgrowth1("HT", "240.0", "m");
		assertEquals(1, c.getCount());
		assertEquals("176.85", c.getString(c.getColumnIndex("p50")));
		// between ages the window gives the youngest row in it: 60 -> 60.5 months (CDC)
		c = db.fetchgrowth("HT", "60.0", "61.0", "f");
		double p3 = Double.parseDouble(c.getString(c.getColumnIndex("p3")));
		double p97 = Double.parseDouble(c.getString(c.getColumnIndex("p97")));
		assertTrue(p3 > 95 && p97 < 120 && p3 < p97);
	}
}
