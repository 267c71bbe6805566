package in.bribevex.spiralsdoctor.video;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Only startCallActivity() opens this screen, and nothing calls that (video calls go through
 * enablex.VideoConferenceActivity), so it is the plainest screen that compiles.
 */
public class VideoActivity extends AppCompatActivity {
}
