/*
 * Passes each home-screen and report request straight to the inherited mRepository, typed as
 * HomeRepository, and adds no logic of its own. Results arrive later under the same tag through
 * the repository's sendSuccess and sendFailure, so callers choose the tag they listen on.
 */
package com.belrania.lanch.rl.home.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

/**
 * 首页ViewMode
 */
public class HomeViewMode extends LonHViewMode<HomeRepository> {

    public HomeViewMode(Application application) {
        super(application);
    }

    public void homePicVideoNews(String tag, int page){
        mRepository.homePicVideoNews(tag,page);
    }

    public void homeTodo(String tag, int page){
        mRepository.homeTodo(tag,page);
    }

    public void homeHeZhang(String tag, int page){
        mRepository.homeHeZhang(tag,page);
    }

    public void homeEvent(String tag, int page){
        mRepository.homeEvent(tag,page);
    }


    public void homeHzPatrol(String tag, int page){
        mRepository.homeHzPatrol(tag,page);
    }

    public void homeNineTask(String tag, int page){
        mRepository.homeNineTask(tag,page);
    }

    /**
     * The caller supplies the region code for the merged request; the other three account values
     * are read inside the repository.
     */
    public void home(String tag, int page,String adcd){
        mRepository.home(tag,page,adcd);
    }


    /**
     * adcode goes unchanged to the business-host request, and no account values are added to it.
     */
    public void reportTaskSpecial(String tag,String adcode,int page){
        mRepository.reportTaskSpecial(tag,adcode,page);
    }

    public void reportNineLake(String tag, int page){
        mRepository.reportNineLake(tag,page);
    }

    public void reportWork(String tag, int page){
        mRepository.reportWork(tag,page);
    }
}
