/*
 * Extends View_poll_All_Answer and reuses its rootView, uemail, question_id, isNetworkAvailable
 * and loadAnswers. It supplies the poll id through getPollId. onCreate reveals the post box. A tap
 * checks login, network and length, then a background thread fetches the remark URL and parses
 * Query, Success and Reason. The result is handed to the UI thread, which dismisses the progress
 * dialog, clears the box and reloads the answers on success, and shows an alert with the outcome.
 */
package bramevel.parenting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The current poll's discussion: its answers as in View_poll_All_Answer, and a box to post a
 * remark on the poll. Extras: questionid = the poll id, optionid = the option picked or "0".
 */
public class Join_View_Discussion_Pedi_Poll extends View_poll_All_Answer {

    private String SubmitURL = "https://www.childcare-app.example/android_apps/Clinic_app/App_Submission/Pedi_Poll_Remarks.aspx";
    String optionid;
    /**
     * Written by the worker thread and read inside the runnable it posts to the UI thread.
     */
    String reason;
    /**
     * Kept as a field so both UI-thread runnables, for success and for failure, can dismiss it.
     */
    ProgressDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here. A missing optionid falls back to "0", the value for
        // no option picked.
        optionid = getIntent().getExtras().getString("optionid");
        if (optionid == null) {
            optionid = "0";
        }
        rootView.findViewById(R.id.postbox).setVisibility(View.VISIBLE);
        final EditText txt_query = (EditText) rootView.findViewById(R.id.txt_query);
        ImageView btn_submit = (ImageView) rootView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uemail means no one is logged in. The alert's OK button only closes it.
                if (uemail.equals("")) {
                    new AlertDialog.Builder(Join_View_Discussion_Pedi_Poll.this)
                            .setTitle("Pedi Poll")
                            .setMessage("For posting remarks, kindly login in the app.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else if (!isNetworkAvailable()) {
                    Toast.makeText(Join_View_Discussion_Pedi_Poll.this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                } else if (txt_query.getText().length() < 5 || txt_query.getText().length() > 1500) {
                    Toast toast = Toast.makeText(Join_View_Discussion_Pedi_Poll.this, "Remarks should be with Min 5 and Max 1500 Chars.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    final String remarks = txt_query.getText().toString();
                    myDialog = new ProgressDialog(Join_View_Discussion_Pedi_Poll.this);
                    myDialog.setMessage("Please Wait. Posting Your Remark.");
                    // Not cancelable, so it stays up until one of the two UI-thread runnables
                    // dismisses it.
                    myDialog.setCancelable(false);
                    myDialog.show();
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                XMLParser p = new XMLParser();
                                // Email and remarks are URL-encoded; optionid and question_id go
                                // into the query as they are.
                                String xml = p.getXmlFromUrl(SubmitURL + "?email=" + URLEncoder.encode(uemail) + "&option_id=" + optionid
                                        + "&poll_id=" + question_id + "&remarks=" + URLEncoder.encode(remarks));
                                Document doc = p.getDomElement(xml);
                                NodeList nl_query = doc.getElementsByTagName("Query");
                                Element e_query = (Element) nl_query.item(0);
                                // Success counts only when the trimmed value is exactly "True", so
                                // "true" is a failure. Reason is read either way and shown on
                                // failure.
                                final boolean success = p.getValue(e_query, "Success").trim().equals("True");
                                reason = p.getValue(e_query, "Reason").trim();
                                // Views may only be touched on the UI thread, so the dialog, the
                                // box and the alert are handled in this runnable.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        myDialog.dismiss();
                                        if (success) {
                                            txt_query.setText("");
                                            // Reloads the answers so the posted remark can appear
                                            // in the list.
                                            loadAnswers();
                                        }
                                        new AlertDialog.Builder(Join_View_Discussion_Pedi_Poll.this)
                                                .setTitle("Pedi Poll")
                                                .setMessage(success ? "Your remark has been successfully posted." : reason)
                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .show();
                                    }
                                });
                            } catch (Exception e) {
                                // Any exception while fetching or parsing ends here and is
                                // reported as a connectivity problem.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        myDialog.dismiss();
                                        new AlertDialog.Builder(Join_View_Discussion_Pedi_Poll.this)
                                                .setTitle("Pedi Poll")
                                                .setMessage("You have no Internet access or limited connectivity. Please try again.")
                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    String getPollId() {
        // The poll id comes from the questionid extra; getExtras() must be non-null.
        return getIntent().getExtras().getString("questionid");
    }
}
