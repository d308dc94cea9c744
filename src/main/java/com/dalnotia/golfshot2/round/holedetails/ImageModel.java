package com.dalnotia.golfshot2.round.holedetails;

/**
 * A cell of the round photos grid: a photo (type 0) with its path, unique id and hole, a hole
 * header (type 1) or an empty spacer (type 2).
 */
public class ImageModel {

    public String image;
    public String uniqueId;
    public boolean isSelected;
    private int holeNumber;
    private int itemType;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getHoleNumber() {
        return holeNumber;
    }

    public void setHoleNumber(int holeNumber) {
        this.holeNumber = holeNumber;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
