package com.fenmedex.network.entity;

/**
 * One block of a detail description: a title, a text and an image, any of which may be empty.
 */
public class DescriptionEntity {
    public String title;
    public String content;
    public String image;
}
