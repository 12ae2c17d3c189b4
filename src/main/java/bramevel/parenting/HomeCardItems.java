/*
 * Holds one home card entry as package-visible fields. The two-argument constructor sets only the
 * date and flag, and every other field keeps its default.
 */
package bramevel.parenting;

import java.util.Date;

public class HomeCardItems {

	int id, question_id;
	String querynumber = "";
	int txtlikeid;
	String userid = "";
	String ansshow = "";
	String is_correct = "", answer_by = "", email = "";
	String answer, remark_byname,
			answer_like_count, answer_like_id, answer_like_by_me, temp,
			doctor_name, section_name, flag, teach_date, image;
	Date subdate;
	int remark_id;

	public HomeCardItems() {
	}

	public HomeCardItems(Date subdate,  String flag) {

		this.subdate = subdate;
		this.flag = flag;

	}

}
