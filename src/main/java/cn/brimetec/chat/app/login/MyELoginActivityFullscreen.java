package cn.brimetec.chat.app.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;

import cn.wildfirechat.chat.databinding.ActivityLoginFullscreenBinding;

/**
 * The one-tap sign-in screen, opened by LoginActivity once the sign-in SDK's pre-login succeeds.
 * The one-tap sign-in itself belongs to that SDK, which is not part of this app.
 */
public class MyELoginActivityFullscreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLoginFullscreenBinding binding = ActivityLoginFullscreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.loginButton.setOnClickListener(v -> ToastUtils.showShort("登录失败"));
        binding.otherLoginTexview.setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
}
