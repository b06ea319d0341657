/*
 * Sets up the window in onCreate from the useTranslucent and useDarkMode hooks. When the subclass
 * sets its content, the view is wrapped in the navigation layout if useNavigation is true, and a
 * UIController is built over the original view. Subclasses call startLoading, which shows loading
 * and then runs their requestBusiness; the request ends in loadedSuccess or loadedFailure, and the
 * controller's reload runs startLoading again. The controller exists only after setContentView, so
 * before then these helpers leave the view alone.
 */
package com.belrania.lanch.rl.share.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrania.develop.design.controller.UIController;
import com.belrania.lanch.rl.share.R;

/**
 * The base of the app's screens: the loading state over the content, the status bar and, for the
 * navigation screens, a toolbar above the content with the title and the back arrow.
 */
public abstract class BaseActivity extends AppCompatActivity implements UIController.OnControllerListener {
    protected UIController controller;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useTranslucent()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (useDarkMode()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against a throwaway FrameLayout with attachToRoot false keeps the layout
        // root's parameters but leaves the view unattached, so the View overload below can place
        // it.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, new android.widget.FrameLayout(this), false));
    }

    @Override
    public void setContentView(View view) {
        if (useNavigation()) {
            super.setContentView(R.layout.layout_rl_share_navigation);
            toolbar = findViewById(R.id.rl_share_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(useLeftBack());
            ViewGroup content = findViewById(R.id.rl_share_content);
            content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            super.setContentView(view);
        }
        // The controller gets the subclass's own view rather than the navigation layout, and each
        // setContentView call builds a new one.
        controller = UIController.Builder.create().setControllerListener(this).setOriginalView(view).build();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar of a navigation screen, null on others.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    protected boolean useNavigation() {
        return false;
    }

    protected boolean useLeftBack() {
        return true;
    }

    protected boolean useTranslucent() {
        return false;
    }

    protected boolean useDarkMode() {
        return false;
    }

    protected abstract void requestBusiness();

    public void startLoading() {
        if (controller != null) {
            controller.showLoading();
        }
        requestBusiness();
    }

    public void loadedSuccess() {
        if (controller != null) {
            controller.showContent();
        }
    }

    public void loadedFailure(String msg) {
        if (controller != null) {
            controller.showFailure(msg);
        }
    }

    @Override
    public void onReload() {
        startLoading();
    }
}
