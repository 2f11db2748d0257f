package com.fenmedex.network.entity;

import java.util.List;

/**
 * Answer of the image upload: status "1" means the upload worked, and images holds the uploaded
 * images' addresses in the order they were sent.
 */
public class ImageUploadResModel {
    private String status;
    private List<String> images;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
