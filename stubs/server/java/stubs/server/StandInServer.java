/*
 * Stand-in for the app's servers (every *.example host and the YouTube Data API), which cannot be
 * reached here. One small HTTP server on 127.0.0.1, used as the JVM's HTTP proxy (installProxy),
 * so the app keeps its URLs; https URLs are handed to the same proxy as plain http (and logged as
 * https). Hosts vary per file, so a request is routed by the last segments of its path. Answers come from the records of
 * a data folder (COLLECTION.jsonl: one flat JSON object a line; files/NAME: served as is) and from
 * what the app has sent since the start, kept in memory and open to tests.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
	/** Records by collection; a record maps field to value in file order. Guarded by itself. */
	private static final Map<String, List<Map<String, String>>> data = new HashMap<>();
	/** Every request: {route (lower case) or null, "METHOD url", parameters}. */
	private static final List<Object[]> log = new ArrayList<>();
	/** Route: the last path segments (any case; the longest match wins) to the answer for the parameters. */
	private static final Map<String, Function<Map<String, String>, Object>> routes = new LinkedHashMap<>();
	private static final int PAGE = 10;
	private static HttpServer server;
	private static Path files;

	static {
		// Plain lists. Rules: "f>p" keeps records whose number f is above parameter (or number) p; "f=p" keeps
		// records whose f is empty or equals parameter p; "+f"/"-f" sort up/down by f.
		list("Diseases_Condition_Subcat.aspx", "disease_subcategories", "SubCategory");
		list("Diseases_Condition_Article.aspx", "disease_articles", "Article", "TriggerID>tid", "+TriggerID");
		list("ask_doctor.aspx", "doctor_categories", "Category");
		list("parent_ask_doctor.aspx", "parent_categories", "Category");
		list("faq.aspx", "faq_categories", "FAQCategory");
		list("Parent_Art_Report.aspx", "parent_reports", "ParentReport");
		list("app_notify/android", "notifications", "noti_element", "noti_id>tid", "+noti_id", "appname=appname", "email=email");
		list("App_Version.aspx", "app_versions", "Version");
		list("Android_Parent_Version.aspx", "android_versions", "AppVersion", "-VesrionCode");
		list("Video_Cat.aspx", "video_categories", "VideoCategory");
		list("Video.aspx", "videos", "Video");
		list("recentvideo.aspx", "videos", "Video", "Status>0", "-VideoDate");
		list("parent_recentvideo.aspx", "videos", "Video", "Status>0", "-VideoDate");
		list("Parenting_Android_Slideshow.aspx", "slides", "Slide");

		// Web pages (HTML) at the font size fntsize names. An article is the last record of its id.
		routes.put("DisCon_Article.aspx", q -> article(latest(q.get("artid")), "ArticleTitle", q));
		routes.put("Parent_Article.aspx", q -> article(find("parent_reports", "Reportid", q.get("reportid")), "Title", q));
		// The questions of category catid for all (empty FAQFrm) and for faqfrm (D doctors, P parents).
		routes.put("App_Articles/FAQ.aspx", q -> {
			Map<String, String> cat = find("faq_categories", "Catid", q.get("catid"));
			StringBuilder b = new StringBuilder();
			for (Map<String, String> f : select("faqs", q, "Catid=catid", "FAQFrm=faqfrm"))
				b.append("<h3>").append(esc(f.get("Question"))).append("</h3><p>").append(esc(f.get("Answer"))).append("</p>");
			return html(cat == null ? "FAQ" : cat.get("Catname"), q, b.length() > 0 ? b.toString() : "<p>No questions in this category.</p>");
		});
		// The conditions whose Symptoms hold the most keywords first, each linking to its article.
		routes.put("Diagnostic_Aid.aspx", q -> {
			List<Map<String, String>> hits = new ArrayList<>();
			for (Map<String, String> r : all("disease_articles")) {
				int n = 0;
				for (String k : q.getOrDefault("keywords", "").split(","))
					if (!k.trim().isEmpty() && r.getOrDefault("Symptoms", "").toLowerCase().contains(k.trim().toLowerCase())) n++;
				if (n > 0 && latest(r.get("Artid")) == r) hits.add(rec("n", String.valueOf(n), "id", r.get("Artid"), "title", r.get("ArticleTitle")));
			}
			hits.sort(Comparator.comparingDouble(h -> -num(h.get("n"))));
			StringBuilder b = new StringBuilder();
			for (Map<String, String> h : hits)
				b.append("<p><a href=\"DisCon_Article.aspx?artid=").append(h.get("id")).append("&amp;fntsize=").append(esc(q.getOrDefault("fntsize", "")))
						.append("\">").append(esc(h.get("title"))).append("</a> (").append(h.get("n")).append(" matching symptoms)</p>");
			return html("Possible conditions", q, hits.isEmpty() ? "<p>No condition matches these symptoms.</p>" : b.toString());
		});
		String[] directories = {"hospitals.aspx", "hospitals", "Hospitals", "ngo.aspx", "ngos", "NGOs", "Special_Schools.aspx", "special_schools", "Special schools"};
		for (int i = 0; i < directories.length; i += 3) {
			String collection = directories[i + 1], title = directories[i + 2];
			routes.put(directories[i], q -> {
				StringBuilder b = new StringBuilder();
				for (Map<String, String> r : all(collection))
					b.append("<h3>").append(esc(r.get("Name"))).append("</h3><p>").append(esc(r.get("Address"))).append(", ").append(esc(r.get("City")))
							.append("<br><a href=\"tel:").append(esc(r.getOrDefault("Phone", "").replaceAll("[^0-9+]", ""))).append("\">")
							.append(esc(r.get("Phone"))).append("</a> <a href=\"mailto:").append(esc(r.get("Email"))).append("\">")
							.append(esc(r.get("Email"))).append("</a></p>");
				return html(title, q, b.length() > 0 ? b.toString() : "<p>None listed yet.</p>");
			});
		}

		// Pedi Poll: the current poll has the highest Pollid, the others are previous ones.
		routes.put("current_interactives.aspx", q -> {
			List<Map<String, String>> polls = select("polls", q, "-Pollid");
			StringBuilder b = new StringBuilder();
			if (!polls.isEmpty()) b.append(el("Poll", polls.get(0), els("Option", options(polls.get(0).get("Pollid")))));
			String[] latest = {"diagnosis_dilemmas", "DiagnosisDilemma", "qods", "QOD", "image_galleries", "ImageGallery", "teaching_files", "TeachingFile"};
			for (int i = 0; i < latest.length; i += 2) {
				List<Map<String, String>> rows = all(latest[i]);
				if (!rows.isEmpty()) b.append(el(latest[i + 1], rows.get(rows.size() - 1), ""));
			}
			return xml("<Interactives>" + b + "</Interactives>");
		});
		routes.put("previous_poll.aspx", q -> {
			List<Map<String, String>> polls = select("polls", q, "-Pollid");
			return paged("PreviousPolls", polls.subList(Math.min(1, polls.size()), polls.size()), q, p -> el("PollDetails",
					rec("poll_id", p.get("Pollid"), "date_last_shown", p.get("poll_date"), "poll_question", p.get("Pollquestion")),
					els("PollOption", options(p.get("Pollid")))));
		});
		// Each answer with its author (e-mail and account name) and its likes, seen by the user uemail.
		routes.put("poll_comments.aspx", q -> paged("PollCommentList",
				select("poll_comments", q, "pollid=pollid", "-remarks_id"), q, c -> {
					Map<String, String> by = find("accounts", "UserEmail", c.get("email")), mine = find("likes", "replyid",
							c.get("remarks_id"), "like_by", q.get("uemail"));
					c.putIfAbsent("remarks_by", c.getOrDefault("email", ""));
					c.putIfAbsent("remarks_byname", by != null ? by.get("UserName") : c.getOrDefault("email", ""));
					c.put("answer_like_count", String.valueOf(all("likes").stream().filter(l -> c.get("remarks_id").equals(l.get("replyid"))).count()));
					c.put("answer_like_by_me", mine != null ? "True" : "False");
					c.put("answer_like_id", mine != null ? mine.get("likeid") : "0");
					return el("PollComment", c, "");
				}));
		routes.put("Pedi_Poll_Remarks.aspx", q -> {
			String email = q.get("email"), poll = q.get("poll_id");
			String why = loggedOut(email) ? "Please login to post a remark" : find("polls", "Pollid", poll) == null
					? "This poll does not exist" : q.getOrDefault("remarks", "").trim().isEmpty() ? "Please enter your remark" : null;
			if (why == null)
				add("poll_comments", "remarks_id", nextId("poll_comments", "remarks_id"), "pollid", poll, "option_id",
						q.get("option_id"), "remarks", q.get("remarks"), "remarks_date", now(), "email", email);
			return reply("Query", "Success", "Reason", why, rec());
		});
		routes.put("Pedi_Poll.aspx", q -> {
			String email = q.get("email"), poll = q.get("poll_id"), opt = q.get("option_id");
			String why = loggedOut(email) ? "Please login to vote"
					: find("poll_options", "Pollid", poll, "Optionid", opt) == null ? "This poll option does not exist"
					: find("poll_votes", "poll_id", poll, "email", email) != null ? "You have already voted in this poll" : null;
			if (why == null) {
				add("poll_votes", "poll_id", poll, "option_id", opt, "email", email);
				if (!q.getOrDefault("remarks", "").trim().isEmpty())
					add("poll_comments", "remarks_id", nextId("poll_comments", "remarks_id"), "pollid", poll,
							"remarks", q.get("remarks"), "remarks_date", now(), "email", email);
			}
			return reply("Query", "Success", "Reason", why, rec());
		});
		// Answers (the poll comments): spam reports, edits, removal and likes.
		routes.put("post_interactive_spam.aspx", q -> {
			boolean known = find("poll_comments", "remarks_id", q.get("replyid")) != null;
			if (known) add("spam_reports", "replyid", q.get("replyid"), "section", q.get("section"), "uemail", q.get("uemail"));
			return reply("PostInteractiveSpam", "Sucess", "Error", known ? null : "This answer does not exist", rec());
		});
		routes.put("remove_poll_answer.aspx", q -> reply("RemovePollAnswer", "Sucess", "Error",
				remove("poll_comments", "remarks_id", q.get("answerid")) ? null : "This answer does not exist", rec()));
		routes.put("edit_poll_answer.aspx", q -> {
			Map<String, String> c = find("poll_comments", "remarks_id", q.get("answerid"));
			if (c != null) c.put("remarks", q.getOrDefault("answer", ""));
			return reply("EditPollAnswer", "Sucess", "Error", c == null ? "This answer does not exist" : null, rec());
		});
		routes.put("post_interactive_like.aspx", q -> {
			String by = q.get("uemail"), reply = q.get("replyid");
			String why = loggedOut(by) ? "Please login to like" : find("poll_comments", "remarks_id", reply) == null
					? "This answer does not exist" : find("likes", "replyid", reply, "like_by", by) != null ? "Already liked" : null;
			return reply("PostInteractiveLike", "Sucess", "Error", why, why != null ? rec() : add("likes", "likeid",
					nextId("likes", "likeid"), "replyid", reply, "interactive_section", q.get("section"), "like_by", by, "like_on", now()));
		});
		routes.put("remove_interactive_like.aspx", q -> reply("RemoveInteractiveLike", "Sucess", "Error",
				remove("likes", "likeid", q.get("likeid")) ? null : "This like does not exist", rec()));

		// Ask a Doctor: the question is stored; its photo or video is then uploaded under the name given.
		routes.put("new_question.aspx", q -> {
			String why = loggedOut(q.get("email")) ? "Please login to ask a question"
					: find("accounts", "UserEmail", q.get("email")) == null ? "This e-mail is not registered"
					: q.getOrDefault("ques_brief", "").trim().isEmpty() ? "Please enter your question" : null;
			String id = why == null ? nextId("questions", "question_id") : "";
			Map<String, String> r = new LinkedHashMap<>(q);
			r.put("question_id", id);
			if (why == null) all("questions").add(r);
			return reply("AskDoctor", "Sucess", "Reason", why, rec(
					"QuestionFile", why == null && "true".equals(q.get("ques_file")) ? "Q" + id + ".jpg" : "",
					"VideoFile", why == null && "true".equals(q.get("video_file")) ? "V" + id + ".mp4" : ""));
		});
		for (String u : new String[]{"UploadImage.aspx", "UploadVideo.aspx"})
			routes.put(u, q -> {
				all("uploads").add(new LinkedHashMap<>(q));
				return reply("Upload", "Sucess", "Reason", null, rec());
			});

		// Newsletter state and (un)subscription by e-mail.
		routes.put("App_update/News_Subscribe.aspx", q -> {
			Map<String, String> s = find("subscriptions", "email", q.get("email"));
			return reply("subscribe", "Success", "Reason", loggedOut(q.get("email")) ? "Please login to subscribe" : null,
					rec("News", s != null && "true".equalsIgnoreCase(s.get("news")) ? "True" : "False"));
		});
		routes.put("App_Submission/News_Subscribe.aspx", q -> {
			if (loggedOut(q.get("email"))) return reply("subscribe", "Success", "Reason", "Please login to subscribe", rec());
			Map<String, String> s = find("subscriptions", "email", q.get("email"));
			(s != null ? s : add("subscriptions", "email", q.get("email"))).put("news", q.getOrDefault("news", "false"));
			return reply("subscribe", "Success", "Reason", null, rec());
		});

		// Accounts.
		routes.put("Getinfo/default.aspx", q -> {
			Map<String, String> a = find("accounts", "UserEmail", q.get("uid"));
			return reply("GetInfo", "Sucess", "Reason", a == null ? "This e-mail is not registered" : null, a == null ? rec() : a);
		});
		// A new password is set only on an account whose password reset is pending (see ForgotPassword).
		routes.put("UpdatePassword", q -> {
			Map<String, String> a = find("accounts", "UserEmail", q.get("email"));
			String why = a == null ? "This e-mail is not registered" : !"True".equals(a.get("ResetPending"))
					? "No password reset was asked for this e-mail" : q.getOrDefault("pwd", "").isEmpty() ? "Please enter a password" : null;
			if (why == null) a.putAll(rec("UserPassword", q.get("pwd"), "ResetPending", "False"));
			return reply("UpadtePassword", "Sucess", "Message", why, rec());
		});
		routes.put("Login/default.aspx", q -> {
			Map<String, String> a = find("accounts", "UserEmail", q.get("email"));
			boolean ok = a != null && !a.getOrDefault("UserPassword", "").isEmpty() && a.get("UserPassword").equals(q.get("pwd"));
			return reply("Login", "Sucess", "Message", ok ? null : "Invalid e-mail or password", !ok ? rec() : rec("UserProfileID",
					a.get("UserProfileID"), "UserName", a.get("UserName"), "UserCountry", a.get("UserCountry"), "UserMobile", a.get("UserMobile")));
		});
		routes.put("ForgotPassword/default.aspx", q -> {
			Map<String, String> a = find("accounts", "UserEmail", q.get("email"));
			if (a != null) a.put("ResetPending", "True");
			return reply("ForgotPassword", "Sucess", "Message", a == null ? "This e-mail is not registered" : null,
					a == null ? rec() : rec("UserTitle", a.get("UserTitle"), "UserName", a.get("UserName")));
		});
		// A new e-mail makes a new, unverified account; a known one only while it has no password yet.
		routes.put("Register/default.aspx", q -> {
			Map<String, String> a = find("accounts", "UserEmail", q.get("email"));
			String why = loggedOut(q.get("email")) || q.getOrDefault("pwd", "").isEmpty() ? "Please enter your e-mail and password"
					: a != null && !a.getOrDefault("UserPassword", "").isEmpty() ? "This e-mail is already registered" : null;
			if (why == null) {
				if (a == null) a = add("accounts", "UserProfileID", nextId("accounts", "UserProfileID"), "UserEmail", q.get("email"));
				a.putAll(rec("UserTitle", q.get("title"), "UserName", q.get("name"), "UserPassword", q.get("pwd"), "UserMobile",
						q.get("mobile"), "UserSpecialization", q.get("specialization"), "UserCity", q.get("city"), "UserCountry",
						q.get("country"), "UserCountryCode", q.get("countrycode"), "UserDOB", q.get("dob"), "UserMobileVerify", "False",
						"UserEmailVerify", "False", "UserParent", "parent".equals(q.get("usertype")) ? "True" : "False",
						"UserProfession", q.get("profession"), "UserState", q.get("state"), "UserDocRegNO", q.get("docregno")));
			}
			return reply("Register", "Sucess", "Message", why, rec());
		});
		routes.put("Verification/default.aspx", q -> {
			Map<String, String> a = find("accounts", "UserEmail", q.get("email"));
			if (a != null) a.putAll(rec("UserEmailVerify", "True", "UserMobileVerify", "True"));
			return reply("Verification", "Sucess", "Message", a == null ? "This e-mail is not registered" : null, rec());
		});
		// Name and mobile always; country and profession with their codes and specialization when sent.
		routes.put("UpdateProfile/default.aspx", q -> {
			Map<String, String> a = find("accounts", "UserEmail", q.get("email"));
			if (a != null) {
				String[] fields = {"name", "UserName", "mobile", "UserMobile", "country", "UserCountry", "countrycode",
						"UserCountryCode", "profession", "UserProfession", "specialization", "UserSpecialization"};
				for (int i = 0; i < fields.length; i += 2) if (q.containsKey(fields[i])) a.put(fields[i + 1], q.get(fields[i]));
			}
			return reply("UpdateProfile", "Sucess", "Message", a == null ? "This e-mail is not registered" : null, rec());
		});
		routes.put("Feedback/default.aspx", q -> {
			boolean empty = q.getOrDefault("feedback", "").trim().isEmpty();
			if (!empty) add("feedback", "email", q.get("email"), "title", q.get("title"), "feedback", q.get("feedback"), "date", now());
			return reply("Feedback", "Sucess", "Message", empty ? "Please enter your feedback" : null, rec());
		});

		// The licence server refuses every key.
		routes.put("Mobile_App_Activation", q -> reply("Upgrade", "Sucess", "Validity", "", rec()));

		routes.put("CreateThumbnail.aspx", q -> file(q.getOrDefault("image", "")));

		// YouTube Data API (JSON); a pageToken is the offset of its page.
		routes.put("youtube/v3/search", q -> youtube(select("youtube_videos", q, "snippet.channelId=channelId",
				"-snippet.publishedAt"), q, "id", "snippet"));
		routes.put("youtube/v3/playlists", q -> youtube(select("youtube_playlists", q, "snippet.channelId=channelId"), q, "id", "snippet"));
		routes.put("youtube/v3/playlistItems", q -> youtube(select("youtube_playlist_items", q, "snippet.playlistId=playlistId"), q, "id", "snippet"));
		// The videos asked for by id, in the order asked, each with its id as a plain string.
		routes.put("youtube/v3/videos", q -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (String id : q.getOrDefault("id", "").split(","))
				if (find("youtube_videos", "id.videoId", id) != null) {
					Map<String, String> v = new LinkedHashMap<>(find("youtube_videos", "id.videoId", id));
					v.remove("id.videoId");
					v.put("id", id);
					rows.add(v);
				}
			q.put("maxResults", "50");
			return youtube(rows, q, "id", "contentDetails");
		});
	}

	private StandInServer() {
	}

	// ---- for tests and the start command ----

	/** Loads the records of dataDir and serves them on a free port of 127.0.0.1; returns the port. */
	public static int start(Path dataDir) throws IOException {
		return start(dataDir, 0);
	}

	/** As start(dataDir), on the given port (0: a free one). */
	public static synchronized int start(Path dataDir, int port) throws IOException {
		stop();
		synchronized (data) {
			data.clear();
			log.clear();
			files = dataDir.resolve("files");
			if (Files.isDirectory(dataDir))
				try (DirectoryStream<Path> ds = Files.newDirectoryStream(dataDir, "*.jsonl")) {
					for (Path f : ds)
						for (String line : Files.readAllLines(f, UTF_8))
							try {
								if (!line.trim().isEmpty() && !line.trim().startsWith("#"))
									all(f.getFileName().toString().replaceAll("\\.jsonl$", "")).add(parse(line));
							} catch (RuntimeException e) {
								throw new IOException(f + ": bad record: " + line, e);
							}
				}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
		return port();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	public static synchronized int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** Sends this JVM's http and https URL connections to the stand-in running here. */
	public static void installProxy() {
		installProxy(port());
	}

	/** Sends this JVM's http and https URL connections to a stand-in on 127.0.0.1:port. */
	public static void installProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					URLConnection c = new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
					c.setRequestProperty("X-Forwarded-Proto", "https");
					return c;
				}
			});
		} catch (Error alreadySet) {
			// One factory per JVM; an earlier one reads the same proxy properties at each connection.
		}
	}

	/** The parameters (query and body) of each request on the routes ending in route, e.g. "new_question.aspx". */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> posted(String route) {
		String r = "/" + route.replaceAll("^/+|/+$", "").toLowerCase();
		List<Map<String, String>> out = new ArrayList<>();
		synchronized (data) {
			for (Object[] e : log)
				if (e[0] != null && ("/" + e[0]).endsWith(r)) out.add(new LinkedHashMap<>((Map<String, String>) e[2]));
		}
		return out;
	}

	/** Every request since the start, as "METHOD url". */
	public static List<String> requests() {
		List<String> out = new ArrayList<>();
		synchronized (data) {
			for (Object[] e : log) out.add((String) e[1]);
		}
		return out;
	}

	/** The records of a collection as they stand now (given ones and what the app has posted). */
	public static List<Map<String, String>> records(String collection) {
		List<Map<String, String>> out = new ArrayList<>();
		synchronized (data) {
			for (Map<String, String> r : all(collection)) out.add(new LinkedHashMap<>(r));
		}
		return out;
	}

	/** Adds a record (field, value, field, value, ...) to a collection; returns it. */
	public static Map<String, String> add(String collection, String... fieldsAndValues) {
		synchronized (data) {
			Map<String, String> r = rec(fieldsAndValues);
			all(collection).add(r);
			return r;
		}
	}

	/** java stubs.server.StandInServer [dataDir [port]]: serves until stopped. */
	public static void main(String[] args) throws IOException {
		start(Paths.get(args.length > 0 ? args[0] : "stubs/server/data"), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("Stand-in server on 127.0.0.1:" + port());
	}

	// ---- HTTP ----

	private static void handle(HttpExchange x) throws IOException {
		try {
			URI u = x.getRequestURI();
			Map<String, String> q = params(u.getRawQuery());
			byte[] body = x.getRequestBody().readAllBytes();
			String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/")) multipart(new String(body, ISO_8859_1), type, q);
			else if (body.length > 0) q.putAll(params(new String(body, UTF_8)));
			String path = "/" + u.getPath().replaceAll("^/+|/+$", "").toLowerCase(), key = null;
			for (String k : routes.keySet())
				if (path.endsWith("/" + k.toLowerCase()) && (key == null || k.length() > key.length())) key = k;
			Object out;
			synchronized (data) {
				String shown = "https".equals(x.getRequestHeaders().getFirst("X-Forwarded-Proto")) ? "https" + u.toString().substring(4) : u.toString();
				log.add(new Object[]{key == null ? null : key.toLowerCase(), x.getRequestMethod() + " " + shown, new LinkedHashMap<>(q)});
				out = key != null ? routes.get(key).apply(q) : file(u.getPath());
			}
			byte[] b = out instanceof byte[] ? (byte[]) out : out == null ? null : ((String) out).getBytes(UTF_8);
			x.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream"
					: String.valueOf(out).startsWith("{") ? "application/json; charset=utf-8"
					: String.valueOf(out).startsWith("<!DOCTYPE html>") ? "text/html; charset=utf-8" : "text/xml; charset=utf-8");
			x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			if (b != null) x.getResponseBody().write(b);
		} catch (RuntimeException e) {
			e.printStackTrace();
			x.sendResponseHeaders(500, -1);
		} finally {
			x.close();
		}
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int e = kv.indexOf('=');
			if (!kv.isEmpty()) q.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The fields of a multipart body as parameters; a file field gives its file name, and NAME.size its length. */
	private static void multipart(String body, String type, Map<String, String> q) {
		for (String part : body.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]*).*", "$1")))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (!n.find()) continue;
			String v = part.substring(h + 4).replaceAll("\r\n$", "");
			boolean isFile = f.find();
			q.put(n.group(1), isFile ? f.group(1) : new String(v.getBytes(ISO_8859_1), UTF_8));
			if (isFile) q.put(n.group(1) + ".size", String.valueOf(v.length()));
		}
	}

	private static Object file(String path) {
		try {
			Path f = files.resolve(Paths.get(path).getFileName().toString());
			return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	// ---- records ----

	private static List<Map<String, String>> all(String collection) {
		return data.computeIfAbsent(collection, k -> new ArrayList<>());
	}

	private static Map<String, String> rec(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return r;
	}

	/** The first record whose fields equal the given values (any case), or null. */
	private static Map<String, String> find(String collection, String... fv) {
		next:
		for (Map<String, String> r : all(collection)) {
			for (int i = 0; i + 1 < fv.length; i += 2)
				if (!r.containsKey(fv[i]) || !r.get(fv[i]).equalsIgnoreCase(String.valueOf(fv[i + 1]))) continue next;
			return r;
		}
		return null;
	}

	private static boolean remove(String collection, String field, String value) {
		return all(collection).remove(find(collection, field, value));
	}

	private static String nextId(String collection, String field) {
		long max = 0;
		for (Map<String, String> r : all(collection)) max = Math.max(max, (long) num(r.get(field)));
		return String.valueOf(max + 1);
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Copies of the records of a collection that pass the rules (see the list routes), sorted by them. */
	private static List<Map<String, String>> select(String collection, Map<String, String> q, String... rules) {
		List<Map<String, String>> out = new ArrayList<>();
		next:
		for (Map<String, String> r : all(collection)) {
			for (String rule : rules) {
				String[] gt = rule.split(">", 2), eq = rule.split("=", 2);
				if (gt.length == 2 && num(r.get(gt[0])) <= num(q.getOrDefault(gt[1], gt[1]))) continue next;
				String v = eq.length == 2 ? r.get(eq[0]) : null;
				if (v != null && !v.isEmpty() && !v.equalsIgnoreCase(q.getOrDefault(eq[1], ""))) continue next;
			}
			out.add(new LinkedHashMap<>(r));
		}
		for (String rule : rules)
			if (rule.matches("[-+].*")) {
				String f = rule.substring(1);
				Comparator<Map<String, String>> c = Comparator.comparing(r -> r.getOrDefault(f, ""));
				if (out.stream().allMatch(r -> r.getOrDefault(f, "").matches("-?[0-9.]+"))) c = Comparator.comparingDouble(r -> num(r.get(f)));
				out.sort(rule.startsWith("-") ? c.reversed() : c);
			}
		return out;
	}

	/** A poll's options, each with its votes: the given count plus the votes posted since. */
	private static List<Map<String, String>> options(String pollId) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> o : all("poll_options"))
			if (pollId.equals(o.get("Pollid")))
				out.add(rec("Optionid", o.get("Optionid"), "Caption", o.get("Caption"), "option_votes", String.valueOf(
						(long) num(o.get("option_votes")) + all("poll_votes").stream().filter(v -> pollId.equals(v.get("poll_id"))
								&& o.get("Optionid").equals(v.get("option_id"))).count())));
		return out;
	}

	private static boolean loggedOut(String email) {
		return email == null || email.trim().isEmpty() || email.equals("null");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	/** The last record of article id artid, or null if there is none or it was deleted. */
	private static Map<String, String> latest(String artid) {
		Map<String, String> a = null;
		for (Map<String, String> r : all("disease_articles")) if (r.get("Artid").equals(artid)) a = r;
		return a == null || "delete".equals(a.get("TableAction")) ? null : a;
	}

	// ---- HTML ----

	private static String article(Map<String, String> a, String title, Map<String, String> q) {
		return a == null ? html("Not found", q, "<p>This article was not found.</p>")
				: html(a.get(title), q, "<p>" + esc(a.getOrDefault("Text", "")).replace("\n", "</p><p>") + "</p>");
	}

	private static String html(String title, Map<String, String> q, String body) {
		String f = q.getOrDefault("fntsize", "M").toUpperCase();
		int px = f.length() == 1 && "SMLX".contains(f) ? new int[]{14, 16, 18, 22}["SMLX".indexOf(f)] : 16;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body style=\"font-size:"
				+ px + "px\"><h1>" + esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- XML and JSON ----

	private static void list(String suffix, String collection, String element, String... rules) {
		routes.put(suffix, q -> xml(el(collection, rec(), els(element, select(collection, q, rules)))));
	}

	private static String xml(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body;
	}

	private static String el(String name, Map<String, String> fields, String inner) {
		StringBuilder b = new StringBuilder("<" + name + ">");
		fields.forEach((k, v) -> b.append('<').append(k).append('>')
				.append(esc(v)).append("</").append(k).append('>'));
		return b.append(inner).append("</").append(name).append('>').toString();
	}

	private static String els(String name, List<Map<String, String>> rows) {
		StringBuilder b = new StringBuilder();
		for (Map<String, String> r : rows) b.append(el(name, r, ""));
		return b.toString();
	}

	/** A one-element answer: field ok is True, or False with why in field reason; then the fields of more. */
	private static String reply(String name, String ok, String reason, String why, Map<String, String> more) {
		Map<String, String> r = rec(ok, why == null ? "True" : "False", reason, why == null ? "" : why);
		r.putAll(more);
		return xml(el(name, r, ""));
	}

	/** The page at offset start_from: a head element with PageCount and LastPage, then the rows. */
	private static String paged(String head, List<Map<String, String>> rows, Map<String, String> q,
			Function<Map<String, String>, String> row) {
		int from = Math.max(0, Math.min((int) num(q.get("start_from")), rows.size())), to = Math.min(from + PAGE, rows.size());
		StringBuilder b = new StringBuilder(el(head, rec("PageCount", String.valueOf((rows.size() + PAGE - 1) / PAGE),
				"LastPage", to >= rows.size() ? "True" : "False"), ""));
		for (Map<String, String> r : rows.subList(from, to)) b.append(row.apply(r));
		return xml("<Result>" + b + "</Result>");
	}

	/** A YouTube Data API list: a page of items nested from the dotted fields under the given parts. */
	@SuppressWarnings("unchecked")
	private static String youtube(List<Map<String, String>> rows, Map<String, String> q, String... parts) {
		int max = q.containsKey("maxResults") ? (int) num(q.get("maxResults")) : 5;
		int from = Math.max(0, Math.min((int) num(q.get("pageToken")), rows.size())), to = Math.min(from + max, rows.size());
		List<Object> items = new ArrayList<>();
		for (Map<String, String> r : rows.subList(from, to)) {
			Map<String, Object> item = new LinkedHashMap<>();
			r.forEach((k, v) -> {
				String[] path = k.split("\\.");
				if (!Arrays.asList(parts).contains(path[0])) return;
				Map<String, Object> m = item;
				for (int i = 0; i < path.length - 1; i++) m = (Map<String, Object>) m.computeIfAbsent(path[i], z -> new LinkedHashMap<>());
				m.put(path[path.length - 1], v);
			});
			items.add(item);
		}
		Map<String, Object> out = new LinkedHashMap<>();
		if (to < rows.size()) out.put("nextPageToken", String.valueOf(to));
		out.put("pageInfo", Map.of("totalResults", rows.size(), "resultsPerPage", max));
		out.put("items", items);
		return json(out);
	}

	@SuppressWarnings("unchecked")
	private static String json(Object o) {
		StringJoiner j = new StringJoiner(",", o instanceof Map ? "{" : "[", o instanceof Map ? "}" : "]");
		if (o instanceof Map) ((Map<String, Object>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
		else if (o instanceof List) ((List<Object>) o).forEach(v -> j.add(json(v)));
		else if (o instanceof String) {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray())
				b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			return b.append('"').toString();
		} else return String.valueOf(o);
		return j.toString();
	}

	/** One line of a .jsonl file: a flat JSON object; numbers and true/false are kept as text, null as "". */
	private static Map<String, String> parse(String s) {
		Map<String, String> r = new LinkedHashMap<>();
		int[] i = {0};
		if (skip(s, i) != '{') throw new IllegalArgumentException("not a JSON object");
		for (i[0]++; skip(s, i) != '}'; ) {
			String k = token(s, i);
			if (skip(s, i) != ':') throw new IllegalArgumentException("':' expected at " + i[0]);
			i[0]++;
			r.put(k, token(s, i));
			if (skip(s, i) == ',') i[0]++;
		}
		return r;
	}

	private static char skip(String s, int[] i) {
		while (Character.isWhitespace(s.charAt(i[0]))) i[0]++;
		return s.charAt(i[0]);
	}

	private static String token(String s, int[] i) {
		int start = i[0];
		if (skip(s, i) != '"') {
			while (",}: \t".indexOf(s.charAt(i[0])) < 0) i[0]++;
			return s.substring(start, i[0]).trim().equals("null") ? "" : s.substring(start, i[0]).trim();
		}
		StringBuilder b = new StringBuilder();
		for (i[0]++; s.charAt(i[0]) != '"'; i[0]++) {
			char c = s.charAt(i[0]);
			if (c == '\\') {
				c = s.charAt(++i[0]);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i[0] + 1, i[0] + 5), 16);
					i[0] += 4;
				} else if ("nrtbf".indexOf(c) >= 0) c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
			}
			b.append(c);
		}
		i[0]++;
		return b.toString();
	}
}
