package cn.brimetec.chat.kit;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import cn.brimetec.chat.kit.common.AppScopeViewModel;

import com.blankj.utilcode.util.ToastUtils;

public class WfcUIKit {
    private static final ViewModelStore viewModelStore = new ViewModelStore();

    /**
     * The one instance of the app-scope ViewModel for the whole app, made on first use.
     */
    public static <T extends ViewModel & AppScopeViewModel> T getAppScopeViewModel(Class<T> modelClass) {
        return new ViewModelProvider(viewModelStore, new ViewModelProvider.NewInstanceFactory()).get(modelClass);
    }

    /**
     * Calls the user (voice only, or video). Calls are not part of this app, so the user is told.
     */
    public static void singleCall(Context context, String targetId, boolean audioOnly) {
        ToastUtils.showShort("暂不支持音视频通话");
    }
}
