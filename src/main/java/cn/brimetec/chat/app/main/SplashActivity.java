package cn.brimetec.chat.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.brimetec.chat.app.MyApp;
import cn.brimetec.chat.app.login.LoginActivity;
import cn.brimetec.chat.app.misc.KeyStoreUtil;
import cn.brimetec.chat.kit.ChatManagerHolder;

/**
 * The launcher: with stored credentials it connects and opens the main screen, else the login
 * screen (which asks for consent first).
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = KeyStoreUtil.getData(this, "wf_userId");
        String token = KeyStoreUtil.getData(this, "wf_token");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && ChatManagerHolder.gChatManager != null) {
            ChatManagerHolder.gChatManager.connect(userId, token);
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
