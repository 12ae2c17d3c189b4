package bramevel.parenting;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays one video of the channel. Callers pass the video id as "vedio_id" and its title as
 * "vedio_title" (keys spelt as VideoNewCardFragment and FragmentChannelVideo spell them).
 */
public class VideoActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    // YouTube API credentials, the same placeholder as VideoNewCardFragment's
    private static final String API_KEY = "YOUR_API_KEY";

    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        videoId = getIntent().getStringExtra("vedio_id");
        String videoTitle = getIntent().getStringExtra("vedio_title");

        getSupportActionBar().setTitle("Video Podcast");
        TextView title = (TextView) findViewById(R.id.video_title);
        title.setText(videoTitle);

        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.initialize(API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubeInitializationResult result) {
        Toast.makeText(this, String.format(getString(R.string.error_player), result.toString()),
                Toast.LENGTH_LONG).show();
    }
}
