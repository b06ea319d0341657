/*
 * Hosts the map in a fragment. On each resume it asks for storage permissions, and the first time
 * they are granted it builds the map and attaches it to the fragment's root FrameLayout. The map
 * gets one internal listener, which passes map events on to the listeners that callers have
 * registered. The public map methods do nothing or return null until the map exists, except
 * setMapType, which stores the layer in MapParams instead. Only the first centring is animated,
 * and detaching drops the listeners and destroys the map.
 */
package com.belrania.lanch.inspect.module.main.ui;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.develop.map.base.MapParams;
import com.belrania.develop.map.base.OnMapListener;
import com.belrania.develop.map.builder.MapBuilder;
import com.belrania.develop.map.mode.MapDotGroup;
import com.belrania.develop.map.mode.MapDotPoint;
import com.belrania.develop.map.mode.MapLocation;
import com.belrania.develop.map.mode.MapScope;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.inspect.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapFragment extends Fragment {


    /**
     * Built in initMap and also read directly by other fragments, for example to add circles. It
     * stays null until storage permissions are granted, so every method here checks it first.
     */
    public MapBuilder mMap;

    /**
     * Outside listeners that mOnMapListener feeds. The list is created in onCreate and set to null
     * in onDetach.
     */
    private List<OnMapListener> mapListeners;

    /**
     * True until the first centring, done either by setCenter or by moveCenter with currLocation
     * set.
     */
    private boolean enableAnim = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapListeners = new ArrayList<>();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Makes this fragment the primary navigation fragment of the manager it was added to.
        // commit() only schedules the transaction, so it runs after onAttach returns.
        requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses a view that already exists. Otherwise it inflates the layout without attaching
        // it, because the fragment manager adds it to the container.
        if(getView() == null) return inflater.inflate(R.layout.layout_inspect_map, container,false);
        return getView();
    }

    @Override
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs, @Nullable Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity's "mapType" extra picks the layer: "vec" and "img" each map to a layer
        // name, and any other value or a missing extra keeps the current layer. On first creation
        // mMap is still null at this point, because it is only built from onResume.
        String type = requireActivity().getIntent().getStringExtra("mapType");
        if(TextUtils.equals("vec",type)){
            setMapType("lh_map_tdt");
        }else if(TextUtils.equals("img",type)){
            setMapType("lh_map_satellite_tdt");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the map itself is built only on the first granted pass.
        initMap();
    }

    @Override
    public void onDetach() {
        // Setting the list to null makes later addOnMapListener and removeOnMapListener calls do
        // nothing.
        if(mapListeners != null){
            mapListeners.clear();
            mapListeners = null;
        }
        if(mMap != null){
            // Releases the map before the fragment leaves its activity.
            mMap.onDestroy();
        }
        super.onDetach();
    }

    private void initMap(){
        // If any requested permission comes back as anything other than GRANT, a long toast is
        // shown. In that case the map is neither built nor given its listener.
        EasyPermission.with(getActivity())
                .addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> permissionMap) {
                        for (GrantResult result : permissionMap.values()) {
                            if (result != GrantResult.GRANT) {
                                ToastHelper.showLongToast(requireContext(),"未打开存储权限");
                                return;
                            }
                        }
                        // The root view is cast to FrameLayout, so the inflated layout's root must
                        // be one. Later resumes reuse the existing map.
                        if(mMap == null) {
                            mMap = MapBuilder.create();
                            mMap.attachedToView((FrameLayout) getView());
                        }
                        // Set again on every grant, always with the same dispatcher instance.
                        mMap.setOnMapListener(mOnMapListener);
                    }

                    @Override
                    public void onCancel(String denyMsg) {

                    }
                });
    }

    public void moveCenter(MapLocation location,boolean currLocation){
        if(mMap == null || location == null) return;
        // A zero longitude or latitude is treated as no fix and ignored. As a result, a point
        // exactly on the equator or the prime meridian never moves the map.
        if(location.getLongitude() == 0 || location.getLatitude() == 0) return;
        MapDotPoint point = new MapDotPoint();
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        point.setIconId(R.drawable.icon_location_curr);
        // With currLocation set, the map is centred on the point. Otherwise the point is only set
        // as my point, and there is no centring call.
        if(currLocation)
            mMap.setCenterPoint(point,enableAnim,true);
        else {
            mMap.setMyPoint(point);
        }
        // Only the first centring is animated. Later moveCenter and setCenter calls jump straight
        // to the point; a call that only sets my point leaves the animation for the first centring.
        if(currLocation && enableAnim) enableAnim = false;
    }

    public void setCenter(MapLocation location){
        // Unlike moveCenter, this does not filter out zero coordinates and sets no icon.
        if(mMap == null || location == null) return;
        MapDotPoint point = new MapDotPoint();
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        mMap.setCenterPoint(point,enableAnim,true);
        if(enableAnim) enableAnim = false;
    }

    public void setMapType(String type){
        if(mMap != null){
            mMap.setMapLayer(type);
        }else{
            // The map is made later, in initMap, with the layer chosen last.
            MapParams.setMapLayer(type);
        }
    }

    public void addMarker(List<MapDotGroup> mapDotGroupList){
        if(mMap != null){
            mMap.addMarker(mapDotGroupList);
        }
    }

    public MapScope getViewScope(){
        return mMap != null ? mMap.getViewScope() : null;
    }

    public WgsLocation getCenterLocation(){
        return mMap != null ? mMap.centerLocation() :null;
    }

    public void addOnMapListener(OnMapListener onMapListener){
        // Duplicates, judged by equals, are ignored. Before onCreate and after onDetach the list
        // is null, so nothing is added.
        if(mapListeners != null && !mapListeners.contains(onMapListener)){
            mapListeners.add(onMapListener);
        }
    }

    public void removeOnMapListener(OnMapListener onMapListener){
        if(mapListeners != null){
            mapListeners.remove(onMapListener);
        }
    }

    /**
     * The single listener given to the map. It passes each event to every registered listener in
     * the order they were added. The loop variable is a raw OnMapListener, so listeners of any
     * data type receive the String data list.
     */
    private final OnMapListener<String> mOnMapListener = new OnMapListener<String>() {
        @Override
        public void onMapScopeChanged() {
            if(!ArrayUtil.isEmpty(mapListeners)){
                for (OnMapListener listener : mapListeners) {
                    listener.onMapScopeChanged();
                }
            }
        }

        @Override
        public void onMapTouchPoint(WgsLocation wgsLocation, List<String> data) {
            if (!ArrayUtil.isEmpty(mapListeners)) {
                for (OnMapListener listener : mapListeners) {
                    listener.onMapTouchPoint(wgsLocation, data);
                }
            }
        }

        @Override
        public void onMapCenterChanged() {
            if(!ArrayUtil.isEmpty(mapListeners)){
                for (OnMapListener listener : mapListeners) {
                    listener.onMapCenterChanged();
                }
            }
        }
    };

    /**
     * Removes circles, lines (null with false) and markers from the map, then drops every outside
     * listener. mOnMapListener stays set on the map, so later events reach only listeners added
     * after this call.
     */
    public void clear(){
        if(mMap != null){
            mMap.clearCircle();
            mMap.drawAllLine(null,false);
            mMap.addMarker(null);
        }
        if(mapListeners != null)
            mapListeners.clear();
    }
}
