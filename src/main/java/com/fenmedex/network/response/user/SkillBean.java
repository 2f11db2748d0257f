/*
 * Describes one skill listing: type and authentication codes, industry, unit and price, media and
 * image links, score, make count, title, city and content. It is serializable, and one field
 * carries a Jackson annotation that fixes its JSON key. All accessors store or return fields
 * unchanged.
 */
package com.fenmedex.network.response.user;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Like Protocol, it declares no serialVersionUID, so any field change alters the derived one.
 */
public class SkillBean implements Serializable {


    private int skillType;
    private int authentication;
    /**
     * Unlike the other type-like fields, this one is a String, so its values are compared as text,
     * not as numbers.
     */
    private String preferentialType;
    /**
     * The JSON key is IndustryId with a capital I; without this annotation Jackson would name the
     * property industryId after getIndustryId, and the capitalised key would not bind to it.
     */
    @JsonProperty("IndustryId")
    private int IndustryId;
    private String unit;
    private int skillId;
    private String skillImage;
    private String mediaUrl;
    private int mediaType;
    private int score;
    private int makeNum;
    /**
     * Price is an int and holds whole numbers only, unlike the double amounts in the order beans.
     */
    private int price;
    private String title;
    private String city;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIndustryId() {
        return IndustryId;
    }

    public void setIndustryId(int IndustryId) {
        this.IndustryId = IndustryId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMakeNum() {
        return makeNum;
    }

    public void setMakeNum(int makeNum) {
        this.makeNum = makeNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }
}
