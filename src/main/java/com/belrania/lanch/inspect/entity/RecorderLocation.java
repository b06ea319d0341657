package com.belrania.lanch.inspect.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An issue found on site: where, what kind, what the reporter wrote and saw. update is -1 while
 * new, 1 while it waits to reach the server, 0 once it did (remoteId then holds the server's id).
 * The lists are kept in their own tables.
 */
public class RecorderLocation {
    private String id;
    private String trackId;
    private String remoteId;
    private double latitude;
    private double longitude;
    private String address;
    private String adcd;
    private String riverId;
    private String riverName;
    private String description;
    private long time;
    private int update = -1;
    private transient List<QuestionType> types = new ArrayList<>();
    private transient List<RecorderFile> photos = new ArrayList<>();
    private transient List<RecorderFile> audios = new ArrayList<>();
    private transient List<RecorderFile> videos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdcd(String adcd) {
        this.adcd = adcd;
    }

    public void setRiverId(String riverId) {
        this.riverId = riverId;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public List<QuestionType> getTypes() {
        return types;
    }

    public void setTypes(List<QuestionType> types) {
        this.types = types;
    }

    public List<RecorderFile> getPhotos() {
        return photos;
    }

    public void setPhotos(List<RecorderFile> photos) {
        this.photos = photos;
    }

    public List<RecorderFile> getAudios() {
        return audios;
    }

    public void setAudios(List<RecorderFile> audios) {
        this.audios = audios;
    }

    public List<RecorderFile> getVideos() {
        return videos;
    }

    public void setVideos(List<RecorderFile> videos) {
        this.videos = videos;
    }
}
