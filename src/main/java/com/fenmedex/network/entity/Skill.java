/*
 * Holds one skill entry: a type code, a title, content, an image address and a creation time, each
 * a private field with plain accessors.
 */
package com.fenmedex.network.entity;

public class Skill {
    /**
     * Type code; its meanings are not defined here, and it is 0 until set.
     */
    private int skillType;
    private String title;
    private String content;
    private String skillImage;
    /**
     * Creation time is kept as text and is not parsed here.
     */
    private String createtime;

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSkillImage() {
        return skillImage;
    }

    public void setSkillImage(String skillImage) {
        this.skillImage = skillImage;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
