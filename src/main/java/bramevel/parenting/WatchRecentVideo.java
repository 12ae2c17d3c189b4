package bramevel.parenting;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one video of the recent-videos feed. RecentVideoList passes the row's fields as the extras
 * "videoname", "catname", "author", "desc" and "onlinefile" (the video's address), plus "vid".
 */
public class WatchRecentVideo extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.watch_recent_video);

		Bundle extras = getIntent().getExtras();
		String videoname = extras.getString("videoname");
		String onlinefile = extras.getString("onlinefile");

		getSupportActionBar().setTitle(getResources().getString(R.string.Recent_Videos));
		((TextView) findViewById(R.id.videoname)).setText(videoname);
		((TextView) findViewById(R.id.catname)).setText(extras.getString("catname"));
		((TextView) findViewById(R.id.author)).setText(extras.getString("author"));
		((TextView) findViewById(R.id.desc)).setText(extras.getString("desc"));

		VideoView videoView = (VideoView) findViewById(R.id.videoview);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(onlinefile));
		videoView.start();
	}
}
