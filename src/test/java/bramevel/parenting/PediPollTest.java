/*
 * Tests the Pedi Poll screens against StandInServer records. They cover the current poll and its
 * local cache, voting and its checks, and the discussion screen. They also cover the paged list of
 * previous polls with their results, and the paged answers with likes, spam reports, edits and
 * removal. Helpers seed polls, options and answers, find pager pages by their position argument,
 * read the latest dialog's message, and fire a list's scroll listener to load its next page.
 * Checks read the views, the records the server kept or was posted, and the local poll and cache
 * tables.
 */
package bramevel.parenting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

/** Pedi Poll: the current poll and voting, the discussion, previous polls and their answers. */
public class PediPollTest extends AppTest {
	/**
	 * The logged-in user's email. Votes, likes and own answers are matched against it.
	 */
	private static final String ME = "me@mail.example";

	private void login() {
		LoginDBAdapter login = new LoginDBAdapter(app);
		login.Open();
		login.insertdata(ME, 1);
		login.close();
	}

	/**
	 * Options come in triples of option id, caption and vote count, so the varargs length must be
	 * a multiple of three. Every poll gets the same date.
	 */
	private void poll(String id, String question, String... optionIdCaptionVotes) {
		StandInServer.add("polls", "Pollid", id, "Pollquestion", question, "poll_date", "2024-01-05");
		for (int i = 0; i < optionIdCaptionVotes.length; i += 3)
			StandInServer.add("poll_options", "Pollid", id, "Optionid", optionIdCaptionVotes[i], "Caption",
					optionIdCaptionVotes[i + 1], "option_votes", optionIdCaptionVotes[i + 2]);
	}

	/**
	 * Seeds a remark on a poll by the given email. Every remark gets the same timestamp, so
	 * creation order alone decides which one is newer.
	 */
	private void answer(String id, String poll, String by, String remarks) {
		StandInServer.add("poll_comments", "remarks_id", id, "pollid", poll, "remarks", remarks, "remarks_date",
				"2024-01-06T09:30:00", "email", by);
	}

	/** The page of the poll pager at a position (0 Current, 1 Previous). */
	private View page(PediPoll a, int position) {
		// Pages are matched by the position argument each fragment carries, not by fragment order.
		// A missing page fails the test.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f.getArguments().getInt("position") == position) return f.getView();
		throw new AssertionError("no page " + position);
	}

	private String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert dialog has been shown. String.valueOf turns a null message
		// into "null".
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private TextView text(View v, int id) {
		return v.findViewById(id);
	}

	private void scrollToEnd(ListView list) {
		// Reports that items 0 to n − 1 of n are visible, so the list is at its end and loads its
		// next page. settle() lets that page arrive.
		int n = list.getAdapter().getCount();
		shadowOf(list).getOnScrollListener().onScroll(list, 0, n, n);
		settle();
	}

	private View row(ListView list, int position) {
		// A fresh row view built by the adapter, not one attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	private void current() {
		// Poll 2, seeded after poll 1, is the one shown as current. It has three options, so
		// option 4 must stay hidden.
		poll("1", "Did your child get the flu shot this year?", "11", "Yes", "40", "12", "No", "25");
		poll("2", "How many hours does your toddler sleep?", "21", "Less than 10", "0", "22", "10 to 12", "3", "23",
				"More than 12", "1");
	}

	@Test
	public void opensTheCurrentPollFromTheServerAndCachesTheInteractives() throws Exception {
		install();
		startServer();
		current();
		// One record of each interactive kind, so that each cache table gets a row.
		StandInServer.add("qods", "QODElement", "", "qod_Qno", "7", "qod_Question", "When does a baby sit?", "qod_Subdate",
				"2024-02-05", "qod_GetAnswer", "6 to 8 months");
		StandInServer.add("image_galleries", "gal_Qid", "8", "gal_question", "What rash is this?", "gal_clinical_problem", "Rash");
		StandInServer.add("teaching_files", "teach_qid", "9", "teach_Title", "A limping child");
		StandInServer.add("diagnosis_dilemmas", "diag_Questionid", "10", "diag_Title", "Fever and a rash");
		PediPoll a = open(PediPoll.class);

		ViewPager pager = a.findViewById(R.id.pager);
		assertEquals("Current", pager.getAdapter().getPageTitle(0));
		assertEquals("Previous", pager.getAdapter().getPageTitle(1));
		View p = page(a, 0);
		assertEquals("How many hours does your toddler sleep?", text(p, R.id.title).getText().toString());
		assertEquals("More than 12", text(p, R.id.radioOption3).getText().toString());
		assertEquals(View.VISIBLE, p.findViewById(R.id.radioOption3).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.radioOption4).getVisibility());

		// Opening the screen stored the current poll and one of each interactive in
		// CompleteAdapter's tables. Optionid3 holds the third option's id, 23.
		CompleteAdapter cache = new CompleteAdapter(app);
		cache.Open();
		Cursor c = cache.fetchAllpoll();
		assertTrue(c.moveToFirst());
		assertEquals("2", c.getString(c.getColumnIndex("Pollid")));
		assertEquals("23", c.getString(c.getColumnIndex("Optionid3")));
		c = cache.fetchAllqod();
		assertTrue(c.moveToFirst());
		assertEquals("When does a baby sit?", c.getString(c.getColumnIndex("Question")));
		c = cache.fetchAllimagegalleryquestion();
		assertTrue(c.moveToFirst());
		assertEquals("What rash is this?", c.getString(c.getColumnIndex("question")));
		c = cache.fetchAllteachingfile();
		assertTrue(c.moveToFirst());
		assertEquals("A limping child", c.getString(c.getColumnIndex("Title")));
		c = cache.fetchAllDiagnosisDilemmaquestion();
		assertTrue(c.moveToFirst());
		assertEquals("Fever and a rash", c.getString(c.getColumnIndex("Title")));
		cache.close();
	}

	@Test
	public void theCachedPollIsShownUnlessOpenedFromAPush() throws Exception {
		install();
		startServer();
		current();
		open(PediPoll.class);
		// Poll 3 is seeded only after the first open has filled the cache.
		poll("3", "Do you read to your child every day?", "31", "Yes", "0", "32", "No", "0");

		View p = page(open(PediPoll.class), 0);
		assertEquals("How many hours does your toddler sleep?", text(p, R.id.title).getText().toString());
		// A plain open shows cached poll 2 and makes no new current_interactives request, so the
		// post count stays at one.
		assertEquals(1, StandInServer.posted("current_interactives.aspx").size());

		// firebase = "true" bypasses the cache. The server is asked again, and poll 3, with two
		// options, is shown and replaces the cached poll, leaving one row.
		p = page(open(PediPoll.class, new Intent().putExtra("firebase", "true")), 0);
		assertEquals("Do you read to your child every day?", text(p, R.id.title).getText().toString());
		assertEquals(View.GONE, p.findViewById(R.id.radioOption3).getVisibility());
		assertEquals(2, StandInServer.posted("current_interactives.aspx").size());
		CompleteAdapter cache = new CompleteAdapter(app);
		cache.Open();
		Cursor c = cache.fetchAllpoll();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("3", c.getString(c.getColumnIndex("Pollid")));
		cache.close();
	}

	@Test
	public void votingNeedsALogin() throws Exception {
		install();
		startServer();
		current();
		View p = page(open(PediPoll.class), 0);
		p.findViewById(R.id.radioOption1).performClick();
		p.findViewById(R.id.vote_now).performClick();
		// Without a login row, voting shows a toast and posts nothing.
		assertEquals("For voting answer, kindly login in the app.", ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.posted("Pedi_Poll.aspx").isEmpty());
	}

	@Test
	public void aVoteIsRecordedWithItsRemarksAndASecondOneRefused() throws Exception {
		install();
		startServer();
		current();
		login();
		View p = page(open(PediPoll.class), 0);
		p.findViewById(R.id.radioOption2).performClick();
		((EditText) p.findViewById(R.id.txt_query)).setText("Two");
		p.findViewById(R.id.vote_now).performClick();
		assertEquals("Remarks should be with Min 5 and Max 1500 Chars.", ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.posted("Pedi_Poll.aspx").isEmpty());

		((EditText) p.findViewById(R.id.txt_query)).setText("About eleven hours.");
		p.findViewById(R.id.vote_now).performClick();
		settle();
		assertEquals("Your Poll has been Successfully Recorded.", dialogMessage());
		// The vote goes out as a GET with a query string.
		assertTrue(requested("GET https://www.childcare-app.example/android_apps/Clinic_app/App_Submission/Pedi_Poll.aspx?"));
		List<Map<String, String>> votes = StandInServer.records("poll_votes");
		assertEquals(1, votes.size());
		// One vote, for option 22 (the second radio), by ME. The remark is also stored as a poll
		// comment.
		assertEquals("22", votes.get(0).get("option_id"));
		assertEquals(ME, votes.get(0).get("email"));
		assertEquals("About eleven hours.", StandInServer.records("poll_comments").get(0).get("remarks"));
		PollDBAdapter submitted = new PollDBAdapter(app);
		submitted.Open();
		// A local row now marks poll 2 as voted by ME.
		assertEquals(1, submitted.checkPoll("2", ME).getCount());
		submitted.close();

		// The second tap is refused from that local row: a toast appears and the post count stays
		// at one.
		p.findViewById(R.id.vote_now).performClick();
		settle();
		assertEquals("You are already voted for this poll.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StandInServer.posted("Pedi_Poll.aspx").size());
	}

	@Test
	public void theServersRefusalIsShown() throws Exception {
		install();
		startServer();
		current();
		login();
		// The server already holds a vote by ME on poll 2 while nothing is stored locally, so the
		// refusal comes from the server.
		StandInServer.add("poll_votes", "poll_id", "2", "option_id", "21", "email", ME);
		View p = page(open(PediPoll.class), 0);
		p.findViewById(R.id.radioOption1).performClick();
		p.findViewById(R.id.vote_now).performClick();
		settle();
		assertEquals("You have already voted in this poll", dialogMessage());
		PollDBAdapter submitted = new PollDBAdapter(app);
		submitted.Open();
		// A refused vote leaves no local voted row.
		assertEquals(0, submitted.checkPoll("2", ME).getCount());
		submitted.close();
	}

	@Test
	public void joinTheDiscussionAndPostARemark() throws Exception {
		install();
		startServer();
		current();
		login();
		// The account record supplies the display name shown on the other parent's answer.
		StandInServer.add("accounts", "UserEmail", "other@mail.example", "UserName", "Other Parent");
		answer("1", "2", "other@mail.example", "About ten hours.");
		View p = page(open(PediPoll.class), 0);
		p.findViewById(R.id.radioOption3).performClick();
		// radioOption3 is option 23. The join button passes the poll id and the chosen option id.
		p.findViewById(R.id.viewjoindiscussion).performClick();
		Intent join = started();
		assertEquals(Join_View_Discussion_Pedi_Poll.class.getName(), join.getComponent().getClassName());
		assertEquals("2", join.getStringExtra("questionid"));
		assertEquals("23", join.getStringExtra("optionid"));

		Join_View_Discussion_Pedi_Poll d = open(Join_View_Discussion_Pedi_Poll.class, join);
		ListView list = d.findViewById(R.id.art_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Other Parent", text(row(list, 0), R.id.text_doctor).getText().toString());
		((EditText) d.findViewById(R.id.txt_query)).setText("Over twelve, with a nap.");
		// The posted remark carries the poll id, the option id and ME. The list then reloads with
		// the new remark first.
		d.findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("Your remark has been successfully posted.", dialogMessage());
		Map<String, String> posted = StandInServer.posted("Pedi_Poll_Remarks.aspx").get(0);
		assertEquals("2", posted.get("poll_id"));
		assertEquals("23", posted.get("option_id"));
		assertEquals(ME, posted.get("email"));
		list = d.findViewById(R.id.art_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Over twelve, with a nap.", text(row(list, 0), R.id.txt_answer1).getText().toString());
	}

	/** The second previous poll has fewer options than the first: it must not show the first one's extra options. */
	@Test
	public void previousPollsArePagedAndOpenWithTheirShares() throws Exception {
		install();
		startServer();
		// Ten old polls, then poll 11 with two options and poll 12 with four, then poll 13. Poll
		// 13 is the newest, so it is current and not listed as previous.
		for (int i = 1; i <= 10; i++) poll("" + i, "Old question " + i, "" + (i * 10 + 1), "Yes", "3", "" + (i * 10 + 2), "No", "1");
		poll("11", "Screen time before two?", "111", "Never", "3", "112", "Sometimes", "1");
		poll("12", "Which fruit first?", "121", "Apple", "1", "122", "Banana", "1", "123", "Pear", "1", "124", "Mango", "1");
		poll("13", "Current question", "131", "A", "0");
		PediPoll a = open(PediPoll.class);
		ListView list = page(a, 1).findViewById(R.id.previous_list);
		// The first page holds ten polls, newest first, so poll 12 leads.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Which fruit first?", text(row(list, 0), R.id.title).getText().toString());
		scrollToEnd(list);
		assertEquals(12, list.getAdapter().getCount());
		// The second previous_poll request starts from 10, the number already shown, and adds the
		// last two of the twelve.
		assertEquals("10", StandInServer.posted("previous_poll.aspx").get(1).get("start_from"));

		list.performItemClick(row(list, 0), 0, 0);
		Intent more = started();
		assertEquals(CompletePedipoll.class.getName(), more.getComponent().getClassName());
		// Option ids, captions and vote counts are passed as comma-joined lists.
		assertEquals("121,122,123,124", more.getStringExtra("optionid"));
		// Poll 11 must carry only its own two options, not the four of the row above it.
		list.performItemClick(row(list, 1), 1, 1);
		Intent fewer = started();
		assertEquals("11", fewer.getStringExtra("id"));
		assertEquals("111,112", fewer.getStringExtra("optionid"));
		assertEquals("Never,Sometimes", fewer.getStringExtra("caption"));
		assertEquals("3,1", fewer.getStringExtra("voting"));

		CompletePedipoll results = open(CompletePedipoll.class, fewer);
		assertEquals("Screen time before two?", text(results.getWindow().getDecorView(), R.id.txt_pollquestion).getText().toString());
		// Each share is votes over the total, with two decimals: 3 / (3 + 1) = 75.00% and 1 / 4 =
		// 25.00%.
		assertEquals("Never (75.00%)", ((TextView) results.findViewById(R.id.optiontxt1)).getText().toString());
		assertEquals("Sometimes (25.00%)", ((TextView) results.findViewById(R.id.optiontxt2)).getText().toString());
		// A two-option poll keeps its third option slot hidden.
		assertEquals(View.GONE, results.findViewById(R.id.optiontxt3).getVisibility());
		results.findViewById(R.id.viewanswer).performClick();
		Intent answers = started();
		assertEquals(View_poll_All_Answer.class.getName(), answers.getComponent().getClassName());
		// The poll id is passed on as question_id.
		assertEquals("11", answers.getStringExtra("question_id"));
	}

	@Test
	public void allAnswersArePagedWithTheirAuthorsAndLikes() throws Exception {
		install();
		startServer();
		login();
		StandInServer.add("accounts", "UserEmail", "other@mail.example", "UserName", "Other Parent");
		// Twelve answers on poll 5 and one on poll 6, which must not appear.
		for (int i = 1; i <= 12; i++) answer("" + i, "5", "other@mail.example", "Answer " + i);
		answer("13", "6", "other@mail.example", "Another poll's answer");
		// Two likes on answer 12, one of them by ME.
		StandInServer.add("likes", "likeid", "1", "replyid", "12", "like_by", "x@mail.example");
		StandInServer.add("likes", "likeid", "2", "replyid", "12", "like_by", ME);
		View_poll_All_Answer a = open(View_poll_All_Answer.class, new Intent().putExtra("question_id", "5"));
		ListView list = a.findViewById(R.id.art_list);
		assertEquals(10, list.getAdapter().getCount());
		View first = row(list, 0);
		// Newest first, so answer 12 leads the first page of ten.
		assertEquals("Answer 12", text(first, R.id.txt_answer1).getText().toString());
		assertEquals("Other Parent", text(first, R.id.text_doctor).getText().toString());
		// The avatar text is the first letter of the author's name.
		assertEquals("O", text(first, R.id.myImageViewText).getText().toString());
		assertEquals("2", text(first, R.id.like_text1).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.relativeLayout6).getVisibility());
		HomeCardItems item = (HomeCardItems) list.getAdapter().getItem(0);
		// ME's like makes answer_like_by_me "True" and sets answer_like_id to that like's id, 2.
		assertEquals("True", item.answer_like_by_me);
		assertEquals("2", item.answer_like_id);
		// The comments request carries ME as uemail.
		assertEquals(ME, StandInServer.posted("poll_comments.aspx").get(0).get("uemail"));

		scrollToEnd(list);
		assertEquals(12, list.getAdapter().getCount());
		// The second page adds the last two, ending with answer 1.
		assertEquals("Answer 1", text(row(list, 11), R.id.txt_answer1).getText().toString());
	}

	@Test
	public void likeAndUnlikeAnAnswer() throws Exception {
		install();
		startServer();
		login();
		answer("1", "5", "other@mail.example", "About ten hours.");
		View_poll_All_Answer a = open(View_poll_All_Answer.class, new Intent().putExtra("question_id", "5"));
		View r = row(a.findViewById(R.id.art_list), 0);
		assertEquals("0", text(r, R.id.like_text1).getText().toString());
		// The first click adds a like by ME, tagged with section PP, and the count becomes 1.
		r.findViewById(R.id.likelayout1).performClick();
		settle();
		assertEquals("1", text(r, R.id.like_text1).getText().toString());
		List<Map<String, String>> likes = StandInServer.records("likes");
		assertEquals(1, likes.size());
		assertEquals(ME, likes.get(0).get("like_by"));
		assertEquals("PP", likes.get(0).get("interactive_section"));

		r.findViewById(R.id.likelayout1).performClick();
		settle();
		assertEquals("0", text(r, R.id.like_text1).getText().toString());
		assertTrue(StandInServer.records("likes").isEmpty());
		// The second click removes the like by posting the likeid the first click created.
		assertEquals(likes.get(0).get("likeid"), StandInServer.posted("remove_interactive_like.aspx").get(0).get("likeid"));
	}

	/**
	 * Opens a row's popup menu and returns its menu, so item visibility can be checked.
	 */
	private Menu overflow(View row) {
		row.findViewById(R.id.overflowmenu).performClick();
		return ShadowPopupMenu.getLatestPopupMenu().getMenu();
	}

	private void choose(int item) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's click listener directly with the item, as a menu selection would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
	}

	@Test
	public void reportAnotherUsersAnswerAsSpamEditAndRemoveOnesOwn() throws Exception {
		install();
		startServer();
		login();
		answer("1", "5", "other@mail.example", "Buy my sleep pills!");
		// Answer 2, by ME, is newer, so it is row 0 and the other parent's answer is row 1.
		answer("2", "5", ME, "About ten hours.");
		View_poll_All_Answer a = open(View_poll_All_Answer.class, new Intent().putExtra("question_id", "5"));
		ListView list = a.findViewById(R.id.art_list);
		assertEquals(2, list.getAdapter().getCount());

		Menu others = overflow(row(list, 1));
		// Other users' answers offer spam reporting but no edit.
		assertTrue(others.findItem(R.id.watch_spam).isVisible());
		assertFalse(others.findItem(R.id.edit_post).isVisible());
		choose(R.id.watch_spam);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// A confirmed report records replyid 1 with section PP and drops that answer from the
		// list.
		assertEquals("1", StandInServer.records("spam_reports").get(0).get("replyid"));
		assertEquals("PP", StandInServer.records("spam_reports").get(0).get("section"));
		list = a.findViewById(R.id.art_list);
		assertEquals(1, list.getAdapter().getCount());

		View mine = row(list, 0);
		Menu own = overflow(mine);
		assertFalse(own.findItem(R.id.watch_spam).isVisible());
		// The user's own answers offer edit but no spam report.
		assertTrue(own.findItem(R.id.edit_post).isVisible());
		choose(R.id.edit_post);
		EditText edit = a.findViewById(R.id.edit_txt_answer);
		// Edit puts the answer's current text into edit_txt_answer.
		assertEquals("About ten hours.", edit.getText().toString());
		edit.setText("Ten");
		a.findViewById(R.id.btnedit).performClick();
		// "Ten" is under five characters, so the toast refuses it.
		assertEquals("Answer should be with Min 5 and Max 1500 Chars.", ShadowToast.getTextOfLatestToast());
		edit.setText("About eleven hours.");
		a.findViewById(R.id.btnedit).performClick();
		settle();
		// The second comment record, ME's, now holds the new text. The row shows it, and re11 is
		// hidden.
		assertEquals("About eleven hours.", StandInServer.records("poll_comments").get(1).get("remarks"));
		assertEquals("About eleven hours.", text(mine, R.id.txt_answer1).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.re11).getVisibility());

		overflow(mine);
		// A confirmed removal deletes ME's record, leaving one on the server, empties the list and
		// makes txt_comments visible.
		choose(R.id.remove_post);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(1, StandInServer.records("poll_comments").size());
		assertEquals(0, ((ListView) a.findViewById(R.id.art_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt_comments).getVisibility());
	}
}
