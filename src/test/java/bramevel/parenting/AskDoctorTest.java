package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.StandInServer;

/** Ask a Doctor: post a question with its photo, the FAQs, and the section update. */
public class AskDoctorTest extends AppTest {

	/**
	 * Id 1 and the parent flag in the 17th argument, the column that decides whether doctor or
	 * parent problem areas are offered.
	 */
	private void login(String email, boolean parent) {
		LoginDBAdapter login = new LoginDBAdapter(app);
		login.Open();
		login.insertdata(email, 1);
		login.close();
		ProfileDBAdapter profile = new ProfileDBAdapter(app);
		profile.Open();
		profile.insertDetailData("1", "Dr", "A User", "pw", email, "555", "", "", "", "", "", "", "True", "True", "",
				"", parent ? "True" : "False", "", "", "", "");
		profile.close();
	}

	/**
	 * Reads triples of kind, id and name: D fills doctor areas, P parent areas and F FAQ
	 * categories; any other kind is skipped. A length that is not a multiple of three throws on
	 * the last triple.
	 */
	private void categories(String... idsAndNames) {
		QueryCatDBAdapter db = new QueryCatDBAdapter(app);
		db.Open();
		for (int i = 0; i < idsAndNames.length; i += 3) {
			if (idsAndNames[i].equals("D")) db.insertCategory(idsAndNames[i + 1], idsAndNames[i + 2]);
			if (idsAndNames[i].equals("P")) db.insertParentCategory(idsAndNames[i + 1], idsAndNames[i + 2]);
			if (idsAndNames[i].equals("F")) db.insertFAQCategory(idsAndNames[i + 1], idsAndNames[i + 2]);
		}
		db.close();
	}

	private List<String> names(Cursor c) {
		List<String> out = new ArrayList<>();
		// Joins columns 1 and 2 as "id:name", for example "1001:FAQ 1", and closes the cursor once
		// it is read.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) out.add(c.getString(1) + ":" + c.getString(2));
		c.close();
		return out;
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null-safe, unlike the AccountsTest helper, so tests can check for an absent dialog.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Fills step one (title, details, problem area) and goes on. */
	private void stepOne(Activity a, String title, String details, int area) {
		type(a, R.id.ques_brief, title);
		type(a, R.id.ques_detail, details);
		((Spinner) a.findViewById(R.id.ques_descrptn)).setSelection(area);
		click(a, R.id.anq_sbmit1);
	}

	@Test
	public void opensWithPostQueryAndFaqTabs() {
		install();
		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);
		ViewPager pager = a.findViewById(R.id.pager);
		// Post Query and FAQs are the only two pages, and both pages' views are reachable from the
		// activity.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Post Query", String.valueOf(pager.getAdapter().getPageTitle(0)));
		assertEquals("FAQs", String.valueOf(pager.getAdapter().getPageTitle(1)));
		assertNotNull(a.findViewById(R.id.ques_brief));
		assertNotNull(a.findViewById(R.id.cat_list));
	}

	@Test
	public void postingNeedsALogin() throws Exception {
		install();
		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);
		stepOne(a, "Fever for three days", "My son has had a fever for three days now.", 0);
		// Without a login row, step one ends in a dialog and the details layout never opens.
		assertEquals("For posting queries, kindly login in the app.", dialogMessage());
		assertEquals(View.GONE, a.findViewById(R.id.lyt_detls).getVisibility());
	}

	@Test
	public void stepOneChecksTitleDetailsAndProblemArea() {
		install();
		login("doc@mail.example", false);
		categories("D", "1", "General Paediatrics", "D", "2", "Neonatology", "P", "11", "Feeding");
		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);
		Spinner areas = a.findViewById(R.id.ques_descrptn);
		// Two doctor areas plus the prompt make three entries; the parent area Feeding is left out
		// for a non-parent profile, so Neonatology sits at 2.
		assertEquals(3, areas.getCount());
		assertEquals("Neonatology", areas.getItemAtPosition(2));

		String details = "My son has had a fever for three days now.";
		// "Too short" has 9 characters and the next title has 44, so both fall outside 10 to 40.
		// "Only a fever." has 13 characters, under the 20 needed for details.
		stepOne(a, "Too short", details, 1);
		assertEquals("Enter your Title with Min 10 and Max 40 Chars.", ShadowToast.getTextOfLatestToast());
		stepOne(a, "A title that is much longer than forty chars", details, 1);
		assertEquals("Enter your Title with Min 10 and Max 40 Chars.", ShadowToast.getTextOfLatestToast());
		stepOne(a, "Fever for three days", "Only a fever.", 1);
		assertEquals("Enter your Problem in Details with Min 20 and Max 3000 Chars.", ShadowToast.getTextOfLatestToast());
		stepOne(a, "Fever for three days", details, 0);
		assertEquals("Please Select your problem area.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.lyt_detls).getVisibility());
		// "Fever for three days" is exactly 20 characters and passes; the details layout then
		// becomes visible.
		stepOne(a, "Fever for three days", details, 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_detls).getVisibility());
	}

	@Test
	public void stepTwoChecksAgeWeightAndHeight() {
		install();
		login("doc@mail.example", false);
		categories("D", "1", "General Paediatrics");
		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);
		stepOne(a, "Fever for three days", "My son has had a fever for three days now.", 1);
		type(a, R.id.anq_age, "5");
		// Gender is checked before age, so a valid age alone still gets the gender toast.
		click(a, R.id.anq_sbmit2);
		assertEquals("Please Select Gender.", ShadowToast.getTextOfLatestToast());
		click(a, R.id.anq_gndr_male);
		// 101 is just over the 0 to 100 age range.
		type(a, R.id.anq_age, "101");
		click(a, R.id.anq_sbmit2);
		assertEquals("Enter your Age between min 0 year to max 100 years.", ShadowToast.getTextOfLatestToast());
		type(a, R.id.anq_age, "5");
		click(a, R.id.anq_sbmit2);
		assertEquals("Please Select Discussion in Post As.", ShadowToast.getTextOfLatestToast());
		click(a, R.id.anq_cd);
		// Weight 0 is under the 1 kg minimum.
		type(a, R.id.anq_weight, "0");
		click(a, R.id.anq_sbmit2);
		assertEquals("Enter your Weight between min 1 kg to max 300 kg.", ShadowToast.getTextOfLatestToast());
		// An empty weight passes; the next toast is about height, 301 being just over 300 cm.
		type(a, R.id.anq_weight, "");
		type(a, R.id.anq_height, "301");
		click(a, R.id.anq_sbmit2);
		assertEquals("Enter your Height between min 1 cm to max 300 cm.", ShadowToast.getTextOfLatestToast());
		// No toast-stopped step reached the server.
		assertTrue(StandInServer.posted("new_question.aspx").isEmpty());
	}

	/** Decoding the photo file needs native graphics, and the JVM option --add-opens java.base/java.io=ALL-UNNAMED. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void postsTheQuestionAndItsCroppedPhoto() throws Exception {
		install();
		startServer();
		StandInServer.add("accounts", "UserEmail", "doc@mail.example", "UserName", "A Doctor");
		login("doc@mail.example", false);
		categories("D", "1", "General Paediatrics", "D", "2", "Neonatology");
		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);

		File jpeg = new File(app.getCacheDir(), "cropped.jpg");
		// A 16 by 16 black JPEG stands in for the user's photo and is fed as the crop result,
		// skipping the crop screen itself.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		a.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK,
				new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(jpeg)));
		// Once a photo is set, the image shows and its pick button is hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.asknewqus_img).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.asknewqus_img_vid_btn).getVisibility());

		// Area 2 is Neonatology, so the stored catid is 2.
		stepOne(a, "Fever for three days", "My son has had a fever for three days now.", 2);
		click(a, R.id.anq_gndr_male);
		click(a, R.id.anq_cd);
		type(a, R.id.anq_age, "5");
		// Height is left empty, which step two accepts.
		type(a, R.id.anq_weight, "18");
		click(a, R.id.anq_sbmit2);
		settle();

		assertEquals("Your question is successfully posted.", dialogMessage());
		assertTrue(StandInServer.requests().contains("POST https://www.askdoc.example/android_apps/ask_doctor/new_question.aspx"));
		List<Map<String, String>> questions = StandInServer.records("questions");
		assertEquals(1, questions.size());
		Map<String, String> q = questions.get(0);
		assertEquals("doc@mail.example", q.get("email"));
		assertEquals("2", q.get("catid"));
		assertEquals("Fever for three days", q.get("ques_brief"));
		assertEquals("5", q.get("ask_age"));
		assertEquals("18", q.get("ask_weight"));
		assertEquals("Male", q.get("ask_gender"));
		assertEquals("CD", q.get("ques_type"));
		assertEquals("true", q.get("ques_file"));
		List<Map<String, String>> uploads = StandInServer.records("uploads");
		assertEquals(1, uploads.size());
		// The upload is named "Q" followed by the new question's id and ".jpg", and it carries the
		// details text as its description.
		assertEquals("Q" + q.get("question_id") + ".jpg", uploads.get(0).get("uploadedfile"));
		assertEquals("My son has had a fever for three days now.", uploads.get(0).get("description"));
		assertTrue(Integer.parseInt(uploads.get(0).get("uploadedfile.size")) > 0);
		assertTrue(StandInServer.posted("UploadImage.aspx").size() == 1);
	}

	@Test
	public void theServersRefusalIsShown() throws Exception {
		install();
		startServer();
		login("unknown@mail.example", false);
		categories("D", "1", "General Paediatrics");
		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);
		stepOne(a, "Fever for three days", "My son has had a fever for three days now.", 1);
		click(a, R.id.anq_gndr_female);
		click(a, R.id.anq_od);
		type(a, R.id.anq_age, "5");
		click(a, R.id.anq_sbmit2);
		settle();
		assertEquals("This e-mail is not registered", dialogMessage());
		assertTrue(StandInServer.records("questions").isEmpty());
		assertTrue(StandInServer.records("uploads").isEmpty());
	}

	@Test
	public void faqCategoryOpensItsPageInTheChosenFontSize() throws Exception {
		install();
		startServer();
		StandInServer.add("faq_categories", "Catid", "21", "Catname", "Vaccination");
		StandInServer.add("faq_categories", "Catid", "22", "Catname", "Growth");
		StandInServer.add("faqs", "Catid", "22", "FAQFrm", "", "Question", "How often is growth measured?", "Answer", "At each visit.");
		StandInServer.add("faqs", "Catid", "21", "FAQFrm", "", "Question", "When is BCG given?", "Answer", "At birth.");
		StandInServer.add("faqs", "Catid", "21", "FAQFrm", "D", "Question", "For doctors", "Answer", "Doctors only.");
		StandInServer.add("faqs", "Catid", "21", "FAQFrm", "P", "Question", "For parents", "Answer", "Parents only.");
		categories("F", "21", "Vaccination", "F", "22", "Growth");
		// The font size comes from the default preferences; "X" must reappear as fntsize in the
		// FAQ page address.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("fntsize", "X").commit();
		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);
		ListView list = a.findViewById(R.id.cat_list);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is Growth, id 22, in the order the local F categories were inserted.
		list.performItemClick(row, 1, list.getAdapter().getItemId(1));
		Intent faq = started();
		assertEquals(FAQDetails.class.getName(), faq.getComponent().getClassName());
		assertEquals("22", faq.getStringExtra("catid"));
		assertEquals("Growth", faq.getStringExtra("catname"));
		// With no login row stored, faqfrm is N.
		assertEquals("N", faq.getStringExtra("faqfrm"));

		FAQDetails details = open(FAQDetails.class, faq);
		assertEquals("https://www.childcare-portal.example/android_apps/faq_portal/App_Articles/FAQ.aspx?catid=22&faqfrm=N&fntsize=X",
				page(details));
		String html = served(details);
		assertTrue(html, html.contains("font-size:22px\"><h1>Growth</h1><h3>How often is growth measured?</h3><p>At each visit.</p></body>"));

		// A parent sees the category's questions for all and for parents; an unknown category has none.
		details = open(FAQDetails.class, faq.putExtra("catid", "21").putExtra("faqfrm", "P"));
		html = served(details);
		assertTrue(html, html.contains("When is BCG given?") && html.contains("Parents only.") && !html.contains("Doctors only."));
		details = open(FAQDetails.class, faq.putExtra("catid", "99"));
		assertTrue(served(details).contains("No questions in this category."));
	}

	@Test
	public void parentsGetTheParentProblemAreasAndFaqs() {
		install();
		login("parent@mail.example", true);
		categories("D", "1", "General Paediatrics", "P", "11", "Feeding", "P", "12", "Sleep", "F", "21", "Vaccination");
		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);
		Spinner areas = a.findViewById(R.id.ques_descrptn);
		assertEquals(3, areas.getCount());
		// For a parent profile, the spinner holds the prompt and the two parent areas only, so
		// Sleep is at 2.
		assertEquals("Sleep", areas.getItemAtPosition(2));
		ListView list = a.findViewById(R.id.cat_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		// A parent's FAQ click passes faqfrm P, which the FAQ page uses to show the parents'
		// questions.
		assertEquals("P", started().getStringExtra("faqfrm"));
	}

	/** More than 66 doctor and 200 FAQ categories: each stage must install its last rows too. */
	@Test
	public void sectionUpdateReplacesTheCategoriesAndMarksTheVersionSynced() throws Exception {
		install();
		startServer();
		// One old row in each table, each of which the sync must remove.
		categories("D", "9", "Old doctor area", "P", "99", "Old parent area", "F", "999", "Old FAQ");
		List<String> doctor = new ArrayList<>(), parent = new ArrayList<>(), faq = new ArrayList<>();
		// 70 doctor areas and 201 FAQ categories pass the 66 and 200 counts named above; three
		// parent areas stay under any such limit.
		for (int i = 1; i <= 70; i++) {
			StandInServer.add("doctor_categories", "Catid", "" + i, "Catname", "Doctor area " + i);
			doctor.add(i + ":Doctor area " + i);
		}
		for (int i = 1; i <= 3; i++) {
			StandInServer.add("parent_categories", "Catid", "" + (100 + i), "Catname", "Parent area " + i);
			parent.add((100 + i) + ":Parent area " + i);
		}
		for (int i = 1; i <= 201; i++) {
			StandInServer.add("faq_categories", "Catid", "" + (1000 + i), "Catname", "FAQ " + i);
			faq.add((1000 + i) + ":FAQ " + i);
		}
		AppVersionDBAdapter versions = new AppVersionDBAdapter(app);
		versions.Open();
		versions.updateRecordByAppName("AD", "2"); // as the version fetch leaves the shipped row
		versions.close();

		AskDoctorTabStripFragment a = open(AskDoctorTabStripFragment.class);
		RoboMenu menu = new RoboMenu(a);
		a.getMenuInflater().inflate(R.menu.main, menu);
		a.onPrepareOptionsMenu(menu);
		// While the stored version is pending, the sync icon carries the exclamation mark.
		assertEquals(R.drawable.ic_action_refresh_exclaim, shadowOf(menu.findItem(R.id.action_sync).getIcon()).getCreatedFromResId());

		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
		// The sync asks for confirmation first; pressing the positive button starts it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Settles up to ten more times, about 15 s, until the success dialog appears.
		for (int i = 0; i < 10 && !"Ask doctor sucessfully updated".equals(dialogMessage()); i++) settle();

		assertEquals("Ask doctor sucessfully updated", dialogMessage());
		QueryCatDBAdapter db = new QueryCatDBAdapter(app);
		db.Open();
		// Each list must equal the server's rows in order, which also shows the old rows were
		// deleted.
		assertEquals(doctor, names(db.fetchAllCategories()));
		assertEquals(parent, names(db.fetchAllParentCategories()));
		assertEquals(faq, names(db.fetchAllFAQCategories()));
		db.close();
		versions.Open();
		Cursor v = versions.fetchAllRecordsByAppName("AD");
		// The version row still reads 2 after the sync.
		assertEquals("2", v.getString(v.getColumnIndex("versionno")));
		v.close();
		versions.close();
		assertTrue(app.Analyticarraylist.size() >= 16);
		a.onPrepareOptionsMenu(menu);
		// After the sync, the plain refresh icon returns.
		assertEquals(R.drawable.ic_action_refresh, shadowOf(menu.findItem(R.id.action_sync).getIcon()).getCreatedFromResId());
	}
}
