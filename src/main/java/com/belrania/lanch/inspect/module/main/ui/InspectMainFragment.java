/*
 * Shows the inspection home screen on a map owned by the host activity, which must implement
 * OnInspectUIListener because every map call goes through it. Lifecycle callbacks bind buttons,
 * observe the view model's LiveData and run a one-shot location client that is restarted on resume
 * and on demand. Bit flags, the last good fix and a first-location flag link a button press to the
 * later location callback, which may resume starting an inspection. Starting one requests
 * permissions, checks GPS, gets a fresh fix, then shows either the unfinished record or a river
 * picker.
 */
package com.belrania.lanch.inspect.module.main.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.lh.features.LhCoordinate;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.develop.map.base.MapParams;
import com.belrania.develop.map.base.OnMapListener;
import com.belrania.develop.map.location.LhMapLocation;
import com.belrania.develop.map.location.LhMapLocationClient;
import com.belrania.develop.map.location.LhMapLocationClientOption;
import com.belrania.develop.map.mode.MapLocation;
import com.belrania.develop.map.mode.MapScope;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.common.widget.dialog.LoadingDialog;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.entity.QuestionType;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.inspect.helper.RiverHelper;
import com.belrania.lanch.inspect.module.issue.ui.CreateIssueOption;
import com.belrania.lanch.inspect.module.main.widget.MapLayerSettingMenu;
import com.belrania.lanch.inspect.module.main.widget.QuestionsMenuDialog;
import com.belrania.lanch.inspect.module.main.widget.SelectorRiverDialog;
import com.belrania.lanch.inspect.module.track.OnInspectUIListener;
import com.belrania.lanch.inspect.module.track.service.ServiceViewModel;
import com.belrania.lanch.inspect.util.GpsUtils;
import com.belrania.lanch.inspect.util.InspectUtils;
import com.belrania.lanch.rl.biz.external.DTExternalAPI;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.helper.activity.QuestionActivity;
import com.belrania.lanch.rl.share.setting.adapter.HelperAdapter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for the map screen: it picks rivers through SelectorRiverDialog and handles the
 * create and resume buttons itself through onClick.
 */
public abstract class InspectMainFragment extends Fragment
        implements SelectorRiverDialog.OnSelectorRiverListener, View.OnClickListener {
    /**
     * Request code for the new-issue screen. It is protected, so subclasses can match it in their
     * result handling.
     */
    protected static final int REQUEST_CREATE_ISSUE_CODE = 0x01;
    private static final int REQUEST_ISSUE_DETAIL_CODE = 0x02;
    private FrameLayout mapContainer;
    private RadioGroup mGroupMap;
    private TextView btnChangeMapLayer;
    private View btnLocation;
    private View btnCreateQuestion;
    private Button btnCreateInspect;
    private Button btnResumeInspect;

    private SelectorRiverDialog mSelectorRiverDialog;
    private LoadingDialog mLoadingDialog;
    private LhAlertDialog mGPSAlertDialog;
    private TextView tvMarker;
    private View ivLocation;

    private LhMapLocationClient mLocationClient;
    /**
     * True until the first location result arrives, and set again by isClick. A failed fix shows a
     * toast only while it is true, so background refreshes fail silently.
     */
    private boolean isFirstLocation = true;
    /**
     * Last successful fix and the start point of a new inspection. Only a result with error code 0
     * replaces it, and onInspectClick clears it to force a fresh fix.
     */
    private LhMapLocation mCurLocation;
    /**
     * Bit set of the reasons a location request was made. FLAG_LOCATION_INSPECT (2) makes the
     * listener call startInspect, and the listener resets the whole set to 0 after every result.
     */
    private int mLocationFlags;
    private static final int FLAG_LOCATION_DEFAULT = 0x1;
    private static final int FLAG_LOCATION_INSPECT = 0x1 << 1;

    public InspectMainViewModel mViewModel;
    public OnInspectUIListener mInspectListener;
    private boolean isViewCreated = false;
    /**
     * Posts the delayed loadQuestions after a fix; onDetach removes its pending callbacks.
     */
    private Handler mHandler = new Handler();
    private boolean isMoveLocation = true;


    private AnimationSet mSensAnm;
    private static final String TAG = "InspectMainFragment";

    /**
     * Permissions requested before an inspection starts. Only denied location permissions block
     * it, and denied storage permissions only raise a toast (see isPermission).
     */
    private String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnInspectUIListener) {
            mInspectListener = (OnInspectUIListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it outlives view recreation and survives
        // until the fragment is destroyed.
        mViewModel = ViewModelProviders.of(this).get(InspectMainViewModel.class);
        initSensAnm();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are bound and listeners wired once for each view. onDestroyView clears the flag, so
        // a view made anew (e.g. back from the back stack) is bound again.
        if (isViewCreated) {
            return;
        }
        isViewCreated = true;
        // The layout must contain all these ids, or a later setOnClickListener throws
        // NullPointerException.
        mapContainer = view.findViewById(R.id.map_container);
        mGroupMap = view.findViewById(R.id.group_map);
        btnChangeMapLayer = view.findViewById(R.id.btn_change_map_layer);
        btnLocation = view.findViewById(R.id.btn_location);
        btnCreateQuestion = view.findViewById(R.id.btn_create_question);
        btnCreateInspect = view.findViewById(R.id.btn_create_inspect);
        btnResumeInspect = view.findViewById(R.id.btn_resume_inspect);
        ivLocation = view.findViewById(R.id.iv_location_center);
        tvMarker = view.findViewById(R.id.tv_marker);

        btnCreateQuestion.setOnClickListener(v -> startCreateIssueUI());
        btnLocation.setOnClickListener(v -> location());
        btnChangeMapLayer.setOnClickListener(v -> {
            MapLayerSettingMenu menu = new MapLayerSettingMenu(getContext());
            // A layer chosen in the popup menu is applied straight to the shared map; the radio
            // group is not updated.
            menu.setOnMapLayerSettingListener((layer, mapType) -> getMapView().setMapType(mapType));
            menu.setAnchorView(v);
            menu.show();
        });

        btnCreateInspect.setOnClickListener(this);
        btnResumeInspect.setOnClickListener(this);
        // Opens the record last delivered by getQuestionLiveData; showIssueDetail ignores the tap
        // while it is null.
        tvMarker.setOnClickListener(v -> showIssueDetail(mCenterRecorder));


        mGroupMap.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == R.id.rbtn_digital_map) {
                getMapView().setMapType("lh_map_tdt");
            } else if (checkedId == R.id.rbtn_satellite_map) {
                getMapView().setMapType("lh_map_satellite_tdt");
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Takes the listener again from the activity, for the case where onAttach received a
        // context that was not the listener.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof OnInspectUIListener) {
            mInspectListener = (OnInspectUIListener) getActivity();
        }
        // Runs after the radio listener is wired in onViewCreated, so checking a button also
        // applies the matching map type.
        checkedMap();
        // A non-null record means an unfinished inspection exists, so only the resume button is
        // shown, with text for the paused or running state. Null shows only the create button.
        mViewModel.getInspectCount().observe(getViewLifecycleOwner(), inspectRecord -> {
            if (inspectRecord != null) {
                // state 3: the inspection is paused
                if (inspectRecord.getState() == InspectRecord.STATE_PAUSED) {
                    btnResumeInspect.setText(R.string.btn_paused_inspect);
                } else {
                    btnResumeInspect.setText(R.string.btn_resumed_inspect);
                }
                btnCreateInspect.setVisibility(View.GONE);
                btnResumeInspect.setVisibility(View.VISIBLE);
            } else {
                btnCreateInspect.setVisibility(View.VISIBLE);
                btnResumeInspect.setVisibility(View.GONE);
            }
        });

        mViewModel.getLocationLiveData().observe(getViewLifecycleOwner(), baseMapLocations -> getMapView().addMarker(baseMapLocations));

        // The record under the map center. Every type in it writes the label in turn, so the label
        // ends with the last type's value, and a record with no types leaves the label unchanged.
        mViewModel.getQuestionLiveData().observe(getViewLifecycleOwner(), location -> {
            mCenterRecorder = location;
            if (location != null) {
                for (QuestionType type : location.getTypes()) {
                    tvMarker.setText(type.getValue());
                    tvMarker.setVisibility(View.VISIBLE);
                }
            } else {
                tvMarker.setVisibility(View.INVISIBLE);
            }
        });

        // Answers the multi-id lookup in onMapTouchPoint, which showed the loading dialog. The
        // menu opens only for a non-empty result.
        mViewModel.getQuestionsLiveData().observe(getViewLifecycleOwner(), riverQuestionResps -> {
            showLoadingView(false);
            if (!ArrayUtil.isEmpty(riverQuestionResps)) {
                QuestionsMenuDialog dialog = new QuestionsMenuDialog();
                dialog.setData(riverQuestionResps);
                dialog.show(getFragmentManager(), "question");
            }
        });
        // Registered here and removed in onDetach. The map belongs to the host, so a listener left
        // behind would call into a detached fragment.
        getMapView().addOnMapListener(mMapListener);
        initLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLocationClient != null) {
            // Marks a plain refresh and asks for a new fix each time the screen returns. onPause
            // stops it so no updates run while the screen is hidden.
            mLocationFlags |= FLAG_LOCATION_DEFAULT;
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // onActivityCreated builds a new client for the next view.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMapView().clear();
        mHandler.removeCallbacksAndMessages(null);
        getMapView().removeOnMapListener(mMapListener);
        showLoadingView(false);
        if (mGPSAlertDialog != null) {
            mGPSAlertDialog.dismiss();
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private void initLocation() {
        // Builds a new client each time the view's activity is created. onDestroyView and onDetach
        // release it.
        mLocationClient = new LhMapLocationClient(getContext());
        LhMapLocationClientOption option = new LhMapLocationClientOption();
        // Mock locations are allowed only when InspectUtils reports a debug build.
        if (InspectUtils.isDebug(getContext())) {
            option.setMockEnable(true);
        } else {
            option.setMockEnable(false);
        }
        // One fix per request: each later need (resume, location button, isClick) calls
        // startLocation again.
        option.setOnceLocation(true);
        option.setLocationCacheEnable(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(location -> {
            // Stops explicitly as well, so no second callback can arrive on this request.
            mLocationClient.stopLocation();
            boolean isLocationOk = location != null && location.getErrorCode() == 0;
            if (isLocationOk) {
                mCurLocation = location;
            }
            showLoadingView(false);
            // The result can arrive after the fragment left its activity; UI work is skipped then,
            // but the fix is already stored.
            if (getActivity() == null) {
                return;
            }
            if (isLocationOk) {
                moveMapCenter(location);
                // Continues an inspection start that isClick postponed because no fix existed.
                // mCurLocation is now set, so the check in isClick passes this time.
                if ((mLocationFlags & FLAG_LOCATION_INSPECT) > 0) {
                    startInspect();
                }
                // Reloads the issues for the new visible area once the center move has had a
                // second to settle.
                mHandler.postDelayed(this::loadQuestions, 1000);
            } else if (isFirstLocation) {
                ToastHelper.showLongToast(getContext(), "获取位置失败");
            }

            mLocationFlags = 0;
            isFirstLocation = false;
        });
        mLocationClient.startLocation();
        // Centers the map at once on the cached fix, without animation, while the fresh fix is
        // still pending.
        LhMapLocation mapLocation = mLocationClient.getLastLocation();
        if (mapLocation != null) {
            getMapView().setCenter(mapLocation);
        }
    }

    /**
     * Reuses a single dialog. Hiding before it was ever shown does nothing.
     */
    private void showLoadingView(boolean show) {
        if (show) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getContext());
            }
            mLoadingDialog.show();
        } else if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected void startCreateIssueUI() {
        // Uses the map center, not the device position, converted with to() into the coordinate
        // the issue form takes.
        WgsLocation mapLocation = getMapView().getCenterLocation();
        LhCoordinate coordinate = mapLocation.to();
        CreateIssueOption.from(this)
                .setLatitude(coordinate.getLatitude())
                .setLongitude(coordinate.getLongitude())
                .forResult(REQUEST_CREATE_ISSUE_CODE);
    }

    protected MapFragment getMapView() {
        // Throws NullPointerException if no OnInspectUIListener host has been set.
        return mInspectListener.getMapView();
    }


    private void checkedMap() {
        // Matches the radio buttons to the layer in MapParams; any other value than the satellite
        // layer selects the digital map.
        if ("lh_map_satellite_tdt".contentEquals(MapParams.mapLayer())) {
            mGroupMap.check(R.id.rbtn_satellite_map);
        } else {
            mGroupMap.check(R.id.rbtn_digital_map);
        }
    }

    /**
     * Location button: jumps to the cached fix at once, then requests a fresh one, which recenters
     * the map again on success.
     */
    private void location() {
        if (mLocationClient != null) {
            isMoveLocation = true;
            mLocationFlags |= FLAG_LOCATION_DEFAULT;
            if (mLocationClient.getLastLocation() != null) {
                moveMapCenter(mLocationClient.getLastLocation());
            }
            Log.i(TAG, "getLastLocation " + mLocationClient.getLastLocation());
            mLocationClient.startLocation();
        }
    }

    private void moveMapCenter(MapLocation location) {
        if (location != null) {
            getMapView().moveCenter(location, true);
        }
    }

    private boolean checkGPS() {
        boolean isOPen = GpsUtils.isOPen(getContext());
        if (!isOPen) {
            // Kept in a field so onDetach can dismiss it. The positive button opens the system
            // location settings, and the method still returns false.
            mGPSAlertDialog = new LhAlertDialog.Builder(getContext())
                    .setMessage("当前GPS未打开，去开启GPS")
                    .setPositiveButton(R.string.dialog_ok,
                            (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(R.string.dialog_cancel, null).show();
        }
        return isOPen;
    }

    /**
     * Gate for starting an inspection. It returns true only when GPS is on and a fix is stored.
     * With no fix it shows loading, sets the inspect flag and requests a fix, and the listener
     * calls startInspect again when it arrives.
     */
    protected boolean isClick() {
        if (!checkGPS()) {
            return false;
        }
        if (mCurLocation == null) {
            showLoadingView(true);
            isFirstLocation = true;
            mLocationFlags |= FLAG_LOCATION_INSPECT;
            mLocationClient.startLocation();
            return false;
        }
        return true;
    }

    private RecorderLocation mCenterRecorder;

    private final OnMapListener<String> mMapListener = new OnMapListener<String>() {
        @Override
        public void onMapScopeChanged() {
            // Each scope change reloads the visible issues and replays the bounce on the center
            // pin.
            loadQuestions();
            ivLocation.startAnimation(mSensAnm);
        }

        @Override
        public void onMapTouchPoint(WgsLocation point, List<String> ids) {
            // One hit id loads that record and opens it, but only when the id is longer than ten
            // characters. Several ids start a batch lookup whose result opens the menu through
            // getQuestionsLiveData.
            if (ids != null && ids.size() == 1) {
                String key = ids.get(0);
                if (key != null && key.length() > 10) {
                    // Observed with the fragment, not its view, as owner, so the callback stays
                    // active while the fragment lives.
                    mViewModel.getQuestionsById(key).observe(InspectMainFragment.this, recorderLocation -> {
                        if (recorderLocation != null) {
                            showIssueDetail(recorderLocation);
                        }
                    });
                }
            } else if (ids != null && ids.size() > 1) {
                showLoadingView(true);
                mViewModel.getQuestionsByIds(ids);
            }
        }

        @Override
        public void onMapCenterChanged() {
            // Hides the center label as soon as the map moves; the next center record shows it
            // again.
            tvMarker.setVisibility(View.INVISIBLE);
        }
    };

    protected void loadQuestions() {
        // Does nothing until the map can report a visible scope.
        MapScope scope = getMapView().getViewScope();
        if (scope == null) {
            return;
        }
        mViewModel.getQuestionList(scope, 0);
    }

    private void getQuestionByLocation() {
        // Builds a small box around the map center. Each coordinate is rounded to five decimals,
        // HALF_DOWN on the exact binary value, then shifted +0.00004 and -0.00005. Example:
        // latitude 30.123456 rounds to 30.12346, giving north 30.12350 and south 30.12341.
        WgsLocation location = getMapView().getCenterLocation();
        BigDecimal decimal = new BigDecimal(location.getLatitude());
        double northLat = decimal.setScale(5, BigDecimal.ROUND_HALF_DOWN).doubleValue() + 0.00004;
        double southLat = decimal.setScale(5, BigDecimal.ROUND_HALF_DOWN).doubleValue() - 0.00005;
        decimal = new BigDecimal(location.getLongitude());
        double northLng = decimal.setScale(5, BigDecimal.ROUND_HALF_DOWN).doubleValue() + 0.00004;
        double southLng = decimal.setScale(5, BigDecimal.ROUND_HALF_DOWN).doubleValue() - 0.00005;
        MapScope scope = new MapScope(northLat, southLat, northLng, southLng, 0);
        mViewModel.getQuestionByLocation(scope, 0);
    }

    private void initSensAnm() {
        // Moves the pin up by half its own height; the shared overshoot interpolator makes it
        // spring past that point over 400 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                -0.5f);// 上下滑动
        animation.setDuration(400);// 设置动画持续时间
        mSensAnm = new AnimationSet(true);
        mSensAnm.addAnimation(animation);
        mSensAnm.setInterpolator(new OvershootInterpolator());

    }

    private void showIssueDetail(RecorderLocation recorderLocation) {
        if (recorderLocation == null) {
            return;
        }
        // With no remote id the record exists only on the device, so it opens in the issue editor
        // for a result. Otherwise the external detail page is shown, with the cruiser flag.
        if (TextUtils.isEmpty(recorderLocation.getRemoteId())) {
            CreateIssueOption.from(InspectMainFragment.this)
                    .setId(recorderLocation.getId())
                    .setEdit(true)
                    .forResult(REQUEST_ISSUE_DETAIL_CODE);
        } else {
            DTExternalAPI.showIssueDetailPage(getContext(),
                    recorderLocation.getRemoteId(), InspectHelper.isCruiser());
        }
    }

    /**
     * Returns false at the first denied location permission, after a toast. A denied storage
     * permission only toasts and the loop goes on, and other denials are ignored. An empty map
     * returns true.
     */
    private boolean isPermission(Map<String, GrantResult> grantResultMap) {
        for (Map.Entry<String, GrantResult> permission : grantResultMap.entrySet()) {
            if (permission.getValue() != GrantResult.GRANT) {
                String permissionName = permission.getKey();
                if (TextUtils.equals(permissionName, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || TextUtils.equals(permissionName, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ToastHelper.showLongToast(requireContext(), "未打开定位权限");
                    return false;
                } else if (TextUtils.equals(permissionName, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || TextUtils.equals(permissionName, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastHelper.showLongToast(requireContext(), "未打开读写存储权限");
                }
            }
        }
        return true;
    }

    private void onInspectClick() {
        EasyPermission.with(getActivity())
                .addPermissions(permissions)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> permissionResultMap) {
                        if (isPermission(permissionResultMap)) {
                            // Clears the stored fix so isClick always waits for a fresh location
                            // before the inspection starts.
                            mCurLocation = null;
                            startInspect();
                        }

                    }

                    @Override
                    public void onCancel(String permission) {

                    }
                });
    }

    private void startInspect() {
        if (isClick()) {
            // Null means no unfinished inspection, so a river must be picked for a new one.
            // Otherwise that record is reopened with false, meaning it is not new.
            mViewModel.getInspectFinish().observe(getViewLifecycleOwner(), lastRecord -> {
                if (lastRecord == null) {
                    mSelectorRiverDialog = new SelectorRiverDialog();
                    mSelectorRiverDialog.setOnSelectorRiverListener(InspectMainFragment.this);
                    mSelectorRiverDialog.show(getChildFragmentManager(), "");
                } else {
                    mInspectListener.showInspectUI(lastRecord, false);
                }
            });
        }
    }

    @Override
    public void onSelectedRiver(RiverHelper.RiverInfo info) {
        // A null river still starts an inspection, with only the start location set.
        InspectRecord inspectRecord = new InspectRecord();
        if (info != null) {
            inspectRecord.setRiverId(info.riverId);
            inspectRecord.setRiverName(info.riverName);
            inspectRecord.setHzId(info.hzId);
            inspectRecord.setHzName(info.hzName);
        }
        // mCurLocation is set here, because isClick let startInspect reach the picker only after a
        // fix was stored.
        inspectRecord.setStartLocation(ServiceViewModel.transToTrackLocation(mCurLocation));
        mInspectListener.showInspectUI(inspectRecord, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_create_inspect) {
            // Goes straight to the permission request once the help tip has been seen and this is
            // not the first run. Otherwise a help dialog appears first.
            if (AppHelper.getInspectTip() && !AppHelper.isFirst()) {
                onInspectClick();
            } else {
                new LhAlertDialog.Builder(requireContext())
                        .setTitle("权限设置帮助")
                        .setMessage("为了保证巡查能正常记录轨迹，需要打开相关权限")
                        .setNegativeButton("取消", (dialog, which) -> onInspectClick())
                        .setPositiveButton("去查看", (dialog, which) -> {
                            AppHelper.setInspectTip(true);
                            HelperAdapter.refresh(requireContext());
                            QuestionActivity.startQuestion(requireContext(),
                                    "权限设置帮助",
                                    RlApplication.getInstance().applicationType(),
                                    HelperAdapter.getDeviceType(),
                                    0);
                        })
                        .show();
            }
        } else if (id == R.id.btn_resume_inspect) {
            // Resume takes the same permission, GPS and fix checks, then reopens the unfinished
            // record through startInspect.
            onInspectClick();
        }
    }


}
