package cn.brimetec.chat.kit.voip.conference;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A video conference's page ("conferenceId", "password"); conferences are not part of this app
 * yet, so only the screen's name is here.
 */
public class ConferenceInfoActivity extends AppCompatActivity {
}
