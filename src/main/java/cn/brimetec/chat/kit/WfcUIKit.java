package cn.brimetec.chat.kit;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * App-wide UI helpers: view models that live as long as the app, shared by every screen.
 */
public class WfcUIKit {
    private static final ViewModelStore appScopeStore = new ViewModelStore();

    public static <T extends ViewModel> T getAppScopeViewModel(Class<T> modelClass) {
        return new ViewModelProvider(appScopeStore, new ViewModelProvider.NewInstanceFactory()).get(modelClass);
    }
}
