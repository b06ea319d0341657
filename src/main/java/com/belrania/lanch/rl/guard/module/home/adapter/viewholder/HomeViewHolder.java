/*
 * Base class for home-list holders: each subclass binds its own item through onBind. The shared
 * helpers turn an area code and raw area names into the labels shown in headings and charts.
 */
package com.belrania.lanch.rl.guard.module.home.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.share.account.AccountManager;

public abstract class HomeViewHolder extends RecyclerView.ViewHolder {

    public HomeViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    abstract public void onBind(RecyclerView.Adapter<?> adapter, HomeType type, int position);
    /**
     * TextUtils.indexOf returning 0 means adCode starts with the key, so these are prefix matches.
     * The overrides apply only when isXiShuangBanNa is true; every other case falls back to the
     * string resource.
     */
    String getAllCityLabel(String adCode){
        if(AccountManager.getInstance().isXiShuangBanNa()) {
            String sKey = "532801";
            if(TextUtils.indexOf(adCode,sKey)==0){
                return "全市";
            } else {
                sKey = "532822";
                if(TextUtils.indexOf(adCode,sKey)==0){
                    return "全县";
                }
            }

        }
        return getContext().getString(R.string.home_all_city);
    }

    /**
     * One name always maps to a string resource. The other is relabelled only when isXiShuangBanNa
     * is true and adCode starts with the first key. Any other name is returned unchanged.
     */
    String getCityLabel(String name, String adCode){
        if(TextUtils.equals("州市本级", name)){
            return getContext().getString(R.string.home_city_level);
        } else if(TextUtils.equals("县区本级", name)){
            if(AccountManager.getInstance().isXiShuangBanNa()) {
                String sKey = "532801";
                if (TextUtils.indexOf(adCode, sKey) == 0) {
                    return "市本级";
                }
            }
        }

        return name;
    }
}
