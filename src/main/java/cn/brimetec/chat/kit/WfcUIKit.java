package cn.brimetec.chat.kit;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * The kit's app-wide parts: view models that every screen shares for the life of the app.
 */
public class WfcUIKit {
    private static final ViewModelStore viewModelStore = new ViewModelStore();

    public static <T extends ViewModel> T getAppScopeViewModel(@NonNull Class<T> modelClass) {
        return new ViewModelProvider(viewModelStore, new ViewModelProvider.NewInstanceFactory()).get(modelClass);
    }
}
