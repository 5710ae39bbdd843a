package cn.brimetec.chat.kit;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import cn.brimetec.chat.kit.common.AppScopeViewModel;

public class WfcUIKit {
    private static final ViewModelStore viewModelStore = new ViewModelStore();

    /**
     * The one instance of the app-scope ViewModel for the whole app, made on first use.
     */
    public static <T extends ViewModel & AppScopeViewModel> T getAppScopeViewModel(Class<T> modelClass) {
        return new ViewModelProvider(viewModelStore, new ViewModelProvider.NewInstanceFactory()).get(modelClass);
    }
}
