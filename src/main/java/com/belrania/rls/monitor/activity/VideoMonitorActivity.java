/*
 * Lists the video cameras of a function module and plays a tapped camera in the VideoView above
 * the list. startMonitor puts the river, which may be null, and the module into the intent.
 * onCreate reads them, titles the screen with the module name, wires the player's ControlPanel and
 * a list whose item action is play, then calls startLoading. requestBusiness sends the module id,
 * the account's region code and the optional river id under TAG_CAMERAS, and the observers under
 * that tag fill or fail the list. The shared MediaPlayerController instance is paused in onPause,
 * asked first on back and released in onDestroy.
 */
package com.belrania.rls.monitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.FunctionModule;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;
import com.belrania.lanch.rl.share.video.ControlPanel;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rls.monitor.lifecycle.MonitorViewModel;
import com.belrania.rls.monitor.mode.VideoCamera;

import java.util.List;

/**
 * Video monitoring (视频监控) of a work module: the cameras of the user's region (of one river when
 * one is given); a tapped camera's stream plays in the player on top.
 */
public class VideoMonitorActivity extends BaseLifecycleNavigationActivity<MonitorViewModel> {
    private static final String TAG_CAMERAS = "TAG_CAMERAS";

    private RiverLake river;
    private FunctionModule module;
    private VideoView videoView;
    private TextListAdapter<VideoCamera> adapter;

    public static void startMonitor(Context context, RiverLake river, FunctionModule module) {
        Intent intent = new Intent(context, VideoMonitorActivity.class);
        intent.putExtra("river", river);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_monitor);
        river = getIntent().getParcelableExtra("river");
        // The module is read as a Serializable, unlike the Parcelable river. Its name and id are
        // used without checks, so the extra must be present.
        module = (FunctionModule) getIntent().getSerializableExtra("module");
        setTitle(module.getName());
        videoView = findViewById(R.id.video_monitor);
        videoView.setControlPanel(new ControlPanel(this));
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The rows show the camera name, the river name, and 在线 (online) or 离线 (offline) from
        // isOnline. Tapping a row calls play with that camera.
        adapter = new TextListAdapter<>(this,
                camera -> new CharSequence[]{camera.getName(), camera.getRiverName(), camera.isOnline() ? "在线" : "离线"},
                this::play);
        rvList.setAdapter(adapter);
        startLoading();
    }

    /**
     * setUp hands the camera's stream address to the player before start. Tapping another camera
     * sets up the new address on the same view.
     */
    private void play(VideoCamera camera) {
        videoView.setUp(camera.getUrl());
        videoView.start();
    }

    @Override
    protected void requestBusiness() {
        // The region code comes from the shared account manager at request time, not from the
        // intent.
        viewModel.cameras(TAG_CAMERAS, module.getModuleId(), Share.getAccountManager().getAdCode(),
                river == null ? null : river.getId());
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_CAMERAS, List.class).observe(this, cameras -> {
            adapter.setData(cameras);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_CAMERAS, String.class).observe(this, this::loadedFailure);
    }

    @Override
    public void onBackPressed() {
        // When the controller consumes the back press, backPress returns true and the activity
        // stays open; otherwise the press goes on to the base class.
        if (MediaPlayerController.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused through the shared controller whenever the activity pauses.
        MediaPlayerController.instance().pause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and view tied to this activity before the base teardown runs.
        MediaPlayerController.instance().releasePlayerAndView(this);
        super.onDestroy();
    }
}
