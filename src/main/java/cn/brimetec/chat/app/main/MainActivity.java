package cn.brimetec.chat.app.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.wildfirechat.chat.databinding.MainActivityBinding;

public class MainActivity extends AppCompatActivity {
    private MainActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
