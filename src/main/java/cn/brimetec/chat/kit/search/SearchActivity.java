package cn.brimetec.chat.kit.search;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.brimetec.chat.kit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A search screen: a search box over what the subclass's modules search. The results list comes
 * with "Seats, search, assistant".
 */
public abstract class SearchActivity extends AppCompatActivity {
    protected final List<SearchableModule> modules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearchModule(modules);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.TOP);
        EditText searchEditText = new EditText(this);
        searchEditText.setHint(R.string.search_hint);
        root.addView(searchEditText);
        setContentView(root);
    }

    protected abstract void initSearchModule(List<SearchableModule> modules);
}
