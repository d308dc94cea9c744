/*
 * Screen state for the round photo grid. It passes photo queries straight through to
 * RoundImagesRepository and holds two lists that the screen stores and reads back: the image
 * models shown and the selected strings. As an AndroidViewModel it keeps them until it is cleared,
 * so the screen can read them again after a configuration change.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.service.util.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the round and the grid and selection the photo screen shows, kept across its
 * recreation.
 */
public class RoundImagesViewModel extends AndroidViewModel {

    private RoundImagesRepository roundImagesRepository;
    private ArrayList<ImageModel> imageList;
    private ArrayList<String> selectedImageList;

    public RoundImagesViewModel(@NonNull Application application, @NonNull RoundImagesRepository roundImagesRepository) {
        super(application);
        this.roundImagesRepository = roundImagesRepository;
    }

    /**
     * Empty: the lists stay null until the screen stores them.
     */
    public void init() {
    }

    /**
     * Each call asks the repository again and returns a new LiveData, so calling it twice starts
     * two separate queries.
     */
    public LiveData<Resource<List<RoundPhotosEntity>>> getRoundPhotosByRoundGroupId(String roundGroupId) {
        return roundImagesRepository.getRoundPhotosByRoundGroupId(roundGroupId);
    }

    public ArrayList<ImageModel> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's reference with no copy, so later changes the caller makes to the list
     * show through getImageList.
     */
    public void setImageList(ArrayList<ImageModel> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<String> getSelectedImageList() {
        return selectedImageList;
    }

    /**
     * Stored by reference like the image list; null until the screen sets it.
     */
    public void setSelectedImageList(ArrayList<String> selectedImageList) {
        this.selectedImageList = selectedImageList;
    }
}
