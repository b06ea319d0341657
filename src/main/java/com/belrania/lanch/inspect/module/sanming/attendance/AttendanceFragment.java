/*
 * Handles river attendance on the shared map. While the fragment is resumed, a location client
 * reports a fix every 10 s. Each good fix is stored, drawn as a circle on the activity's
 * MapFragment, and used to ask viewModel for attendance rivers within DISTANCE. The returned
 * rivers become clustered markers, and the attendance button is enabled while any top-level river
 * has status -1. A click selects rivers, either directly or through a dialog, and opens the
 * camera; the camera result triggers a media scan and an upload of the photo, the leaf rivers, the
 * last fix and the unfinished track's record id. Results come back through observers matched by
 * tag.
 */
package com.belrania.lanch.inspect.module.sanming.attendance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.belrania.develop.design.compat.LonHLifecycleFragment;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.develop.map.location.LhMapLocation;
import com.belrania.develop.map.location.LhMapLocationClient;
import com.belrania.develop.map.location.LhMapLocationClientOption;
import com.belrania.develop.map.mode.CircleOptions;
import com.belrania.develop.map.mode.MapDotGroup;
import com.belrania.develop.map.mode.MapDotPoint;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.entity.AttendanceRiver;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.module.main.ui.InspectMainViewModel;
import com.belrania.lanch.inspect.module.main.ui.MapFragment;
import com.belrania.lanch.inspect.module.main.widget.QuestionsMenuDialog;
import com.belrania.lanch.inspect.module.sanming.attendance.lifecycle.AttendanceViewModel;
import com.belrania.lanch.inspect.repository.DbRepository;
import com.belrania.lanch.inspect.repository.UpdateInspectRepository;
import com.belrania.lanch.inspect.util.CameraUtils;
import com.belrania.lanch.inspect.util.FastClickUtil;
import com.belrania.lanch.inspect.widget.ChoiceRiversDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttendanceFragment extends LonHLifecycleFragment<AttendanceViewModel> {

    /**
     * Bundle keys for the three values written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_TAKE_PICTURE_PATH = "takePicturePath";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_RIVERS = "rivers";

    /**
     * Request tags. Each viewModel call is matched to its registerSuccess and registerError
     * observers by these strings.
     */
    private static final String TAG_INSPECT_ATTENDANCE = "INSPECT_ATTENDANCE";
    private static final String TAG_GET_ATTENDANCE_RIVER = "TAG_GET_ATTENDANCE_RIVER";

    /**
     * Request code passed to the camera launch and checked in onActivityResult.
     */
    private static final int REQUEST_TAKE_PICTURE_CODE = 0x101;

    /**
     * Search distance sent with each fix to getAttendanceRiver.
     */
    private static final int DISTANCE = 100;

    /**
     * Photo file path, set before the camera opens and read when its result arrives.
     */
    private String mTakePicturePath;

    /**
     * Last fix with error code 0. This is the location sent with the attendance upload.
     */
    private LhMapLocation mLocation;

    private MapFragment mMapFragment;

    /**
     * Latest rivers from getAttendanceRiver; null until the first result arrives.
     */
    private ArrayList<AttendanceRiver> mRiverList;

    /**
     * Rivers chosen for the next upload: the whole list when the count is 1, otherwise the
     * dialog's choice.
     */
    private ArrayList<AttendanceRiver> mSelectedRiverList;

    /**
     * Scoped to this fragment, and separate from the viewModel field used for the attendance
     * requests.
     */
    private InspectMainViewModel mViewModel;

    /**
     * Created on the first permission grant, stopped on pause and destroyed in onDestroyView.
     */
    private LhMapLocationClient mLocationClient;

    /**
     * All requested together before location starts.
     */
    private final String[] permissions = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static AttendanceFragment newInstance() {
        Bundle args = new Bundle();
        AttendanceFragment fragment = new AttendanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(InspectMainViewModel.class);
        // Restores the values written by onSaveInstanceState. Keys that were not written leave
        // their fields null.
        if (savedInstanceState != null) {
            mTakePicturePath = savedInstanceState.getString(KEY_TAKE_PICTURE_PATH);
            mLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mSelectedRiverList = (ArrayList<AttendanceRiver>) savedInstanceState.getSerializable(KEY_RIVERS);
        }
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_insepct_attendance_sanming;
    }

    @Override
    protected int contentResId() {
        return R.id.visible;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is written only when present, so after a restore the key is simply missing
        // rather than holding an empty value.
        if (!TextUtils.isEmpty(mTakePicturePath)) {
            outState.putString(KEY_TAKE_PICTURE_PATH, mTakePicturePath);
        }
        if (mLocation != null) {
            outState.putParcelable(KEY_LOCATION, mLocation);
        }
        if (mSelectedRiverList != null) {
            outState.putSerializable(KEY_RIVERS, mSelectedRiverList);
        }
    }

    private View btnAttendance;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAttendance = view.findViewById(R.id.btn_attendance);
        btnAttendance.setOnClickListener(v -> onAttendanceClick());
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Markers from the main view model's location data are added to the shared map.
        mViewModel.getLocationLiveData().observe(getViewLifecycleOwner(), list -> {
            getMapView().addMarker(list);
        });

        // The questions menu is shown only for a non-empty list.
        mViewModel.getQuestionsLiveData().observe(getViewLifecycleOwner(), list -> {
            if (!ArrayUtil.isEmpty(list)) {
                QuestionsMenuDialog dialog = new QuestionsMenuDialog();
                dialog.setData(list);
                dialog.show(getChildFragmentManager(), "question");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location runs only while the fragment is resumed: it starts here and stops in onPause.
        startLocation();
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
        // Nulling the client makes initLocation build a fresh one after the view is recreated.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera starts no upload, and any stored photo path stays as it was.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE_CODE:
                // mTakePicturePath was set before the launch. If the fragment was recreated
                // meanwhile, onCreate restored it.
                onTakeResult(mTakePicturePath);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the client only once, for as long as it is not null. It reports every 10 * 1000 ms =
     * 10 s, keeps running after the first fix and takes no mock locations.
     */
    private void initLocation() {
        if (mLocationClient == null) {
            mLocationClient = new LhMapLocationClient(requireContext());
            LhMapLocationClientOption option = new LhMapLocationClientOption()
                    .setOnceLocation(false)
                    .setMockEnable(false)
                    .setInterval(10 * 1000L);
            mLocationClient.setLocationOption(option);
            //设置定位结果回调
            mLocationClient.setLocationListener(lhMapLocation -> {
                // Only error code 0 counts. Each good fix replaces mLocation, reloads the rivers
                // and adds a circle.
                if (lhMapLocation.getErrorCode() == 0) {
                    mLocation = lhMapLocation;
                    loadAttendanceRiver(lhMapLocation);
                    // sqrt(100 * 150) = sqrt(15000), which is about 122.5.
                    double radius = Math.sqrt(100 * 150);
                    CircleOptions circleOptions = new CircleOptions()
                            .setCenter(lhMapLocation)
                            .setRadius(radius)
                            .setStrokeColor(Color.parseColor("#33B9E7FF"))
                            .setStrokeWidth(4f)
                            .setFillColor(Color.parseColor("#0D00B4FF"))
                            .setZoom(true)
                            .setZoomOffset(-2000);
                    getMapView().mMap.addCircle(circleOptions);
                }
            });
        }
    }

    private void startLocation() {
        // onGrant builds the client through initLocation before starting it, and does not look at
        // the individual permission results.
        EasyPermission.with(getActivity())
                .addPermissions(permissions)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> permissionMap) {
                        initLocation();
                        mLocationClient.startLocation();
                    }

                    @Override
                    public void onCancel(String denyMsg) {

                    }
                });
    }

    private MapFragment getMapView() {
        // Looks up the map fragment in the activity's manager, not in this fragment's child
        // manager, and caches it. If the lookup returns null, it is retried on the next call.
        if (mMapFragment == null)
            mMapFragment = (MapFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        return mMapFragment;
    }

    /**
     * Switches between the base class's loading state and its loaded state.
     */
    private void showLoadingView(boolean show) {
        if (show) {
            startLoading();
        } else {
            loadedSuccess();
        }
    }

    /**
     * Enabled when at least one top-level river has status -1. Children are not checked, and an
     * empty list disables the button.
     */
    private void updateBtnAttendance() {
        boolean enable = false;
        for (AttendanceRiver river : mRiverList) {
            if (river.getStatus() == -1) {
                enable = true;
                break;
            }
        }
        btnAttendance.setEnabled(enable);
    }

    private void onAttendanceClick() {
        // Taps that FastClickUtil reports as too fast are dropped.
        if (FastClickUtil.isFastClick()) return;
        // The count includes children. For two rivers where one has three children, the size is 2
        // + 3 = 5, so the dialog path is taken. A size of 1 means a single river with no children,
        // which is selected as it is; with a size of 0 the click does nothing.
        int size = getRiverListSize();
        if (size == 1) {
            mSelectedRiverList = mRiverList;
            //拍照上传
            onTakePicture();
        } else if (size > 1) {
            // Only top-level rivers with status -1 are offered in the dialog.
            List<AttendanceRiver> list = new ArrayList<>();
            for (AttendanceRiver river : mRiverList) {
                if (river.getStatus() == -1) {
                    list.add(river);
                }
            }
            ChoiceRiversDialog dialog = ChoiceRiversDialog.newInstance(list, true);
            dialog.setOnChoiceRiversListener(data -> {
                mSelectedRiverList = data;
                onTakePicture();
            });

            // showNow adds the dialog straight away instead of through a later transaction.
            dialog.showNow(getChildFragmentManager(), "choice");
        }
    }

    private int getRiverListSize() {
        int size = ArrayUtil.size(mRiverList);
        if (size > 0) {
            for (AttendanceRiver river : mRiverList) {
                size += ArrayUtil.size(river.getChildrens());
            }
        }
        return size;
    }

    private void onTakePicture() {
        EasyPermission.with(requireActivity())
                .addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> permissionMap) {
                        // takePicture returns the target file, and its path is kept for
                        // onActivityResult. A null file leaves the previous path in place.
                        File file = CameraUtils.takePicture(AttendanceFragment.this, REQUEST_TAKE_PICTURE_CODE);
                        if (file != null) {
                            mTakePicturePath = file.getPath();
                        }
                    }

                    @Override
                    public void onCancel(String denyMsg) {

                    }
                });
    }

    /**
     * 拍照之后，添加到相册中
     *
     * @param takePicturePath 照片文件保存路径
     */
    private void onTakeResult(String takePicturePath) {
        File file = new File(takePicturePath);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        requireActivity().sendBroadcast(intent);
        // 显示Loading窗口请稍等
        showLoadingView(true);
        // Rivers with children are left out. For example, selecting A (no children) and B (two
        // children) sends only A.
        List<AttendanceRiver> list = new ArrayList<>();
        for (AttendanceRiver river : mSelectedRiverList) {
            if (ArrayUtil.isEmpty(river.getChildrens())) {
                list.add(river);
            }
        }
        // The attendance is tied to the unfinished track record taken from the local database.
        InspectRecord record = DbRepository.queryTrackNotFinished(null);
        viewModel.attendance(TAG_INSPECT_ATTENDANCE, takePicturePath, list, mLocation, record.getId());
    }

    private void showAlertDialog(String error) {
        new LhAlertDialog.Builder(requireContext())
                .setMessage(error)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    private void loadAttendanceRiver(WgsLocation location) {
        viewModel.getAttendanceRiver(TAG_GET_ATTENDANCE_RIVER, location, DISTANCE);
    }

    @Override
    protected void observerSuccessData() {
        // On upload success the loading view is hidden and the resource's message is shown as a
        // long toast.
        registerSuccess(TAG_INSPECT_ATTENDANCE, UpdateInspectRepository.UpdateResource.class).observe(getViewLifecycleOwner(), resource -> {
            showLoadingView(false);
            ToastHelper.showLongToast(requireContext(), resource.getMessage());
        });
        // The raw List result is cast to an ArrayList of AttendanceRiver. Old markers are cleared
        // with null before drawing, so an empty result leaves the map with no markers.
        registerSuccess(TAG_GET_ATTENDANCE_RIVER, List.class).observe(getViewLifecycleOwner(), list -> {
            mRiverList = (ArrayList<AttendanceRiver>) list;
            updateBtnAttendance();
            getMapView().addMarker(null);
            drawMark(list);
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_INSPECT_ATTENDANCE, String.class).observe(getViewLifecycleOwner(), error -> {
            showLoadingView(false);
            showAlertDialog(error);
        });
        // River load errors are consumed without any message, and the previous list and button
        // state stay as they were.
        registerError(TAG_GET_ATTENDANCE_RIVER, String.class).observe(getViewLifecycleOwner(), error -> {
        });
    }

    private void drawMark(List<AttendanceRiver> list) {
        if (ArrayUtil.isEmpty(list)) return;
        List<MapDotGroup> mapDotGroupList = new ArrayList<>();
        // All points go into one clustered group with id 0 on the "pk" layer.
        MapDotGroup group = new MapDotGroup(0);
        group.setCluster(true);
        group.setLayerName("pk");
        mapDotGroupList.add(group);
        for (AttendanceRiver river : list) {
            // A river without children is marked itself. Otherwise only its direct children are
            // marked, one level deep.
            if(ArrayUtil.isEmpty(river.getChildrens())){
                addMark(group,river);
            }else {
                for (AttendanceRiver childRiver : river.getChildrens()) {
                    addMark(group,childRiver);
                }
            }
        }
        getMapView().addMarker(mapDotGroupList);
    }

    private void addMark(MapDotGroup group, AttendanceRiver river) {
        // Points with a zero latitude or longitude are skipped.
        if (river.getLatitude() != 0 && river.getLongitude() != 0) {
            String title = river.getGroupNm();
            MapDotPoint point = new MapDotPoint();
            point.setLatitude(river.getLatitude());
            point.setLongitude(river.getLongitude());
            point.setIconId(R.mipmap.ic_near_map_paikou);
            point.setFontColor(Color.WHITE);
            point.setFontSize(getResources().getDimensionPixelSize(R.dimen.dimen_small_text_size));
            point.setData(river);
            // Titles longer than 10 characters are cut to the first 10 plus "...", so a
            // 12-character name shows as 13 characters. Null and empty titles pass through
            // unchanged.
            point.setTitle(!TextUtils.isEmpty(title) && title.length() > 10 ? title.substring(0, 10) + "..." : title);
            group.addPoints(point);
        }

    }
}
