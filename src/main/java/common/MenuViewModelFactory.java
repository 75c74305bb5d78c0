/*
 * Builds a MenuViewModel for ViewModelProvider, wiring a new MenuRepository over the locale
 * provider's data manager.
 */
package common;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MenuViewModelFactory implements ViewModelProvider.Factory {
    private final AppLocaleProvider localeProvider;

    public MenuViewModelFactory(AppLocaleProvider localeProvider) {
        this.localeProvider = localeProvider;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Ignores modelClass and always builds a MenuViewModel with a fresh repository and HTTP
        // client, so the cast holds only when MenuViewModel is asked for.
        return (T) new MenuViewModel(new MenuRepository(localeProvider.dataManager), localeProvider);
    }
}
