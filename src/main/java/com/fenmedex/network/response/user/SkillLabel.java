package com.fenmedex.network.response.user;

import java.util.ArrayList;

/**
 * 技能标签: the labels a skill can be tagged with.
 */
public class SkillLabel {
    private ArrayList<String> labels;

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }
}
