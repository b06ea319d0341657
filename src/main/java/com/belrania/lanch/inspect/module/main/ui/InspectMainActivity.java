/*
 * Hosts the patrol screen: a map fragment plus a navigation host whose start destination is
 * switched between a main fragment and an inspect fragment. On create it watches the record
 * published by the view model and chooses which screen to show. showInspectUI(record, countdown)
 * starts and binds InspectService. When the binder arrives, inspection starts at once, or, if a
 * countdown dialog is showing, only after it finishes. Cancelling the countdown returns to the
 * main screen. The pending record, the countdown flag and the bind flag are shared between these
 * callbacks.
 */
package com.belrania.lanch.inspect.module.main.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.belrania.lanch.inspect.InspectBaseActivity;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.module.track.OnInspectUIListener;
import com.belrania.lanch.inspect.module.track.service.InspectService;
import com.belrania.lanch.inspect.module.track.service.OnInspectControl;
import com.belrania.lanch.inspect.module.track.ui.CountdownDialog;
import com.belrania.lanch.inspect.module.track.ui.InspectFragment;

/**
 * 巡查主页
 */
public abstract class InspectMainActivity extends InspectBaseActivity implements OnInspectUIListener, CountdownDialog.OnCountdownListener, ServiceConnection {

    private static final String TAG = "InspectMainActivity";

    public static final String KEY_TITLE = "title";

    /**
     * Created on the thread that builds the activity; its pending callbacks are cleared in
     * onDestroy and on each showInspectUI call.
     */
    private Handler mHandler = new Handler();

    private NavGraph navGraph;
    private NavHostFragment hostFragment;

    private NavController navController;

    private MapFragment mapFragment;

    private InspectMainViewModel mViewModel;

    private OnInspectControl mInspectControl;

    /**
     * Read in onServiceConnected: when false the connection starts inspection itself, and when
     * true it waits for onCountdownFinish.
     */
    private boolean mShowCountdown = false;

    /**
     * Guards unbindService so it runs once per bind, since unbinding a connection that is not
     * bound throws IllegalArgumentException.
     */
    private boolean isBindInspectService;

    private InspectRecord mInspectRecord;

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, InspectActivity.class);
        // NEW_TASK lets a non-activity context such as a service or application start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_new);
        mViewModel = ViewModelProviders.of(this).get(InspectMainViewModel.class);
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        hostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = hostFragment.getNavController();
        // The graph is only inflated here; setGraph is deferred until the observer below picks the
        // start destination.
        navGraph = navController.getNavInflater().inflate(getNavigationId());
        Intent intent = getIntent();
        //附近巡查：没有未完成的巡查时，倒计时后开始新的巡查
        if (TextUtils.equals(intent.getAction(), "lohn.intent.action.river.inspect.NEARBY")) {
            String id = intent.getStringExtra("id");
            String name = intent.getStringExtra("name");
            mViewModel.getInspectFinish().observe(this, record -> {
                if (record == null) {
                    InspectRecord inspectRecord = new InspectRecord();
                    inspectRecord.setRiverId(id);
                    inspectRecord.setRiverName(name);
                    showInspectUI(inspectRecord, true);
                } else {
                    showInspectUI(record, false);
                }
            });
        } else {
            mViewModel.getInspectFinish().observe(this, record -> {
                if (record == null) {
                    navGraph.setStartDestination(R.id.mainFragment);
                    navController.setGraph(navGraph);
                } else {
                    showInspectUI(record, false);
                }
            });
        }
    }

    public abstract int getNavigationId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued callbacks so none runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        unbindInspectService();
    }

    @Override
    public void showMainUI() {
        unbindInspectService();
        navGraph.setStartDestination(R.id.mainFragment);
        navController.setGraph(navGraph);
    }

    @Override
    public OnInspectControl getInspectService() {
        return mInspectControl;
    }

    @Override
    public void showInspectUI(InspectRecord inspectRecord, boolean showCountdown) {
        mInspectRecord = inspectRecord;
        mShowCountdown = showCountdown;

        InspectService.startService(this);

        // Clears any queued work from an earlier call before a new record takes over.
        mHandler.removeCallbacksAndMessages(null);

        if (showCountdown) {
            new CountdownDialog().show(getSupportFragmentManager(), "");
        }
        // Releases any earlier binding first, so repeated calls keep a single connection. The
        // binding is made on the application context and must be released on that same context, as
        // unbindInspectService does.
        unbindInspectService();
        Intent intent = new Intent(this, InspectService.class);
        getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        isBindInspectService = true;
    }

    /**
     * Sets the inspect fragment as start destination and passes the record under "data"; setGraph
     * rebuilds the back stack from that destination. If an InspectFragment is already primary, it
     * receives the service control first.
     */
    private void showInspectUI() {
        Fragment primaryNavigationFragment = hostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        if (primaryNavigationFragment instanceof InspectFragment) {
            ((InspectFragment) primaryNavigationFragment).setService(mInspectControl);
        }
        navGraph.setStartDestination(R.id.inspectFragment);
        Bundle args = new Bundle();
        args.putParcelable("data", mInspectRecord);
        navController.setGraph(navGraph, args);
    }


    @Override
    public void onCountdownFinish() {
        // Countdown path: the UI switch and start of inspection that onServiceConnected skipped
        // when mShowCountdown was true.
        showInspectUI();
        mInspectControl.startInspect(mInspectRecord);
    }

    @Override
    public void onCountdownCancel() {
        unbindInspectService();
        showMainUI();
    }

    @Override
    public MapFragment getMapView() {
        return mapFragment;
    }

    private void unbindInspectService() {
        if (isBindInspectService) {
            isBindInspectService = false;
            getApplicationContext().unbindService(this);
        }
    }

    public int getCurrentId() {
        return navController.getCurrentDestination().getId();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(TAG, "onServiceConnected");
        // Ignores a connection that arrives after the activity began finishing.
        if (isFinishing()) {
            return;
        }
        mInspectControl = (OnInspectControl) service;
        //立即开始巡查
        if (!mShowCountdown) {
            showInspectUI();
            mInspectControl.startInspect(mInspectRecord);
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only logs; mInspectControl keeps its last value.
        Log.i(TAG, "onServiceDisconnected");
    }
}
