/*
 * "Nearby" tab built on BaseNearMainFragment. It lists the near types for the current ad level,
 * supplies the account's ad code, and loads nearby rivers limited to three fixed types.
 */
package com.belrania.rl.guard.qujing.module.near;

import android.os.Bundle;

import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.rl.share.Share;
import com.belrania.model.near.lifecycle.NearViewModel;
import com.belrania.model.near.ui.BaseNearMainFragment;
import com.belrania.model.near.util.NearType;
import com.belrania.model.near.util.NearUtils;

import java.util.List;

public class NearFragment extends BaseNearMainFragment<NearViewModel> {

    public static NearFragment newInstance() {
        Bundle args = new Bundle();
        NearFragment fragment = new NearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTypes(){
        // Keeps the keys of types whose getType equals NearUtils.getNearAdType() and whose key
        // does not contain it. They are joined with commas, so passing keys a and b give "a,b",
        // and no match gives "".
        StringBuilder sb = new StringBuilder();
        Share.getAccountManager();
        for(NearType type : NearType.values()){
            //筛选需要的接口
            if (!type.getType().equals(NearUtils.getNearAdType())){
                continue;
            }
            //排除key中包含该级别的类型
            if (type.getKey().contains(NearUtils.getNearAdType())){
                continue;
            }
            // Adds a comma only before the second and later keys, so there is no trailing comma.
            if(sb.length() > 0){
                sb.append(",");
            }
            sb.append(type.getKey());
        }
        return sb.toString();
    }

    @Override
    public String getAdCode() {
        return Share.getAccountManager().getXiShAdCode();
    }

    @Override
    public void loadNearRiver(String tag,List<WgsLocation> polygons) {
        //指定类型加载河湖
        String[] types = {NearType.XSBN_CITYLAKE.getKey(),NearType.XSBN_CITYRESERVOIR.getKey(),NearType.XSBN_CITYRIVER.getKey()};
        // Passes the lake, reservoir and river keys, together with the tag, the account ad code
        // and the polygons, to the view model.
        viewModel.getNearRiver(tag,getAdCode(),polygons,types);
    }
}
