/*
 * Two flags feed one indicator. Each show or hide call updates its own flag and sends loader OR
 * progress to the host, so hiding one never hides the bar while the other is still on.
 */
package common;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * A screen's fragment. The loader (while the screen builds) and the progress (while data loads)
 * share the host's indicator, which shows while either is on.
 */
public abstract class BaseFragment extends Fragment {
    private boolean loader;
    private boolean progress;

    public void showLoader() {
        loader = true;
        updateIndicator();
    }

    public void hideLoader() {
        loader = false;
        updateIndicator();
    }

    public void showProgress() {
        progress = true;
        updateIndicator();
    }

    public void hideProgress() {
        progress = false;
        updateIndicator();
    }

    public void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    private void updateIndicator() {
        // When the fragment is detached, or its activity is not a BaseHost, the call only records
        // the flag. The bar changes on the next call made while attached.
        if (getActivity() instanceof BaseHost)
            ((BaseHost) getActivity()).setLoading(loader || progress);
    }
}
