/*
 * Drives the track-recording screen for one InspectRecord passed in through the arguments. In
 * onActivityCreated it gets an OnInspectControl from the host, which must implement
 * OnInspectUIListener, and registers callbacks for timer, location, pause, resume and finish.
 * Those callbacks update the top panel, the MapFragment supplied by the same listener, and the
 * controller buttons. Button visibility is driven through one shared ConstraintSet, so each layout
 * change builds on the previous one. A lock mode hides every control except unlock and swallows
 * touches on the controller panel.
 */
package com.belrania.lanch.inspect.module.track.ui;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.common.widget.dialog.LoadingDialog;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.databinding.FragmentInspectBinding;
import com.belrania.lanch.inspect.databinding.LayoutInspectControllerBinding;
import com.belrania.lanch.inspect.databinding.LayoutInspectTopBinding;
import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.InspectLocation;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.entity.LocationPart;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.inspect.module.issue.ui.CreateIssueOption;
import com.belrania.lanch.inspect.module.main.ui.MapFragment;
import com.belrania.lanch.inspect.module.track.OnInspectUIListener;
import com.belrania.lanch.inspect.module.track.service.OnInspectControl;
import com.belrania.lanch.inspect.util.GpsUtils;
import com.belrania.lanch.inspect.util.InspectUtils;
import com.belrania.lanch.inspect.util.VibrateUtils;
import com.belrania.lanch.rl.share.Share;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class InspectFragment extends Fragment {
    private static final String TAG = "InspectFragment";
    /**
     * Keys under which onSaveInstanceState stores the live location and the photo path in the
     * arguments bundle, for onCreate to read back.
     */
    private static final String KEY_LOCATION = "location";
    private static final String KEY_TAKE_PICTURE_PATH = "takePicturePath";

    /**
     * Request code passed to CreateIssueOption.forResult when opening the issue screen.
     */
    private static final int REQUEST_CREATE_QUESTION_CODE = 1;

    /**
     * Kept across view recreation: onCreateView only inflates while this is null, and onDetach
     * clears it.
     */
    private FragmentInspectBinding mBinding;
    /**
     * Sub-bindings assigned in initView; every method that touches the top or controller panel
     * depends on initView having run first.
     */
    private LayoutInspectTopBinding mTopBinding;
    private LayoutInspectControllerBinding mControllerBinding;

    /**
     * While true, the controller root's touch listener returns true and consumes every touch, and
     * showPauseUI ignores calls.
     */
    private boolean isLock = false;
    /**
     * False until the map has been centered once; updateLocation passes its negation to
     * moveCenter, so only the first centering after creation gets true.
     */
    private boolean isMoveCenter = false;
    /**
     * Cloned once from the controller panel; setLock and showPauseUI change this same set and
     * apply it, so a view they do not set keeps whatever visibility it was given last.
     */
    private ConstraintSet applyConstraintSet = new ConstraintSet();
    private Fade mFade;
    /**
     * Last known point: restored from the arguments, or taken as the final point of the record's
     * last part in updateLocation.
     */
    private InspectLocation mCurLocation;
    private InspectRecord mInspectRecord;
    private String mTakePicturePath;

    /**
     * Pending question-count query; disposed before each new query and in onDetach.
     */
    private Disposable mDisposable;
    /**
     * Pending track drawing; replaced on every location update and disposed in onDestroyView.
     */
    private Disposable mDrawLineDisposable;
    private LoadingDialog mLoadingDialog;
    private LhAlertDialog mLhAlertDialog;

    /**
     * Null until onActivityCreated finds a listener host, and set back to null in onDetach, so
     * most uses check it first.
     */
    private OnInspectControl mInspectControl;
    private OnInspectUIListener mInspectListener;

    /**
     * Requested together in onActivityCreated; only denied location or storage permissions produce
     * a toast, and other denials pass silently.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static InspectFragment newInstance(InspectRecord inspectRecord) {
        Bundle args = new Bundle();
        // Stored under "data", the same key onCreate reads and onSaveInstanceState rewrites.
        args.putParcelable("data", inspectRecord);
        InspectFragment fragment = new InspectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the values come from the arguments bundle, because onSaveInstanceState
        // writes them there rather than into outState.
        if (savedInstanceState != null) {
            mCurLocation = getArguments().getParcelable(KEY_LOCATION);
            mTakePicturePath = getArguments().getString(KEY_TAKE_PICTURE_PATH);
        }

        // Read on every creation, so the fragment needs arguments and should be built with
        // newInstance.
        mInspectRecord = getArguments().getParcelable("data");

        // One 300 ms fade shared by every controller-panel transition.
        mFade = new Fade();
        mFade.setDuration(300);

        Log.i(TAG, "onCreate " + mInspectRecord);
        isMoveCenter = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the binding means listeners are set and the ConstraintSet is cloned only once
        // per binding, not on every view creation.
        if (mBinding == null) {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_inspect, container, false);
            initView();
        }
        // On first creation the control is still null here, because onActivityCreated runs later,
        // so this only centers the map when the view is recreated.
        initMap();
        mBinding.getRoot().setKeepScreenOn(true);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the host does not implement the listener, control and map both stay null, and the
        // service callbacks, map updates and question loading are all skipped.
        if (getContext() instanceof OnInspectUIListener) {
            mInspectListener = (OnInspectUIListener) getContext();
            mInspectControl = mInspectListener.getInspectService();
            setService(mInspectControl);
        }
        // Placeholder shown until setGpsAccuracyStatus receives status 0 or 1 and hides it.
        mTopBinding.tvGpsState.setText("正在获取当前位置...");
        mTopBinding.tvGpsState.setVisibility(View.VISIBLE);

        // Matches the controller buttons to the stored record state before any service callback
        // arrives.
        showPauseUI(mInspectRecord.getState() == InspectRecord.STATE_PAUSED);

        EasyPermission.with(getActivity())
                .addPermissions(permissions)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onCancel(String shouldShowRequestPermissionRationale) {

                    }

                    @Override
                    public void onGrant(Map<String, GrantResult> permissionMap) {
                        // Gives one toast per denied entry, so denying both fine and coarse
                        // location shows the location toast twice.
                        for (Map.Entry<String, GrantResult> entry : permissionMap.entrySet()) {
                            String permission = entry.getKey();
                            if (entry.getValue() != GrantResult.GRANT) {
                                if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION) || TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    ToastHelper.showLongToast(requireContext(), "未打开定位权限");
                                } else if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ToastHelper.showLongToast(requireContext(), "未打开读写存储权限");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The record and the live location are saved into the arguments, which are kept with the
        // fragment's state.
        getArguments().putParcelable("data", mInspectRecord);
        if (mInspectControl != null)
            getArguments().putParcelable(KEY_LOCATION, mInspectControl.getCurLocation());
        if (!TextUtils.isEmpty(mTakePicturePath)) {
            getArguments().putString(KEY_TAKE_PICTURE_PATH, mTakePicturePath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads question markers and the count each time the fragment resumes, but only when a
        // map is available.
        if (getMapView() != null)
            updateQuestion();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any drawing in progress and clears the map; the next location update and resume
        // redraw the track and markers.
        if (mDrawLineDisposable != null) {
            mDrawLineDisposable.dispose();
        }

        if (getMapView() != null) {
            getMapView().clear();
        }
    }

    @Override
    public void onDetach() {
        // Runs before mBinding is cleared below, since it needs the root view.
        mBinding.getRoot().setKeepScreenOn(false);
        if (mLhAlertDialog != null) mLhAlertDialog.dismiss();
        showProgressDialog(false);
        // Asks the control to stop and drops the reference, so later null checks in this fragment
        // skip the service.
        if (mInspectControl != null) {
            mInspectControl.stopService();
            mInspectControl = null;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // A later attach inflates a fresh binding and runs initView again.
        mBinding = null;
        isMoveCenter = false;
        super.onDetach();
    }

    private void initView() {
        mTopBinding = mBinding.topPanel;
        mControllerBinding = mBinding.controllerPanel;

        mBinding.toolbar.setTitle(R.string.title_record_track);
        mBinding.toolbar.setNavigationOnClickListener(v -> {
            // For InspectHelper.isCruiser() the host switches back to its main UI; otherwise the
            // activity handles it as a back press.
            if (InspectHelper.isCruiser()) {
                mInspectListener.showMainUI();
            } else {
                getActivity().onBackPressed();
            }
        });

        // Finish is triggered by the button's countdown listener rather than a plain click, like
        // unlock below.
        mControllerBinding.btnFinish.setOnCountdownListener(this::onFinishClick);

        mControllerBinding.btnPause.setOnClickListener(v -> onPauseClick());

        mControllerBinding.btnResume.setOnClickListener(v -> onResumeClick());

        //锁屏解锁
        mControllerBinding.btnUnlockScreen.setCountdown(500);
        mControllerBinding.btnUnlockScreen.setOnCountdownListener(() -> {
            VibrateUtils.vibrate(getContext(), 150);
            setLock(false);
        });

        //锁屏
        mControllerBinding.btnLockScreen.setOnClickListener(v -> setLock(true));

        mControllerBinding.btnRecordQuestion.setOnClickListener(v -> {
            startCreateIssueUI();
        });

        mBinding.executePendingBindings();
        // Cloned after executePendingBindings so the set starts from the panel's bound state; all
        // later visibility changes start from this copy.
        applyConstraintSet.clone(mControllerBinding.controllerPanel);

        //防止穿透
        mControllerBinding.getRoot().setOnTouchListener((v, event) -> isLock);
        //状态重置
        setLock(false);
    }

    private MapFragment getMapView() {
        // Null when no listener host is attached. initMap skips this check because a non-null
        // control can only have come from the listener.
        if (mInspectListener == null) return null;
        return mInspectListener.getMapView();
    }

    private void initMap() {
        if (getArguments() != null) {
            if (mInspectControl != null) {
                InspectLocation location = mInspectControl.getCurLocation();
                if (location != null) {
                    isMoveCenter = true;
                    getMapView().moveCenter(location, false);
                }
            }
        }
    }

    /**
     * Builds the dialog on first show as non-cancelable and reuses it; hiding does nothing if it
     * was never created.
     */
    private void showProgressDialog(boolean isShow) {
        if (isShow) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getContext());
                mLoadingDialog.setCancelable(false);
            }
            mLoadingDialog.show();
        } else if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void setLock(boolean isLock) {
        // Returns early when the state is unchanged, so repeated taps do not rerun the transition.
        if (this.isLock == isLock) return;
        this.isLock = isLock;
        TransitionManager.beginDelayedTransition(mControllerBinding.controllerPanel, mFade);
        // Locked: only the unlock button is visible, and the screen is kept on.
        if (isLock) {
            mBinding.getRoot().setKeepScreenOn(true);

            applyConstraintSet.setVisibility(R.id.tv_record_toast, ConstraintSet.INVISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_record_question, ConstraintSet.INVISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_lock_screen, ConstraintSet.INVISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_pause, ConstraintSet.INVISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_resume, ConstraintSet.GONE);
            applyConstraintSet.setVisibility(R.id.btn_finish, ConstraintSet.GONE);
            applyConstraintSet.setVisibility(R.id.btn_unlock_screen, ConstraintSet.VISIBLE);
            applyConstraintSet.applyTo(mControllerBinding.controllerPanel);
        } else {
            mBinding.getRoot().setKeepScreenOn(false);

            // Unlocking does not check the paused state. isWsz accounts get the running layout
            // with pause visible; other accounts get finish visible and resume gone.
            if(Share.getAccountManager().isWsz()){
                applyConstraintSet.setVisibility(R.id.btn_pause, ConstraintSet.VISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_resume, ConstraintSet.INVISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_finish, ConstraintSet.INVISIBLE);
            }else {
                applyConstraintSet.setVisibility(R.id.btn_pause, ConstraintSet.INVISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_resume, ConstraintSet.GONE);
                applyConstraintSet.setVisibility(R.id.btn_finish, ConstraintSet.VISIBLE);

            }
            // The tip text is shown only when Share.useOptionTip() is true, both here and in
            // showPauseUI.
            applyConstraintSet.setVisibility(R.id.tv_record_toast, Share.useOptionTip() ? ConstraintSet.VISIBLE : ConstraintSet.INVISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_record_question, ConstraintSet.VISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_lock_screen, ConstraintSet.VISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_unlock_screen, ConstraintSet.INVISIBLE);
        }
        applyConstraintSet.applyTo(mControllerBinding.controllerPanel);
    }

    /**
     * Public so the host can check whether the controls are locked.
     */
    public boolean isLock() {
        return isLock;
    }

    private void showPauseUI(boolean isPause) {
        // While locked, pause and resume results leave the layout alone; setLock(false) later
        // applies its own layout instead.
        if (isLock) return;
        TransitionManager.beginDelayedTransition(mControllerBinding.controllerPanel, mFade);
        // Only isWsz accounts switch layouts: paused shows resume and finish and hides the
        // recording actions, while running shows pause. Other accounts get the same layout either
        // way.
        if(Share.getAccountManager().isWsz()){
            if (isPause) {
                applyConstraintSet.setVisibility(R.id.tv_record_toast, ConstraintSet.INVISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_record_question, ConstraintSet.INVISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_lock_screen, ConstraintSet.INVISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_pause, ConstraintSet.INVISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_resume, ConstraintSet.VISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_finish, ConstraintSet.VISIBLE);
            } else {
                applyConstraintSet.setVisibility(R.id.tv_record_toast, Share.useOptionTip() ? ConstraintSet.VISIBLE : ConstraintSet.INVISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_record_question, ConstraintSet.VISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_lock_screen, ConstraintSet.VISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_pause, ConstraintSet.VISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_resume, ConstraintSet.INVISIBLE);
                applyConstraintSet.setVisibility(R.id.btn_finish, ConstraintSet.INVISIBLE);
            }
        }else {
            applyConstraintSet.setVisibility(R.id.tv_record_toast, Share.useOptionTip() ? ConstraintSet.VISIBLE : ConstraintSet.INVISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_record_question, ConstraintSet.VISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_lock_screen, ConstraintSet.VISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_pause, ConstraintSet.INVISIBLE);
            applyConstraintSet.setVisibility(R.id.btn_resume, ConstraintSet.GONE);
            applyConstraintSet.setVisibility(R.id.btn_finish, ConstraintSet.VISIBLE);
        }
        applyConstraintSet.applyTo(mControllerBinding.controllerPanel);
    }

    private void onPauseClick() {
        // The button is disabled and a blocking progress dialog shown until the pause callback in
        // setService re-enables it and dismisses the dialog.
        mControllerBinding.btnPause.setEnabled(false);
        showProgressDialog(true);
        if (mInspectControl != null) {
            mInspectControl.pauseInspect();
        }
    }

    private void onResumeClick() {
        // Re-enabled, and the progress dialog dismissed, by the resume callback in setService.
        mControllerBinding.btnResume.setEnabled(false);
        showProgressDialog(true);
        if (mInspectControl != null)
            mInspectControl.resumeInspect();
    }

    /**
     * 结束轨迹采集
     */
    private void onFinishClick() {
        // With a control, the progress dialog stays until the finish callback; without one, the
        // host returns to its main UI straight away.
        VibrateUtils.vibrate(getContext(), 150);
        if (mInspectControl != null) {
            showProgressDialog(true);
            mInspectControl.finishInspect();
        } else {
            mInspectListener.showMainUI();
        }
    }

    /**
     * Cancels any earlier query, loads the record's question locations from the DAO on the io
     * scheduler, then adds grouped markers and sets the count on the main thread.
     */
    private void updateQuestion() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        // Skipped without a control or record; the subscriber uses getMapView without a null
        // check, which onResume performs before calling here.
        if (mInspectControl != null && mInspectControl.getInspectRecord() != null) {
            mDisposable = Maybe.create((MaybeOnSubscribe<List<RecorderLocation>>) emitter -> {
                List<RecorderLocation> locations = DaoHelper.getRecorderLocationDao()
                        .queryByTrackId(mInspectControl.getInspectRecord().getId());
                emitter.onSuccess(locations);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(locations -> {
                        // An empty result adds no markers but the count text is still set, for
                        // example three locations give format_question_count with 3.
                        if (!ArrayUtil.isEmpty(locations)) {
                            getMapView().addMarker(InspectDetailActivity.getPointGroup(locations));
                        }
                        mTopBinding.lQuestion.setValue(getContext().getString(R.string.format_question_count, ArrayUtil.size(locations)));
                    }, e -> {
                        Log.w(TAG, "获取问题数量", e);
                    });
        }
    }

    private void setDistance(float distance) {
        // Values of 1 or less leave the display unchanged. 2500 shows 2.5 with the kilometre
        // label, and 850 shows 850 with the metre label.
        if (distance > 1) {
            if (distance >= 1000) {
                mTopBinding.lDistance.setValue(getContext().getString(R.string.format_distance, distance / 1000));
                mTopBinding.lDistance.setLabel("公里");
            } else {
                mTopBinding.lDistance.setValue(getContext().getString(R.string.format_distance, distance));
                mTopBinding.lDistance.setLabel("米");
            }
        }
    }

    private void setGpsAccuracyStatus(int status) {
        // -1 shows the bad icon and a visible warning, replaced by a GPS-off message when
        // GpsUtils.isOPen is false. 0 and 1 set their icon and hide the text. Other values change
        // nothing.
        switch (status) {
            case -1:
                mBinding.tvGpsState.setImageResource(R.drawable.ic_inspect_gps_state_bad);
                mTopBinding.tvGpsState.setText(getString(R.string.gps_accuracy_bad_tip));
                mTopBinding.tvGpsState.setVisibility(View.VISIBLE);

                if (!GpsUtils.isOPen(getContext())){
                    mTopBinding.tvGpsState.setText("未开启GPS");
                }

                break;
            case 0:
                mBinding.tvGpsState.setImageResource(R.drawable.ic_inspect_gps_state_medium);
                mTopBinding.tvGpsState.setVisibility(View.GONE);
                break;
            case 1:
                mBinding.tvGpsState.setImageResource(R.drawable.ic_inspect_gps_state_good);
                mTopBinding.tvGpsState.setVisibility(View.GONE);
                break;
        }
    }

    private void startCreateIssueUI() {
        CreateIssueOption option = CreateIssueOption.from(this);
        if (mInspectRecord != null)
            option.setInspectRecord(mInspectRecord);

        // Prefers the control's live location over the stored one; with neither, the issue screen
        // opens without coordinates.
        InspectLocation location = mCurLocation;
        if (mInspectControl != null)
            location = mInspectControl.getCurLocation();
        if (location != null) {
            option.setLatitude(location.getLatitude());
            option.setLongitude(location.getLongitude());
        }
        option.forResult(REQUEST_CREATE_QUESTION_CODE);
    }

    private void updateLocation(InspectRecord data) {
        mInspectRecord = data;
        // The current point is the final location of the final part. With parts [A (3 points), B
        // (2 points)] it is B's second point. If the record, its parts or that last part's
        // locations are empty, the previous point is kept.
        if (mInspectRecord != null) {
            List<LocationPart> parts = mInspectRecord.getParts();
            if (!ArrayUtil.isEmpty(parts)) {
                List<InspectLocation> locations = parts.get(parts.size() - 1).getLocations();
                if (!ArrayUtil.isEmpty(locations)) {
                    mCurLocation = locations.get(locations.size() - 1);
                }
            }
        }
        // Map work needs both an attached activity and a map; otherwise only the stored record and
        // point are updated.
        if (getActivity() != null && getMapView() != null) {
            if (mCurLocation != null) {
                getMapView().moveCenter(mCurLocation, !isMoveCenter);
                if (!isMoveCenter)
                    isMoveCenter = true;
                setGpsAccuracyStatus(mCurLocation.getGpsAccuracyStatus());
            } else {
                // With no known point the GPS state is shown as bad.
                setGpsAccuracyStatus(-1);
            }

            if (mInspectRecord != null) {
                setDistance(mInspectRecord.getDistance());
                setDistance(mInspectRecord.getDistance());
                // The previous drawing is disposed before the full track is drawn again from all
                // parts.
                if (mDrawLineDisposable != null) {
                    mDrawLineDisposable.dispose();
                }
                mDrawLineDisposable = InspectUtils.drawLine(getMapView().mMap, mInspectRecord.getParts(), false);
            }
        }
    }

    private void showAlertDialog(CharSequence message) {
        // Built once and reused; the message and the dismiss listener are replaced on every call.
        if (mLhAlertDialog == null) {
            mLhAlertDialog = new LhAlertDialog.Builder(getContext())
                    .setPositiveButton(R.string.inspect_ok, null)
                    .create();
        }

        mLhAlertDialog.setMessage(message);

        // Dismissing the dialog sends the host back to its main UI, unless the fragment has
        // already left its activity.
        mLhAlertDialog.setOnDismissListener(dialog -> {
            if (getActivity() == null) return;
            if (mInspectListener != null)
                mInspectListener.showMainUI();
        });

        mLhAlertDialog.show();
    }

    /**
     * Public and accepts null, which only clears the control. The callbacks use the bindings, so
     * this must run after initView, which onCreateView guarantees before onActivityCreated.
     */
    public void setService(OnInspectControl control) {
        mInspectControl = control;
        if (mInspectControl == null) return;

        mInspectControl.registerTimerObserver(this,
                str -> mTopBinding.lTime.setValue(str));

        mInspectControl.registerLocationObserver(this,
                this::updateLocation);

        mInspectControl.registerResumeObserver(this, curLocation -> {
            showProgressDialog(false);
            mControllerBinding.btnResume.setEnabled(true);
            // A null location means the resume did not take effect: the paused layout stays and a
            // toast depends on whether GPS is on.
            if (curLocation == null) {
                if (GpsUtils.isOPen(getContext())) {
                    ToastHelper.showLongToast(getContext(), "获取位置失败,当前GPS信号弱,无法继续巡查");
                } else {
                    ToastHelper.showLongToast(getContext(), "获取位置失败,请检查GPS是否已打开");
                }
            } else {
                showPauseUI(false);
            }
        });

        mInspectControl.registerPauseObserver(this, location -> {
            mControllerBinding.btnPause.setEnabled(true);
            // As with resume, a null location keeps the current layout and shows a toast depending
            // on whether GPS is on; the button is re-enabled either way.
            if (location == null) {
                if (GpsUtils.isOPen(getContext())) {
                    ToastHelper.showLongToast(getContext(), "获取位置失败,当前GPS信号弱");
                } else {
                    ToastHelper.showLongToast(getContext(), "获取位置失败,请检查gps是否已打开");
                }
            } else {
                showPauseUI(true);
            }
            showProgressDialog(false);
        });

        mInspectControl.registerFinishObserver(this, msg -> {
            showProgressDialog(false);
            // A non-empty message is shown in the alert, whose dismissal returns to the main UI;
            // with an empty message only the progress dialog is closed.
            if (!TextUtils.isEmpty(msg)) {
                showAlertDialog(msg);
            }
        });
    }
}
