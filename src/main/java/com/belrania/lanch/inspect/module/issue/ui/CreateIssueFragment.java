/*
 * Builds the issue form from the stored question types, then either loads a stored issue by id or
 * starts a new one and finds its place. The place comes from the caller's coordinates or from one
 * location fix. Photos come back through the camera result and join the issue held in the `issue`
 * field. Submitting collects the ticked types and the text, then either hands the issue over
 * (cruiser) or saves it through the view model, and closes the screen with RESULT_OK when that
 * succeeds.
 */
package com.belrania.lanch.inspect.module.issue.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.develop.map.location.LhMapLocationClient;
import com.belrania.develop.map.location.LhMapLocationClientOption;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.common.widget.dialog.LoadingDialog;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.entity.QuestionType;
import com.belrania.lanch.inspect.entity.RecorderFile;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.inspect.util.CameraUtils;
import com.belrania.lanch.rl.biz.external.beans.IssueHandoverParam;
import com.belrania.lanch.rl.share.Share;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An issue: its types, what the reporter saw, photos and the place. Submitting keeps it in the
 * patrol database and sends it to the server; a cruiser hands it over to the unit.
 */
public class CreateIssueFragment extends Fragment {
    /**
     * Matches the camera result in onActivityResult to the request made in takePhoto.
     */
    private static final int REQUEST_TAKE_PICTURE_CODE = 0x11;
    private static final String KEY_TAKE_PICTURE_PATH = "takePicturePath";

    private CreateIssueViewModel viewModel;
    private RecorderLocation issue;
    /**
     * Path of the photo the camera is writing; it must outlive a recreation of the fragment, since
     * the result arrives after the camera screen returns.
     */
    private String takePicturePath;
    /**
     * Kept in the same order as the checkboxes in typesView, so checkbox i stands for types.get(i)
     * in show and submit.
     */
    private List<QuestionType> types;
    private LinearLayout typesView;
    private LinearLayout photosView;
    private EditText descriptionView;
    private TextView addressView;
    private LoadingDialog loadingDialog;
    private LhMapLocationClient locationClient;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_issue, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(CreateIssueViewModel.class);
        // Restores the pending photo path so a result that arrives after recreation still knows
        // which file was written.
        if (savedInstanceState != null) {
            takePicturePath = savedInstanceState.getString(KEY_TAKE_PICTURE_PATH);
        }
        typesView = view.findViewById(R.id.layout_issue_types);
        photosView = view.findViewById(R.id.layout_issue_photos);
        descriptionView = view.findViewById(R.id.et_issue_description);
        addressView = view.findViewById(R.id.tv_issue_address);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(v -> takePhoto());
        View submit = view.findViewById(R.id.btn_submit_issue);
        submit.setOnClickListener(v -> submit());

        // Adds one checkbox per stored type; show and submit find a type's box by this position.
        types = DaoHelper.getQuestionTypeDao().query(null);
        for (QuestionType type : types) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(type.getValue());
            typesView.addView(box);
        }

        Intent intent = requireActivity().getIntent();
        String id = intent.getStringExtra(CreateIssueOption.KEY_ID);
        // A stored issue: the form fills in once the view model's answer arrives, and no new id,
        // time or place is made.
        if (id != null) {
            // Submit is shown only when the caller asked for editing; without the edit flag the
            // issue opens read-only.
            submit.setVisibility(intent.getBooleanExtra(CreateIssueOption.KEY_EDIT, false) ? View.VISIBLE : View.GONE);
            viewModel.loadData(id).observe(getViewLifecycleOwner(), this::show);
            return;
        }
        // A new issue gets a fresh random id and the current time, plus the patrol's track and
        // river when a record was passed.
        RecorderLocation issue = new RecorderLocation();
        issue.setId(UUID.randomUUID().toString());
        issue.setTime(System.currentTimeMillis());
        InspectRecord record = intent.getParcelableExtra(CreateIssueOption.KEY_RECORD);
        if (record != null) {
            issue.setTrackId(record.getId());
            issue.setRiverId(record.getRiverId());
            issue.setRiverName(record.getRiverName());
        }
        // Must run before locate, because locate writes into the `issue` field that show sets.
        show(issue);
        double latitude = intent.getDoubleExtra(CreateIssueOption.KEY_LATITUDE, 0);
        double longitude = intent.getDoubleExtra(CreateIssueOption.KEY_LONGITUDE, 0);
        // A zero in either coordinate counts as no place given, so one fix is requested from the
        // location client instead; for example latitude 26.2 with longitude 0 still triggers the
        // client.
        if (latitude != 0 && longitude != 0) {
            locate(latitude, longitude);
        } else {
            locationClient = new LhMapLocationClient(requireContext());
            locationClient.setLocationOption(new LhMapLocationClientOption().setOnceLocation(true));
            locationClient.setLocationListener(location -> {
                // Only a fix with error code 0 is used; a failed fix leaves the place and the
                // address empty.
                if (location.getErrorCode() == 0) {
                    locate(location.getLatitude(), location.getLongitude());
                }
            });
            locationClient.startLocation();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TAKE_PICTURE_PATH, takePicturePath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the location client and closes a loading dialog that would otherwise outlive
        // the view.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** The place of the issue, and what the server says lies there. */
    private void locate(double latitude, double longitude) {
        // Stores the coordinates on the issue, then shows the address the view model returns for
        // that point.
        issue.setLatitude(latitude);
        issue.setLongitude(longitude);
        viewModel.getLocationInfo(issue, new WgsLocation(latitude, longitude))
                .observe(getViewLifecycleOwner(), located -> addressView.setText(located.getAddress()));
    }

    private void show(RecorderLocation issue) {
        this.issue = issue;
        // Ticks each form checkbox whose type id matches one of the issue's types; ids are
        // compared, not objects, because the issue's types come from elsewhere.
        for (int i = 0; i < types.size(); i++) {
            for (QuestionType type : issue.getTypes()) {
                if (type.getId().equals(types.get(i).getId())) {
                    ((CheckBox) typesView.getChildAt(i)).setChecked(true);
                }
            }
        }
        descriptionView.setText(issue.getDescription());
        addressView.setText(issue.getAddress());
        // Adds a thumbnail for every photo the issue already has, so a stored issue shows its
        // earlier photos.
        for (RecorderFile photo : issue.getPhotos()) {
            addThumbnail(photo.getPath());
        }
    }

    private void addThumbnail(String path) {
        ImageView image = new ImageView(requireContext());
        // Each thumbnail is a 72 dp square, centre-cropped, appended to the photo row.
        int size = DisplayHelper.dp2px(requireContext(), 72);
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photosView.addView(image);
        Glide.with(image).load(Uri.fromFile(new File(path))).into(image);
    }

    private void takePhoto() {
        EasyPermission.with(requireActivity())
                .addPermissions(Manifest.permission.CAMERA)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> permissionMap) {
                        // Opens the camera only when the camera permission is granted; otherwise a
                        // toast says it is missing.
                        if (permissionMap.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                            // Keeps the target file's path until the camera result arrives.
                            takePicturePath = CameraUtils.takePicture(CreateIssueFragment.this, REQUEST_TAKE_PICTURE_CODE).getPath();
                        } else {
                            ToastHelper.showLongToast(requireContext(), getString(R.string.inspect_no_camera_permission));
                        }
                    }

                    @Override
                    public void onCancel(String denyMsg) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result adds the photo; a cancelled capture leaves the issue's
        // photos unchanged.
        if (requestCode == REQUEST_TAKE_PICTURE_CODE && resultCode == Activity.RESULT_OK) {
            // The new photo gets its own random id and points to the issue's id and the saved
            // path.
            issue.getPhotos().add(new RecorderFile(UUID.randomUUID().toString(), issue.getId(), takePicturePath));
            addThumbnail(takePicturePath);
        }
    }

    private void submit() {
        List<QuestionType> checked = new ArrayList<>();
        // Gathers the types whose checkbox is ticked, using the shared positions.
        for (int i = 0; i < types.size(); i++) {
            if (((CheckBox) typesView.getChildAt(i)).isChecked()) {
                checked.add(types.get(i));
            }
        }
        // At least one type is needed; with none, a toast asks for one and nothing is saved or
        // sent.
        if (checked.isEmpty()) {
            ToastHelper.showLongToast(requireContext(), getString(R.string.inspect_choose_issue_type));
            return;
        }
        issue.setTypes(checked);
        issue.setDescription(descriptionView.getText().toString());
        // A cruiser hands the issue over to the account's unit with its description; everyone else
        // saves it through the view model.
        LiveData<CreateIssueViewModel.SaveResource> result = InspectHelper.isCruiser()
                ? viewModel.handoverIssue(issue, new IssueHandoverParam(Share.getAccountManager().getUnitsId(), issue.getDescription()))
                : viewModel.save(issue);
        // A single non-cancellable loading dialog is reused across submits, so a second tap cannot
        // stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        // On success the screen finishes with RESULT_OK so the caller can refresh; on failure an
        // alert shows the returned message and the form stays open for another try.
        result.observe(getViewLifecycleOwner(), resource -> {
            loadingDialog.dismiss();
            if (resource.isSuccess()) {
                ToastHelper.showLongToast(requireContext(), getString(R.string.inspect_issue_submitted));
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            } else {
                new LhAlertDialog.Builder(requireContext())
                        .setMessage(resource.getMessage())
                        .setPositiveButton(R.string.dialog_ok, null)
                        .show();
            }
        });
    }
}
